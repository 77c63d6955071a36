package com.pelvofen.monitor.model;

/**
 * MP value with associated name.
 *
 */
public interface NamedMpValue extends MpValue, NamedObject
{

}
