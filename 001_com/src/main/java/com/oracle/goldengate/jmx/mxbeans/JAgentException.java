package com.oracle.goldengate.jmx.mxbeans;

/**
 * Failure of a command MXBean operation; the message carries the reason (for ggsci, its ERROR
 * line).
 */
public class JAgentException extends Exception {

	private static final long serialVersionUID = 1L;

	public JAgentException(String message) {
		super(message);
	}

	public JAgentException(Throwable cause) {
		super(cause);
	}

	public JAgentException(String message, Throwable cause) {
		super(message, cause);
	}
}
