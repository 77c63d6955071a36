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
 * Creates and updates the Java Agent and Monitor Server JMX passwords.
 * The passwords are kept in a wallet, or on z/OS encrypted in the
 * password file. Used by the pw_agent_util script.
 * <p/>
 * Options: -create | -jagentonly | -updateAgentJMX | -updateServerJMX
 */
public class PWAgentUtil {

  private static final Logger LOGGER = LoggerFactory.getLogger(PWAgentUtil.class);

  /**
   * Password file name.
   */
  public static final String passwordFile = "/password.properties";

  /**
   * Location of the password file.
   */
  private static final String PASSWORD_FILE_LOCATION ="/cfg/password.properties";

  /**
   * Comment to be put at the top of the password file.
   */
  public static final String prop_comment =
      " password.properties\n" +
      "# Password file for JMX and Server Agent. This file defines\n" +
      "# Server and Agent username and their passwords.\n\n";

  /**
   * Salt used by the encryption algorithm.
   */
  private static final String salt = "SALT_PLACEHOLDER";

  /**
   * Iteration count used by the encryption algorithm.
   */
  private static final int count = 29;

  /**
   * Secret key used to encrypt the passwords in the password file.
   */
  private static final String secretKey = "SECRET_KEY_PLACEHOLDER";

  /**
   * The properties storing all the passwords.
   */
  private static Properties prop = new Properties();

  /*
   * Wallet directory name.
   */
  private static final String WALLET_DIR = "dirwlt";

  /*
   * SSO wallet file name.
   */
  private static final String SSO_FILE = "cwallet.sso";

  public static final String zOS = "z/OS";

  /**
   * Read once at class load. platform is dereferenced on the next line, so os.name must be set for
   * the class to initialise.
   */
  private static final String platform = System.getProperty("os.name");

  /**
   * Compared case-insensitively with "z/OS". On z/OS the passwords go encrypted into the password
   * file; on every other platform they go to the wallet.
   */
  public static final boolean isZOS = platform.equalsIgnoreCase(zOS);

  /**
   * save, loadAndSet and load all use this encoding, so the file is read with the same encoding it
   * was written in.
   */
  public static final String IBM_CHAR_ENCODING = "IBM-1047";

  /**
   * Main method for PWAgentUtil. It checks the argument.
   *
   * @param args Arguments.
   * @throws Exception exception.
   */
  public static void main(String[] args) throws Exception {
    // Exactly one option is accepted. Every rejection path in this class exits with status 0, so a
    // calling script cannot tell failure from success by exit code.
    if (args.length != 1){
      System.out.println("Invalid options.");
      System.out.println("USAGE: pw_agent_util -create | -jagentonly | " +
          "-updateAgentJMX | -updateServerJMX");
      System.exit(0);
    }

    String param = args[0];
    // Options are matched case-insensitively.
    if ("-create".equalsIgnoreCase(param)) {
      // Only wallet platforms refuse to run when dirwlt/cwallet.sso already exists. z/OS has no
      // such check.
      if (!isZOS) {
        if ("-create".equalsIgnoreCase(param) && checkWalletExist()) {
          System.out.println("Wallet is already created. Please use either " +
              "-updateAgentJMX or -updateServerJMX to update " +
              "existing passwords.");
          System.exit(0);
        }
      }
      String agentJMXPassword =
          readPasswordFromConsole("Please create a password for Java Agent:");
      validateAgentPassword(agentJMXPassword);

      String agentConfirmedPassword =
          readPasswordFromConsole("Please confirm password for Java Agent:");
      validatePasswordConfirmation("The confirmation entry for Java Agent " +
          "password does not match. Please run again.", agentJMXPassword,
          agentConfirmedPassword);

      String serverJMXPassword =
          readPasswordFromConsole("Please enter Monitor Server JMX password:");
      // The server password is only checked for being non-blank. The agent password also goes
      // through the CommonValidator rules.
      validateEmptyPassword("Monitor Server JMX password can not be empty. " +
          "Please run again.", serverJMXPassword);

      String serverJMXConfirmedPassword =
          readPasswordFromConsole("Please confirm Monitor Server JMX password:");
      validatePasswordConfirmation("The confirmation entry for Monitor Server " +
            "JMX  password does not match. Please run again.", serverJMXPassword,
            serverJMXConfirmedPassword);

      // prop was not loaded from the file first, so what save writes holds only the keys put in
      // this run. No success message is printed on this branch.
      if (isZOS) {
        put("AGENT.JMX.PASSWORD", agentJMXPassword);
        put("AGENT.CM.JMX.PASSWORD", serverJMXPassword);
        save();
      } else {
        // The wallet name must match the one used in updatePassword, or the updates go to a
        // different wallet.
        WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");
        helper.open();
        helper.putCredential("AGENT.JMX.PASSWORD", agentJMXPassword);
        helper.putCredential("AGENT.CM.JMX.PASSWORD", serverJMXPassword);
        System.out.println("Wallet is created successfully.".trim());
      }
    }
    else if ("-jagentonly".equalsIgnoreCase(param)) {

      if (!isZOS) {
        if ("-jagentonly".equalsIgnoreCase(param) && checkWalletExist()) {
          System.out.println("Wallet is already created. Please use either " +
              "-updateAgentJMX or -updateServerJMX to update existing " +
              "passwords.");
          System.exit(0);
        }
      }
      String agentJMXPassword = readPasswordFromConsole(
          "Please create a password for Java Agent:");
      validateAgentPassword(agentJMXPassword);

      String agentConfirmedPassword = readPasswordFromConsole(
          "Please confirm password for Java Agent:");
      validatePasswordConfirmation("The confirmation entry for Java Agent " +
          "password does not match. Please run again.", agentJMXPassword,
          agentConfirmedPassword);

      if (isZOS) {
        put("AGENT.JMX.PASSWORD", agentJMXPassword);
        save();
      } else {
        WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");
        helper.open();
        helper.putCredential("AGENT.JMX.PASSWORD", agentJMXPassword);
        System.out.println("Wallet is created successfully.".trim());
      }
    }
    else if ("-updateAgentJMX".equalsIgnoreCase(param)) {
      // On z/OS nothing is checked here. loadAndSet reports it if the file cannot be read.
      if (!isZOS) {
        validateWalletExist();
      }
      String agentJMXPassword =
          readPasswordFromConsole("Please enter new password for Java Agent:");
      validateAgentPassword(agentJMXPassword);

      String agentJMXConfirmedPassword =
          readPasswordFromConsole("Please confirm password for Java Agent:");
      validatePasswordConfirmation("The confirmation entry for Java Agent " +
          "password does not match. Please run again.", agentJMXPassword,
          agentJMXConfirmedPassword);

      // This goes through loadAndSet on z/OS, so the other stored password stays in the file.
      updatePassword("AGENT.JMX.PASSWORD", agentJMXPassword);

      System.out.println("Password for Java Agent is updated successfully.".trim());
    }
    else if ("-updateServerJMX".equalsIgnoreCase(param)) {
      if (!isZOS) {
        validateWalletExist();
      }
      String serverJMXPassword =
          readPasswordFromConsole("Please enter Monitor Server JMX password:");
      validateEmptyPassword("Monitor Server JMX password can not be empty. " +
          "Please run again.", serverJMXPassword);

      String serverJMXConfirmedPassword =
          readPasswordFromConsole("Please confirm Monitor Server JMX password:");

      validatePasswordConfirmation("The confirmation entry for Monitor Server " +
          "JMX  password does not match. Please run again.", serverJMXPassword,
          serverJMXConfirmedPassword);

      updatePassword("AGENT.CM.JMX.PASSWORD", serverJMXPassword);

      System.out.println("Monitor Server JMX password is updated " +
          "successfully.".trim());
    }
    else  {
      System.out.println("Invalid options.");
      System.out.println("USAGE: pw_agent_util -create | -jagentonly | " +
          "-updateAgentJMX | -updateServerJMX");
      System.exit(0);
    }
  }

