/*
 * Fields by which lists of alert notices can be sorted.
 */
package com.pelvofen.monitor.model.dtos;

public enum AlertNoticeSortingOrder {
	ALERT_NAME,
	NOTICE_OCCURRENCE_TIME,
	SEVERITY,
	OBJECT_ID,
	OBJECT_NAME,
	ALERT_ID
}
