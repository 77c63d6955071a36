/*
 * Alert severities declared in the order OK, WARNING, ERROR, with i18n keys derived from each
 * constant name.
 */
package com.pelvofen.monitor.model.alert;

import com.pelvofen.monitor.model.I18nDescribedObject;
import com.pelvofen.monitor.util.NameToKeysConverter;

public enum Severity implements I18nDescribedObject {
	/**
	 * Only OK is flagged deprecated; the no-argument constructor sets the flag to false.
	 */
	OK(true),
	WARNING,
	ERROR;

	public static final String I8N_PREFIX = "monitor.alert.severity";
	private static final NameToKeysConverter CONVERTER = new NameToKeysConverter(I8N_PREFIX);
	private final boolean deprecated;

	private Severity() {
		this(false);
	}

	private Severity(boolean deprecated) {
		this.deprecated = deprecated;
	}

	@Override
	public String getDescriptionKey() {
		return CONVERTER.getDescriptionKey(getName());
	}

	@Override
	public String getName() {
		return name();
	}

	public String getNameKey() {
		return CONVERTER.getNameKey(getName());
	}

	public boolean isDeprecated() {
		return deprecated;
	}

	/**
	 * Returns the later-declared constant, so WARNING and ERROR give ERROR. A null argument yields
	 * the other one, and two nulls yield null.
	 */
	public static Severity getHigherSeverity(Severity severity1, Severity severity2) {
		if (severity1 == null) {
			return severity2;
		}
		if (severity2 == null) {
			return severity1;
		}
		if (severity1.ordinal() > severity2.ordinal()) {
			return severity1;
		}
		return severity2;
	}
}