  /**
   * Replaces one key. On z/OS the whole file is read, the key is changed, and the file is
   * rewritten. On other platforms the existing wallet must open and accept the update, or the
   * program exits.
   */
  private static void updatePassword(String key, String newPassword) throws Exception {
    if (isZOS) {
      loadAndSet(key, newPassword);
      save();
    } else {
      WalletHelper helper = new WalletHelper("OGGMONITOR_JAGENT");
      if (helper.open() == false) {
        System.out.println("Wallet does not exist. Please create one first.");
        System.exit(0);
      }
      if (helper.updateCredential(key, newPassword) == false) {
        System.out.println("Wallet fails to update the password. Please try again.");
        System.exit(0);
      }
      System.out.println();
    }
  }

  private static final void validateWalletExist() {
    if (checkWalletExist() == false) {
      System.out.println("Wallet does not exist. Please create one first.");
      System.exit(0);
    }
  }

  /**
   * The checks run in order: blank, then character rules, then length. The first failure prints
   * its message and exits.
   */
  private static final void validateAgentPassword(String agentJmxPassword) {
    validateEmptyPassword("Password for Java Agent cannot be empty.", agentJmxPassword);

    if (!CommonValidator.isValidPasswordString(agentJmxPassword)) {
      System.out.println("Invalid password for Java Agent. Please run again.");
      System.exit(0);
    }

    if (!CommonValidator.isValidPasswordLength(agentJmxPassword)) {
      System.out.println("Invalid password for Java Agent. Password length should be 4 to 10 characters. Please run again.");
      System.exit(0);
    }
  }

  /**
   * Whitespace-only input counts as empty, but accepted passwords are stored untrimmed.
   */
  private static final void validateEmptyPassword(String message, String password) {
    if(checkNullOrEmpty(password)) {
      System.out.println(message);
      System.exit(0);
    }
  }

  private static final void validatePasswordConfirmation(String message, String password,
                                                     String confirmedPassword) {
    // This is an exact, case-sensitive match that includes surrounding spaces. password is
    // non-null here because it was validated first.
    if (!password.equals(confirmedPassword)) {
      System.out.println(message);
      System.exit(0);
    }
  }

