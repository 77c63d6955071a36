package com.pelvofen.monitor.model;

/**
 * GoldenGate Delivery.
 *
 */
public interface Delivery extends ReplicationProcess
{

}
