/*
 * Data store subtype that declares no members of its own.
 */
package com.pelvofen.monitor.model;

public interface Trail extends DataStore {
}
