package com.pelvofen.wallet;

/**
 * Holds string constants only, grouped per tool and component. Many values are repeated between
 * groups instead of shared, so a changed text or option has to be copied into every duplicate.
 */
public final class PasswordUtilityMessageBundle {


    /**
     * General texts not tied to Server, Agent or a wallet tool.
     */
    public static final String INVALID_OPTIONS = "Invalid options.";
    public static final String UPDATE_FAILURE_MESSAGE =  "Wallet fails to update the password. Please try again.";

    /**
     * Constant inner class PasswordUtilityMessageBundle.Server
     */

    public static final class Server {
        /**
         * Same value as KEYSTORE_PASSWORD_UPDATE below and Agent.UPDATE_KEYSTORE_PASSWORD. The
         * option also appears literally in both USAGE texts and in the keystore ALREADY_EXISTS
         * messages, so all of them must change together.
         */
        public static final String PASSWORD_UPDATE_KEYSTORE_PARAM = "-updateKeystore";
        /**
         * Same value as TRUSTSTORE_PASSWORD_UPDATE below and Agent.UPDATE_TRUSTSTORE_PASSWORD. It
         * is also written literally in both USAGE texts and the truststore ALREADY_EXISTS
         * messages.
         */
        public static final String PASSWORD_UPDATE_TRUSTSTORE_PARAM = "-updateTruststore";

        /**
         * Identical to WalletServer.PASSWORD_UPDATE_KEYSTORE_INVALID_MESSAGE.
         */
        public static final String PASSWORD_UPDATE_KEYSTORE_INVALID_MESSAGE =
                "Invalid Monitor Server Keystore password. Please enter valid password.";

        /**
         * Identical to WalletServer.PASSWORD_UPDATE_TRUSTSTORE_INVALID_MESSAGE.
         */
        public static final String PASSWORD_UPDATE_TRUSTSTORE_INVALID_MESSAGE =
                "Invalid Monitor Server Truststore password. Please enter valid password.";

        /**
         * Constant field PASSWORD_UPDATE for Server
         * The Monitor Server JMX password argument to the password utility. Starts with a dash (-).
         */
        public static final String PASSWORD_UPDATE = "-updateServerJMX";



        /**
         * Constant field PASSWORD_CREATE_MESSAGE for Server
         * The Monitor Server JMX password prompt.
         */
        public static final String PASSWORD_CREATE_MESSAGE = "Please enter Monitor Server JMX password:";



        /**
         * Constant field PASSWORD_EMPTY_ERROR_MESSAGE for Server.
         * The message to print when the Monitor Server JMX password is empty.
         */
        public static final String PASSWORD_EMPTY_ERROR_MESSAGE =
             "Monitor Server JMX password can not be empty. Please run again.";



        /**
         * Constant field PASSWORD_CONFIRM_MESSAGE for Server.
         * The prompt message to confirm the Monitor Server JMX password
         */
        public static final String PASSWORD_CONFIRM_MESSAGE = "Please confirm Monitor Server JMX password:";



        /**
         * Constant field PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE for Server.
         * The message to display when the Monitor Server JMX password does not match with the confirmation.
         */
        public static final String PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE =
                "The confirmation entry for Monitor Server JMX  password does not match. Please run again.";



        /**
         * Constant field PASSWORD_UPDATE_SUCCESS_MESSAGE for Server.
         * The message to print on successful password update
         */
        public static final String PASSWORD_UPDATE_SUCCESS_MESSAGE =
                "Monitor Server JMX password is updated successfully.";

        //======================================================================
        /**
         * Constant field KEYSTORE_PASSWORD_UPDATE for Keystore
         * The Keystore password argument to the password utility. Starts with a dash (-).
         */
        public static final String KEYSTORE_PASSWORD_UPDATE = "-updateKeystore";


        /**
         * Constant field KEYSTORE_PASSWORD_CREATE_MESSAGE for Server
         * The Keystore password prompt for Server.
         */
        public static final String KEYSTORE_PASSWORD_CREATE_MESSAGE =
                "Please enter Monitor Server Keystore password:";


        /**
         * Constant field KEYSTORE_PASSWORD_EMPTY_ERROR_MESSAGE for Keystore.
         * The message to print when Server Keystore password is empty.
         */
        public static final String KEYSTORE_PASSWORD_EMPTY_ERROR_MESSAGE =
                "Monitor Server Keystore password can not be empty. Please run again.";


