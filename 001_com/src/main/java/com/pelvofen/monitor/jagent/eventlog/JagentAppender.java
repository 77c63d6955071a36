/*
 * Forwards log4j events at INFO and above to the native logging API. Fatal and error, warn, and
 * info are mapped to three generic message ids, all with one disposition. The caller's file name
 * and line number are passed along with two strings, the thread name and the message text; debug
 * and trace events produce no output.
 */
package com.pelvofen.monitor.jagent.eventlog;

import com.pelvofen.monitor.jagent.comm.jni.GGLoggingApi;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

public class JagentAppender extends AppenderSkeleton {

	public final static int ID_MSG_ERR_JAGENT_GENERIC = 1688;
	public final static int ID_MSG_WRN_JAGENT_GENERIC = 1689;
	public final static int ID_MSG_INF_JAGENT_GENERIC = 1690;
	public final static int ISSUE_DISPOSITION 	      = 1;

	/* (non-Javadoc)
	 * @see org.apache.log4j.AppenderSkeleton#append(org.apache.log4j.spi.LoggingEvent)
	 */
	protected void append(LoggingEvent event) {
		int  msgID        = 0; // 0 to indicate skip 
		boolean skipLogging = false; 
		int lineNum = 0;
		
		Level level = event.getLevel();
		
		if (level.equals(Level.FATAL) || level.equals(Level.ERROR) ) {
			msgID = ID_MSG_ERR_JAGENT_GENERIC;
		} else if (level.equals(Level.WARN)) {
			msgID = ID_MSG_WRN_JAGENT_GENERIC;
		} else if (level.equals(Level.INFO) ) {
			msgID = ID_MSG_INF_JAGENT_GENERIC;
		}

		if (msgID != 0) {
			LocationInfo locInfo = event.getLocationInformation();
			String lineNumStr = locInfo.getLineNumber();
			// Events whose location has no numeric line number are dropped instead of being sent
			// with a made-up line.
			try {
				lineNum = Integer.parseInt(lineNumStr);
			}
			catch(NumberFormatException ex) {
				skipLogging = true;
			}
			if (!skipLogging) {
				// Events with a null message are dropped as well.
				if (event.getMessage() != null) {
					GGLoggingApi.ggLog(msgID,
							ISSUE_DISPOSITION,
							locInfo.getFileName(),
							"",
							"",
							lineNum,
							new int[]{8,8},
							new String[]{event.getThreadName(), event.getMessage().toString()});
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.log4j.Appender#close()
	 */
	public void close() {
	
	}

	/* (non-Javadoc)
	 * @see org.apache.log4j.Appender#requiresLayout()
	 */
	public boolean requiresLayout() {
	
		// No layout is needed because the raw message text is passed on, not a formatted line.
		return false;
	}

}
