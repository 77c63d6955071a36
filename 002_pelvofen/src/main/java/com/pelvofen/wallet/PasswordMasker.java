/*
 * Reads a password line from standard input while a background thread keeps rewriting the prompt
 * plus trailing blanks on standard out, so typed characters are painted over. readPassword starts
 * the masking thread, blocks on the first input byte, then stops and joins that thread before
 * reading the rest of the line. The first byte is pushed back so readLineSecure sees the whole
 * line; it collects characters in a char buffer grown by checkBuffer and blanks the working arrays
 * once copied. Failures of any step are reported as RuntimeException.
 */
package com.pelvofen.wallet;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * <p>Masks password in console when read from  <code>System.in</code>.</p>
 */
public class PasswordMasker {

    public static String getPassword(final String prompt) {
        // The prompt gets one leading space and two trailing spaces; a prompt containing CR or NL
        // makes the StreamMasker constructor throw.
        char[] pass = readPassword(" " + prompt + "  ");
        return new String(pass);
    }

    /**
     * Reads a line of text from <code>System.in</code> while the prompt is
     * repeatedly rewritten on standard out to hide the typed characters.
     *
     * @param promptString
     *            prompt string written to standard out.
     * @return the entered characters
     * @throws RuntimeException on interrupt, unexpected end of input or I/O errors
     */
    public static final char[] readPassword(String promptString)
            throws RuntimeException {
        try {
            StreamMasker inputMasker = new StreamMasker(
                    System.out, promptString);
            Thread threadMasking = new Thread(inputMasker);
            int firstByte = -1;
            PushbackInputStream inStream;
            try {
                threadMasking.start();
                inStream = new PushbackInputStream(System.in);
                // Blocks until the first byte arrives; masking only runs during this wait.
                firstByte = inStream.read();
            } finally {
                // In finally so the masking loop also ends when read throws; otherwise the thread
                // would keep printing.
                inputMasker.stopMasking();
            }
            try {
                // Waiting here lets the thread print its closing backspaces before the rest of the
                // line is read.
                threadMasking.join();
            } catch (final InterruptedException ie) {
                throw new RuntimeException(
                        "Interrupt occurred when reading password");
            }
            // -1 means input closed before any byte was typed.
            if (firstByte == -1) {
                throw new RuntimeException(
                        "Console input ended unexpectedly");
            }
            if (System.out.checkError()) {
                throw new RuntimeException(
                        "Console password prompt output error");
            }
            // Pushes the byte back so the returned line starts with it.
            inStream.unread(firstByte);
            return readLineSecure(inStream);
        } catch (final IOException ioEx) {
            throw new RuntimeException(
                    "I/O error occurred when reading password");
        }
    }

    private static final char[] readLineSecure(
            final PushbackInputStream inStream)
            throws RuntimeException {
        if (inStream == null) {
            throw new RuntimeException(
                    "readLineSecure inStream is null");
        }
        int chInput;
        int offset = 0;
        int c;
        char[] buffer = null;
        try {
            buffer = new char[128];
            boolean exitReq = false;
            // A line ends on end of input, on LF, or on CR. After CR one more byte is read: if it
            // is LF or end of input it is consumed, otherwise it is pushed back. Either way the
            // loop stops, so "ab\rcd" returns "ab" and leaves 'c' pushed back in the stream.
            InnerLoop: while (!exitReq) {
                chInput = inStream.read();
                switch (chInput) {
                case -1:
                case '\n':
                    exitReq = true;
                    break InnerLoop;
                case '\r':
                    c = inStream.read();
                    if ((c != '\n') && (c != -1)) {
                        inStream.unread(c);
                    } else {
                        exitReq = true;
                        break InnerLoop;
                    }
                    break InnerLoop;
                default:
                    // Ensures buffer[offset] exists before the write.
                    buffer = checkBuffer(buffer, offset);
                    buffer[offset++] = (char) chInput;
                    break;
                }
            }
            // Copies exactly offset chars; the larger working buffer is then blanked in finally.
            final char[] result = new char[offset];
            System.arraycopy(buffer, 0, result, 0, offset);
            return result;
        } catch (final IOException ioEx) {
            throw new RuntimeException(
                    "I/O error occurred when reading password");
        } finally {
            // Runs on success and on I/O error, so the working buffer never keeps typed characters
            // after return.
            if (buffer != null) {
                Arrays.fill(buffer, ' ');
            }
        }
    }

