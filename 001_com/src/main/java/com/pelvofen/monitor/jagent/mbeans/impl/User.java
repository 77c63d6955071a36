/*
 * Exposes a set of username/password entries as a JMX open dynamic MBean. The entries live in an
 * in-memory table keyed by username, and both the table and a dirty flag are shared by every
 * method. invoke routes addUser, changeUser and removeUser to the methods that edit the table and
 * set the flag. load replaces the table with the decrypted entries of the password properties
 * file. save encrypts each entry and rewrites that file, but only when the flag shows a change.
 * The single read-only attribute "users" returns a copy of the table with blank passwords, and the
 * row and table types it uses are built once per class in the static block.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.MonitorRuntimeException;
import com.pelvofen.monitor.jagent.config.impl.ConfigFilesHelper;
import com.pelvofen.monitor.jagent.mbeans.UserMBean;
import com.pelvofen.monitor.util.PasswordEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanConstructorInfoSupport;
import javax.management.openmbean.OpenMBeanInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.OpenMBeanParameterInfoSupport;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Class implements the User DynamicMBeans of the manager.
 * It works with the {@link UserMBean}
 */

public class User implements UserMBean, DynamicMBean {

	
	 // salt and count for password encryption
	  private final String salt = "CHANGEME"; 
	  /**
	   * Used with salt and key only by PasswordEncryptor.encrypt in save(); the decrypt call in
	   * load() is given the key alone.
	   */
	  private final int count = 29;
	// passphrase for password encryption
	  private final String key = "<ENCRYPTION_KEY>";
	
	  /**
	   * Composite-building, encryption, decryption and file failures are logged here and not
	   * thrown, so callers see no error for them.
	   */
	  private final Logger logger = LoggerFactory.getLogger(getClass());		
	/**
	 * PASSWORD_FILE contains the name of the password properties file
	 */
	public static final String PASSWORD_FILE = "/password.properties";
	
	/**
	 * prop_comment prop file header comment
	 */

	static final String prop_comment = " password.properties\n"+
			"# Password file for Remote JMX API authentication. This file defines\n" +
			"# the different users and their passwords.\n" +
			"\n" +
			"# The file format for the password file is syntactically the same as\n" +
			"# the Properties file format. The syntax is described in the Javadoc\n" +
			"# for java.util.Properties.load.\n" +
			"\n" +
			"# A typical password file has multiple lines, where each line is blank,\n" +
			"# a comment (like this one), or a password entry.\n" +
			"\n" +
			"# A password entry consists of a user name and an associated password.\n" +
			"# The user name is any string that does not itself contain spaces or\n" +
			"# tabs. The password is again any string that does not contain spaces\n" +
			"# or tabs. Note that passwords appear in the clear in this file, so it\n" +
			"# is a good idea not to use valuable passwords.\n" +
			"\n" +
			"# A given user should have at most one entry in this file. If a user\n" +
			"# has no entry, it has no access.\n" +
			"# If multiple entries are found for the same user name, then the last\n" +
			"# one is used.\n" +
			"\n" +
			"# In a typical installation, this file can be read by anybody on the\n" +
			"# local machine, and possibly by people on other machines.\n" +
			"# For security, you should either restrict the access to this file,\n" +
			"# or specify another, less accessible file in the management config\n" +
			"# file as described above.\n" +
			"\n" +
			"# User and password used for authentication by the SASL/DIGEST-MD5 mechanism\n" +
			"#\n" +
			"\n";
	
	/**
	 * Assigned in the static block; if building it fails, class initialisation fails, so it is
	 * never null once an instance exists.
	 */
	private static TabularType tUsersType = null;
	private static CompositeType tUsersCompType = null;
	/**
	 * Kept parallel by position with userItemDescriptions, userEntrycompositeType and every
	 * itemValues array below: index 0 is the username and index 1 is the password.
	 */
	private static String[] userItemNames = {"username", "password"};
	/**
	 * Only the username forms the row key. TabularDataSupport.put therefore refuses a second row
	 * with the same username by throwing KeyAlreadyExistsException.
	 */
	private static String[] userIndexNames = {"username"};
	private static String[] userItemDescriptions = {"username", "password"};
	private static OpenType[] userEntrycompositeType = {SimpleType.STRING, SimpleType.STRING};
	
	
    /**
     * tUsers holds the tabular data of the list of user entries
     */
	private TabularDataSupport tUsers;

