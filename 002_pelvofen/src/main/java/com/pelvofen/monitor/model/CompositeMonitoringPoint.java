package com.pelvofen.monitor.model;

/**
 * Interface for compound (component-based) monitoring points.
 *
 */
public interface CompositeMonitoringPoint extends MonitoringPoint
{
}
