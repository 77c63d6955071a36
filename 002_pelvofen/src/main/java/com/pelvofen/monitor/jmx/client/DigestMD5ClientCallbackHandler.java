/*
 * Fills each SASL callback the DIGEST-MD5 client mechanism passes in from fixed credentials,
 * answering every callback on its own, so the order of callbacks does not matter.
 */
package com.pelvofen.monitor.jmx.client;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.RealmCallback;
import javax.security.sasl.RealmChoiceCallback;

/**
 * Answers the client side of a SASL DIGEST-MD5 login with the given user and password, in the
 * realm the server offers.
 */
public class DigestMD5ClientCallbackHandler implements CallbackHandler {

	/**
	 * Either value may be null; a null password reaches PasswordCallback as null rather than as an
	 * empty array.
	 */
	private final String username;
	private final String password;

	public DigestMD5ClientCallbackHandler(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(username);
			} else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
			} else if (callback instanceof RealmCallback) {
				// Echoing the default accepts the realm the server proposed; when a choice is
				// offered instead, the first realm, index 0, is taken.
				RealmCallback realm = (RealmCallback) callback;
				realm.setText(realm.getDefaultText());
			} else if (callback instanceof RealmChoiceCallback) {
				((RealmChoiceCallback) callback).setSelectedIndex(0);
			} else {
				// Any other callback, an AuthorizeCallback for instance, aborts the whole login.
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
