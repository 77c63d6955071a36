/*
 * Command-line tool that creates and updates the agent JMX, server JMX, keystore and truststore
 * passwords, and picks where to store them by operating system. main reads one option and checks
 * whether the target credential already exists, or must exist. It then reads a password twice from
 * the console without echo, validates it and stores it. On z/OS the passwords are kept encrypted
 * in a properties file written in IBM-1047: loadAndSet fills the shared static prop from that file
 * and adds the new entry, put adds further entries, and save must follow to write the whole map
 * back. On other systems each value goes into a wallet opened through WalletHelper, and every
 * validation failure prints a message and ends the process through System.exit.
 */
package com.pelvofen.monitor.jagent.security;

import com.pelvofen.monitor.jagent.config.impl.ConfigFilesHelper;
import com.pelvofen.monitor.util.CommonValidator;
import com.pelvofen.monitor.util.PasswordEncryptor;
import com.pelvofen.wallet.WalletHelper;

import java.io.Console;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class to provide the utility handling passwords for java agent. Support
 * both LUW and z/OS.
 * 
 */
public class PWAgentUtil {

	/**
	 * Used only by load, to log a password file that could not be read.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PWAgentUtil.class);

	/**
	 * main passes this path to load for the z/OS existence checks, and loadAndSet and save use it
	 * too, so every read and write on z/OS goes through one file.
	 */
	public static final String passwordFile = "/password.properties";
	/**
	 * save and loadAndSet use this location, the same file that load is given by its callers.
	 */
	private static final String PASSWORD_FILE_LOCATION = passwordFile;

	/**
	 * Header text given to Properties.store, which writes it as comment lines above its timestamp
	 * and the entries.
	 */
	public static final String prop_comment = " password.properties\n"
			+ "# Password file for JMX and Server Agent. This file defines\n"
			+ "# Server and Agent username and their passwords.\n\n";

	// Used for password encryption
	private static final String salt = "SALT_PLACEHOLDER";
	/**
	 * Passed with secretKey and salt to PasswordEncryptor.encrypt by both put and loadAndSet, so
	 * entries from either path are encrypted alike; decrypt in load takes only secretKey and the
	 * stored value.
	 */
	private static final int count = 29;
	/**
	 * The same key is used by encrypt in put and loadAndSet and by decrypt in load.
	 */
	private static final String secretKey = "SECRET_KEY_PLACEHOLDER";
	
	/**
	 * Shared map that loadAndSet fills and extends, put extends and save writes out; load uses its
	 * own local Properties and never touches it. Because it is static and never cleared, calls
	 * within one run accumulate, which is how -create stores two keys with a single save.
	 */
	private static Properties prop = new Properties();

	/* Wallet directory, given as a relative path */
	private static final String WALLET_DIR = "dirwlt";
	/**
	 * checkWalletExist counts the wallet as present only when this file exists as a regular file
	 * inside WALLET_DIR.
	 */
	private static final String SSO_FILE = "cwallet.sso";


	// zSeries
	public static final String zOS = "z/OS";
	/**
	 * Read once when the class loads, so every branch below chooses file or wallet storage from
	 * this one value.
	 */
	private static final String platform = System.getProperty("os.name");
	/**
	 * The comparison ignores case, so any os.name spelled z/OS in any case selects the file
	 * storage path.
	 */
	public static final boolean isZOS = platform.equalsIgnoreCase(zOS);
	/**
	 * Charset for both reading and writing the password file, so load, loadAndSet and save agree
	 * on the bytes.
	 */
	public static final String IBM_CHAR_ENCODING = "IBM-1047";

