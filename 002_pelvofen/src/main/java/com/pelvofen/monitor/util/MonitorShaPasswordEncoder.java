/*
 * Spring Security password encoder that appends the salt in braces to the password, hashes the
 * result with SHA-<strength> over UTF-8 bytes and returns lowercase hex.
 */
package com.pelvofen.monitor.util;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;
import org.springframework.dao.DataAccessException;
import org.springframework.security.authentication.encoding.ShaPasswordEncoder;

public class MonitorShaPasswordEncoder extends ShaPasswordEncoder {
	private String strength;
	private static final String ALGORITHM_PREFIX = "SHA-";
	private static final String SALT_SEPARATOR_PREFIX = "{";
	private static final String SALT_SEPARATOR_SUFFIX = "}";
	private static final String CHAR_ENCODING = "UTF-8";
	/**
	 * strength completes the algorithm name, so "256" selects "SHA-256" and gives 64 hex
	 * characters.
	 */
	public MonitorShaPasswordEncoder(final String strength) {
		this.strength = strength; 
	}	
	
	@Override
	public String encodePassword(final String password, final Object salt) throws DataAccessException {
		// String concatenation turns a null salt into the text "null", which passes the emptiness
		// check; braces are banned in the salt so the "password{salt}" boundary stays unambiguous.
		String saltString = "" + salt;
		if (password == null || password.length() == 0 || saltString.length() == 0 
				|| saltString.indexOf(SALT_SEPARATOR_PREFIX) != -1 || saltString.indexOf(SALT_SEPARATOR_SUFFIX) != -1) {
			throw new IllegalArgumentException(
					"password and salt cannot be empty and salt cannot have curly brackets");
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM_PREFIX + strength);
			final String saltedPassword = password + SALT_SEPARATOR_PREFIX + saltString + SALT_SEPARATOR_SUFFIX;
			final byte[] digest = messageDigest.digest(saltedPassword.getBytes(CHAR_ENCODING));
			return new String(Hex.encodeHex(digest));			
		} catch (Exception e) {
			throw new MonitorDataAccessException(e.getMessage());
		}
	}
	

	
	public class MonitorDataAccessException extends DataAccessException {
		public static final long serialVersionUID = 1L;

		public MonitorDataAccessException(String msg) {
			super(msg);
		}
		
		
	}
}
