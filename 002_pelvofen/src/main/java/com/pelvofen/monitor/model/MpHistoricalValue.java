package com.pelvofen.monitor.model;

/**
 * Interface for a historical monitoring point value.
 *
 */
public interface MpHistoricalValue extends MpValue, Identifiable
{

}
