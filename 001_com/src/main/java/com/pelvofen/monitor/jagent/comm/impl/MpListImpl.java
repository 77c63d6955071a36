package com.pelvofen.monitor.jagent.comm.impl;

import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;

/**
 * The MP values of one object. Built by the Manager's natives and by the web-service layer.
 */
public class MpListImpl implements MpList {

	/** The object the values belong to. */
	protected String objectId;

	/** The values. */
	protected MpValue[] values;

	public MpListImpl() {
	}

	@Override
	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	@Override
	public MpValue[] getValues() {
		return values;
	}

	public void setValues(MpValue[] values) {
		this.values = values;
	}
}
