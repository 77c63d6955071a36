package com.pelvofen.monitor.model;

/**
 * Objects that have unique IDs and names.
 *
 */
public interface NamedIdentifiableObject extends NamedObject, Identifiable
{

}
