package com.pelvofen.monitor.model;

/**
 * GoldenGate Collector.
 *
 */
public interface Collector extends ManagedProcess
{

}