        /**
         * Constant field KEYSTORE_PASSWORD_CONFIRM_MESSAGE for Keystore.
         * The prompt message to confirm the Server Keystore password
         */
        public static final String KEYSTORE_PASSWORD_CONFIRM_MESSAGE =
                "Please confirm Monitor Server Keystore password:";


        /**
         * Constant field KEYSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE for Keystore.
         * The message to display when the Server Keystore password does not match with the confirmation.
         */
        public static final String KEYSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE =
                "The confirmation entry for Monitor Server Keystore " +
                        " password does not match. Please run again.";


        /**
         * Constant field KEYSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE for Keystore.
         * The message to print on successful password update
         */
        public static final String KEYSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE =
                "Monitor Server Keystore password is updated successfully.";

        /**
         * The message to print when the length of
         * the keystore password is not proper
         */
        public static final String KEYSTORE_PASSWORD_INVALID_LENGTH_ERROR_MESSAGE =
                "Invalid password for Keystore. "
                + "Password length should be 4 to 10 characters. Please run again.";

        /**
         * The message to print when the keystore password is invalid
         */
        public static final String KEYSTORE_PASSWORD_INVALID_STRING_ERROR_MESSAGE =
                "Invalid password for Keystore. Please run again.";

        //========================================================================
        /**
         * Constant field TRUSTSTORE_PASSWORD_UPDATE for Truststore
         * The Truststore password argument to the password utility. Starts with a dash (-).
         */
        public static final String TRUSTSTORE_PASSWORD_UPDATE = "-updateTruststore";


        /**
         * Constant field TRUSTSTORE_PASSWORD_CREATE_MESSAGE for Server
         * The Truststore password prompt for Server.
         */
        public static final String TRUSTSTORE_PASSWORD_CREATE_MESSAGE =
                "Please enter Monitor Server Truststore password:";


        /**
         * Constant field TRUSTSTORE_PASSWORD_EMPTY_ERROR_MESSAGE for Truststore.
         * The message to print when Server Truststore password is empty.
         */
        public static final String TRUSTSTORE_PASSWORD_EMPTY_ERROR_MESSAGE =
                "Monitor Server Truststore password can not be empty. Please run again.";


        /**
         * Constant field TRUSTSTORE_PASSWORD_CONFIRM_MESSAGE for Truststore.
         * The prompt message to confirm the Server Truststore password
         */
        public static final String TRUSTSTORE_PASSWORD_CONFIRM_MESSAGE =
                "Please confirm Monitor Server Truststore password:";


        /**
         * Constant field TRUSTSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE for Truststore.
         * The message to display when the Server Truststore password does not match with the confirmation.
         */
        public static final String TRUSTSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE =
                "The confirmation entry for Monitor Server Truststore " +
                        " password does not match. Please run again.";


        /**
         * Constant field TRUSTSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE for Truststore.
         * The message to print on successful password update
         */
        public static final String TRUSTSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE =
                "Monitor Server Truststore password is updated successfully.";

        // ======== Messages for truststore Password========================//
        /**
         * The message to print when
         * length of the truststore password is not correct.
         */
        public static final String TRUSTSTORE_PASSWORD_INVALID_LENGTH_ERROR_MESSAGE =
                "Invalid password for Truststore. "
                + "Password length should be 4 to 10 characters. Please run again.";


        /**
         * The message to print when
         * the truststore password is invalid.
         */
        public static final String TRUSTSTORE_PASSWORD_INVALID_STRING_ERROR_MESSAGE =
                "Invalid password for Truststore. Please run again.";

        //========================================================================


    }

    /**
 * Constant inner class PasswordUtilityMessageBundle.Agent
 */

    public static final class Agent {
        /**
         * Constant field UPDATE_PASSWORD for Agent.
         * The Java Agent password argument to the password utility. Starts with a dash (-).
         */
        public static final String UPDATE_PASSWORD = "-updateAgentJMX";



        /**
         * Constant field PASSWORD_CREATE_MESSAGE for Agent.
         * The Java Agent password prompt for first password creation.
         */
        public static final String PASSWORD_CREATE_MESSAGE = "Please create a password for Java Agent:";



