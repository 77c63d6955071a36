/*
 * Named, identified object that lists the ids of its inputs and outputs.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.Identifiable;
import com.pelvofen.monitor.model.NamedObject;

import java.util.List;

public interface LinkableSummary extends Identifiable, NamedObject {

	List<Integer> getInputIds();

	List<Integer> getOutputIds();
}
