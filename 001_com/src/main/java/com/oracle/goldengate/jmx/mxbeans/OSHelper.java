/*
 * Static helpers that shape text for the host OS: the line separator, a Windows check, and
 * builders that end a command or a "yes" answer with two separators.
 */
package com.oracle.goldengate.jmx.mxbeans;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

public class OSHelper extends LoggingCompliantAdapter {

	public static String getNewLine() {
		return System.getProperty("line.separator", "\n");

	}

	public static boolean isWindows() {
		return System.getProperty("os.name").toUpperCase().contains("WIN");
	}

	public static String fixPath(String path) {
		return path;
	}

	public static String fixCommand(String cmd) {
		// For example, on a system whose separator is "\n", "info all" becomes "info all\n\n".
		return cmd + getNewLine() + getNewLine();
	}

	public static String yesCommand() {
		return "yes" + getNewLine() + getNewLine();
	}
  	

}
