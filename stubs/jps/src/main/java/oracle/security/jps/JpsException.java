/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps;

public class JpsException extends Exception {
    public JpsException(String message) {
        super(message);
    }

    public JpsException(String message, Throwable cause) {
        super(message, cause);
    }
}