	/**
	 * Built once by the constructor and returned unchanged by getMBeanInfo.
	 */
	private OpenMBeanInfoSupport OMBInfo;

	/**
	 * Set by each successful add, change or remove. It is cleared by load() and by a save() that
	 * stores the file, and save() writes nothing while it is false.
	 */
	private boolean dirty = false;
	
 	static {
	    // The row type must exist before the tabular type, because the tabular type is built from
	    // it and indexed by its "username" item.
	    try {
	  		tUsersCompType = new CompositeType( "compUsers",
	  				                            "User Entry types",
	  				                            userItemNames,
	  				                            userItemDescriptions,
	  				                            userEntrycompositeType );
		tUsersType = new TabularType( "tUsers",
				                      "List of User entries",
		                              tUsersCompType,
		                              userIndexNames );
	    }
	    catch (OpenDataException e) {
		  // The stack trace is copied into the message, so the RuntimeException carries the cause
		  // text when class loading fails on it.
		  ByteArrayOutputStream bout = new ByteArrayOutputStream() ;
		  PrintWriter pout = new PrintWriter(bout) ;
		  e.printStackTrace( pout );
		  pout.flush();
		  throw new RuntimeException( bout.toString() ) ;
	    }
	}



    /**
     * The User MBean instance constructor.
     */
	public User() {
		// The table starts empty and stays so until load() or addUser fills it.
		tUsers = new TabularDataSupport(tUsersType);
	
		
		SimpleType<String>stringType = SimpleType.STRING;
		
		// Sized for one attribute, one constructor and five operations, and the assignments below
		// fill each slot. No notifications are declared.
		OpenMBeanAttributeInfoSupport[] attributes = new OpenMBeanAttributeInfoSupport[1];
		OpenMBeanConstructorInfoSupport[] constructors = new OpenMBeanConstructorInfoSupport[1];
		OpenMBeanOperationInfoSupport[] operations = new OpenMBeanOperationInfoSupport[5];
		MBeanNotificationInfo[] notifications = new MBeanNotificationInfo[0];
		
	
		// readable is true, writable is false and isIs is false, which agrees with setAttribute
		// always refusing.
		attributes[0] = new OpenMBeanAttributeInfoSupport("users", 
						                                  "user entry list",
						                                  tUsersType,
						                                  true,
						                                  false,
						                                  false);
		
		constructors[0] = new OpenMBeanConstructorInfoSupport(	"User",
							 									"Constructs a User MBean instance",
							 									new OpenMBeanParameterInfoSupport[0]);
		
		// Shared by addUser and changeUser, which both take the username first and the password
		// second.
		OpenMBeanParameterInfo[] params_up = new OpenMBeanParameterInfoSupport[2];
		params_up[0] = new OpenMBeanParameterInfoSupport("username",
                                                         "username",
                                                         stringType);
		 params_up[1] = new OpenMBeanParameterInfoSupport("password",
                                                          "password",
                                                          stringType);
		operations[0] = new OpenMBeanOperationInfoSupport("addUser",
						                               "Adds the username/password entry",
										               params_up,
										               SimpleType.VOID,
										               MBeanOperationInfo.ACTION);
		operations[1] = new OpenMBeanOperationInfoSupport("changeUser",
						                               "Change the username/password entry",
										               params_up,
										               SimpleType.VOID,
										               MBeanOperationInfo.ACTION);
		
		
		OpenMBeanParameterInfo[] params_user = new OpenMBeanParameterInfoSupport[1];
		params_user[0] = new OpenMBeanParameterInfoSupport("username",
                                                           "username",
                                                           stringType);
		
		
		operations[2] = new OpenMBeanOperationInfoSupport("removeUser",
						                                   "remove a user",
										                   params_user,
										                   SimpleType.VOID,
										                   MBeanOperationInfo.ACTION);
		
		// Declares one VOID parameter for load and save, but invoke never reads params for those
		// two operations, so any array, including null, is accepted.
		OpenMBeanParameterInfo[] params_void = new OpenMBeanParameterInfoSupport[1];
		 params_void[0] = new OpenMBeanParameterInfoSupport("voidParams",
                                                         "The void params",
                                                         SimpleType.VOID);
		operations[3] = new OpenMBeanOperationInfoSupport("load",
                                                           "load username/password from "+ PASSWORD_FILE+" file",
                                                           params_void,
                                                           SimpleType.VOID,
                                                           MBeanOperationInfo.ACTION);
		operations[4] = new OpenMBeanOperationInfoSupport("save",
                                                           "save user entry to "+ PASSWORD_FILE+" file",
                                                           params_void,
                                                           SimpleType.VOID,
                                                           MBeanOperationInfo.ACTION);
		
		// getClass() makes a subclass report its own class name.
		this.OMBInfo = new OpenMBeanInfoSupport(this.getClass().getName(),
		                                    "Manager Open MBean",
		                                    attributes,
		                                    constructors,
		                                    operations,
		                                    notifications);
	}
	
	
	
	
	/**
	 * Only "users" is recognised, and it returns a copy with empty passwords instead of the live
	 * table.
	 */
	public Object getAttribute(String attribute)
	                            throws AttributeNotFoundException, 
	                                   MBeanException,
	                                   ReflectionException {
		if (attribute == null) {
			throw new RuntimeOperationsException(
	                    new IllegalArgumentException("Attribute name cannot be null"), 
	                    "Cannot call getAttribute with null attribute name");
		}

		if (attribute.equals("users")) {
			return getUsersWithoutPasswords();
		}
		else {
			throw new AttributeNotFoundException("Cannot find " + attribute +
                                                " attribute ");
		}
			
	}
	
	
	
	
	/**
	 * Names that fail in getAttribute are dropped, so the result can be shorter than the request:
	 * ["users","x"] yields a single Attribute for "users".
	 */
	public AttributeList getAttributes(String[] attributes) { 
	    // Check attributes is not null to avoid NullPointerException later on
	    if (attributes == null) {
	      throw new RuntimeOperationsException(
                      new IllegalArgumentException("attributeNames[] cannot be null"), 
                      "Cannot call getAttributes with null attribute names");
	    }
	    AttributeList resultList = new AttributeList();

	    // if attributeNames is empty, return an empty result list
	    if (attributes.length == 0)
	      return resultList;
	    
	    // build the result attribute list
	    for (int i=0 ; i<attributes.length ; i++){
	      try {  
	    	  Object value = getAttribute(attributes[i]);   
	    	  resultList.add(new Attribute(attributes[i],value));
	    		
	    	} catch (Exception e) {
	    		// A failed name is reported on standard error, not through the logger.
	    		e.printStackTrace();
	    	}
	    }
	    return(resultList);
	}

	
	
