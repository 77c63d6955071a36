/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps;

import oracle.security.jps.service.credstore.CredentialStore;

public class JpsContext {
    private final String credentialStoreLocation;

    JpsContext(String credentialStoreLocation) {
        this.credentialStoreLocation = credentialStoreLocation;
    }

    public <T> T getServiceInstance(Class<T> type) throws JpsException {
        if (type != CredentialStore.class) {
            throw new JpsException("No service instance of " + type.getName());
        }
        return type.cast(new CredentialStore(credentialStoreLocation));
    }
}
