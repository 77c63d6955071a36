/*
 * Sort keys for historical MP values, by value or by date.
 */
package com.pelvofen.monitor.model.dtos;

public enum HistoricalMpSortingOrder {
	VALUE,
	DATE;
}
