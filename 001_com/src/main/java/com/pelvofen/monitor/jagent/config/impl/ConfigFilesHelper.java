package com.pelvofen.monitor.jagent.config.impl;

import com.pelvofen.monitor.jagent.config.JvmParams;
import com.pelvofen.monitor.util.SantasLittleHelper;
import com.pelvofen.monitor.util.logging.GgsLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;

/**
 * Static methods for help reading from and writing to config files.
 * 
 */
public class ConfigFilesHelper {

  /**
   * Logger.
   */
  private static final Logger LOGGER = GgsLoggerFactory.getLogger(ConfigFilesHelper.class);

  /**
   * Throws even when reached by reflection, so the class is used only through its static methods.
   */
  private ConfigFilesHelper() {
    throw new UnsupportedOperationException("Class contain only helper methods");
  }

  /**
   * Gets a stream for reading a particular config file.
   * 
   * @param pFileName The name of the file.
   * @throws FileNotFoundException If there is a problem finding the particular file, regardless of
   *         environment.
   */
  public static InputStream getConfigFileInput(final String pFileName) throws FileNotFoundException {

    SantasLittleHelper.checkValidReference("path", pFileName);

    LOGGER.debug("getConfigFileInput({})", pFileName);

    InputStream configFileInput = null;
    // When config.dir is set it takes precedence. The file is read only from that directory, and
    // the classpath is not consulted.
    String directory = System.getProperty(JvmParams.CONFIG_DIR);
    if (directory == null) {
      // No property set: we'll look on the classpath
      LOGGER.debug("Property {} not set; will try classpath", JvmParams.CONFIG_DIR);
      // Class.getResourceAsStream resolves a name without a leading slash relative to this class's
      // package. The name is made absolute so the search starts at the classpath root.
      String absolutePath = getAbsolutePath(pFileName);
      configFileInput = ConfigFilesHelper.class.getResourceAsStream(absolutePath);
      // getResourceAsStream reports a missing resource as null rather than throwing, so the
      // exception is raised here.
      if (configFileInput == null) {
        throw new FileNotFoundException("Did not find " + pFileName + " on classpath");
      }
    } else {
      // Property set; will read from that directory
      LOGGER.debug("Property {} set as {}; will read from that directory", JvmParams.CONFIG_DIR,
          directory);
      File file = new File(directory, pFileName);
      // The explicit check gives a message with the absolute path. The caller owns the returned
      // stream and must close it.
      checkFileExists(file);
      configFileInput = new FileInputStream(file);
    }
    return configFileInput;
  }
  
  /**
   * Retrieves the content of the Java Agent checkpoint file, using the location where the Java Agent
   * is starting.
   * 
   * @param pFileName The name of the Java Agent checkpoint file or its full path.
   * @param pDefaultFileName The default path of the Java Agent checkpoint file, to be used when the
   * checkpoint file is unable to be created in directory where the JVMAgent is started.
   * 
   * @return Input stream to read the content of the Java Agent checkpoint file.
   * @throws IOException  Whenever there is any problem with accessing the Java Agent checkpoint file.
   */
  public static InputStream getCheckpointFileInput(final String pFileName, final String pDefaultFileName) throws IOException {
    
    SantasLittleHelper.checkValidReference("path", pFileName);
    SantasLittleHelper.checkValidReference("path", pDefaultFileName);

    LOGGER.debug("getCheckpointFileInput({})", pFileName);
    
    InputStream checkpointFileInput = null;
    // Calling this may create an empty checkpoint file, or the default folder, as a side effect.
    // FileInputStream still throws if the default file does not exist yet.
    File file = getCheckpointFile(pFileName, pDefaultFileName);
    checkpointFileInput = new FileInputStream(file);
    return checkpointFileInput;
  }
  

  /**
   * Get the output stream for the Java Agent checkpoint file. If the checkpoint file does not exist,
   * JAgent creates a new one at the location where it is started. In case JAgent does not have
   * neither the permission to create the checkpoint file nor access to the location where the
   * checkpoint file is expected to be created, the checkpoint file shall be created at the default
   * location.
   * 
   * @param pFileName The name of the Java Agent checkpoint file or its full path.
   * @param pDefaultFileName The default path of the checkpoint file.
   * @throws IOException If there is problem creating the checkpoint file and writing to it.
   */
  public static OutputStream getCheckpointFileOutput(final String pFileName,
      final String pDefaultFileName) throws IOException {
    // If the checkpoint file doesn't exist, we need to create a checkpoint file at a specified
    // location
    SantasLittleHelper.checkValidReference("path", pFileName);
    SantasLittleHelper.checkValidReference("path", pDefaultFileName);

    LOGGER.debug("getCheckpointFileOutput({})", pFileName);

    OutputStream checkpointFileOutput = null;
    File file = getCheckpointFile(pFileName, pDefaultFileName);
    // FileOutputStream truncates an existing file or creates a missing one, so the whole
    // checkpoint must be written each time.
    checkpointFileOutput = new FileOutputStream(file);

    return checkpointFileOutput;
  }