        /**
         * Constant field PASSWORD_EMPTY_ERROR_MESSAGE for Agent.
         * The message to print when the Java Agent password is empty.
         */
        public static final String PASSWORD_EMPTY_ERROR_MESSAGE =
                "Password for Java Agent cannot be empty.";


        /**
         * Constant field PASSWORD_INVALID_STRING_ERROR_MESSAGE for Agent.
         * The message to print when Java Agent password is invalid.
         */
        public static final String PASSWORD_INVALID_STRING_ERROR_MESSAGE =
                "Invalid password for Java Agent. Please run again.";


        /**
         * Constant field PASSWORD_INVALID_LENGTH_ERROR_MESSAGE for Agent.
         * The message to print when Java Agent password length is invalid.
         */
        public static final String PASSWORD_INVALID_LENGTH_ERROR_MESSAGE =
                "Invalid password for Java Agent. "
                + "Password length should be 4 to 10 characters. Please run again.";




        /**
         * Constant field PASSWORD_CONFIRM_MESSAGE for Agent.
         * The prompt message to confirm the Java Agent password
         */
        public static final String PASSWORD_CONFIRM_MESSAGE = "Please confirm password for Java Agent:";



        /**
         * Constant field PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE for Agent.
         * The message to display when the Java Agent password does not match with the confirmation.
         */
        public static final String PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE =
                "The confirmation entry for Java Agent password does not match." +
                " Please run again.";



        /**
         * Constant field PASSWORD_UPDATE_MESSAGE for Agent.
         * The message to print when user requested to change the password
         */
        public static final String PASSWORD_UPDATE_MESSAGE = "Please enter new password for Java Agent:";



        /**
         * Constant field PASSWORD_UPDATE_SUCCESS_MESSAGE for Agent.
         * The message to print on successful password update
         */
        public static final String PASSWORD_UPDATE_SUCCESS_MESSAGE =
                "Password for Java Agent is updated successfully.";


        //=========================================================//
        /**
         * Constant field UPDATE_KEYSTORE_PASSWORD for Agent.
         * The Keystore password argument to the password utility. Starts with a dash (-).
         */
        public static final String UPDATE_KEYSTORE_PASSWORD = "-updateKeystore";



        /**
         * Constant field KEYSTORE_PASSWORD_CREATE_MESSAGE for Agent.
         * The Keystore password prompt for first password creation.
         */
        public static final String KEYSTORE_PASSWORD_CREATE_MESSAGE =
                "Please create a password for Keystore:";



        /**
         * Constant field KEYSTORE_PASSWORD_EMPTY_ERROR_MESSAGE for Agent.
         * The message to print when Keystore password is empty.
         */
        public static final String KEYSTORE_PASSWORD_EMPTY_ERROR_MESSAGE =
                "Password for Keystore cannot be empty.";


        /**
         * Constant field KEYSTORE_PASSWORD_INVALID_STRING_ERROR_MESSAGE for Agent.
         * The message to print when the Keystore password is invalid.
         */
        public static final String KEYSTORE_PASSWORD_INVALID_STRING_ERROR_MESSAGE =
                "Invalid password for Keystore. Please run again.";


        /**
         * Constant field KEYSTORE_PASSWORD_INVALID_LENGTH_ERROR_MESSAGE for Agent.
         * The message to print when the length of
         * the Keystore password is not proper
         */
        public static final String KEYSTORE_PASSWORD_INVALID_LENGTH_ERROR_MESSAGE =
                "Invalid password for Keystore. "
                + "Password length should be 4 to 10 characters. Please run again.";




        /**
         * Constant field KEYSTORE_PASSWORD_CONFIRM_MESSAGE for Agent.
         * The prompt message to confirm the Keystore password
         */
        public static final String KEYSTORE_PASSWORD_CONFIRM_MESSAGE =
                "Please confirm password for Keystore:";



        /**
         * Constant field KEYSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE for Agent.
         * The message to display when the Keystore password does not match with the confirmation.
         */
        public static final String KEYSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE =
                "The confirmation entry for Keystore password does not match." +
                " Please run again.";



        /**
         * Constant field KEYSTORE_PASSWORD_UPDATE_MESSAGE for Agent.
         * The message to print when user requested to change the Keystore password
         */
        public static final String KEYSTORE_PASSWORD_UPDATE_MESSAGE =
                "Please enter new password for Keystore:";