	public MBeanInfo getMBeanInfo() {
		return OMBInfo;
	}
	
	
	
	/**
	 * Matches the operation name exactly and checks the argument count and types before calling
	 * the method. Unknown names end in ReflectionException.
	 */
	public Object invoke(	String actionName, 
			                            Object[] params, 
			                            String[] signature)
	                            throws MBeanException,
	                                   ReflectionException {
		if (actionName == null) {
			throw new RuntimeOperationsException(
                      new IllegalArgumentException("Operation name cannot be null"), 
                      "Cannot call invoke with null operation name");
		}
		if (actionName.equals("addUser")) { 
			if ((params.length != 2) || 
					!(params[0] instanceof String) ||
					!(params[1] instanceof String)) {
				throw new RuntimeOperationsException(
						new IllegalArgumentException(
								"Cannot invoke addUser: expecting two string parameters"),
								"Wrong content for array Object[] params to invoke addUser method");
			}
			// Failures inside the call are wrapped in MBeanException. For example, adding an
			// existing username raises KeyAlreadyExistsException from the table.
			try {
				addUser((String) params[0], (String) params[1]);
			}
			catch (Exception e) {
				throw new MBeanException(e,
						"Invoking addUser: " + e.getClass().getName()	+ "caught [" + e.getMessage() + "]");
			}
		}
		else if (actionName.equals("removeUser")) { 
			if ((params.length != 1) || 
					!(params[0] instanceof String)) {
				throw new RuntimeOperationsException(
						new IllegalArgumentException(
								"Cannot invoke removeUser: expecting one string parameter"),
								"Wrong content for array Object[] params to invoke removeUser method");
			}
			try {
				removeUser((String) params[0]);
			}
			catch (Exception e) {
				throw new MBeanException(e,
						"Invoking removeUser: " + e.getClass().getName() + "caught [" + e.getMessage() + "]");
			}
		}
		else if (actionName.equals("changeUser")) {
			if ((params.length != 2) || 
					!(params[0] instanceof String) ||
					!(params[1] instanceof String)) {
				throw new RuntimeOperationsException(
						new IllegalArgumentException(
								"Cannot invoke addUser: expecting two string parameters"),
								"Wrong content for array Object[] params to invoke changeUser method");
			}	
			try {
				changeUser((String) params[0], (String) params[1]);
			}
			catch (Exception e) {
				throw new MBeanException(e,
						"Invoking changeUser: " + e.getClass().getName()	+ "caught [" + e.getMessage() + "]");
			}	
		}	
		else if (actionName.equals("load")) { 
			// load and save are not wrapped, so a MonitorRuntimeException from closing a stream
			// reaches the caller as it is.
			load();
		}
		else if (actionName.equals("save")) { 
			save();
		}
		else {
			throw new ReflectionException(	new NoSuchMethodException(actionName),
										"Cannot find the operation " + actionName);
		}
		
		// Each recognised operation returns null, which matches the VOID return type declared in
		// OMBInfo.
		return null;
	}

	
	
