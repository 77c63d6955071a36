/*
 * Decides whether an MP change event triggers an alert and renders itself as text for a named MP
 * value.
 */
package com.pelvofen.monitor.model.alert;

import com.pelvofen.monitor.model.MpChangeEvent;
import com.pelvofen.monitor.model.NamedMpValue;

public interface Condition {

	boolean isTriggeredBy(MpChangeEvent context);

	String toString(NamedMpValue mpValue);

}