	/**
	 * Exactly one argument is accepted, and options match ignoring case, so -CREATE behaves like
	 * -create. Usage errors and most validation failures exit with status 0; status 1 is used only
	 * by existence checks such as finding a keystore password already stored.
	 */
	public static void main(String[] args) throws Exception {

		if (args.length != 1) {
			System.out.println("Invalid options.");
			System.out
					.println("USAGE: pw_agent_util -create | -jagentonly | -updateAgentJMX | -updateServerJMX | -keystore | -truststore | -updateKeystore | -updateTruststore");

			System.exit(0);
		}

		final String param = args[0];

		if ("-create".equalsIgnoreCase(param)) {
			/* Check Passwords has already created or not. */
			if (!isZOS) {
				// On non-z/OS, existence means the wallet's SSO file is present, whatever keys it
				// holds, so -create refuses to run once -jagentonly or -keystore has created the
				// wallet.
				if ("-create".equalsIgnoreCase(param) && checkWalletExist()) {
					System.out
							.println("Wallet is already created. Please use either -updateAgentJMX or -updateServerJMX to update existing passwords.");
					System.exit(0);
				}
			} else {
				// On z/OS only the agent key is probed. load returns null both when the key is
				// absent and when the file cannot be read, because it logs read failures instead
				// of throwing.
				String password = load("AGENT.JMX.PASSWORD", passwordFile);
				if (password != null) {
					System.out
							.println("Passwords are already created. Please use either -updateAgentJMX or -updateServerJMX to update existing passwords.");
					System.exit(0);
				}
			}

			// Each password is validated before its confirmation is requested, so a bad first
			// entry ends the run without a second prompt.
			String agentJMXPassword = readPasswordFromConsole("Please create a password for Java Agent:");
			validateAgentPassword(agentJMXPassword);
			String agentConfirmedPassword = readPasswordFromConsole("Please confirm password for Java Agent:");
			validatePasswordConfirmation(
					"The confirmation entry for Java Agent password does not match. Please run again.", agentJMXPassword,
					agentConfirmedPassword);

			// The server password is only checked for being blank; the character and length rules
			// of validateAgentPassword are not applied to it.
			String serverJMXPassword = readPasswordFromConsole("Please enter Monitor Server JMX password:");
			validateEmptyPassword("Monitor Server JMX password can not be empty. Please run again.", serverJMXPassword);
			String serverJMXConfirmedPassword = readPasswordFromConsole("Please confirm Monitor Server JMX password:");
			validatePasswordConfirmation(
					"The confirmation entry for Monitor Server JMX  password does not match. Please run again.",
					serverJMXPassword, serverJMXConfirmedPassword);

			/* Put passwords in Password File or In wallet for Non ZOS */
			if (isZOS) {
				// On z/OS, -create reads the file first (loadAndSet), so keys already stored in it
				// are saved again along with these two.
				loadAndSet("AGENT.JMX.PASSWORD", agentJMXPassword);
				// put does not read the file and only adds to prop. Calling it after loadAndSet
				// keeps the file's older value of this key from overwriting the new one, which
				// would happen if the file were loaded afterwards.
				put("AGENT.CM.JMX.PASSWORD", serverJMXPassword);
				save();
				System.out.println("Password is stored successfully.".trim());
			} else {

				@SuppressWarnings("deprecation")
				WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");

				helper.open();

				// Both keys go into the same wallet, and no separate save step is called, unlike
				// the file path.
				helper.putCredential("AGENT.JMX.PASSWORD", agentJMXPassword);
				helper.putCredential("AGENT.CM.JMX.PASSWORD", serverJMXPassword);
				System.out.println("Wallet is created successfully.".trim());
			}
		} else if ("-jagentonly".equalsIgnoreCase(param)) {
			/* Check Password has already created or not. */
			if (!isZOS) {
				if ("-jagentonly".equalsIgnoreCase(param) && checkWalletExist()) {
					System.out
							.println("Wallet is already created. Please use either -updateAgentJMX or -updateServerJMX to update existing passwords.");
					System.exit(0);
				}
			} else {
				// On z/OS -jagentonly checks only the agent key, so a file that already holds
				// server or keystore entries still passes, and loadAndSet keeps those entries when
				// the file is rewritten.
				String password = load("AGENT.JMX.PASSWORD", passwordFile);
				if (password != null) {
					System.out.println("Agent password is already created. Please use -updateAgentJMX to update existing Agent password.");
					System.exit(0);
				}
			}

			String agentJMXPassword = readPasswordFromConsole("Please create a password for Java Agent:");
			validateAgentPassword(agentJMXPassword);
			String agentConfirmedPassword = readPasswordFromConsole("Please confirm password for Java Agent:");
			validatePasswordConfirmation(
					"The confirmation entry for Java Agent password does not match. Please run again.", agentJMXPassword,
					agentConfirmedPassword);

			/* Put password in wallet for Non ZOS */
			if (isZOS) {
				loadAndSet("AGENT.JMX.PASSWORD", agentJMXPassword);
				save();
				System.out.println("Password is stored successfully.".trim());
			} else {

				@SuppressWarnings("deprecation")
				WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");

				helper.open();

				helper.putCredential("AGENT.JMX.PASSWORD", agentJMXPassword);
				System.out.println("Wallet is created successfully.".trim());
			}
		} else if ("-updateAgentJMX".equalsIgnoreCase(param)) {
			/* Check Wallet exists or not. */
			if (!isZOS) {
				// The non-z/OS update requires the SSO file; updatePassword then opens the wallet
				// again and exits if open reports failure.
				validateWalletExist();
			} else {
				String password = load("AGENT.JMX.PASSWORD", passwordFile);
				if (password == null) {
					System.out.println("Agent password does not exist. Please create one first.");
					System.exit(1);
				}
			}
			String agentJMXPassword = readPasswordFromConsole("Please enter new password for Java Agent:");
			validateAgentPassword(agentJMXPassword);
			String agentJMXConfirmedPassword = readPasswordFromConsole("Please confirm password for Java Agent:");
			validatePasswordConfirmation(
					"The confirmation entry for Java Agent password does not match. Please run again.", agentJMXPassword,
					agentJMXConfirmedPassword);

			// updatePassword either rewrites the file or updates the wallet entry, and any failure
			// there ends the process, so the success line is printed only when it returns.
			updatePassword("AGENT.JMX.PASSWORD", agentJMXPassword);

			System.out.println("Password for Java Agent is updated successfully.".trim());
		} else if ("-updateServerJMX".equalsIgnoreCase(param)) {
			/* Check Wallet exists or not. */
			if (!isZOS) {
				validateWalletExist();
			} else {
				// On z/OS the server update checks for the server key itself, while the non-z/OS
				// path only checks for the wallet file.
				String password = load("AGENT.CM.JMX.PASSWORD", passwordFile);
				if (password == null) {
					System.out.println("JMX Server password does not exist. Please create one first.");
					System.exit(1);
				}
			}
			String serverJMXPassword = readPasswordFromConsole("Please enter Monitor Server JMX password:");
			validateEmptyPassword("Monitor Server JMX password can not be empty. Please run again.", serverJMXPassword);
			String serverJMXConfirmedPassword = readPasswordFromConsole("Please confirm Monitor Server JMX password:");
			validatePasswordConfirmation(
					"The confirmation entry for Monitor Server JMX  password does not match. Please run again.",
					serverJMXPassword, serverJMXConfirmedPassword);

			updatePassword("AGENT.CM.JMX.PASSWORD", serverJMXPassword);

			System.out.println("Monitor Server JMX password is updated successfully.".trim());
		} else if ("-keystore".equalsIgnoreCase(param)) {
			/* Check Keystore has already created or not. */
			String password = null;
			// Unlike -create, existence here means the key is present. A null from getPassword is
			// read as no keystore password stored.
			if (!isZOS) {
				@SuppressWarnings("deprecation")
				WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");
				helper.open();
				password = helper.getPassword("AGENT.KEYSTORE.PASSWORD");
			} else {
				password = load("AGENT.KEYSTORE.PASSWORD", passwordFile);
			}
			if (password != null) {
				System.out.println(
						"Keystore is already created. Please use -updateKeystore to update existing keystore password.");
				System.exit(1);
			}

			String keystorePassword = readPasswordFromConsole("Please create a password for Keystore:");
			// Keystore passwords reuse the agent rules, so a failure prints the Java Agent error
			// text.
			validateAgentPassword(keystorePassword);
			String keystoreConfirmedPassword = readPasswordFromConsole("Please confirm password for Keystore:");
			validatePasswordConfirmation(
					"The confirmation entry for Keystore password does not match. Please run again.", keystorePassword,
					keystoreConfirmedPassword);

			/* Put password in wallet for Non ZOS */
			if (isZOS) {
				// loadAndSet keeps the file's other keys, so adding the keystore password does not
				// drop JMX passwords already stored.
				loadAndSet("AGENT.KEYSTORE.PASSWORD", keystorePassword);
				save();
				System.out.println("Keystore is created successfully.".trim());
			} else {
				@SuppressWarnings("deprecation")
				WalletHelper wallHelper = new WalletHelper("OGGMONITOR_JAGENT");

				wallHelper.open();

				wallHelper.putCredential("AGENT.KEYSTORE.PASSWORD", keystorePassword);
				System.out.println("Keystore is created successfully.".trim());
			}
		} else if ("-truststore".equalsIgnoreCase(param)) {
			/* Check Truststore has already created or not. */
			String password = null;
			// Same presence test as -keystore: by key, not by wallet file.
			if (!isZOS) {
				@SuppressWarnings("deprecation")
				WalletHelper help = new WalletHelper("OGGMONITOR_JAGENT");
				help.open();
				password = help.getPassword("AGENT.TRUSTSTORE.PASSWORD");
			} else {
				password = load("AGENT.TRUSTSTORE.PASSWORD", passwordFile);
			}

			if (password != null) {
				System.out.println(
						"Truststore is already created. Please use -updateTruststore to update existing truststore password.");
				System.exit(1);
			}

			String truststorePassword = readPasswordFromConsole("Please create a password for Truststore:");
			validateAgentPassword(truststorePassword);
			String truststoreConfirmedPassword = readPasswordFromConsole("Please confirm password for Truststore:");
			validatePasswordConfirmation(
					"The confirmation entry for Truststore password does not match. Please run again.",
					truststorePassword, truststoreConfirmedPassword);

			/* Put password in wallet for Non ZOS */
			if (isZOS) {
				// As with the keystore, the truststore key is merged into the loaded map before
				// save rewrites the file.
				loadAndSet("AGENT.TRUSTSTORE.PASSWORD", truststorePassword);
				save();
				System.out.println("Truststore is created successfully.".trim());
			} else {
				@SuppressWarnings("deprecation")
				WalletHelper walletHelper = new WalletHelper("OGGMONITOR_JAGENT");

				walletHelper.open();

				walletHelper.putCredential("AGENT.TRUSTSTORE.PASSWORD", truststorePassword);
				System.out.println("Truststore is created successfully.".trim());
			}
		} else if ("-updateKeystore".equalsIgnoreCase(param)) {
			/* Check Keystore password exists or not. */
			String password = null;
			// A missing key exits with status 1 before any console prompt, so no input is read
			// when there is nothing to update.
			if (!isZOS) {
				@SuppressWarnings("deprecation")
				WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");
				helper.open();
				password = helper.getPassword("AGENT.KEYSTORE.PASSWORD");
			} else {
				password = load("AGENT.KEYSTORE.PASSWORD", passwordFile);
			}
			if (password == null) {
				System.out.println("Keystore password does not exist. Please create one first.");
				System.exit(1);
			}

			String keystorePassword = readPasswordFromConsole("Please enter new password for Keystore:");
			validateAgentPassword(keystorePassword);
			String keystoreConfirmedPassword = readPasswordFromConsole("Please confirm password for Keystore:");
			validatePasswordConfirmation(
					"The confirmation entry for Keystore password does not match. Please run again.", keystorePassword,
					keystoreConfirmedPassword);

			// updateSSLPassword takes the wallet map name as an argument; both callers pass the
			// same name that the other branches write directly.
			updateSSLPassword("AGENT.KEYSTORE.PASSWORD", keystorePassword, "OGGMONITOR_JAGENT");

			System.out.println("Password for Keystore is updated successfully.".trim());
		} else if ("-updateTruststore".equalsIgnoreCase(param)) {

			/* Check Truststore password exists or not. */
			String password = null;

			if (!isZOS) {
				@SuppressWarnings("deprecation")
				WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");
				helper.open();
				password = helper.getPassword("AGENT.TRUSTSTORE.PASSWORD");
			} else {
				password = load("AGENT.TRUSTSTORE.PASSWORD", passwordFile);
			}
			if (password == null) {
				System.out.println("Truststore password does not exist. Please create one first.");
				System.exit(1);
			}

			String truststorePassword = readPasswordFromConsole("Please enter new password for Truststore:");
			validateAgentPassword(truststorePassword);
			String truststoreConfirmedPassword = readPasswordFromConsole("Please confirm password for Truststore:");
			validatePasswordConfirmation(
					"The confirmation entry for Truststore password does not match. Please run again.",
					truststorePassword, truststoreConfirmedPassword);

			updateSSLPassword("AGENT.TRUSTSTORE.PASSWORD", truststorePassword, "OGGMONITOR_JAGENT");

			System.out.println("Password for Truststore is updated successfully.".trim());
		} else {
			// Any unrecognised single argument lands here and exits with status 0, the same as a
			// wrong argument count.
			System.out.println("Invalid options.");
			System.out
					.println("USAGE: pw_agent_util -create | -jagentonly | -updateAgentJMX | -updateServerJMX | -keystore | -truststore | -updateKeystore | -updateTruststore");

			System.exit(0);
		}
	}