        /**
         * Constant field KEYSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE for Agent.
         * The message to print on successful password update
         */
        public static final String KEYSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE =
            "Password for Keystore is updated successfully.";




        //====================TRUSTSTORE PASSWORD OPERATIONS=============================//
        /**
         * Constant field UPDATE_TRUSTSTORE_PASSWORD for Agent.
         * The Truststore password argument to the password utility. Starts with a dash (-).
         */
        public static final String UPDATE_TRUSTSTORE_PASSWORD = "-updateTruststore";



        /**
         * Constant field TRUSTSTORE_PASSWORD_CREATE_MESSAGE for Agent.
         * The Truststore password prompt for first password creation.
         */
        public static final String TRUSTSTORE_PASSWORD_CREATE_MESSAGE =
                "Please create a password for Truststore:";



        /**
         * Constant field TRUSTSTORE_PASSWORD_EMPTY_ERROR_MESSAGE for Agent.
         * The message to print when Truststore password is empty.
         */
        public static final String TRUSTSTORE_PASSWORD_EMPTY_ERROR_MESSAGE =
                "Password for Truststore cannot be empty.";


        /**
         * Constant field TRUSTSTORE_PASSWORD_INVALID_STRING_ERROR_MESSAGE for Agent.
         * The message to print when the Truststore password is invalid.
         */
        public static final String TRUSTSTORE_PASSWORD_INVALID_STRING_ERROR_MESSAGE =
                "Invalid password for Truststore. Please run again.";


        /**
         * Constant field TRUSTSTORE_PASSWORD_INVALID_LENGTH_ERROR_MESSAGE for Agent.
         * The message to print when the length of
         * the Truststore password is not proper
         */
        public static final String TRUSTSTORE_PASSWORD_INVALID_LENGTH_ERROR_MESSAGE =
                "Invalid password for Truststore. "
                + "Password length should be 4 to 10 characters. Please run again.";




        /**
         * Constant field TRUSTSTORE_PASSWORD_CONFIRM_MESSAGE for Agent.
         * The prompt message to confirm the Truststore password
         */
        public static final String TRUSTSTORE_PASSWORD_CONFIRM_MESSAGE =
                "Please confirm password for Truststore:";



        /**
         * Constant field TRUSTSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE for Agent.
         * The message to display when the Truststore password does not match with the confirmation.
         */
        public static final String TRUSTSTORE_PASSWORD_CONFIRM_NOT_MATCHED_MESSAGE =
                "The confirmation entry for Truststore password does not match." +
                " Please run again.";



        /**
         * Constant field TRUSTSTORE_PASSWORD_UPDATE_MESSAGE for Agent.
         * The message to print when user requested to change the Truststore password
         */
        public static final String TRUSTSTORE_PASSWORD_UPDATE_MESSAGE =
                "Please enter new password for Truststore:";



        /**
         * Constant field TRUSTSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE for Agent.
         * The message to print on successful password update
         */
        public static final String TRUSTSTORE_PASSWORD_UPDATE_SUCCESS_MESSAGE =
                "Password for Truststore is updated successfully.";


    }  // Inner class Agent



    /**
     * Options and results of pw_agent_util. Its USAGE lists these options together with
     * Agent.UPDATE_PASSWORD, Server.PASSWORD_UPDATE and the keystore and truststore update
     * options, all spelled out as literals. The ALREADY_EXISTS texts also name -updateAgentJMX and
     * -updateServerJMX literally, so renaming either option means editing those texts. The length
     * range of 4 to 10 characters appears only in message texts in this class, six times, and must
     * be changed in all of them at once.
     */
    public static final class WalletAgent {
        /**
         * Command line options of pw_agent_util.
         */
        public static final String CREATE = "-create";
        public static final String JAGENTONLY = "-jagentonly";
        /**
         * Same value as WalletServer.KEYSTORE.
         */
        public static final String KEYSTORE = "-keystore";
        /**
         * Same value as WalletServer.TRUSTSTORE.
         */
        public static final String TRUSTSTORE = "-truststore";

