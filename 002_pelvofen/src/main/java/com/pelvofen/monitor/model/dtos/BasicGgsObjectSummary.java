/*
 * Minimal GGS object summary: its id, name, object type and the time of its last MP update.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.Identifiable;
import com.pelvofen.monitor.model.NamedObject;

import java.util.Date;

public interface BasicGgsObjectSummary extends Identifiable, NamedObject {

	GgsObjectType getType();

	Date getLastMpUpdateTime();
}
