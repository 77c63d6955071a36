/*
 * Generic container exposing a set of children of type T.
 */
package com.pelvofen.monitor.model.dtos;

import java.util.Set;

public interface GroupSummary<T> {

	Set<T> getChildren();
}
