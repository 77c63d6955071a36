/*
 * Pairs an object's type metadata with its list of MP values.
 */
package com.pelvofen.monitor.jagent.comm;

import com.pelvofen.monitor.metadata.GgsTypeMetadata;

public interface GgsInstance {

	public GgsTypeMetadata getMetadata();

	public MpList getMps();

}
