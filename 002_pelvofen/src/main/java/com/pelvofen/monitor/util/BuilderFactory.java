/*
 * Generic factory contract whose implementations create and return a T from build.
 */
package com.pelvofen.monitor.util;

public interface BuilderFactory<T> {

	public T build();
}
