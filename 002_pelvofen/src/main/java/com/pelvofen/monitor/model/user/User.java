/*
 * Describes a user account with contact and name fields, a master flag, the stored password, the
 * roles held and a profile; setPlainPassword is its only mutator.
 */
package com.pelvofen.monitor.model.user;

import com.pelvofen.monitor.model.Identifiable;

import java.util.Set;

public interface User extends Identifiable {
	
	String getEmail();
	
	String getUsername();
	
	String getFirstName();
	
	String getLastName();
	
	boolean isMaster();

	String getPassword();
	
	void setPlainPassword(String encodedPassword);

	Set<? extends Role> getRoles();
	
	UserProfile getUserProfile();
}
