/*
 * Described MC with an internal flag, its list of arguments and the name of its return class.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.I18nDescribedObject;
import com.pelvofen.monitor.model.Identifiable;

import java.util.List;

public interface McInfoSummary extends I18nDescribedObject, Identifiable {

	boolean isInternal();

	List<McArgumentSummary> getArguments();

	String getReturnClass();
}
