/*
 * Holds one MP's current value, its open type and its profile settings, frequency and tolerance,
 * plus update and send times. XStream writes only the id, value, open type, frequency and
 * tolerance; the timestamps, exception and profileChanged flag are excluded.
 */
package com.pelvofen.monitor.jagent.repository;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Date;

import javax.management.openmbean.OpenType;

/**
 * Contains MP data.
 *
 */
@XStreamAlias(value="MpRecord")
public class MpRecord {

	protected String mpId;
	protected Object value;
	protected OpenType openType;

	@XStreamOmitField
	protected Date lastUpdated;
	@XStreamOmitField
	protected Date lastSent;
	
	/**
	 * -1 marks a frequency that has not been set.
	 */
	protected int frequency = -1;
	protected Object tolerance;
	
	
	@XStreamOmitField
	protected Exception exception;
	
	@XStreamOmitField
	protected boolean profileChanged = false;
	
	public MpRecord (String mpId) {
		super();
		this.mpId = mpId;
	}
	
	public String getMpId() {
		return mpId;
	}
	
	public Object getValue() {
		return value;
	}
	
	public OpenType getOpenType() {
		return openType;
	}
	
	public Date getLastUpdated() {
		return lastUpdated;
	}
	
	public Date getLastSent() {
		return lastSent;
	}
	
	public int getFrequency(){
		return frequency;
	}
	
	public Object getTolerance(){
		return tolerance;
	}
	
	
	/**
	 * Reads the profileChanged flag, which starts as false.
	 */
	public boolean getProfileChanged () {
		return profileChanged;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public void setOpenType(OpenType openType) {
		this.openType = openType;
	}
	
	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	
	public void setLastSent(Date lastSent) {
		this.lastSent = lastSent;
	}
	
	public void setFrequency(int frequency){
		this.frequency = frequency;
	}
	
	public void setTolerance(Object tolerance){
		this.tolerance = tolerance;
	}
		
	
	public void setException(Exception ex) {
		this.exception = ex;
	}
}
