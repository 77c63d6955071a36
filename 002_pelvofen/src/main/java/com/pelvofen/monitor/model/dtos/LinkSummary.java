/*
 * Link given by a from id and a to id, with the constant NULL_ID set to -1.
 */
package com.pelvofen.monitor.model.dtos;

public interface LinkSummary {

	int NULL_ID = -1;

	int getFromId();

	int getToId();
}
