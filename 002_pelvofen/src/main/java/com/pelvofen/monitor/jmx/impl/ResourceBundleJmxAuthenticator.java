/*
 * Looks up a user's password in the resource bundle named password, which is loaded once per
 * instance; an unknown username makes getString throw MissingResourceException.
 */
package com.pelvofen.monitor.jmx.impl;

import com.pelvofen.monitor.jmx.JmxAuthenticator;

import java.util.ResourceBundle;

public class ResourceBundleJmxAuthenticator implements JmxAuthenticator {
    private ResourceBundle resBundle = ResourceBundle.getBundle("password");

    @Override
    public String getPassword(String username) {
        return resBundle.getString(username);
    }
}
