/*
 * Serializable listing entry for an alert template, holding the assigned usernames, the fully
 * named assigned objects and the object type.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.NamedIdentifiableObject;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface AlertTemplateSummary extends Serializable, NamedIdentifiableObject {

	Set<String> getAssignedUsernames();

	List<FullyNamedGgsObjectSummary> getAssignedObjects();

	GgsObjectType getObjectType();
}
