/*
 * Holds the Java agent's runtime configuration. After construction it is filled from a
 * Config.properties file and from a checkpoint file that records where message retrieval should
 * resume. init loads both into Properties maps, then walks the supported keys. For each key it
 * validates numbers and applies defaults, and it records errors in a shared flag, so every problem
 * is logged before a single exception stops startup. Setters change the field and, for most keys,
 * the in-memory prop map, but no method here writes Config.properties back. Only persist writes a
 * file, and it writes just the starting timestamp and RBA to the checkpoint file, which
 * prepareMessageParam and commitMessageParam feed in two synchronized steps.
 */
package com.pelvofen.monitor.jagent.config.impl;

import com.pelvofen.monitor.jagent.comm.impl.MpValueImpl;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.jmx.JAgentSSLSettings;
import com.pelvofen.monitor.jagent.security.PWAgentUtil;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.pelvofen.wallet.WalletHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("agentInfo")
public class AgentInfoImpl extends LoggingCompliantAdapter implements AgentInfo {
    
    /**
     * Initial value of host only; init assigns host straight from jagent.host, so after init a
     * missing key leaves host null rather than this value.
     */
    static final String DEFAULT_HOST = "localhost";
    
    /**
     * Used when jagent.jmx.port is missing or empty, with a warning logged.
     */
    static final int DEFAULT_JMX_PORT = 5555;
    
    /**
     * Configuration file name.
     */
    private static final String CFG_FILE_NAME            = "/Config.properties";
    
    /**
     * Checkpoint file name and location.
     */
    public static final String  CHECKPOINT_FILE_LOCATION = "/dirchk";
    /**
     * Checkpoint file name and location.
     */
    public static final String  CHECKPOINT_FILE_NAME     = "/agent.cpm";
    
    /**
     * Default configuration location within the jar file.
     */
    public static final String  CFG_FOLDER_NAME          = "/cfg";
    
    /**
     * Mandatory key; its value is lowercased, and an empty or missing value makes init fail.
     */
    public static final String  HOST_KEY                 = "jagent.host";
    
    public static final String  PORT_KEY                 = "jagent.jmx.port";
    
    /**
     * Value is in seconds; getPollingInterval converts it to milliseconds.
     */
    private static final String QUICK_INTERVAL_KEY       = "interval.quick";
    
    private static final String REGULAR_INTERVAL_KEY     = "interval.regular";
    
    /**
     * Seconds; used when interval.quick is missing, empty or exactly "0".
     */
    static final int            DEFAULT_QUICK_INTERVAL   = 30;
    
    static final int            DEFAULT_REGULAR_INTERVAL = 60;
    
    /** The default registration retry interval. */
    static final int            DEFAULT_REGISTRATION_RETRY_INTERVAL = 60;
    
    /** The default instance query initial interval. */
    static final int DEFAULT_INSTANCE_QUERY_INITIAL_INTERVAL = 15;
    
    /** The default incremental registration quiet interval. */
    static final int DEFAULT_INCREMENTAL_REG_QUIET_INTERVAL = 5;
    
    /** The default param monitor jmx port. */
    static final int DEFAULT_MONITOR_JMX_PORT = 5502;
    
    /**
     * Returned raw by getDataFileName; it is never validated, so the result is null when the key
     * is absent.
     */
    public static final String  DATA_FILE_KEY                           = "agent.data.file.name";
    
    /** The registration retry interval key. */
    public static final String  REGISTRATION_RETRY_INTERVAL_KEY         = "reg.retry.interval";
    
    /** The incremental registration query interval key. */
    public static final String  INCREMENTAL_REG_QUERY_INTERVAL_KEY      = "incremental.registration.quiet.interval";
    
    /** The instance query initial interval key. */
    public static final String  INSTANCE_QUERY_INITIAL_INTERVAL_KEY     = "instance.query.initial.interval";
    
    /** The monitor host key. */
    public static final String  MONITOR_HOST_KEY                        = "monitor.host";
    
    /** The monitor port key. */
    public static final String  MONITOR_PORT_KEY                        = "monitor.jmx.port";
    
    public static final String  DEFAULT_MONITOR_HOST                    = "localhost";
    
    /** The maximum message retrieval key. */
    public static final String  MAXIMUM_MESSAGE_RETRIEVAL_KEY           = "maximum.message.retrieval";
    
    /** Default value of maximum messages to retrieve. */
    public static final int     DEFAULT_MAXIMUM_MESSAGE_RETRIEVAL       = 500;
    
    /** The starting RBA sequence number for gathering messages. */
    public static final String  START_MESSAGE_RBA_KEY                   = "start.message.rba";
    
    /** The starting Timestamp(in DATETIME) for gathering messages. */
    public static final String  START_MESSAGE_TIMESTAMP_KEY             = "start.message.timestamp";
    
    /** The Java Agent username for jmx server authentication.*/
    public static final String  AGENT_USERNAME_KEY                      = "jagent.username";
    
    /** The Monitor Server username key as monitor.jmx.username. */
    public static final String  CM_USERNAME_KEY                         = "monitor.jmx.username";
    
    /**
     * Lowercased when present; when missing or empty, init uses the local host's IP address
     * instead.
     */
    public static final String  MGR_HOST_KEY                            = "mgr.host";
    
    /**
     * When missing or empty, the port is taken from dirprm/mgr.prm by readMgrPortFromMgrParamFile.
     */
    public static final String  MGR_PORT_KEY                            = "mgr.port";
    
