/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.service.credstore;

import oracle.security.jps.JpsException;

public class CredStoreException extends JpsException {
    public CredStoreException(String message) {
        super(message);
    }

    public CredStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
