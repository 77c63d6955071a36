package com.pelvofen.monitor.jagent.mbeans.impl;

/**
 * Abstract superclass for data stores.
 */
public abstract class DataStore extends Resource {

}
