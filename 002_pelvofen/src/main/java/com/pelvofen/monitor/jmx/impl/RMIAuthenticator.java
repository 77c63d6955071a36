/*
 * Checks JMX client credentials against one fixed username and password given at construction. On
 * a match it returns a read-only Subject that holds a JMXPrincipal for that user.
 */
package com.pelvofen.monitor.jmx.impl;

import java.util.Collections;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

/**
 * Implementation of JMXAuthenticator. The method is invoked by JMX RMI to authenticate
 * following credentials before it create new RMI connection.
 */
public class RMIAuthenticator implements JMXAuthenticator {
    private String username = "";
    private String password = "";

    public RMIAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Subject authenticate(Object credentials) {
        if (credentials == null) {
            throw new SecurityException("Credential is required.");
        }

        // Clients must send a two-element String array, username first and password second;
        // anything else is refused with a SecurityException, which fails the connection attempt.
        if (!(credentials instanceof String[])) {
            throw new SecurityException("Credential shoule be String[] type.");
        }

        String[] creds = (String[]) credentials;
        if (creds.length != 2) {
            throw new SecurityException("Credential should have 2 elements: userName and password.");
        }

        String clientUsername = creds[0];
        String clientPassword = creds[1];

        // Both comparisons call equals on the stored values, so a null client username or password
        // never matches and goes to the failure branch.
        if (username.equals(clientUsername) && password.equals(clientPassword)) {

            if (clientUsername == null) {
                clientUsername = "";
            }

            return new Subject(true,
                    Collections.singleton(new JMXPrincipal(clientUsername)),
                    Collections.EMPTY_SET,
                    Collections.EMPTY_SET);
        } else {
            throw new SecurityException("Authentication failed. Invalid username/password.");
        }
    }
}