  private static final boolean checkNullOrEmpty(String pass) {
    return (pass == null || pass.trim().length() == 0);
  }


  /**
   * Check if the wallet and SSO file exist.
   *
   * @return true exists
   */
  private static boolean checkWalletExist() {
    // The relative path resolves against the working directory, so the script must run from the
    // directory that holds dirwlt.
    File dirwlt = new File(WALLET_DIR);
    if (dirwlt.exists() == false || dirwlt.isDirectory() == false) {
      return false;
    }
    File sso = new File(dirwlt, SSO_FILE);
    if (sso.exists() == false || sso.isFile() == false) {
      return false;
    }
    return true;
  }


  /**
   * Generate a password cipher and store it under the given key.
   *
   * @param name     key of the password.
   * @param password password.
   */
  private static final void put(String name, String password) throws Exception {
    try {
      // The result goes into the shared static prop, which save writes out as a whole.
      String encryptedPw = PasswordEncryptor.encrypt(secretKey, salt, count, password);
      prop.put(name, encryptedPw);
    } catch (IOException ex) {
      System.err.println("Error encrypting password for user " + name);
      System.err.println("Exception :\n" + ex.getMessage());
      throw new Exception("Exception in encryption ###" + ex.getMessage());
    }
  }

  /**
   * Save the content of the properties to the file.
   */
  private static final void save() throws IOException {
    OutputStream outputStream = null;
    OutputStreamWriter outputStreamWriter = null;
    try {
      outputStream = ConfigFilesHelper.getConfigFileOutput(PASSWORD_FILE_LOCATION);
      outputStreamWriter = new OutputStreamWriter(outputStream, IBM_CHAR_ENCODING);
      // store prefixes the first comment line with '#', which is why prop_comment starts without
      // one. store also flushes the writer, so closing only the underlying stream below is enough.
      prop.store(outputStreamWriter, prop_comment);
    } catch (FileNotFoundException ex) {
      System.err.println("Exception while reading " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
    } catch (IOException ex) {
      System.err.println("Exception while reading " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
    } finally {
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
   * Load password file to prop, and set the encrypted newPassword under name.
   *
   * @param name        key of the password.
   * @param newPassword the new password.
   * @throws Exception if the stream cannot be closed or encryption fails.
   */
  private static final void loadAndSet(String name,
                                       String newPassword) throws Exception {
    InputStream inputStream = null;
    InputStreamReader inputStreamReader = null;
    try {
      inputStream =
         ConfigFilesHelper.getConfigFileInput(PASSWORD_FILE_LOCATION);
      inputStreamReader = new InputStreamReader(inputStream, IBM_CHAR_ENCODING);
      prop.load(inputStreamReader);
    } catch (Exception ex) {
      System.err.println("Exception while reading " + PASSWORD_FILE_LOCATION + ":\n" + ex.getMessage());
      return;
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
      // The same secretKey must be used here as in load, which decrypts with it.
      String encryptedPw = PasswordEncryptor.encrypt(secretKey, salt, count, newPassword);
      prop.setProperty(name, encryptedPw);
    } catch (Exception ex) {
      System.err.println("Exception while encrypting the password:" + name + ".\n" + ex.getMessage());
      throw new Exception("Exception while encrypting the password:" + ex.getMessage());
    }
  }

  /**
   * Read password from the console.
   */
  private static final String readPasswordFromConsole(String message) {
    // This needs an interactive console. System.console() is null when input or output is
    // redirected, and readPassword returns null at end of input. In either case this throws
    // NullPointerException.
    Console console = System.console();
    char[] passwordArray = console.readPassword(message + " ");
    String password = new String(passwordArray);
    return password;
  }

  /**
   * Load the password file and get the decrypted password for name.
   *
   * @param name             key of the password.
   * @param passwordFilePath location of the password file.
   * @return decrypted password, or null if there is none for name.
   * @throws Exception if the stream cannot be closed or decryption fails.
   */
  public static final String load(String name, String passwordFilePath)
      throws Exception {
    // This uses a local Properties, so reading never mixes with the static prop that put and
    // loadAndSet fill.
    Properties prop = new Properties();
    InputStream inputStream = null;
    String decryptedPw = null;
    try {
      inputStream = ConfigFilesHelper.getConfigFileInput(passwordFilePath);
      InputStreamReader inputStreamReader = new InputStreamReader(inputStream, IBM_CHAR_ENCODING);
      prop.load(inputStreamReader);
    } catch (Exception ex) {
      LOGGER.error("JAgent's passwords are not generated properly. " +
          "Please run pw_agent_util script to generate passwords." +
          "JAgent is not initialized properly.");
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception ex) {
          throw new Exception("Fail to close input stream");
        }
      }
    }
    String value = prop.getProperty(name);
    // A missing key returns null without any decryption attempt.
    if (value == null) {
      return null;
    }
    try {
      decryptedPw = PasswordEncryptor.decrypt(secretKey, value);
    } catch (Exception ex) {
      System.err.println("Error in decrypting password for user " + name);
      System.err.println("Exception :\n" + ex.getMessage());
      throw new Exception("Exception in decryption ###" + ex.getMessage());
    }
    return decryptedPw;
  }
}
