/*
 * Describes a role as a named identifiable object with a text description and the set of
 * permissions it grants.
 */
package com.pelvofen.monitor.model.user;

import com.pelvofen.monitor.model.NamedIdentifiableObject;

import java.util.Set;

public interface Role extends NamedIdentifiableObject {
	
	String getDescription();

	Set<? extends Permission> getPermissions();
	
}
