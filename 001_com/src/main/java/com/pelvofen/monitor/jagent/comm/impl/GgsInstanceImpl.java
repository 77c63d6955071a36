/*
 * Pairs one object's MP values with the metadata of its type; both references are stored as given,
 * never copied, and being final they cannot be swapped after construction.
 */
package com.pelvofen.monitor.jagent.comm.impl;

import com.pelvofen.monitor.jagent.comm.GgsInstance;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;

/**
 * An object's MP values together with the metadata of its type.
 */
public class GgsInstanceImpl implements GgsInstance {

	private final MpList mps;

	private final GgsTypeMetadata metadata;

	public GgsInstanceImpl(MpList mps, GgsTypeMetadata metadata) {
		this.mps = mps;
		this.metadata = metadata;
	}

	@Override
	public GgsTypeMetadata getMetadata() {
		return metadata;
	}

	@Override
	public MpList getMps() {
		return mps;
	}
}