	/**
	 * Stores a new value for an existing key. On z/OS it reloads the file, replaces the key and
	 * writes all entries back; elsewhere it opens the wallet and calls updateCredential. A false
	 * from open or updateCredential prints a message and exits with status 0, so callers never see
	 * a failed wallet update return normally.
	 */
	@SuppressWarnings("deprecation")
	private static void updatePassword(String key, final String newPassword) throws Exception {
		if (isZOS) {
			loadAndSet(key, newPassword);
			save();
		} else {

			WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");

			if (!helper.open()) {
				System.out.println("Wallet does not exist. Please create one first.");
				System.exit(0);
			}

			if (!helper.updateCredential(key, newPassword)) {
				System.out.println("Wallet fails to update the password. Please try again.");
				System.exit(0);
			}

			// Prints a blank line after the wallet update; the z/OS path prints nothing here.
			System.out.println();
		}
	}

	/**
	 * Same steps as updatePassword, except that the wallet map name is passed in.
	 */
	@SuppressWarnings("deprecation")
	private static void updateSSLPassword(String key, final String newPassword, String mapName) throws Exception {

		if (isZOS) {
			loadAndSet(key, newPassword);
			save();
		} else {

			WalletHelper helper = new WalletHelper(mapName);

			if (!helper.open()) {
				System.out.println("Wallet does not exist. Please create one first.");
				System.exit(0);
			}

			if (!helper.updateCredential(key, newPassword)) {
				System.out.println("Wallet fails to update the password. Please try again.");
				System.exit(0);
			}

			System.out.println();
		}
	}

