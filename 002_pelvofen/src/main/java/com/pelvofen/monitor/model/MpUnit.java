package com.pelvofen.monitor.model;

/**
 * Unit of a numerical MP value.
 *
 */
public interface MpUnit extends I18nDescribedObject
{

}