        /**
         * Constant field ALREADY_EXISTS_MESSAGE for WalletAgent.
         * The message to print when the wallet already exists.
         */
        public static final String ALREADY_EXISTS_MESSAGE =
            "Wallet is already created. "
            + "Please use either -updateAgentJMX or -updateServerJMX to update existing passwords.";


        /**
         * Constant field ALREADY_PASS_EXISTS_MESSAGE for WalletAgent.
         * The message to print when passwords already exist in the wallet.
         */
        public static final String ALREADY_PASS_EXISTS_MESSAGE =
            "Passwords are already created. "
            + "Please use either -updateAgentJMX or -updateServerJMX to update existing passwords.";

        //=====================================================//
        /**
         * Constant field USAGE for WalletAgent.
         * The usage message of pw_agent_util.
         */
        public static final String USAGE =
            "USAGE: pw_agent_util -create | -jagentonly | -updateAgentJMX | "
                + "-updateServerJMX | -keystore | -truststore | -updateKeystore | -updateTruststore";


        /**
         * Constant field CREATE_SUCCESS_MESSAGE for WalletAgent.
         * The success message to print when the wallet is created.
         */
        public static final String CREATE_SUCCESS_MESSAGE =
            "Wallet is created successfully.";


        /**
         * Constant field CREATE_PASS_SUCCESS_MESSAGE for WalletAgent.
         * The success message to print when a password is stored.
         */
        public static final String CREATE_PASS_SUCCESS_MESSAGE =
            "Password is stored successfully.";

        /**
         *
         * The message to print when wallet does not exist .
         */
        public static final String NOT_EXIST_MESSAGE = "Wallet does not exist. "
            + "Please create one first.";

        /**
         *
         * The message to print when Agent password does not exist .
         */
        public static final String AGENT_NOT_EXISTS_MESSAGE = "Agent password does not exist. "
            + "Please create one first.";

        /**
         *
         * The message to print when JMX server password does not exist .
         */
        public static final String JMX_SERVER_NOT_EXISTS_MESSAGE = "JMX Server password does not exist. "
            + "Please create one first.";


        /**
         *
         * The message to print when Keystore password does not exist .
         */
        public static final String KEYSTORE_NOT_EXIST_MESSAGE = "Keystore password does not exist. "
            + "Please create one first.";

        /**
         *
         * The message to print when Truststore password does not exist .
         */
        public static final String TRUSTSTORE_NOT_EXIST_MESSAGE = "Truststore password does not exist. "
            + "Please create one first.";


        /**
         *
         * The message to print when Keystore password is created  .
         */
        public static final String KEYSTORE_CREATE_SUCCESS_MESSAGE = "Keystore is created successfully.";

        /**
         *
         * The message to print when Truststore password is created .
         */
        public static final String TRUSTSTORE_CREATE_SUCCESS_MESSAGE = "Truststore is created successfully.";

        /**
         *
         * The message to print when Keystore password is already created and
         * trying to re-create the password .
         */
        public static final String KEYSTORE_ALREADY_EXISTS_MESSAGE = "Keystore is already created. "
            + "Please use -updateKeystore to update existing keystore password.";

        /**
         *
         * The message to print when Truststore password is already created and
         * trying to re-create the password .
         */
        public static final String TRUSTSTORE_ALREADY_EXISTS_MESSAGE = "Truststore is already created. "
            + "Please use -updateTruststore to update existing truststore password.";

        /**
         *
         * The message to print when Java Agent password is already created.
         */
        public static final String JAGENT_ALREADY_EXISTS_MESSAGE = "Agent password is already created. "
            + "Please use -updateAgentJMX to update existing Agent password.";


    }  // Inner class WalletAgent



    /**
     * Constant inner class PasswordUtilityMessageBundle.WalletServer
     */
    public static final class WalletServer {
        /**
         * The usage message of pw_server_util.
         */
        public static final String USAGE =
            "USAGE: pw_server_util -updateJMX | "
            + "-updateJPA | -updateSMTP | -keystore | -truststore | -updateKeystore | -updateTruststore";


        /**
         * pw_server_util uses "-updateJMX", while Server.PASSWORD_UPDATE is "-updateServerJMX".
         * The two are different options and must not be merged by value.
         */
        public static final String PASSWORD_UPDATE_JMX_PARAM = "-updateJMX";
        /**
         * JPA and SMTP options appear only in this group and in its USAGE text.
         */
        public static final String PASSWORD_UPDATE_JPA_PARAM = "-updateJPA";
        public static final String PASSWORD_UPDATE_SMTP_PARAM = "-updateSMTP";

