/*
 * Groups the MP name-value pairs that belong to one object id.
 */
package com.pelvofen.monitor.jagent.comm;

public interface MpList {

	public MpValue[] getValues();

	public String getObjectId();

}
