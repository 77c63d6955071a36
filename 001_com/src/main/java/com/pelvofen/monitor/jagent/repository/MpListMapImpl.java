/*
 * Wraps an MpList so MP values can be looked up by name: the constructor copies the object id and
 * value array into the inherited fields and indexes each value by its MP name.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MpListMapImpl extends MpListImpl {
	private static final Logger LOGGER = LoggerFactory.getLogger(MpListMapImpl.class);
	
	protected Map<String, Object> valueMap;
	
	public MpListMapImpl(MpList mpList) {
		
		assert mpList != null;
		LOGGER.trace("MpList that have {} mpValue" , mpList.getValues().length);
		
		objectId = mpList.getObjectId();

		values = mpList.getValues();
		
		valueMap = new HashMap<String, Object>(values.length);
		
		for (MpValue value : values) 
		{
			String mpName = value.getName();
			Object mpValue = value.getValue();
			
			if(LOGGER.isDebugEnabled())
			{
				// When debug logging is enabled, non-null "in" and "out" values are cast to
				// String[] and joined with tabs, so {"a","b"} is logged as a, tab, b; other values
				// are logged as they are.
				if (mpValue == null || !(mpName.equals("in") || mpName.equals("out"))) {
					LOGGER.trace("MP name={} value={}", mpName, mpValue);
				} else {
					String[] inoutValues = (String[]) mpValue; 
					
					StringBuilder sb = new StringBuilder();
					
					for (int i = 0; i < inoutValues.length; i++) {
						if (sb.length() > 0) {
							sb.append("\t");
						}
						sb.append(inoutValues[i]);
					}
					
					LOGGER.trace("MP name={} value={}", mpName, sb);
				}
			}
			
			// A repeated MP name keeps the later value.
			valueMap.put(mpName, mpValue);
		}
	}
	
	/**
	 * Returns MP value for the specified mpId.
	 */
	public Object getMp(String mpId) {
		// Null both for an unknown mpId and for an MP whose value was null.
		return valueMap.get(mpId);
	}
}
