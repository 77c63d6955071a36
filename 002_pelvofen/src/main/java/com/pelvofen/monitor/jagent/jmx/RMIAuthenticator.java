package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.wallet.WalletHelper;

import java.util.Collections;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

/**
 ****************************************************************************
 *  Defines security policy for local java program to access other java server
 * using RMI communication framework.
 * 
 ****************************************************************************
 */
public class RMIAuthenticator implements JMXAuthenticator {

    private String jAgentUserName = "";

    public RMIAuthenticator(String jAgentUserName) {
        this.jAgentUserName = jAgentUserName;
    }

    /**
     *****************************************************
     * Defines application defined authentication policy.
     * @param credentials Object holds user name and password
     * @return Subject, which stores identity and roles of 
     * authenticated user. 
     *****************************************************
     */
    public Subject authenticate(Object credentials) {
        // Every failure is signalled with SecurityException, which is how a JMXAuthenticator
        // refuses a connection.
        if (credentials == null) {
            throw new SecurityException("Credential is required.");
        }
        if (!(credentials instanceof String[])) {
            throw new SecurityException("Credential shoule be String[] type.");
        }
        // Credentials must be a two-element String array holding username then password, the form
        // JMX clients pass through the standard credentials property.
        final String[] creds = (String[]) credentials;
        if (creds.length != 2) {
            throw new SecurityException("Credential shoule have 2 elements: userName and password.");
        }

          //read input credentials
        final String userName = creds[0];
        final String password = creds[1];
         
        // The expected password is looked up on every attempt, not held by this object.
        String jAgentJmxPassword = WalletHelper.getValue("OGGMONITOR_JAGENT", "AGENT.JMX.PASSWORD");
        
        //match agent username and password of JAgent node
        if (jAgentUserName.equals(userName) && jAgentJmxPassword.equals(password)) {
            // Returned only when both the username and the password match exactly; the read-only
            // subject carries just a JMXPrincipal and no credentials.
            return new Subject(true,
                    Collections.singleton(new JMXPrincipal(userName)),
                    Collections.EMPTY_SET,
                    Collections.EMPTY_SET);
        } else {
            throw new SecurityException("Authentication failed. Invalid JAgent username/password.");
        }
    }
}
