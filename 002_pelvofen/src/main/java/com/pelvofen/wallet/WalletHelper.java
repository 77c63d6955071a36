/*
 * Reads and writes password credentials in an Oracle JPS credential store, with each helper scoped
 * to one map name. The constructor points the JVM-wide JPS config property at the bundled
 * jps-config-jse.xml unless it is already set. open() then obtains the JPS context and its
 * CredentialStore, and it must succeed before any credential call, because store stays null until
 * then. The static getValue helpers do the construct, open and read steps in a single call.
 * getValueAgent first requires an agent wallet directory on disk or a test property.
 */
package com.pelvofen.wallet;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessControlException;

import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.config.JpsConfiguration;
import oracle.security.jps.config.JpsConfigurationFactory;
import oracle.security.jps.service.credstore.CredStoreException;
import oracle.security.jps.service.credstore.CredentialAlreadyExistsException;
import oracle.security.jps.service.credstore.CredentialExpiredException;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialInvalidException;
import oracle.security.jps.service.credstore.CredentialNotFoundException;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class WalletHelper {
	
	private static Logger logger = LogManager.getLogger(WalletHelper.class);
	/**
	 * Both stay null until open() succeeds and are then shared by every credential method of this
	 * instance.
	 */
	private JpsContext ctx = null;
	private CredentialStore store = null;
	/**
	 * Every get, set, reset and delete goes to this map, so one key name can hold different values
	 * under different maps.
	 */
	private String mapName = null;
	
	public static final String MONITOR_SERVER_MAP_NAME="OGGMONITOR";
	public static final String MONITOR_JAGENT_MAP_NAME="OGGMONITOR_JAGENT";
	public static final String MONITOR_JAGENT_KEYSTORE_MAP_NAME="OGGMONITOR_JAGENT_KEYSTORE";
	public static final String MONITOR_JAGENT_TRUSTSTORE_MAP_NAME="OGGMONITOR_JAGENT_TRUSTSTORE";
	public static final String MONITOR_KEYSTORE_MAP_NAME="OGGMONITOR_MONITOR_KEYSTORE";
	public static final String MONITOR_TRUSTSTORE_MAP_NAME="OGGMONITOR_MONITOR_TRUSTSTORE";
	
	public static final String JPA_PASSWORD_KEY="WEB.JPA.CONNECTION.PASSWORD";
	public static final String CM_JMX_PASSWORD_KEY="WEB.JMX.PASSWORD";
	public static final String SMTP_PASSWORD_KEY="WEB.SMTP.EMAIL.PASSWORD";
	
	public static final String JAGENT_JMX_PASSWORD_KEY="AGENT.JMX.PASSWORD";	
	public static final String JAGENT_CM_JMX_PASSWORD_KEY="AGENT.CM.JMX.PASSWORD";	
	public static final String JAGENT_KEYSTORE_PASSWORD_KEY="AGENT.KEYSTORE.PASSWORD";		
	public static final String JAGENT_TRUSTSTORE_PASSWORD_KEY="AGENT.TRUSTSTORE.PASSWORD";
	public static final String MONITOR_KEYSTORE_PASSWORD_KEY="MONITOR.KEYSTORE.PASSWORD";
	public static final String MONITOR_TRUSTSTORE_PASSWORD_KEY="MONITOR.TRUSTSTORE.PASSWORD";


	/**
	 * Returns null after logging a JpsException; open() then fails dereferencing it, catches that
	 * in its Throwable handler and returns false.
	 */
	private JpsContext getJpsContext() {
		try {
			JpsContextFactory ctxFactory = JpsContextFactory
					.getContextFactory();
			return ctxFactory.getContext();
		} catch (JpsException e) {
			logger.error(e.toString());
		}
		return null;
	}

	/**
	 * The property is set only when absent, so a config path supplied on the command line wins.
	 * Because it is a system property, it affects every later JPS context in the process, not just
	 * this helper.
	 */
	public WalletHelper(String mapName) { 
		if (System.getProperty("oracle.security.jps.config") == null) {
			URL url = this.getClass().getResource(
					"/jps-config-jse.xml");
			File f;
			try {
				f = new File(url.toURI());
			} catch (URISyntaxException e) {
				// If the URL cannot be turned into a URI, the raw URL path is used, which may
				// still contain percent escapes such as %20.
				f = new File(url.getPath());
			}
			String path = null;
			try {
				path = f.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.setProperty("oracle.security.jps.config", path);
		}
		this.mapName = mapName;
	}

	/**
	 * Any failure, including a null context or a missing credential store service, is logged and
	 * reported as false rather than thrown.
	 */
	public boolean open() {
		try {
			ctx = this.getJpsContext();
			store = (CredentialStore) ctx
					.getServiceInstance(CredentialStore.class);
			return true;
		} catch (Throwable e) {
			logger.error(e.toString());
		}
		return false;
	}

	/**
	 * Returns null when the lookup yields nothing or failed. A credential with a null password
	 * becomes "" instead, so callers can tell an absent entry from an empty one.
	 */
	public String getPassword(String key) {
		PasswordCredential pc = this.getCredential(key);

		if (pc == null)
			return null;

		char[] password = pc.getPassword();
		if (password == null) {
			password = new char[0];
		}
		return new String(password);
	}

	/**
	 * Builds and opens a fresh helper on every call, so each lookup obtains the JPS context again.
	 */
	public static final String getValue(String mapName, String key) {
		WalletHelper helper = new WalletHelper(mapName);
		if (!helper.open())
			return null;
		return helper.getPassword(key);
	}
	
	/**
	 * Differs from getValue only in the wallet existence check; a missing wallet is logged and
	 * gives null without touching JPS.
	 */
	public static final String getValueAgent(String mapName, String key) {
			if(checkAgentWalletExist()) {
			WalletHelper helper = new WalletHelper(mapName);
			if (!helper.open())
				return null;
			return helper.getPassword(key);
			}
			else {
				logger.error("Wallet does not exist please create wallet using pw_agent_util");
				return null;
			}
	}	


	private PasswordCredential getCredential(String key) {

		PasswordCredential pc = null;
		try {
			pc = (PasswordCredential) store.getCredential(mapName, key);
			return pc;

		} catch (CredentialExpiredException e) {
			logger.error(e.toString());
		} catch (CredStoreException e) {
			logger.error(e.toString());
		} catch (AccessControlException e) {
			logger.error(e.toString());
		}
		return null;
	}

	/**
	 * Only creates new entries: an existing key raises CredentialAlreadyExistsException, which is
	 * logged and gives false; updateCredential replaces instead. password must be non-null, since
	 * toCharArray on null throws out of this method.
	 */
	public boolean putCredential(String key, String password) {
		try {
			PasswordCredential pc = CredentialFactory
					.newPasswordCredential(key, password.toCharArray());
			store.setCredential(mapName, key, pc);
			return true;

		} catch (CredentialAlreadyExistsException e) {
			logger.error(e.toString());
		} catch (CredentialInvalidException e) {
			logger.error(e.toString());
		} catch (CredStoreException e) {
			logger.error(e.toString());
		} catch (AccessControlException e) {
			logger.error(e.toString());
		}
		return false;
	}
	
	/**
	 * Deleting a key that is not present is logged and reported as false.
	 */
	public boolean removeCredential(String key) {
		try {
			store.deleteCredential(mapName, key);
			return true;
		} catch (CredentialNotFoundException e) {
			logger.error(e.toString());
		} catch (CredStoreException e) {
			logger.error(e.toString());
		} catch (AccessControlException e) {
			logger.error(e.toString());
		}
		return false;
	}
	
	/**
	 * resetCredential overwrites the entry stored under key in this map.
	 */
	public boolean updateCredential(String key,String password) {
		try {

			PasswordCredential pc = CredentialFactory
					.newPasswordCredential(key, password.toCharArray());
			store.resetCredential(mapName, key, pc);
			return true;

		} catch (CredentialAlreadyExistsException e) {
			logger.error(e.toString());
		} catch (CredentialInvalidException e) {
			logger.error(e.toString());
		} catch (CredStoreException e) {
			logger.error(e.toString());
		} catch (AccessControlException e) {
			logger.error(e.toString());
		}
		return false;
	}
	

	/**
	 * The location comes from the credential store descriptor of the "default" JPS context; a
	 * JpsException is logged and yields "".
	 */
	public String getLocation() {
		try {
			JpsConfigurationFactory jpsConfigurationFactory = JpsConfigurationFactory
					.getConfigurationFactory();
			JpsConfiguration config = jpsConfigurationFactory.getConfiguration();
			String loc = config.getJpsContextDescriptor("default")
					.getCredentialStoreDescriptor().getLocation();
			return loc;
		} catch (JpsException e) {
			logger.error(e.toString());
		}
		return "";
	}

	// Deletes the given file, or the directory with all its contents
	private void remove(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					// Subdirectories are emptied first by recursion, so the later delete on each
					// directory can succeed.
					if (files[i].isDirectory()) {
						remove(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		}
		// Deletes the file itself or the now-empty directory; the boolean result of delete is not
		// checked.
		path.delete();
	}

	/**
	 * Deletes the whole credential store directory found by getLocation, recursively.
	 */
	public void remove(String password, boolean force) throws IOException {
		String loc = getLocation();
		File walletDir = new File(loc);
		remove(walletDir);
	}

	private static boolean checkAgentWalletExist() {
		// for junit test
		if ("true".equals(System.getProperty("jagent.testwallet", "false"))) {
			return true;
		}
		// A relative path, so it is resolved against the process working directory.
		File dirwlt = new File("dirwlt");
		if (!dirwlt.exists() || !dirwlt.isDirectory()) {
			return false;
		}
		// The wallet counts as present only when dirwlt is a directory and it contains cwallet.sso
		// as a regular file.
		File sso = new File(dirwlt, "cwallet.sso");
		if (!sso.exists() || !sso.isFile()) {
			return false;
		}
		return true;
	}
}
