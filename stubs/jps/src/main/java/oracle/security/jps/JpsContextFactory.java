/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps;

import oracle.security.jps.config.JpsConfigurationFactory;

public class JpsContextFactory {
    public static JpsContextFactory getContextFactory() throws JpsException {
        return new JpsContextFactory();
    }

    /** The context of the configuration's "default" descriptor. */
    public JpsContext getContext() throws JpsException {
        String location = JpsConfigurationFactory.getConfigurationFactory().getConfiguration()
                .getJpsContextDescriptor("default").getCredentialStoreDescriptor().getLocation();
        return new JpsContext(location);
    }
}