    /**
     * Defaults to DEFAULT_STATUS_CHECK_INTERVAL; the getter returns it as parsed, with no unit
     * conversion.
     */
    public static final String  STATUS_POLLING_INTERVAL_KEY             = "status.polling.interval";
    
    /**
     * Defaults to DEFAULT_MESSAGE_CHECK_INTERVAL; the getter returns it as parsed, with no unit
     * conversion.
     */
    public static final String  MESSAGE_POLLING_INTERVAL_KEY            = "message.polling.interval";
    
    private static final int    DEFAULT_STATUS_CHECK_INTERVAL           = 5;
    
    private static final int    DEFAULT_MESSAGE_CHECK_INTERVAL          = 5;
    
    /**
     * When agent.type.enabled names the EM product, isEmIntegrationEnabled copies rmiPort into
     * port.
     */
    public static final int     DEFAULT_RMI_PORT_NUMBER                 = 5559;
    
    /** The rmi port key to be used for rmi handshake with java agent for EM only */
    public static final String  RMI_PORT_KEY                            = "jagent.rmi.port";
    
    /** The Agent Monitoring Type to run in EM or OGGMON. */
    public static final String  MONITORING_TYPE                         = "agent.type.enabled";
    
    /** For Backward compatibility config - JAgent compatible with OGGMON*/
    public static final String  JAGENT_BACKWARD_COMPATIBILITY           = "jagent.backward.compatibility";
    
    /** For SSL enable config - JAgent will use SSL Configuration for OGGMON*/
    public static final String  JAGENT_SSL                              = "jagent.ssl";
    
    /**
     * Lowercased on every path that sets a non-empty value, both in init and in setHost.
     */
    protected String            host                                    = DEFAULT_HOST;
    
    protected int               port                                    = DEFAULT_JMX_PORT;
    
    /**
     * The rmi port to be used for all handshake between java agent and OEM
     */
    protected int               rmiPort                                 = DEFAULT_RMI_PORT_NUMBER;
    
    /**
     * Not lowercased, unlike host and mgrHostName; stays null after init if monitor.host is
     * missing, and that failure is flagged.
     */
    protected String            monitorHost;
    
    protected int               monitorPort;
    
    /**
     * Seconds; always positive after a successful init, because "0" maps to the default and other
     * non-positive values fail validation.
     */
    private int                 quickInterval;
    
    private int                 regularInterval;
    /**
     * Stored in seconds; the getter returns milliseconds, while the setter takes seconds.
     */
    private int                 registrationRetryInterval;
    
    private String              cmUsername                              = null;
    /**
     * Comes from the z/OS password file or the wallet, or from a fixed fallback when EM
     * integration is enabled.
     */
    private String              cmPassword                              = null;
    private String              agentUsername                           = null;
    private int                 mgrPort;
    /**
     * init never sets this; it stays null until setIpAddress is called.
     */
    private String              ipAddress;
    private int                 incrementalRegQuietInterval;
    private int                 instanceQueryInitialInterval;
    private int                 maxMessageRetrieval;
    /**
     * Loaded from the checkpoint file, not from Config.properties. All reads and writes go through
     * synchronized methods.
     */
    private long                startMessageRba;
    private Date                startMessageTimestamp;
    private String              mgrHostName;
    
    private int                 messagePollingInterval;
    private int                 statusPollingInterval;
    
    /**
     * Holds Config.properties plus later setter updates. It is also the source persist reads the
     * message timestamp and RBA from.
     */
    private Properties          prop                                    = new Properties();
    // properties for checkpoint file
    private Properties          checkpointProp                          = new Properties();
    
    // the jagent configuration directory obtained from the config.dir VM argument
    private final String        configDir;
    
    /**
     * Staged by prepareMessageParam and applied by commitMessageParam.
     */
    private long startMessageRbaPending;
    
    /**
     * Staged timestamp; a null value means nothing is staged, so commitMessageParam does nothing.
     */
    private Date startMessageTimestampPending;
    
    public AgentInfoImpl() {
        // Used only by toString; when the config.dir system property is absent, the literal
        // fallback text is shown.
        this.configDir = System.getProperty("config.dir", "(from classpath)");
    }
    
    /**
     * Starts true; any validation helper can set it to false, and nothing sets it back to true.
     * init throws once all keys are checked if it is false.
     */
    private boolean isPropertyCheckPassed = true;
    
    /**
     * The {} markers are filled in order by the logger arguments: the key, then the value or
     * default.
     */
    private String  missingPropertyMsg                    =
                                                                          "Property {} is not defined.";
    ;
    private String  missingPropertyAndUseDefaultMsg       = "Property {} is not defined. Default value {} will be used. "
                                                                  +
                                                                  "Define this property with a value if the default is not what you want.";
    ;
    /**
     * Logged both for text that fails Integer.parseInt and for values that parse but are zero or
     * negative.
     */
    private String  propertyIsNotAnIntegerMsg             = "Property {} is defined with an invalid integer {}."
                                                                  +
                                                                  " Define this property with a positive integer not greater than 2147483647.";
    ;
    
    public String getHost() {
        return this.host;
    }
    
    public int getPort() {
        return this.port;
    }
    
