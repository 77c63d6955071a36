package com.pelvofen.monitor.model;

/**
 * Interface for classes that contain historical values for MPs.
 *
 */
public interface CompositeHistoricalMonitoringPoint 
{
}
