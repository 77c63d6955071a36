package com.pelvofen.monitor.model;

/**
 * Data store.
 *
 */
public interface DataStore extends Resource, Linkable
{

}
