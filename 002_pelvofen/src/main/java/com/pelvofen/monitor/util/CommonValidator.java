/*
 * Regex and length rules for validating names and passwords, exposed as constants and static
 * checks on a class that cannot be instantiated.
 */
package com.pelvofen.monitor.util;

public class CommonValidator {
    /**
     * These are used with String.matches, so they must match the whole input, and the trailing *
     * lets the empty string pass.
     */
    public final static String VALID_NAME_EXPRESSION = "[a-zA-Z_0-9 -]*";
    public final static String VALID_PASSWORD_EXPRESSION = "[a-zA-Z_0-9-]*";
    
    public final static String VALID_FIRST_NAME_EXPRESSION = "[a-zA-Z]+";
    public final static String VALID_LAST_NAME_EXPRESSION = "[a-zA-Z]+([ \'-][a-zA-Z]+)*";
    
    public final static int MIN_PASSWORD_LENGTH = 4;
    public final static int MAX_PASSWORD_LENGTH = 10;
    
    private CommonValidator() {
    }
    
    public static boolean isValidPasswordLength(String password) {
		if (password == null) {
			throw new IllegalArgumentException("input parameter for this method should not be null");
		}
    	// Both bounds are inclusive: 3 characters fail, 4 and 10 pass, and 11 fails.
    	if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
    		return false;
    	} 
    	return true;
    }
        
	public static boolean isValidPasswordString(String password) {
		return isValidString(password, VALID_PASSWORD_EXPRESSION);
	}
    
    /**
     * A null input returns false here, unlike isValidPasswordLength, which throws.
     */
    public static boolean isValidString(String input, String expression) {
    	boolean result = false;
    	if (input != null && input.matches(expression)) {
    		result = true;
    	}
    	return result;
    }

}