	/**
	 * Returning means only that the SSO file exists, not that any particular key is in the wallet.
	 */
	private static final void validateWalletExist() {

		/* Check Wallet exists or not. */
		if (!checkWalletExist()) {
			System.out.println("Wallet does not exist. Please create one first.");
			System.exit(0);
		}
	}

	/**
	 * Validate given password requirements by valid character set and their
	 * length.
	 * 
	 * @param agentJmxPassword
	 */
	private static final void validateAgentPassword(String agentJmxPassword) {
		// Blank input is rejected first, so the CommonValidator checks never see an all-whitespace
		// string. Each check exits on its own failure, so only the first rule that fails is
		// reported.
		validateEmptyPassword("Password for Java Agent cannot be empty.", agentJmxPassword);

		if (!CommonValidator.isValidPasswordString(agentJmxPassword)) {
			System.out.println("Invalid password for Java Agent. Please run again.");
			System.exit(0);
		}

		if (!CommonValidator.isValidPasswordLength(agentJmxPassword)) {
			System.out
					.println("Invalid password for Java Agent. Password length should be 4 to 10 characters. Please run again.");
			System.exit(0);
		}
	}

	private static final void validateEmptyPassword(String message, String password) {
		if (checkNullOrEmpty(password)) {
			System.out.println(message);
			System.exit(0);
		}
	}

