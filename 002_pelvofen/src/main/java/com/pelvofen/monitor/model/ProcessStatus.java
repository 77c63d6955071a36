/*
 * Enumerates process states, each with a numeric code, and maps a code back to its constant. Each
 * state also yields name and description i18n keys under one shared prefix.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.util.NameToKeysConverter;

import java.util.HashMap;
import java.util.Map;

public enum ProcessStatus implements I18nDescribedObject {

	/**
	 * Declaration order, not the numeric code, ranks statuses in getHigherStatus: RUNNING_STATE
	 * ranks lowest and FORCESTOPPING_STATE ranks highest.
	 */
	RUNNING_STATE(7),
	UNKNOWN_STATE(0),
	CREATED_STATE(1),
	REGISTERED_STATE(2),
	INITIALIZING_STATE(3),
	STARTING_STATE(4),
	RESTARTING_STATE(5),
	RECOVERING_STATE(6),
	STOPPING_STATE(8),
	FORCESTOP_STATE(11),
	ABEND_STATE(12),
	UNRESPONSIVE_STATE(16),
	ORPHANED_STATE(17),
	SHADOW_STATE(19),
	KILLED_STATE(13),
	SUSPENDED_STATE(14),
	PAUSED_STATE(15),
	DEREGISTERED_STATE(18),
	ERROR_STATE(20),
	STOPPED_STATE(10),
	FORCESTOPPING_STATE(9);

	public static final String I8N_PREFIX = "monitor.processes.status";
	private static final NameToKeysConverter CONVERTER = new NameToKeysConverter(I8N_PREFIX);
	private final int value;
	private final String key;
	/**
	 * Filled once by the static block below, keyed by code; a repeated code would overwrite the
	 * earlier entry.
	 */
	private static final Map<Integer, ProcessStatus> BY_VALUE = new HashMap<Integer, ProcessStatus>(values().length);

	static {
		for (ProcessStatus status : values()) {
			BY_VALUE.put(status.getValue(), status);
		}
	}

	ProcessStatus(int status) {
		value = status;
		// The key is the constant name, such as ABEND_STATE, which the converter turns into the
		// name and description keys.
		key = getName();
	}

	public int getValue() {
		return value;
	}

	/**
	 * An unmapped code, such as 21, throws IllegalArgumentException with the code as its message.
	 */
	public static ProcessStatus getStatus(int value) {
		ProcessStatus status = BY_VALUE.get(value);
		if (status == null) {
			throw new IllegalArgumentException(value + "");
		}
		return status;
	}

	@Override
	public String getDescriptionKey() {
		return CONVERTER.getDescriptionKey(key);
	}

	@Override
	public String getName() {
		return name();
	}

	public String getNameKey() {
		return CONVERTER.getNameKey(key);
	}

	/**
	 * A null argument yields the other one. For RUNNING_STATE(7) and UNKNOWN_STATE(0) it returns
	 * UNKNOWN_STATE, because that constant's ordinal is larger.
	 */
	public static ProcessStatus getHigherStatus(ProcessStatus status1, ProcessStatus status2) {
		if (status1 == null) {
			return status2;
		}
		if (status2 == null) {
			return status1;
		}
		if (status1.ordinal() > status2.ordinal()) {
			return status1;
		}
		return status2;
	}

}
