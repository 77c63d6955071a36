package com.pelvofen.monitor.jagent.comm.impl;

import com.pelvofen.monitor.jagent.comm.MpValue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The Class MpValueImpl.
 */
public class MpValueImpl implements MpValue {

	/** default date format string for Jagent displays. */
	private static String JAGENT_DATE_FORMAT_STRING = "MMddyyyyHHmmssSSS";
	/**
	 * default date format string for core date format.
	 */
	private static String CORE_DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.";
	
	/** The Constant JAGENT_DATE_FORMAT. */
	private static final ThreadLocal<SimpleDateFormat> JAGENT_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();

	/** The Constant CORE_DATE_FORMAT. */
	private static final ThreadLocal<SimpleDateFormat> CORE_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();

	/** The name. */
	private String name;

	/** The value. */
	private Object value;

	/**
	 * Instantiates a new mp value impl.
	 */
	public MpValueImpl() {
	}

	/**
	 * Instantiates a new mp value impl.
	 * 
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 */
	public MpValueImpl(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 * 
	 * @see com.pelvofen.monitor.jagent.comm.MpValue#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 * @see com.pelvofen.monitor.jagent.comm.MpValue#getValue()
	 */
	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            the new value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Create a Date from a string in Jagent Date Format.
	 * 
	 * @param dateStr
	 *            the date as a string
	 * @return the date
	 */
	public static Date date(String dateStr) {
		try {
			DateFormat simpleDateFormat = getJagentDateFormat();
			
			// Unparseable text yields null instead of an exception, so callers must check the
			// result for null.
			return simpleDateFormat.parse(dateStr);
		} catch (ParseException ex) {
			return null;
		}
	}

	/**
	 * Date string in core format, followed by the milliseconds times 1000
	 * and the zone offset.
	 * 
	 * @param date
	 *            the date
	 * @return the string
	 */
	public static String coreDateString(Date date) {
		String dateFormatStr = getCoreDateFormat().format(date);

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		// Milliseconds times 1000 give microseconds, so 123 ms is appended as "123000" after the
		// trailing dot of the core pattern; there is no zero padding.
		dateFormatStr += cal.get(Calendar.MILLISECOND) * 1000;

		// ZONE_OFFSET is the raw offset in milliseconds without daylight saving, appended as a
		// plain number: one hour east gives "+3600000", one hour west "-3600000".
		int zoneDiff = cal.get(Calendar.ZONE_OFFSET);

		// Only non-negative offsets need an explicit "+"; negative ones already print with their
		// own "-".
		if (zoneDiff >= 0) {
			dateFormatStr += "+";
		}

		dateFormatStr += zoneDiff;

		return dateFormatStr;

	}

	/**
	 * Date string in Jagent format.
	 * 
	 * @param date
	 *            the date
	 * @return the string
	 */
	public static String dateString(Date date) {
		DateFormat simpleDateFormat = getJagentDateFormat();
		
		return simpleDateFormat.format(date);
	}

	/**
	 * Gets the jagent date format for this thread. Create a new one if it doesn't exist.
	 * 
	 * @return the jagent date format for this thread.
	 */
	private static DateFormat getJagentDateFormat() {
		return getDateFormat(JAGENT_DATE_FORMAT, JAGENT_DATE_FORMAT_STRING);
	}
	
	/**
	 * Gets the core date format for this thread. Create a new one if it doesn't exist.
	 * 
	 * @return the core date format for this thread.
	 */
	private static DateFormat getCoreDateFormat() {
		return getDateFormat(CORE_DATE_FORMAT, CORE_DATE_FORMAT_STRING);
	}
	
	/**
	 * Gets the date format for the thread using thread local data and format
	 * string. Create a new one if it doesn't exist.
	 * 
	 * @param threadLocalData
	 *            the thread local data
	 * @param formatStr
	 *            the format string
	 * @return the date format
	 */
	private static DateFormat getDateFormat(
			ThreadLocal<SimpleDateFormat> threadLocalData, String formatStr) {
		// SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance, built
		// with the default locale and time zone at first use.
		SimpleDateFormat simpleDateFormat = threadLocalData.get();

		if (simpleDateFormat == null) {
			simpleDateFormat = new SimpleDateFormat(formatStr);
			threadLocalData.set(simpleDateFormat);
		}

		return simpleDateFormat;
	}

	/**
	 * Provide a string representation of the object.
	 * 
	 * @return the string
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String valueStr;
		
		// Object arrays print their elements; any other array, including primitive ones, falls to
		// String.valueOf and prints as type and hash.
		if (getValue() instanceof Object[]) {
			valueStr = Arrays.toString((Object[]) getValue());
		} else {
			valueStr = String.valueOf(getValue());
		}

		return getClass().getSimpleName() + "[name:" + getName() + ",value:"
				+ valueStr + "]";
	}

}
