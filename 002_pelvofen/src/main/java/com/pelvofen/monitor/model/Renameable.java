/*
 * Implemented by objects whose name can be changed through setName.
 */
package com.pelvofen.monitor.model;

public interface Renameable {

	void setName(String name);
}
