package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.wallet.WalletHelper;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.AuthorizeCallback;
import javax.security.sasl.RealmCallback;

/**
 * Answers the server side of a SASL DIGEST-MD5 login on the agent's JMXMP connector: only the
 * agent's user logs in, the expected password is the agent's own JMX password from the wallet,
 * and a client is authorized as the user it authenticated as.
 */
public class DigestMD5ServerCallbackHandler implements CallbackHandler {

	private final String agentUsername;

	public DigestMD5ServerCallbackHandler(String agentUsername) {
		this.agentUsername = agentUsername;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		String username = null;
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				NameCallback name = (NameCallback) callback;
				name.setName(name.getDefaultName());
				username = name.getName();
			} else if (callback instanceof PasswordCallback) {
				if (!agentUsername.equals(username)) {
					throw new IOException("Authentication failed. Invalid JAgent username: " + username);
				}
				String password = WalletHelper.getValueAgent(WalletHelper.MONITOR_JAGENT_MAP_NAME,
						WalletHelper.JAGENT_JMX_PASSWORD_KEY);
				((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
			} else if (callback instanceof RealmCallback) {
				RealmCallback realm = (RealmCallback) callback;
				realm.setText(realm.getDefaultText());
			} else if (callback instanceof AuthorizeCallback) {
				AuthorizeCallback authorize = (AuthorizeCallback) callback;
				authorize.setAuthorized(authorize.getAuthenticationID().equals(authorize.getAuthorizationID()));
			} else {
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
