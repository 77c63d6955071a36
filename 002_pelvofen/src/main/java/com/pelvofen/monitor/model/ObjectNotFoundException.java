package com.pelvofen.monitor.model;

/**
 * An exception caused by access to GGS object that doesn't exist.
 */
public class ObjectNotFoundException extends UnknownObjectException {

	static final long serialVersionUID = 0;

	private final int id;

	/**
	 * Message is the id in decimal, e.g. 42 gives "42"; catchable as UnknownObjectException.
	 */
	public ObjectNotFoundException(int id) {
		super(id + "");
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
