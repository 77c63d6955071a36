/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.service.credstore;

public class CredentialAlreadyExistsException extends CredStoreException {
    public CredentialAlreadyExistsException(String message) {
        super(message);
    }
}
