package com.pelvofen.monitor.model;

/**
 * Interface for a named object that has a Java class for its value.
 *
 */
public interface NamedValueClassAware extends ValueClassAware, NamedObject
{

}