	private static final void validatePasswordConfirmation(String message, String password,
			String confirmedPassword) {
		// Compared exactly, without trimming, so a trailing space in one entry makes the pair
		// differ. password is non-null here because every caller validates it first.
		if (!password.equals(confirmedPassword)) {
			System.out.println(message);
			System.exit(0);
		}
	}

	private static final boolean checkNullOrEmpty(final String pass) {
		// Example: three spaces trim to length 0 and count as empty, while " a " does not.
		// Trimming affects only this check, not the stored password.
		return pass == null || pass.trim().length() == 0;
	}

	private static boolean checkWalletExist() {

		// A relative path, so it is resolved against the process's working directory; running the
		// tool from another directory looks in a different place.
		File dirwlt = new File(WALLET_DIR);
		if (dirwlt.exists() && dirwlt.isDirectory()) {
			File sso = new File(dirwlt, SSO_FILE);
			if (sso.exists() && sso.isFile()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This function will put the name/password into a Properties object. The
	 * password is stored encrypted.
	 * 
	 * @param name
	 * @param password
	 */
	private static final void put(String name, String password) throws Exception {
		// Only IOException is caught and rewrapped; any other exception from encrypt passes
		// through unchanged.
		try {
			String encryptedPw;

			encryptedPw = PasswordEncryptor.encrypt(secretKey, salt, count, password);

			prop.put(name, encryptedPw);
		} catch (IOException ex) {
			System.err.println("Error encrypting password for user " + name);
			System.err.println("Exception :\n" + ex.getMessage());
			throw new Exception("Exception in encryption ###" + ex.getMessage());
		}
	}

	/**
	 * Writes the whole shared map to PASSWORD_FILE_LOCATION and replaces the file's contents. Read
	 * and write errors are printed and rethrown, so no success is reported after them.
	 */
	private static final void save() throws IOException {
		OutputStream outputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			outputStream = ConfigFilesHelper.getConfigFileOutput(PASSWORD_FILE_LOCATION);

			// Properties.store writes the header, a timestamp comment and every entry in prop,
			// then flushes the writer. That is why closing only the underlying stream below still
			// leaves the entries written.
			outputStreamWriter = new OutputStreamWriter(outputStream, IBM_CHAR_ENCODING);
			prop.store(outputStreamWriter, prop_comment);
		} catch (FileNotFoundException ex) {
			System.err.println("Exception while reading " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
			throw ex;
		} catch (IOException ex) {
			System.err.println("Exception while reading " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
			throw ex;
		} finally {
			// A close failure is rethrown as a new IOException, which replaces any exception
			// already thrown from the try block.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ex) {
					System.err.println("Exception finally " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
					throw new IOException("Cannot close input stream");
				}
			}
		}
	}

	/**
	 * This function will first load the Properties object from the password
	 * file and then set the new password of the property. The new password is
	 * converted into encrypted format before updating in the Password property
	 * object.
	 * 
	 * @param name
	 * @param newPassword
	 */
	private static final void loadAndSet(String name, String newPassword) throws Exception {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;

		try {
			// Loading merges into the shared prop: keys from the file override same-named entries
			// added earlier in this run.
			inputStream = ConfigFilesHelper.getConfigFileInput(PASSWORD_FILE_LOCATION);
			inputStreamReader = new InputStreamReader(inputStream, IBM_CHAR_ENCODING);
			prop.load(inputStreamReader);
		} catch (FileNotFoundException ex) {
			// No file yet: the new password is the first entry of the file that save writes.
		} catch (Exception ex) {
			// Other read errors stop the update before encryption, and the exception reaches main,
			// so save is not called.
			System.err.println("Exception while reading " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
			throw new Exception("Exception while reading " + PASSWORD_FILE_LOCATION + ": " + ex.getMessage());
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ex) {
					throw new Exception("Cannot close input stream");
				}
			}
		}
		try {
			String encryptedPw;

			/* Get encrypted password after successful validation from user. */
			encryptedPw = PasswordEncryptor.encrypt(secretKey, salt, count, newPassword);

			// setProperty replaces the key's loaded value, so the following save writes the new
			// ciphertext in place of the old one.
			prop.setProperty(name, encryptedPw);
		} catch (Exception ex) {
			System.err.println("Exception while encrypting the password:" + name + ".\n" + ex.getMessage());
			throw new Exception("Exception while encrypting the password:" + ex.getMessage());
		}
	}

	/**
	 * Read the password from the console without echoing it.
	 * 
	 * @param message
	 * @return
	 */
	private static final String readPasswordFromConsole(String message) {
		// readPassword suppresses echo; the returned char array is copied into a String, which
		// callers validate and compare.
		Console console = System.console();
		char[] passwordArray = console.readPassword(message + " ");
		return new String(passwordArray);
	}

	/**
	 * This function will load the name/password properties from the given
	 * password file and then return the decrypted value mapped for the key
	 * passed, or null if the key is not present.
	 * 
	 */
	public static final String load(String passwordKey, String passwordFileLocation) throws Exception {
		// A local Properties rather than the shared prop, so the existence checks in main do not
		// seed the map that save later writes.
		Properties prop = new Properties();
		InputStream inputStream = null;
		String value;
		String decryptedPw = null;

		try {
			inputStream = ConfigFilesHelper.getConfigFileInput(passwordFileLocation);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, IBM_CHAR_ENCODING);
			prop.load(inputStreamReader);
		} catch (Exception ex) {
			// A missing or unreadable file is only logged. The method continues with the empty map
			// and returns null, which main treats as no password stored.
			LOGGER.error("JAgent's passwords are not generated properly. "
					+ "Please run pw_agent_util script to generate passwords."
					+ "JAgent is not initialized properly.");
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ex) {
					throw new Exception("Fail to close input stream");
				}
			}
		}
		value = prop.getProperty(passwordKey);

		// An absent key returns null before any decryption is attempted.
		if (value == null)
			return null;

		// A decryption failure is printed and rethrown, so a corrupted entry stops main instead of
		// being treated as absent.
		try {

			/* Get the decrypted password of from the value retrieved */
			decryptedPw = PasswordEncryptor.decrypt(secretKey, value);

		} catch (Exception ex) {
			System.err.println("Error in decrypting password for user " + passwordKey);
			System.err.println("Exception :\n" + ex.getMessage());
			throw new Exception("Exception in decryption ###" + ex.getMessage());
		}

		return decryptedPw;
	}

}
