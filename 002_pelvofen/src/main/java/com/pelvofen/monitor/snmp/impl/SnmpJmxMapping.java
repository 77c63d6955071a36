/*
 * Lazily loads the SNMP-to-JMX mapping XML from the classpath into one DOM Document held in a
 * static field and shared by every caller. getInstance parses the file on first use, and again on
 * any later call while the document is still null, so a failed load is retried rather than cached.
 * Callers read the tree through getCfgDocument.
 */
package com.pelvofen.monitor.snmp.impl;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SnmpJmxMapping {

	private static Logger logger = LoggerFactory.getLogger(SnmpJmxMapping.class);
	
	public final static String cfgFile = "SNMPJMXMapping.xml";
	
	private static SnmpJmxMapping instance = null;
	
	private static Document cfgDocument = null;
	
	private SnmpJmxMapping() {
		
	}
	
	/**
	 * Synchronized so concurrent first calls cannot both parse the file or see a half-set
	 * instance.
	 */
	public static synchronized SnmpJmxMapping getInstance() {
		// Parse and IO errors are only logged and leave cfgDocument null, so the returned instance
		// then yields null from getCfgDocument and callers must check it.
		if (instance == null || cfgDocument == null) {
			instance = new SnmpJmxMapping();
			try {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            	ClassPathResource clsPthRes = new ClassPathResource(cfgFile);
				cfgDocument = docBuilder.parse(clsPthRes.getInputStream());
			} catch (ParserConfigurationException ex) {
				logger.error("Parsing config file error:", ex);
			} catch (IOException ex) {				
				logger.error("IO Error:", ex);
			} catch (SAXException ex) {
				logger.error("Parsing config file error:", ex);
			}
		}
		return instance;
	}
	
	public Document getCfgDocument() {
		return cfgDocument;
	}
}
