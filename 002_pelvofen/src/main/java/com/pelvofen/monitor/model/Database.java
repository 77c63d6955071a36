package com.pelvofen.monitor.model;

/**
 * Database.
 *
 */
public interface Database extends DataStore
{

}
