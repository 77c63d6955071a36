/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.config;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.jps.JpsException;

/** Reads the file that the system property oracle.security.jps.config names. */
public class JpsConfigurationFactory {
    public static JpsConfigurationFactory getConfigurationFactory() {
        return new JpsConfigurationFactory();
    }

    public JpsConfiguration getConfiguration() throws JpsException {
        String path = System.getProperty("oracle.security.jps.config");
        if (path == null) {
            throw new JpsException("oracle.security.jps.config is not set");
        }
        try {
            return new JpsConfiguration(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getDocumentElement());
        } catch (Exception e) {
            throw new JpsException("Cannot read " + path, e);
        }
    }
}
