/*
 * Renameable group that exposes the links to its children and an active flag.
 */
package com.pelvofen.monitor.model;

import java.util.List;

public interface Solution extends Group, Renameable {
	List<? extends Link<?>> getChildrenLinks();

	boolean isActive();
}