    /**
     * Failures are logged, not thrown, so a caller such as commitMessageParam carries on even when
     * the checkpoint was not written.
     */
    @Override
    public void persist() {
        OutputStream fos = null;
        try {
            // Passes two candidate paths, "/dirchk/agent.cpm" and "/cfg/agent.cpm";
            // ConfigFilesHelper decides which one is opened.
            fos = ConfigFilesHelper.getCheckpointFileOutput(CHECKPOINT_FILE_LOCATION + CHECKPOINT_FILE_NAME, CFG_FOLDER_NAME
                    + CHECKPOINT_FILE_NAME);
            writeCheckpointToFile(fos);
        } catch (IOException ex) {
            logger.error("IOException in persisting jAgent checkpoint ", ex);
        } finally {
            // The stream is flushed before closing so buffered checkpoint bytes reach the file; an
            // error here is only logged.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ex) {
                    getLogger().error("Fail to persist Java Agent checkpoint file with error {}", ex.toString());
                }
            }
        }
    }
    
    /**
     * Write Checkpoint to the File.
     * 
     * @param fos
     *            the checkpoint file's output stream
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void writeCheckpointToFile(OutputStream fos) throws IOException {
        // If the builder returns an empty string, only NEW_LINE is written. String.getBytes uses
        // the platform default charset.
        try {
            fos.write(constructMessageTimestampAndRbaProperties().getBytes());
            fos.write(NEW_LINE.getBytes());
        } catch (IOException e) {
            getLogger().error(
                    "Error in writing checkpoint timestamp and RBA sequence for jAgent." + e.toString());
        }
    }
    
    /**
     * Builds the checkpoint file content with the starting message timestamp and RBA.
     * 
     * @return the checkpoint content, or an empty string if either value is not set
     */
    private String constructMessageTimestampAndRbaProperties() {
        StringBuilder sb = new StringBuilder();
        
        // Reads from prop, not checkpointProp, so both keys exist only once the setters have run
        // or Config.properties itself defines them. Otherwise the result is empty.
        if ((prop.getProperty(START_MESSAGE_TIMESTAMP_KEY) != null)
                && (prop.getProperty(START_MESSAGE_RBA_KEY) != null)) {
            
            // The banner lines start with '#', which Properties.load treats as comments.
            // readCheckpointFile therefore reads back only the two key=value lines, for example
            // "start.message.rba=1200".
            sb.append("####################################################################");
            sb.append(NEW_LINE).append(
                    "## Next Message will be retrieved starting from this             ### ");
            sb.append(NEW_LINE).append(
                    "## Timestamp and RBA Number                                      ###");
            
            sb.append(NEW_LINE);
            sb.append("####################################################################").append(NEW_LINE);
            
            sb.append(START_MESSAGE_TIMESTAMP_KEY).append("=");
            
            sb.append(prop.getProperty(START_MESSAGE_TIMESTAMP_KEY, "0")).append(NEW_LINE);
            sb.append(START_MESSAGE_RBA_KEY).append("=");
            sb.append(prop.getProperty(START_MESSAGE_RBA_KEY, "0"));
            
            return sb.toString();
        }
        
        return sb.toString();
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#init()
     */
    @Override
    @PostConstruct
    public void init() throws Exception {
        // Steps run in a fixed order: load Config.properties, load the checkpoint, then validate.
        // Validation reads both maps and throws if the check flag was cleared.
        InputStream fis = null;
        
        try {
            
            fis = ConfigFilesHelper.getConfigFileInput(CFG_FILE_NAME);
            
            prop.load(fis);
            
        } catch (IOException ex) {
            // On a read failure prop stays empty, so every key below falls to its default or is
            // flagged. The mandatory keys then make init throw.
            if (logger.isTraceEnabled()) {
                logger.trace("Exception reading configuration file (" + CFG_FILE_NAME
                        + "); using default values instead.", ex);
            } else {
                logger.warn("Error ({}) reading configuration file ({}); using default values instead.", ex,
                        CFG_FILE_NAME);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("Exception closing " + CFG_FILE_NAME, ex);
                    } else {
                        logger.warn("Exception closing file {}: {}", CFG_FILE_NAME, ex);
                    }
                }
            }
        }
        
        // Runs also when the file could not be read, so the defaults are set. Must run before
        // verification, which reads the starting RBA and timestamp from checkpointProp. A missing
        // or unreadable checkpoint leaves checkpointProp empty, giving RBA 0 and the epoch timestamp.
        readCheckpointFile();

        //Get user given property and verify
        userInputPropertiesReadingAndVerification();
    }
    
    /**
     * Each key is checked in turn, and problems are only recorded in isPropertyCheckPassed, so all
     * of them are logged before the single throw near the end. The code after that throw runs only
     * when every earlier check passed.
     */
    private void userInputPropertiesReadingAndVerification() throws Exception {
        
        // Property: mgr.host
        mgrHostName = prop.getProperty(MGR_HOST_KEY);
        // InetAddress.getLocalHost can throw UnknownHostException, which propagates out of init.
        if ((mgrHostName != null) && (mgrHostName.length() != 0)) {
            mgrHostName = mgrHostName.toLowerCase();
        } else {
            // Use the IP Address if mgr.host is not defined.
            mgrHostName = InetAddress.getLocalHost().getHostAddress();
            getLogger().info("Using IP address {} to connect to the Manager Web Service", mgrHostName);
        }
        
        // Property: mgr.port
        String mgrPort = prop.getProperty(MGR_PORT_KEY);
        // The fallback from mgr.prm can return 0 when no port line is found, and that value is not
        // validated.
        if ((mgrPort != null) && (mgrPort.length() != 0)) {
            // Verify if the property is a valid integer
            this.mgrPort = isNumberPropertyValid(mgrPort, MGR_PORT_KEY);
        } else {
            // Try to read Manager Port from mgr.prm file.
            this.mgrPort = readMgrPortFromMgrParamFile();
            getLogger().info("Reading Manager port {} from mgr.prm file.", this.mgrPort);
        }
        
        // Property: message.polling.interval
        String messagePollingInterval = prop.getProperty(MESSAGE_POLLING_INTERVAL_KEY);
        // Unlike the quick and regular intervals, "0" is not mapped to the default here; it
        // reaches isNumberPropertyValid and fails.
        if ((messagePollingInterval != null) && (messagePollingInterval.length() != 0)) {
            // Verify if the property is a valid integer
            setMessagePollingInterval(isNumberPropertyValid(messagePollingInterval, MESSAGE_POLLING_INTERVAL_KEY));
        } else {
            setMessagePollingInterval(DEFAULT_MESSAGE_CHECK_INTERVAL);
        }
        
        // Property: status.polling.interval
        String statusPollingInterval = prop.getProperty(STATUS_POLLING_INTERVAL_KEY);
        if ((statusPollingInterval != null) && (statusPollingInterval.length() != 0)) {
            // Verify if the property is a valid integer
            setStatusPollingInterval(isNumberPropertyValid(statusPollingInterval, STATUS_POLLING_INTERVAL_KEY));
        } else {
            setStatusPollingInterval(DEFAULT_STATUS_CHECK_INTERVAL);
        }
        
        // Property: jagent.host
        // Mandatory agent property
        host = prop.getProperty(HOST_KEY);
        // A missing host is flagged, and host is left null.
        if ((host != null) && (host.length() != 0)) {
            host = host.toLowerCase();
        } else {
            // if jagent.host is not defined, set error flag.
            logErrorMessageForProperty(HOST_KEY);
        }
        
        // Property: jagent.jmx.port
        String portStr = prop.getProperty(PORT_KEY);
        if ((portStr != null) && (portStr.length() != 0)) {
            // Verify if the property is a valid integer
            port = isNumberPropertyValid(portStr, PORT_KEY);
        } else {
            // Otherwise use default value
            port = DEFAULT_JMX_PORT;
            logWarnMessageAndUseDefaultForProperty(PORT_KEY, port);
        }
        
        // Property: jagent.rmi.port
        // Optional agent property
        String rmiPortStr = prop.getProperty(RMI_PORT_KEY);
        // A missing or empty value takes DEFAULT_RMI_PORT_NUMBER with a warning; a non-empty value
        // must pass isNumberPropertyValid.
        if ((rmiPortStr != null) && (rmiPortStr.length() != 0)) {
            rmiPort = isNumberPropertyValid(rmiPortStr, RMI_PORT_KEY);
        } else {
            // Otherwise use default value
            rmiPort = DEFAULT_RMI_PORT_NUMBER;
            logWarnMessageAndUseDefaultForProperty(RMI_PORT_KEY, rmiPort);
        }
        
        // Property: monitor.host
        monitorHost = prop.getProperty(MONITOR_HOST_KEY);
        
        // Only presence is checked; the value is kept as written.
        if ((monitorHost == null) || (monitorHost.length() == 0)) {
            logErrorMessageForProperty(MONITOR_HOST_KEY);
        }
        
        // Property: monitor.jmx.port
        String directorPortStr = prop.getProperty(MONITOR_PORT_KEY);
        // Falls back to DEFAULT_MONITOR_JMX_PORT (5502) with a warning when missing.
        if ((directorPortStr != null) && (directorPortStr.length() != 0)) {
            monitorPort = isNumberPropertyValid(directorPortStr, MONITOR_PORT_KEY);
        } else {
            monitorPort = DEFAULT_MONITOR_JMX_PORT;
            logWarnMessageAndUseDefaultForProperty(MONITOR_PORT_KEY, monitorPort);
        }
        
        // Property: interval.quick
        String quickIntervalStr = prop.getProperty(QUICK_INTERVAL_KEY);
        
        String regularIntervalStr = prop.getProperty(REGULAR_INTERVAL_KEY);
        
        // verify validity of interval.quick
        if ((quickIntervalStr != null) && (quickIntervalStr.length() != 0) && !quickIntervalStr.equals("0")) {
            quickInterval = isNumberPropertyValid(quickIntervalStr, QUICK_INTERVAL_KEY);
        } else {
            quickInterval = DEFAULT_QUICK_INTERVAL;
            logWarnMessageAndUseDefaultForProperty(QUICK_INTERVAL_KEY, quickInterval);
        }
        
        // verify validity of interval.regular
        if ((regularIntervalStr != null) && (regularIntervalStr.length() != 0) && !regularIntervalStr.equals("0")) {
            regularInterval = isNumberPropertyValid(regularIntervalStr, REGULAR_INTERVAL_KEY);
        } else {
            regularInterval = DEFAULT_REGULAR_INTERVAL;
            logWarnMessageAndUseDefaultForProperty(REGULAR_INTERVAL_KEY, regularInterval);
        }
        
        // Property: registration retry interval
        String registrationRetryIntervalStr = prop.getProperty(REGISTRATION_RETRY_INTERVAL_KEY);
        // No special case for "0" here, so a zero retry interval fails validation.
        if ((null == registrationRetryIntervalStr) || (0 == registrationRetryIntervalStr.length())) {
            registrationRetryInterval = DEFAULT_REGISTRATION_RETRY_INTERVAL;
            logWarnMessageAndUseDefaultForProperty(REGISTRATION_RETRY_INTERVAL_KEY, registrationRetryInterval);
        } else {
            registrationRetryInterval = isNumberPropertyValid(registrationRetryIntervalStr,
                    REGISTRATION_RETRY_INTERVAL_KEY);
        }
        
        // Property: incremental registration query quiet interval
        String incrementalRegQuietIntervalStr = prop.getProperty(INCREMENTAL_REG_QUERY_INTERVAL_KEY);
        if ((null == incrementalRegQuietIntervalStr) || (0 == incrementalRegQuietIntervalStr.length())) {
            incrementalRegQuietInterval = DEFAULT_INCREMENTAL_REG_QUIET_INTERVAL;
            logWarnMessageAndUseDefaultForProperty(INCREMENTAL_REG_QUERY_INTERVAL_KEY,
                    DEFAULT_INCREMENTAL_REG_QUIET_INTERVAL);
        } else {
            incrementalRegQuietInterval = isNumberPropertyValid(incrementalRegQuietIntervalStr,
                    INCREMENTAL_REG_QUERY_INTERVAL_KEY);
        }
        
        // Property: instance query initial interval
        String instanceQueryInitialIntervalStr = prop.getProperty(INSTANCE_QUERY_INITIAL_INTERVAL_KEY);
        if ((null == instanceQueryInitialIntervalStr) || (0 == instanceQueryInitialIntervalStr.length())) {
            instanceQueryInitialInterval = DEFAULT_INSTANCE_QUERY_INITIAL_INTERVAL;
            logWarnMessageAndUseDefaultForProperty(INSTANCE_QUERY_INITIAL_INTERVAL_KEY,
                    DEFAULT_INSTANCE_QUERY_INITIAL_INTERVAL);
        } else {
            instanceQueryInitialInterval = isNumberPropertyValid(instanceQueryInitialIntervalStr,
                    INSTANCE_QUERY_INITIAL_INTERVAL_KEY);
        }
        
        // Property: jagent.username
        // Mandatory agent property
        String agentAuthentication = prop.getProperty(AGENT_USERNAME_KEY);
        // Mandatory; the value is stored unchanged, with no lowercasing.
        if ((agentAuthentication != null) && (agentAuthentication.length() != 0)) {
            agentUsername = agentAuthentication;
        } else {
            logErrorMessageForProperty(AGENT_USERNAME_KEY);
        }
        
        // Property: monitor.jmx.username
        // Mandatory agent property
        String monitorJmxServerAuthentication = prop.getProperty(CM_USERNAME_KEY);
        if ((monitorJmxServerAuthentication != null) && (monitorJmxServerAuthentication.length() != 0)) {
            cmUsername = monitorJmxServerAuthentication;
        } else {
            logErrorMessageForProperty(CM_USERNAME_KEY);
        }
        
        // obtain Password
        String pw = "";
        String pwErrorMessage = "";
        //For ZOS, read password from password.properties file
        if (PWAgentUtil.isZOS) {
            
            pw = PWAgentUtil.load("AGENT.CM.JMX.PASSWORD", "/password.properties");
            
            pwErrorMessage = "Monitor Server JMX password is not defined. "
                    + "Please run password utility to create Monitor Server JMX password.";
            
        } else {
            // read password from wallet
            pw = WalletHelper.getValue("OGGMONITOR_JAGENT", "AGENT.CM.JMX.PASSWORD");
            
            pwErrorMessage = "Monitor Server JMX password is not defined. "
                    + "Please run Wallet Utility to create Monitor Server JMX password.";
        }
        // verify password
        if ((pw != null) && (pw.length() != 0)) {
            cmPassword = pw;
        } else if (isEmIntegrationEnabled()) {
            cmPassword = "cmroot";
        } else {
            //special error logging for wallet
            getLogger().error(pwErrorMessage);
            isPropertyCheckPassed = false;
        }
        
        // Property: Maximum Message Retrieval count
        String maxMessageRetrievalStr = prop.getProperty(MAXIMUM_MESSAGE_RETRIEVAL_KEY);
        // A missing or empty value takes DEFAULT_MAXIMUM_MESSAGE_RETRIEVAL (500) with a warning; a
        // non-empty value must pass isNumberPropertyValid.
        if ((null == maxMessageRetrievalStr) || (0 == maxMessageRetrievalStr.length())) {
            maxMessageRetrieval = DEFAULT_MAXIMUM_MESSAGE_RETRIEVAL;
            logWarnMessageAndUseDefaultForProperty(MAXIMUM_MESSAGE_RETRIEVAL_KEY, maxMessageRetrieval);
        } else {
            maxMessageRetrieval = isNumberPropertyValid(maxMessageRetrievalStr, MAXIMUM_MESSAGE_RETRIEVAL_KEY);
        }
        
        // Property: Starting RBA
        // For RBA and Timestamp properties, initialize to Zero if it is not defined in the checkpointProp
        String startMessageRbaStr = checkpointProp.getProperty(START_MESSAGE_RBA_KEY);
        // Long.parseLong throws NumberFormatException for non-numeric text. That exception escapes
        // init directly instead of setting the check flag.
        if ((startMessageRbaStr == null) || (0 == startMessageRbaStr.length())) {
            startMessageRba = 0;
        } else {
            startMessageRba = Long.parseLong(startMessageRbaStr);
        }
        
        String startMessageTimestampStr = checkpointProp.getProperty(START_MESSAGE_TIMESTAMP_KEY);
        if ((startMessageTimestampStr == null) || (0 == startMessageTimestampStr.length())) {
            startMessageTimestamp = new Date(0);
        } else {
            
            // "0" maps to the epoch. Any other value goes to MpValueImpl.date, the counterpart of
            // the dateString call in setStartingMessageTimestamp.
            if (startMessageTimestampStr.equals("0")) {
                // A timestamp of 0 maps to the epoch date
                startMessageTimestamp = new Date(0);
            } else {
                // Parse the date string into a date object
                startMessageTimestamp = MpValueImpl.date(startMessageTimestampStr);
            }
        }
        
        // if error is found, throw a checked exception to stop the startup.
        if (!isPropertyCheckPassed) {
            // Thrown only after every check above has run and logged, so one restart can address
            // all of the reported keys.
            final String exceptionMessage = "One ore more Java Agent properties in Config.properties file are not defined properly. "
                    +
                    "Check ggserr.log file for more detail. Correct the error in the Config.properties file and restart the Manager.";
            throw new Exception(exceptionMessage);
        }
        
        String jagentBackward = prop.getProperty(JAGENT_BACKWARD_COMPATIBILITY);
        // This check runs after the throw above; a missing value is logged as an error here.
        if ((jagentBackward == null) || (jagentBackward.length() == 0)) {
            logErrorMessageForProperty(JAGENT_BACKWARD_COMPATIBILITY);
        }
        
        //Update properties.
        //Not OEM
        if (!isOEMEnabled()) {
            logger.info("OGGMON Enabled ######");
            // When the key is absent, neither the jagent.backward system property nor the SSL
            // settings are set.
            if (jagentBackward != null) {
                // Lowercasing lets "TRUE" match. Any other non-null value, for example "yes",
                // takes the SSL branch.
                if ("true".equals(jagentBackward.toLowerCase())) {
                    logger.info("JAgent Backward compatibility true ######");
                    
                    System.setProperty("jagent.backward", "true");
                    
                } else {
                    logger.info("JAgent Backward compatibility false ######");
                    
                    JAgentSSLSettings sslSettings = new JAgentSSLSettings();
                    // The whole prop map is handed over, so JAgentSSLSettings reads its own keys
                    // from the same Config.properties contents.
                    sslSettings.configureSSL(prop);
                    
                    System.setProperty("jagent.backward", "false");
                    
                }
            }
        } else {
            logger.info("OEM Enabled ######");
            // Only jagent.oem is set on this path; jagent.backward stays unset.
            System.setProperty("jagent.oem", "true");
        }
    }
    
    /**
     * Records a mandatory-key failure. Startup stops later only because the flag is cleared here.
     */
    private void logErrorMessageForProperty(String propertyKey) {
        getLogger().error(missingPropertyMsg, propertyKey);
        isPropertyCheckPassed = false;
    }
    
    /**
     * Only warns; the flag is left untouched, so a missing key that has a default never stops
     * startup.
     */
    private void logWarnMessageAndUseDefaultForProperty(String propertyKey, int defaultValue) {
        getLogger().warn(missingPropertyAndUseDefaultMsg, propertyKey, defaultValue);
    }
    
    /**
     * Never throws. It returns the parsed value, or 0 after a parse failure, and clears the flag
     * when the input is bad. For example, "abc" logs twice and returns 0, "-3" logs once and
     * returns -3, and "2147483648" overflows int, so parseInt fails.
     */
    private int isNumberPropertyValid(String propertyString, String propertyKey) {
        int property = 0;
        try {
            property = Integer.parseInt(propertyString);
        } catch (NumberFormatException ex) {
            getLogger().error(propertyIsNotAnIntegerMsg, propertyKey, propertyString);
            isPropertyCheckPassed = false;
        }
        // A parse failure leaves property at 0, so this check also fires for it, which is why bad
        // text is logged twice.
        if (property <= 0) {
            getLogger().error(propertyIsNotAnIntegerMsg, propertyKey, propertyString);
            isPropertyCheckPassed = false;
        }
        return property;
    }
    
    /**
     * Read checkpoint file and load the properties.
     */
    private void readCheckpointFile() {
        
        InputStream checkpointInputStream = null;
        
        try {
            checkpointInputStream = ConfigFilesHelper.getCheckpointFileInput(CHECKPOINT_FILE_LOCATION
                    + CHECKPOINT_FILE_NAME, CFG_FOLDER_NAME + CHECKPOINT_FILE_NAME);
            
            checkpointProp.load(checkpointInputStream);
        } catch (IOException ex) {
            if (logger.isTraceEnabled()) {
                // The trace variant omits the exception object, unlike the trace call for the
                // configuration file.
                logger.trace("Exception reading checkpoint file (" + CHECKPOINT_FILE_NAME + ")");
            } else {
                logger.warn("Error ({}) reading checkpoint file ({})", ex, CHECKPOINT_FILE_NAME);
            }
            // ignore exception
        } finally {
            if (checkpointInputStream != null) {
                try {
                    checkpointInputStream.close();
                } catch (IOException ex) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("Exception closing " + CHECKPOINT_FILE_NAME, ex);
                    } else {
                        logger.warn("Exception closing file {}: {}", CHECKPOINT_FILE_NAME, ex);
                    }
                }
            }
        }
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setHost(java.lang.String)
     */
    @Override
    public void setHost(String host) throws IOException {
        // The field gets the lowercased value, but prop stores the parameter as given. A null host
        // makes Properties.setProperty throw NullPointerException, because Hashtable rejects null
        // values.
        if ((host != null) && (host.length() > 0)) {
            this.host = host.toLowerCase();
        } else {
            this.host = host;
        }
        prop.setProperty(HOST_KEY, host);
    }
    
    /**
     * Get the polling interval.
     * 
     * @param freq
     *            the frequency type {@link MpFrequencyType}
     * @return the interval in milliseconds
     */
    public long getPollingInterval(MpFrequencyType freq) {
        
        // A null freq throws NullPointerException at freq.equals. For example, quickInterval 30
        // gives 30000 ms, and any type other than QUICK or REGULAR gives 0.
        if (freq.equals(MpFrequencyType.QUICK)) {
            return TimeUnit.SECONDS.toMillis(quickInterval);
        } else if (freq.equals(MpFrequencyType.REGULAR)) {
            return TimeUnit.SECONDS.toMillis(regularInterval);
        }
        
        return 0;
        
    }
    
    @Override
    public String getDataFileName() {
        return prop.getProperty(DATA_FILE_KEY);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getRegistrationRetryInterval()
     */
    @Override
    public long getRegistrationRetryInterval() {
        // Converts seconds to milliseconds; for example, 60 gives 60000.
        return TimeUnit.SECONDS.toMillis(registrationRetryInterval);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setRegistrationRetryInterval(int)
     */
    @Override
    public void setRegistrationRetryInterval(int registrationRetryInterval) {
        // Takes seconds, matching the stored field. prop is touched only when the value changes,
        // and it stores the number as a string.
        if (registrationRetryInterval != this.registrationRetryInterval) {
            this.registrationRetryInterval = registrationRetryInterval;
            prop.put(REGISTRATION_RETRY_INTERVAL_KEY, "" + registrationRetryInterval);
        }
        
    }
    
    public String getMonitorHost() {
        return this.monitorHost;
    }
    
    public int getMonitorPort() {
        return this.monitorPort;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setMonitorHost(java.lang.String)
     */
    @Override
    public void setMonitorHost(String host) {
        // A null host throws NullPointerException here, because equals is called on the argument.
        if (!host.equals(this.monitorHost)) {
            this.monitorHost = host;
            prop.put(MONITOR_HOST_KEY, host);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setMonitorPort(int)
     */
    @Override
    public void setMonitorPort(int port) {
        // As with the other setters, prop is updated only when the value actually changes.
        if (port != this.monitorPort) {
            this.monitorPort = port;
            prop.put(MONITOR_PORT_KEY, "" + port);
        }
    }
    
    /**
     * Includes no usernames or passwords; configDir appears only here.
     */
    private final String TO_STRING_TEMPLATE = "Jagent Host=%s, Jagent JMX Port=%d, Jagent Config Dir=%s, Monitor Host=%s, Monitor Port=%d";
    
    @Override
    public String toString() {
        String string = String.format(TO_STRING_TEMPLATE, this.host, this.port, this.configDir, this.monitorHost,
                this.monitorPort);
        return string;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getAgentUsername()
     */
    @Override
    public String getAgentUsername() {
        return agentUsername;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setAgentUsername(java.lang.String)
     */
    @Override
    public void setAgentUsername(String agentUsername) {
        // A null argument throws NullPointerException at equals.
        if (!agentUsername.equals(this.agentUsername)) {
            this.agentUsername = agentUsername;
            prop.put(AGENT_USERNAME_KEY, agentUsername);
        }
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getCmPassword()
     */
    @Override
    public String getCmPassword() {
        return cmPassword;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getCmUsername()
     */
    @Override
    public String getCmUsername() {
        return cmUsername;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setCmPassword(java.lang.String)
     */
    @Override
    public void setCmPassword(String cmPassword) {
        // Unlike setCmUsername, the password is not copied into prop.
        this.cmPassword = cmPassword;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setCmUsername(java.lang.String)
     */
    @Override
    public void setCmUsername(String cmUsername) {
        // A null argument throws NullPointerException; prop is updated only when the value
        // changes.
        if (!cmUsername.equals(this.cmUsername)) {
            this.cmUsername = cmUsername;
            prop.put(CM_USERNAME_KEY, cmUsername);
        }
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getMgrPort()
     */
    @Override
    public int getMgrPort() {
        return mgrPort;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setMgrPort(int)
     */
    @Override
    public void setMgrPort(int mgrPort) {
        // No validation, and prop is not updated.
        this.mgrPort = mgrPort;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getIpAddress()
     */
    @Override
    public String getIpAddress() {
        return ipAddress;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setIpAddress(java.lang.String)
     */
    @Override
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getInstanceQueryInitialInterval()
     */
    @Override
    public long getInstanceQueryInitialInterval() {
        // Converts seconds to milliseconds; for example, the default 15 gives 15000.
        return TimeUnit.SECONDS.toMillis(instanceQueryInitialInterval);
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getIncrementalRegistrationQuietInterval()
     */
    @Override
    public long getIncrementalRegistrationQuietInterval() {
        // Converts seconds to milliseconds; for example, the default 5 gives 5000.
        return TimeUnit.SECONDS.toMillis(incrementalRegQuietInterval);
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getMaximumMessageRetrieval()
     */
    @Override
    public int getMaximumMessageRetrieval() {
        // A plain count, with no unit conversion.
        return maxMessageRetrieval;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getStartingMessageRba()
     */
    @Override
    public synchronized long getStartingMessageRba() {
        // Synchronized so a reader never sees a value halfway through commitMessageParam.
        return startMessageRba;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getStartingMessageTimestamp()
     */
    @Override
    public synchronized Date getStartingMessageTimestamp() {
        return startMessageTimestamp;
    }
    
    @Override
    public synchronized void setStartingMessageRba(long rba) {
        // Updates the field and prop but does not write the file. persist later reads the value
        // back from prop.
        startMessageRba = rba;
        prop.setProperty(START_MESSAGE_RBA_KEY, "" + rba);
    }
    
    @Override
    public synchronized void setStartingMessageTimestamp(Date startMessageTimestamp) {
        // Stores the text form written by MpValueImpl.dateString, which init later parses back
        // with MpValueImpl.date.
        this.startMessageTimestamp = startMessageTimestamp;
        prop.setProperty(START_MESSAGE_TIMESTAMP_KEY, MpValueImpl.dateString(startMessageTimestamp));
    }
    
    /** Commit work to object and file */
    public synchronized void commitMessageParam() {
        
        // Applies the staged pair only when a timestamp was staged, setting the timestamp before
        // the RBA and then persisting. Pending values are not cleared, so a second commit rewrites
        // the same pair. For example, prepareMessageParam(1200, d) followed by commit makes
        // getStartingMessageRba return 1200.
        if (startMessageTimestampPending != null) {
            
            setStartingMessageTimestamp(startMessageTimestampPending);
            setStartingMessageRba(startMessageRbaPending);
            
            persist();
        }
    }
    
    public synchronized void prepareMessageParam(long rba, final Date date) {
        // Touches neither the live values nor the file. A later call overwrites the earlier
        // staging, and a null date stages nothing that commit would apply.
        startMessageRbaPending = rba;
        startMessageTimestampPending = date;
        
        logger.trace("prepareMessageParam called with rba {} and time stamp {}", rba, date);
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#getMgrHostName()
     */
    @Override
    public String getMgrHostName() {
        return mgrHostName;
    }
    
    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jagent.config.AgentInfo#setMgrHostName(java.lang.String)
     */
    @Override
    public void setMgrHostName(String mgrHostName) {
        // Stored as given, with no lowercasing, unlike init.
        this.mgrHostName = mgrHostName;
    }
    
    /**
     * Returned as parsed, with no seconds-to-milliseconds conversion, unlike the interval getters
     * above.
     */
    public int getMessagePollingInterval() {
        return messagePollingInterval;
    }
    
    public void setMessagePollingInterval(int messagePollingInterval) {
        this.messagePollingInterval = messagePollingInterval;
    }
    
    /**
     * Returned as parsed, with no seconds-to-milliseconds conversion, unlike the interval getters
     * above.
     */
    public int getStatusPollingInterval() {
        return statusPollingInterval;
    }
    
    public void setStatusPollingInterval(int statusPollingInterval) {
        this.statusPollingInterval = statusPollingInterval;
    }
    
    public int getRmiPort() {
        return rmiPort;
    }
    
    /**
     * Compares agent.type.enabled case-insensitively with "OEM". Each true result also overwrites
     * port with rmiPort, so this check changes state whenever it is called.
     */
    public boolean isEmIntegrationEnabled() {
        String productType = prop.getProperty(MONITORING_TYPE);
        if (MonitoringProduct.EM.getProductName().equalsIgnoreCase(productType)) {
            //set rmi port to port var using rmi port
            port = rmiPort;
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isSslFlag() {
        
        // True only for "true" in any letter case; a missing key gives false.
        String jagentSsl = prop.getProperty(JAGENT_SSL);
        if ("true".equalsIgnoreCase(jagentSsl)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Reads dirprm/mgr.prm relative to the working directory. The first line whose first token,
     * after lowercasing, is "port" and that has two or more tokens wins, and its second token is
     * parsed. For example, "PORT 7809" gives 7809. If no line matches, 0 is returned, and the
     * caller does not validate that value.
     */
    private int readMgrPortFromMgrParamFile() throws IOException {
        // Uses StringTokenizer's default whitespace delimiters, so "port=7809" forms one token and
        // is skipped. A missing file raises FileNotFoundException, an IOException, which is
        // logged, flagged and returns 0. Integer.valueOf on a non-numeric token throws
        // NumberFormatException, which escapes to init.
        int port = 0;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        
        // The path is relative, so it resolves against the process working directory.
        String mgrParamDir = "dirprm/";
        File mgrParamFile = new File(mgrParamDir + "mgr.prm");
        if (!mgrParamFile.exists() && (mgrParamFile.length() < 0)) {
            logErrorMessageForProperty(MGR_PORT_KEY);
        } else {
            try {
                //Read Mgr Command file
                fileReader = new FileReader(mgrParamFile);
                bufferedReader = new BufferedReader(fileReader);
                
                String st = "";
                while ((st = bufferedReader.readLine()) != null) {
                    st = st.toLowerCase();
                    // A cheap prefilter; lines without "port" anywhere are skipped before
                    // tokenizing.
                    if (st.indexOf("port") != -1) {
                        StringTokenizer tokenizer = new StringTokenizer(st);
                        // The first nextToken is consumed inside the condition, so the nextToken
                        // below returns the value token.
                        if (tokenizer.countTokens() >= 2 && "port".equals(tokenizer.nextToken())) {
                            port = Integer.valueOf(tokenizer.nextToken());
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                getLogger().error(e.toString());
                logErrorMessageForProperty(MGR_PORT_KEY);
            } finally {
                try {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                    
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    getLogger().error(e.toString());
                }
            }
        }
        
        return port;
    }
    
    /**
     * Product names that agent.type.enabled is compared against by isEmIntegrationEnabled and
     * isOEMEnabled.
     */
    public enum MonitoringProduct {
        
        MONITOR("OGGMON"),
        EM("OEM");
        
        private String productName = "";
        
        MonitoringProduct(String productName) {
            this.productName = productName;
        }
        
        public String getProductName() {
            return this.productName;
        }
        
    }
    
    /**
     * Checks if is OEM enabled.
     *
     * @return true, if is OEM enabled
     */
    private boolean isOEMEnabled() {
        // Case-sensitive, with no side effect on port, unlike isEmIntegrationEnabled.
        return (MonitoringProduct.EM.getProductName()).equals(prop.getProperty(MONITORING_TYPE));
    }
}