    private static final char[] checkBuffer(
            final char[] buffer,
            final int offset)
            throws RuntimeException {
        if (buffer == null) {
            throw new RuntimeException(
                    "checkBuffer buffer is null");
        }
        if (offset < 0) {
            throw new RuntimeException(
                    "checkBuffer offset is negative");
        }
        // No growth needed while offset is still inside the array.
        if (offset < buffer.length) {
            return buffer;
        }
        try {
            // Grows to offset plus 128, e.g. a full 128-char buffer at offset 128 becomes 256
            // long; the old array is blanked after the copy.
            final char[] bufferNew = new char[offset + 128];
            System.arraycopy(buffer, 0, bufferNew, 0, buffer.length);
            return bufferNew;
        } finally {
            Arrays.fill(buffer, ' ');
        }
    }

    /**
     * Used as the Runnable of a separately created Thread in readPassword.
     */
    private static final class StreamMasker extends Thread {

        /**
         * Ten spaces written after the prompt, covering up to ten echoed characters.
         */
        private static final String BLANKS = repeatChars(
                ' ', 10);
        private String m_promptOverwrite;
        private String m_setCursorToStart;
        private PrintStream m_out;
        /**
         * Volatile so the reader thread's stopMasking call is seen by the masking loop.
         */
        private volatile boolean m_doMasking;

        /**
         * @param outPrint stream the prompt is written to
         * @param prompt prompt text, must not contain CR or NL
         * @throws RuntimeException if an argument is invalid
         */
        public StreamMasker(final PrintStream outPrint,
                final String prompt) throws RuntimeException {
            if (outPrint == null) {
                throw new RuntimeException(
                        "StreamMasker outPrint is null");
            }
            if (prompt == null) {
                throw new RuntimeException(
                        "StreamMasker prompt is null");
            }
            if (prompt.indexOf('\r') != -1) {
                throw new RuntimeException(
                        "StreamMasker prompt contains a CR");
            }
            if (prompt.indexOf('\n') != -1) {
                throw new RuntimeException(
                        "StreamMasker prompt contains a NL");
            }
            m_out = outPrint;
            // One backspace per prompt character plus blank, e.g. a 5-char prompt gives 15
            // backspaces. The overwrite string backs up, redraws prompt and blanks, backs up again
            // and redraws the prompt, leaving the cursor right after the prompt.
            m_setCursorToStart = repeatChars(
                    '\b', prompt.length()
                    + BLANKS.length());
            m_promptOverwrite = m_setCursorToStart
                    + prompt + BLANKS + m_setCursorToStart
                    + prompt;
            m_doMasking = true;
        }

        @Override
        public void run() throws RuntimeException {
            final int priorityOriginal = Thread.currentThread()
                    .getPriority();
            // Priority is raised only for the loop and restored in finally.
            Thread.currentThread().setPriority(
                    Thread.MAX_PRIORITY);
            try {
                while (m_doMasking) {
                    m_out.print(m_promptOverwrite);
                    if (m_out.checkError()) {
                        throw new RuntimeException(
                                "Console output error writing prompt");
                    }
                    try {
                        // Repaints about every millisecond; on interrupt the flag is restored and
                        // the thread returns without printing the final backspaces.
                        TimeUnit.MILLISECONDS.sleep(1);
                    } catch (final InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                // Backs the cursor up by the prompt-plus-blanks width once masking stops.
                m_out.print(m_setCursorToStart);
            } finally {
                Thread.currentThread()
                        .setPriority(priorityOriginal);
            }
        }

        public void stopMasking() {
            m_doMasking = false;
        }

        /**
         * @param c the character to repeat
         * @param length how often to repeat it
         * @return a string of <code>length</code> times <code>c</code>
         * @throws RuntimeException if length is negative
         */
        private static String repeatChars(final char c,
                final int length) throws RuntimeException {
            if (length < 0) {
                throw new RuntimeException(
                        "repeatChars length is negative");
            }
            final StringBuffer sb = new StringBuffer(length);
            for (int i = 0; i < length; i++) {
                sb.append(c);
            }
            return sb.toString();
        }
    }
}
