package com.pelvofen.monitor.model;

/**
 * GoldenGate Capture.
 *
 */
public interface Capture extends ReplicationProcess
{

}
