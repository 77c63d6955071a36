/*
 * Holds one monitored instance, identified by localId, with its MP records keyed by MP id and a
 * running flag that starts as true; the exception field is excluded from XStream serialization.
 */
package com.pelvofen.monitor.jagent.repository;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents an instance of Ggs process and its MP data.
 * Contains a collection of MP data.
 *
 */
@XStreamAlias(value="DataObject")
public class DataObject {
	
	@XStreamOmitField
	protected Exception exception;
	
	protected String localId;
	protected boolean running;
	protected Map<String, MpRecord> mpRecords;

	public DataObject(String localId) {
		this.mpRecords = new HashMap<String, MpRecord>();
		this.localId = localId;
		this.running = true;
	}
	
	public String getLocalId() {
		return localId;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	/**
	 * A record whose MP id is already present replaces the old one.
	 */
	public void addMpRecord(MpRecord mpRecord) {
		mpRecords.put(mpRecord.getMpId(), mpRecord);
	}
	
	public MpRecord getMpRecord(String mpId) {
		return mpRecords.get(mpId);
	}
	
	public Set<String> getMpIds() {
		// Returns the map's live key view, so it reflects records added later.
		return mpRecords.keySet();
	}
	
	public boolean isRunning() {
		return running;
	}
	
}
