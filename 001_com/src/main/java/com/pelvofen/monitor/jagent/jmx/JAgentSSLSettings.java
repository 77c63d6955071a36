/*
 * Sets JVM-wide system properties for JMX over RMI according to the jagent.ssl property. When that
 * property is true in any letter case, the keystore and truststore files are resolved under dircrt
 * in the working directory and their passwords are fetched. The files and passwords are all
 * checked before any SSL property is set, so a bad setup throws RuntimeException and leaves the
 * properties untouched. Any other value turns JMX SSL off, and a missing property changes nothing.
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.security.PWAgentUtil;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.pelvofen.wallet.WalletHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Properties;

/**
 * This class configures SSL to communicate with JMX.
 *
 */


public class JAgentSSLSettings extends LoggingCompliantAdapter {
	
    /**
     * Configure the SSL for JMX
     * @param prop properties
     */
    public void configureSSL(Properties prop) {
        // Based on the working directory, e.g. /opt/ag gives /opt/ag/dircrt/, followed by the
        // configured file name.
        String directory = System.getProperty("user.dir") + File.separator + "dircrt" + File.separator;

        String ssl = prop.getProperty("jagent.ssl");
        
        String keystorePwd = null;
        String truststorePwd = null;

        if(ssl != null) {
        	if ("true".equals(ssl.toLowerCase())) {
            	logger.info("###################### JMX RMI SSL ##############################");

            	// A missing file property still concatenates, giving a path that ends in null,
            	// which checkFile then rejects.
            	String keystore = directory+ prop.getProperty("jagent.keystore.file");
		checkFile(keystore);

            	String truststore = directory+ prop.getProperty("jagent.truststore.file");
		checkFile(truststore);
		
		// On z/OS a failed load is only logged and leaves the password null, so
		// checkKeystorePassword below throws its not-defined error.
		if (PWAgentUtil.isZOS){
                 
                  try{
       	              keystorePwd = PWAgentUtil.load("AGENT.KEYSTORE.PASSWORD", "/password.properties");
                   }
                    catch(Exception e)
                   {
                       logger.error("Fail to load JAgent Keystore password from {} file", "/password.properties" );
                   }
                }
              else 
              keystorePwd = WalletHelper.getValueAgent("OGGMONITOR_JAGENT", "AGENT.KEYSTORE.PASSWORD");  
              
              if (PWAgentUtil.isZOS){
                  
                  try{
       	            truststorePwd = PWAgentUtil.load("AGENT.TRUSTSTORE.PASSWORD", "/password.properties");
                   }
                   catch(Exception e)
                   {
                       logger.error("Fail to load JAgent Truststore password from {} file", "/password.properties" );
                   }
                }
              else 
              truststorePwd = WalletHelper.getValueAgent("OGGMONITOR_JAGENT", "AGENT.TRUSTSTORE.PASSWORD");
              
              
		checkKeystorePassword(keystore, keystorePwd, " Keystore ");
		checkKeystorePassword(truststore, truststorePwd, " Truststore ");
		
            	System.setProperty("com.sun.management.jmxremote.ssl", "true");
            	
            	System.setProperty("javax.net.ssl.keyStore", keystore);
            	if (keystorePwd != null) System.setProperty("javax.net.ssl.keyStorePassword", keystorePwd);
            	if (truststorePwd != null) System.setProperty("javax.net.ssl.trustStorePassword", truststorePwd);
            	
            	System.setProperty("javax.net.ssl.trustStore", truststore);
            	// Client authentication is required too, so connecting clients must present a
            	// certificate that this truststore accepts.
            	System.setProperty("com.sun.management.jmxremote.ssl.need.client.auth", "true");
            	System.setProperty("java.rmi.server.randomIDs", "true");
            }
            else{
            	logger.info("###################### JMX RMI Non-SSL ##########################");
                System.setProperty("com.sun.management.jmxremote.ssl", "false");
            }
        }
    }
    
/** It checks if file exists
     * @param fileName fully qualified file name.
     * @throws RuntimeException if the file does not exist.
     */
    public void checkFile(String fileName) {
        File f = new File(fileName);
        // A directory with that name fails just as a missing path does.
        if (f.exists() && f.isFile())
            return;
        throw new RuntimeException("File " + fileName + " does not exist ");
    }

    /**
     * Validate keystore password with keystore
     * @param keystore keystore
     * @param keystorePwd password
     * @param message keystore or truststore
     */
    public void checkKeystorePassword(String keystore, String keystorePwd, String message) {
        KeyStore keystoreInst = null;
        StringBuffer keyPassMessage = null;
        
        // A null password fails first; the message puts the label around the path, e.g. " Keystore
        // /d/k.jks Keystore password is not defined...".
        if (keystorePwd == null) {
            keyPassMessage = new StringBuffer(message)
                        .append(keystore)
                        .append(message)
                        .append("password is not defined. Please run Wallet utility. ");
            throw new RuntimeException(keyPassMessage.toString());
        }

        try {
            // Loading the store with the password is the check, and the store must be of the JVM's
            // default keystore type; any failure, including an unreadable file or a wrong format,
            // is reported as a password mismatch.
            keystoreInst = KeyStore.getInstance(KeyStore.getDefaultType());
            try (FileInputStream finputKeyStore = new FileInputStream(keystore)) {
                keystoreInst.load(finputKeyStore, keystorePwd.toCharArray());
            }
        } catch (Exception ex) {
            keyPassMessage = new StringBuffer(message)
                        .append(keystore)
                        .append(message)
                        .append("password does not match with original password. ");
            throw new RuntimeException(keyPassMessage.toString());
        }
    }
}
