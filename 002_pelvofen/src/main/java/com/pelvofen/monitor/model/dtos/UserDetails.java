/*
 * Editable user summary with setters for the email, username and names, plus getters and setters
 * for a plain password.
 */
package com.pelvofen.monitor.model.dtos;

public interface UserDetails extends UserSummary {

	void setEmail(String email);

	void setUsername(String username);

	void setFirstName(String firstName);

	void setLastName(String lastName);

    String getPlainPassword();

    void setPlainPassword(String plainPassword);
}