  /**
   * Always throws, because the only attribute is declared read-only.
   */
  public void setAttribute(Attribute attribute)
                               throws AttributeNotFoundException,
                                      InvalidAttributeValueException,
                                      MBeanException,
                                      ReflectionException { 
		throw new AttributeNotFoundException("No attribute can be set in this MBean");
	}
  
	 /**
	  * Ignores its input and returns an empty list, meaning no attribute was set.
	  */
	 public AttributeList setAttributes(AttributeList attributes) {
		    AttributeList resultList = new AttributeList();
		    return(resultList); 
	 }

	
	
	/**
	 * Only OpenDataException is caught here. A duplicate username makes put throw
	 * KeyAlreadyExistsException, which passes to the caller and leaves dirty unchanged.
	 */
	public void addUser (String username, String password)  {
         try {
        	    Object[] itemValues = {username, password};	
		        CompositeData result = new CompositeDataSupport(tUsersCompType, 
															    userItemNames,
																itemValues);
		    
			tUsers.put(result);
			dirty = true;
        }
        catch (OpenDataException ex) {
        	logger.error("Exception in creating user entry CompositeData: "+ex.getMessage());
        }
	}

	/**
	 * An unknown username is a no-op and leaves dirty as it was.
	 */
	public void removeUser (String username)  {
		
		CompositeData result = tUsers.get(new Object [] {username} );
		if (result != null) {
			tUsers.remove( new Object [] {username} );
			dirty = true;
		}
	}

	/**
	 * The row is removed before it is re-added because put refuses an existing key. An unknown
	 * username does nothing and creates no entry.
	 */
	public void changeUser (String username, String password)  {
		CompositeData result = tUsers.get(new Object [] {username} );
		if (result != null) {
			tUsers.remove( new Object [] {username} );
			addUser(username,password);
			// This is set here as well, so the removal is still saved if addUser only logs a
			// failure.
			dirty = true;
		}
	}

  /**
   * Returns a clone, so callers who add or remove rows do not change tUsers. Unlike the "users"
   * attribute, it keeps the passwords.
   */
  public TabularData getusers() {
		return (TabularData) tUsers.clone();
	}

