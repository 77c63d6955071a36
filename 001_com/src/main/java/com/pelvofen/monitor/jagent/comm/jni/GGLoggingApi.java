package com.pelvofen.monitor.jagent.comm.jni;

/**
 * The Class GGLoggingApi pojo class for apis to enable logging within the c code.
 */
public class GGLoggingApi {

	/**
	 * Log message.
	 * 
	 * @param level the level
	 * @param command the command
	 * @param fileName the file name
	 * @param functionName the function name
	 * @param message the message
	 * @param lineNumber the line number
	 * @param newParm the new parm
	 * @param args the args
	 */
	public native static void ggLog(int level, int command, String fileName, String functionName, String message, int lineNumber, int[] newParm, Object[] args);
}
