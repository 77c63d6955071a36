/*
 * Managed process subtype for replication that declares no members of its own.
 */
package com.pelvofen.monitor.model;

public interface ReplicationProcess extends ManagedProcess {
}
