/*
 * Renameable group owned by a user, with a readable and writable description.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.model.user.User;

public interface View extends Group, Renameable {

	String getDescription();

	User getOwner();

	void setDescription(String description);
}
