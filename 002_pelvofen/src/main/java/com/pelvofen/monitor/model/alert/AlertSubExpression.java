/*
 * Adds an operator and a guard value, in both plain and EL form, to MP info.
 */
package com.pelvofen.monitor.model.alert;

public interface AlertSubExpression extends AlertMpInfo {

	String getOperator();

	String getGuardValue();

	String getGuardELValue();
}
