/*
 * Identified user with an email, a username, first and last names, a master flag, named roles and
 * a profile summary.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.Identifiable;
import com.pelvofen.monitor.model.NamedIdentifiableObject;

import java.util.Set;

public interface UserSummary extends Identifiable {

	String getEmail();

	String getUsername();

	String getFirstName();

	String getLastName();

	boolean isMaster();

	Set<? extends NamedIdentifiableObject> getRoles();

	UserProfileSummary getUserProfile();
}
