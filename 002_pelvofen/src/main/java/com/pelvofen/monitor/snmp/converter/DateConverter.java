package com.pelvofen.monitor.snmp.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class DateConverter extends AbstractValueConverter {

	/**
	 * Standard date format for dates.
	 * The date is formatted without delimiters and the year
	 * is parsed/formatted as four characters.
	 * Hence a date which would be described as 2009-02-01 12:00:00.000 would be
	 * formatted and parsed as 02012009120000000. The Millisecond field is appended
	 * to the seconds so that the decimal point can be omitted when creating the string.
	 */
	protected static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();

    /**
     * SimpleDateFormat holds mutable state and is not thread-safe, so each thread lazily gets its
     * own instance.
     */
    protected static DateFormat getDateFormat() {
        SimpleDateFormat simpleDateFormat = DATE_FORMAT.get();

        if (simpleDateFormat==null)
        {
        	// The pattern has no delimiters, so parsing depends on fixed field widths, and the
        	// default time zone applies to both format and parse.
        	simpleDateFormat = new SimpleDateFormat("MMddyyyyHHmmssSSS");
            DATE_FORMAT.set(simpleDateFormat); 
        }
        return simpleDateFormat; 
    }

	public DateConverter() {
		super();
	}

	/**
	 * Only ParseException is wrapped here; the type-mismatch exception thrown inside the try
	 * passes through unchanged.
	 */
	public Attribute convertToAttribute(String attrname, Variable value) throws OpenMBeanSnmpValueConverterException {
		try {
			if (value instanceof OctetString) { 
				String chs = ((OctetString)value).toString();
				return new Attribute(attrname, getDateFormat().parse(chs));
			} else {
				throw createExcpForConvertToAttribute("OctetString", attrname); 
			} 
	    } catch(ParseException ex) {
			throw new OpenMBeanSnmpValueConverterException("Date conversion error for attribute "+ attrname, ex);
	    } 
	} 

	public Variable convertToVariable(Object objVal) throws OpenMBeanSnmpValueConverterException {
		if (objVal instanceof Date) {
			// The output always has 17 characters, the width convertToAttribute expects.
			String dateStr = getDateFormat().format((Date)objVal);
			return new OctetString(dateStr);
		} else {
			throw createExcpForConvertToVariable("Date", objVal); 
		}
	}
}