	/**
	 * Builds a new table holding the same usernames with each password replaced by an empty
	 * string. A row that fails to build is logged and left out.
	 */
	private TabularData getUsersWithoutPasswords() {
		TabularDataSupport users = new TabularDataSupport(tUsersType);
		Iterator itEntry = tUsers.values().iterator();
		while (itEntry.hasNext()) {
			CompositeData userComp = (CompositeData)itEntry.next();
			try {
				Object[] itemValues = {userComp.get("username"), ""};
				users.put(new CompositeDataSupport(tUsersCompType, userItemNames, itemValues));
			}
			catch (OpenDataException ex) {
				logger.error("Exception in creating user entry CompositeData: "+ex.getMessage());
			}
		}
		return users;
	}


	/**
	 * load User info from file and add to User MBean
	 */
	public void load() {	

		// If reading fails, the method logs and returns before the table is cleared, so the
		// current entries and the dirty flag stay as they were.
		Properties prop = new Properties();
		InputStream inputStream = null;
		try {
			inputStream = ConfigFilesHelper.getConfigFileInput(PASSWORD_FILE);

			prop.load(inputStream);
		} catch (Exception ex) {
			logger.warn("Exception while reading " + PASSWORD_FILE + ":\n"+ ex.getMessage());
			return;
		}
		finally {
			 if (inputStream != null) {
				try {
					inputStream.close();
				}
				catch (Exception e) {
					// A close failure throws even after a successful read, so the table is then
					// not replaced.
					throw new MonitorRuntimeException("Cannot close input stream");
				}
			}	
		}

		// The table becomes the file's users, as dirty = false below says.
		tUsers.clear();
		// Only non-empty values are decrypted, so an empty value is stored as an empty password.
		// If decryption fails, the raw file value is kept as the password and the error is logged.
		Iterator itkey = prop.keySet().iterator();
		while (itkey.hasNext()) {
			String username = (String)itkey.next();
			String value = prop.getProperty(username);

			if (value != null && value.length() > 0) {	
				try {
					value = PasswordEncryptor.decrypt(key, value);
				}
				catch (Exception ex) {
					logger.error("Error in decrypting password for user "+username,ex);
				}
			}
			// The table was cleared and Properties keys are unique, so these puts cannot collide
			// with each other.
			addUser(username,value);
		}
		// Cleared so that a save() straight after load() does not write the file back unchanged.
		dirty = false;

	}


	/**
	 * save User info to file 
	 */
	public void save() {	
	
		// An unchanged table is not written, even if the file is missing.
		if (!dirty) {
			return;	
		}
		Properties prop = new Properties();
		Iterator itEntry = tUsers.values().iterator();
		while (itEntry.hasNext()) {
			CompositeData userComp = (CompositeData)itEntry.next();
			String username = (String) userComp.get("username");
			String password = (String) userComp.get("password");
			try {
				// A user whose password fails to encrypt is left out of prop. Since the file is
				// rewritten whole, that user is then absent from it while staying in the table.
				String encryptedPw = PasswordEncryptor.encrypt(key,salt,count,password); 
				prop.put(username,encryptedPw);
				
			}
			catch (Exception ex) {
				logger.error("Error encrypting password for user "+username,ex);
			}

		}
		
		
		OutputStream outputStream = null;

		try {
			// The file's whole content is replaced. store adds '#' to comment lines that lack one,
			// so the first line of prop_comment, which has no '#', still becomes a comment.
			outputStream = ConfigFilesHelper.getConfigFileOutput(PASSWORD_FILE);

			prop.store(outputStream, prop_comment);
			// Cleared only after store returns; on an IOException it stays true, so a later save()
			// tries again.
			dirty = false;
		}
		catch (FileNotFoundException ex) {
			// FileNotFoundException is a subclass of IOException, so its catch must come first for
			// it to be logged as a warning.
			logger.warn("Error saving "+PASSWORD_FILE,ex);
		} 
		catch (IOException ex) {
			logger.error("Error writing User info to "+PASSWORD_FILE+": "+ex.getMessage());
		}
		finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				}
				catch (Exception e) {
					// A close failure escapes as MonitorRuntimeException, even when the file was
					// written and dirty was already cleared.
					throw new MonitorRuntimeException("Cannot close input stream");
				}
			}
		}
		
	}
	

}
