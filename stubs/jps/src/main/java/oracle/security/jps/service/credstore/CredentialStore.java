/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.service.credstore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps the credentials as "map/key=password" lines in cwallet.sso under the configured location
 * (relative locations resolve against the working directory). Every call reads the file again, so
 * separate processes see each other's writes.
 */
public class CredentialStore {
    /**
     * The passwords are stored as plain Properties text, unlike the real cwallet.sso, which is an
     * Oracle wallet file.
     */
    private final File file;

    public CredentialStore(String location) {
        this.file = new File(location, "cwallet.sso");
    }

    public synchronized Credential getCredential(String map, String key) throws CredStoreException {
        String password = load().getProperty(map + "/" + key);
        return password == null ? null : new PasswordCredential(key, password.toCharArray());
    }

    public synchronized void setCredential(String map, String key, Credential credential)
            throws CredStoreException {
        Properties entries = load();
        if (entries.containsKey(map + "/" + key)) {
            throw new CredentialAlreadyExistsException(map + "/" + key + " already exists");
        }
        put(entries, map, key, credential);
    }

    public synchronized void resetCredential(String map, String key, Credential credential)
            throws CredStoreException {
        put(load(), map, key, credential);
    }

    public synchronized void deleteCredential(String map, String key) throws CredStoreException {
        Properties entries = load();
        if (entries.remove(map + "/" + key) == null) {
            throw new CredentialNotFoundException(map + "/" + key + " not found");
        }
        save(entries);
    }

    private void put(Properties entries, String map, String key, Credential credential)
            throws CredStoreException {
        if (!(credential instanceof PasswordCredential)) {
            throw new CredentialInvalidException("Only password credentials are kept");
        }
        // Unlike the real store, only PasswordCredential is accepted; any other credential type is
        // rejected.
        entries.setProperty(map + "/" + key, new String(((PasswordCredential) credential).getPassword()));
        save(entries);
    }

    private Properties load() throws CredStoreException {
        Properties entries = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                entries.load(in);
            } catch (IOException e) {
                throw new CredStoreException("Cannot read " + file, e);
            }
        }
        return entries;
    }

    private void save(Properties entries) throws CredStoreException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            entries.store(out, null);
        } catch (IOException e) {
            throw new CredStoreException("Cannot write " + file, e);
        }
    }
}
