/*
 * One named MP value, with the value typed only as Object.
 */
package com.pelvofen.monitor.jagent.comm;

public interface MpValue {
	
	public String getName();
	
	public Object getValue();
	
}