  private static final File getCheckpointFile(final String pFileName, final String pDefaultFileName)
      throws IOException {
    /*
     * Checkpoint file is initialized at the location where Java Agent is started.
     */
    File file = new File(".");
    // concat adds no separator, so the name must start with one. For example, "/a/b" plus
    // "/cp.dat" gives "/a/b/cp.dat", while "cp.dat" would give "/a/bcp.dat". A full path is
    // appended as well, not used on its own.
    String checkpointLocation = file.getCanonicalPath().concat(pFileName);
    final String defaultFileName = file.getCanonicalPath().concat(pDefaultFileName);
    file = new File(checkpointLocation);
    // Whether to create a default checkpoint file
    boolean createDefaultCheckpointFile = false;
    try {
      checkFileExists(file);
    } catch (FileNotFoundException e) {
      LOGGER.info("Checkpoint file for JAgent does not exist, JAgent starts creating a new one");
      // A parent directory that does not exist also returns false here, so that case falls back to
      // the default location.
      if (!file.getParentFile().canWrite()) {
        LOGGER.error("JAgent does not have write permission to create checkpoint file at {}",
            file.getAbsolutePath());
        createDefaultCheckpointFile = true;
      } else {
        try {
          // A false result, meaning the file already exists, is not treated as a failure. Only an
          // IOException switches to the default.
          file.createNewFile();
        } catch (IOException e1) {
          LOGGER
              .error("JAgent fails to create checkpoint file at location {}", file.getAbsolutePath());
          createDefaultCheckpointFile = true;
        }
      }
    }
    // The default file itself is not created here, only its folder.
    if (createDefaultCheckpointFile) {
      file = new File(defaultFileName);
      File cfgFolder = new File(file.getParent());
      // mkdir creates just one level. It returns false when the folder already exists or a higher
      // level is missing, and in that case only the log line is skipped.
      if (cfgFolder.mkdir()) {
        LOGGER.info("Java Agent now creates checkpoint file at location {}", file.getAbsolutePath());
      }
    }
    return file;
  }

  /**
   * Gets a stream for writing to a mutable config file.
   * 
   * @param pFileName The name of the file.
   * @throws FileNotFoundException If there is a problem finding the particular file, regardless of
   *         environment.
   */
  public static OutputStream getConfigFileOutput(final String pFileName)
      throws FileNotFoundException {

    SantasLittleHelper.checkValidReference("path", pFileName);

    LOGGER.debug("getConfigFileOutput({})", pFileName);

    OutputStream configFileOutput = null;
    String directory = System.getProperty(JvmParams.CONFIG_DIR);
    if (directory == null) {
      // No property set: we'll look on the classpath
      LOGGER.debug("Property {} not set; will try classpath", JvmParams.CONFIG_DIR);
      String absolutePath = getAbsolutePath(pFileName);
      // Writes to wherever the classpath resource resolves. This works only when the resource is a
      // plain file on disk.
      URL url = ConfigFilesHelper.class.getResource(absolutePath);
      if (url == null) {
        throw new FileNotFoundException("Did not find " + pFileName + " on classpath");
      } else {
        // The URL is decoded, so a folder name with spaces or other escaped characters is found.
        File file;
        try {
          file = new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
          throw new FileNotFoundException(pFileName + " on classpath is no plain file: " + url);
        }
        configFileOutput = new FileOutputStream(file);
      }
    } else {
      // Property set; will read from that directory
      LOGGER.debug("Property {} set as {}; will read from that directory", JvmParams.CONFIG_DIR,
          directory);
      File file = new File(directory, pFileName);
      // The file must already exist, so this never creates a new config file. FileOutputStream
      // then truncates it.
      checkFileExists(file);
      configFileOutput = new FileOutputStream(file);
    }
    return configFileOutput;
  }

  private static void checkFileExists(final File file) throws FileNotFoundException {
    LOGGER.debug("Full path of file: {}", file);
    if (!file.exists()) {
      throw new FileNotFoundException("File " + file.getAbsolutePath() + " not found");
    }
  }

  private static String getAbsolutePath(final String pFileName) {
    String absolutePath;
    // For example, "agent.properties" becomes "/agent.properties", and "/x" is kept unchanged.
    if (pFileName.startsWith("/")) {
      absolutePath = pFileName;
    } else {
      // Make absolute and log
      absolutePath = "/" + pFileName;
      LOGGER.trace("Converting relative path ({}) to absolute ({})", pFileName, absolutePath);
    }
    return absolutePath;
  }
}