        /**
         * Same value as WalletAgent.KEYSTORE; TRUSTSTORE below matches WalletAgent.TRUSTSTORE.
         */
        public static final String KEYSTORE = "-keystore";
        public static final String TRUSTSTORE = "-truststore";

        /**
         * Identical text to WalletAgent.KEYSTORE_ALREADY_EXISTS_MESSAGE, naming -updateKeystore
         * literally.
         */
        public static final String KEYSTORE_ALREADY_EXISTS_MESSAGE = "Keystore is already created. "
            + "Please use -updateKeystore to update existing keystore password.";

        /**
         *
         * The message to print when Truststore password is already created and
         * trying to re-create the password .
         */
        public static final String TRUSTSTORE_ALREADY_EXISTS_MESSAGE = "Truststore is already created. "
            + "Please use -updateTruststore to update existing truststore password.";


        /**
         * Same text as the Server keystore and truststore messages, apart from the store name.
         */
        public static final String PASSWORD_UPDATE_JNX_INVALID_MESSAGE =
            "Invalid Monitor Server JMX password. Please enter valid password.";

        /**
         * Identical to Server.PASSWORD_UPDATE_KEYSTORE_INVALID_MESSAGE.
         */
        public static final String PASSWORD_UPDATE_KEYSTORE_INVALID_MESSAGE =
                "Invalid Monitor Server Keystore password. Please enter valid password.";

        /**
         * Identical to Server.PASSWORD_UPDATE_TRUSTSTORE_INVALID_MESSAGE.
         */
        public static final String PASSWORD_UPDATE_TRUSTSTORE_INVALID_MESSAGE =
                "Invalid Monitor Server Truststore password. Please enter valid password.";


        /**
         * The option is named JPA, while the texts shown to the user say Database.
         */
        public static final String PASSWORD_UPDATE_JPA_MESSAGE = "Please enter Database password:";
        public static final String PASSWORD_UPDATE_JPA_CONFIRM_MESSAGE = "Please confirm Database password:";



        /**
         * Unlike the Server empty-password texts, this one does not end with "Please run again."
         */
        public static final String PASSWORD_UPDATE_JPA_EMPTY_MESSAGE = "Database password can not be empty.";
        public static final String PASSWORD_UPDATE_JPA_NOT_MATCHED_MESSAGE =
                                       "The confirmation entry for Database password does not match. Please run again.";
        public static final String PASSWORD_UPDATE_JPA_SUCCESS_MESSAGE =
                                       "Database password is updated successfully.";

        public static final String PASSWORD_UPDATE_SMTP_MESSAGE = "Please enter SMTP password:";
        public static final String PASSWORD_UPDATE_SMTP_CONFIRM_MESSAGE = "Please confirm SMTP password:";


        /**
         * Same pattern as the Database texts, with SMTP as the name.
         */
        public static final String PASSWORD_UPDATE_SMTP_EMPTY_MESSAGE = "SMTP password can not be empty.";
        public static final String PASSWORD_UPDATE_SMTP_NOT_MATCHED_MESSAGE =
                                       "The confirmation entry for SMTP password does not match. Please run again.";
        public static final String PASSWORD_UPDATE_SMTP_SUCCESS_MESSAGE =
                                       "SMTP password is updated successfully.";

        /**
         *
         * The message to print when Keystore password does not exist .
         */
        public static final String KEYSTORE_NOT_EXIST_MESSAGE = "Keystore password does not exist. "
            + "Please create one first.";

        /**
         *
         * The message to print when Truststore password does not exist .
         */
        public static final String TRUSTSTORE_NOT_EXIST_MESSAGE = "Truststore password does not exist. "
            + "Please create one first.";


        /**
         *
         * The message to print when Keystore password is created  .
         */
        public static final String KEYSTORE_CREATE_SUCCESS_MESSAGE = "Keystore is created successfully.";

        /**
         *
         * The message to print when Truststore password is created .
         */
        public static final String TRUSTSTORE_CREATE_SUCCESS_MESSAGE = "Truststore is created successfully.";
    }  // Inner class WalletServer


}
