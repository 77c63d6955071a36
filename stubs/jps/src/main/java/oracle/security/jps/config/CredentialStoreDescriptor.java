/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.config;

public class CredentialStoreDescriptor {
    private final String location;

    CredentialStoreDescriptor(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
