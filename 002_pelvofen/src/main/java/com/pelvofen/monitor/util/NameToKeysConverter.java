package com.pelvofen.monitor.util;

public class NameToKeysConverter {

	private final String nameFormat;
	private final String descriptionFormat;

	public NameToKeysConverter(final String prefix) {
		nameFormat = prefix + ".%s.name";
		descriptionFormat = prefix + ".%s.description";
	}

	public String getNameKey(final String name) {
		//all resource keys should be in lower case
		return String.format(nameFormat, name).toLowerCase();
	}

	public String getDescriptionKey(final String name) {
		//all resource keys should be in lower case
		return String.format(descriptionFormat, name).toLowerCase();
	}

}
