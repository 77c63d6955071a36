/*
 * Extends the SNMP4J table sub-index with the MBean details that one index component comes from: a
 * domain, an attribute name, a type and a nested flag. The type says whether the component is a
 * sequence number or is taken from the MBean ObjectName. An MBean name can also be set after
 * construction. Each of the four constructors passes its SMI syntax, an optional OID and optional
 * length bounds to MOTableSubIndex, then stores the same four MBean fields.
 */
package com.pelvofen.monitor.snmp.impl;

import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.smi.OID;

public class MBeanTableSubIndex extends MOTableSubIndex {
	
	/**
	 * These strings equal the enum constant names below.
	 */
	public static final String sequenceType = "sequence";
	public static final String ObjectNameType = "ObjectName";
	
	/**
	 * MBeanTableRow reads a sequence sub-index as the numeric last arc of the row OID. It reads
	 * any other sub-index as the text after the last '=' in the ObjectName.
	 */
	public enum MBeanTableSubIndexType {
		sequence,
		ObjectName
	};
	
	private String mbeanAttrName = null;
	/**
	 * No constructor sets this field, so it stays null until setMBeanName is called.
	 */
	private String mbeanName = null;
	private String mbeanDomain = null;
	private MBeanTableSubIndexType type = null;
	private boolean nested = false;
	
	public MBeanTableSubIndex(String mbeanDomain, String mbeanAttrName, MBeanTableSubIndexType type, boolean nested, int smiSyntax) {
		super(smiSyntax);
		this.mbeanDomain = mbeanDomain;
		this.mbeanAttrName = mbeanAttrName;
		this.type = type;
		this.nested = nested;
	}
	
	public MBeanTableSubIndex(String mbeanDomain, String mbeanAttrName, MBeanTableSubIndexType type, boolean nested, OID oid, int smiSyntax) {
		super(oid, smiSyntax);
		this.mbeanDomain = mbeanDomain;
		this.mbeanAttrName = mbeanAttrName;
		this.type = type;
		this.nested = nested;
	}
	
	public MBeanTableSubIndex(String mbeanDomain, String mbeanAttrName, MBeanTableSubIndexType type, boolean nested, int smiSyntax, int minLength, int maxLength) {
		super(smiSyntax, minLength, maxLength);
		this.mbeanDomain = mbeanDomain;
		this.mbeanAttrName = mbeanAttrName;
		this.type = type;
		this.nested = nested;
	}
	
	public MBeanTableSubIndex(String mbeanDomain, String mbeanAttrName, MBeanTableSubIndexType type, boolean nested, OID oid, int smiSyntax, int minLength, int maxLength) {
		super(oid, smiSyntax, minLength, maxLength);
		this.mbeanDomain = mbeanDomain;
		this.mbeanAttrName = mbeanAttrName;
		this.type = type;
		this.nested = nested;
	}
	
	public String getMBeanAttrName() {
		return mbeanAttrName;
	}

	public String getMBeanDomain() {
		return mbeanDomain;
	}

	public MBeanTableSubIndexType getType() {
		return type;
	}

	public boolean isNested() {
		return nested;
	}
	
	public String getMBeanName() {
		return mbeanName;
	}

	public void setMBeanName(String mbeanName) {
		this.mbeanName = mbeanName;
	}
}
