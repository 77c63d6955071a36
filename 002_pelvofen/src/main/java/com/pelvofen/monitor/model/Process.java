/*
 * Marker type for a GGS object that is a process; declares no members.
 */
package com.pelvofen.monitor.model;

public interface Process extends GgsObject {
}
