/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.config;

public class JpsContextDescriptor {
    private final CredentialStoreDescriptor credentialStoreDescriptor;

    JpsContextDescriptor(String location) {
        this.credentialStoreDescriptor = new CredentialStoreDescriptor(location);
    }

    public CredentialStoreDescriptor getCredentialStoreDescriptor() {
        return credentialStoreDescriptor;
    }
}
