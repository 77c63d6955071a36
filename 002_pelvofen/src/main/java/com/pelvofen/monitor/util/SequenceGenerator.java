package com.pelvofen.monitor.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A helper class to generated incremental sequence numbers and timestamps
 *
 */
public final class SequenceGenerator {

    private static final SequenceGenerator INSTANCE = new SequenceGenerator();
    /**
     * atomic so it can be incremented without a synchronized block
     */
    private final AtomicLong sequenceNumber = new AtomicLong();
    private long date;

    /**
     * getter for this singleton
     * @return this class's instance
     */
    public static final SequenceGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * This is private so we force clients to use the {@link com.pelvofen.monitor.util.SequenceGenerator#getInstance()} method.
     */
    private SequenceGenerator() {
        // do nothing
    }

    /**
     * get an incremental sequence number.
     * @return the next sequence number
     */
    public long nextSequenceNumber() {
        return sequenceNumber.incrementAndGet();
    }

    /**
     * Generate a new timestamp that is monotinicaly increasing.  This method protects against non-increasing values count of System.currentTimeMillis
     * @return if t1 is the return value of the 1st call, and t2 the return value of the 2nd call to this method, then <code>t1 < t2</code>
     */
    public long nextTimestamp() {
        long now=0;
        synchronized (this){
            do{
                now=System.currentTimeMillis();
            }
            while (now<=date);
            date=now;
        }
        return now;
    }
}
