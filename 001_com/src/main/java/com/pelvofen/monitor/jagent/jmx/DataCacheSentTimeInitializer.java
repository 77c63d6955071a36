/*
 * Timer task that resets the sent times in the data object cache given at construction each time
 * it runs; the cache must not be null when the timer fires.
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.repository.DataObjectCache;

import java.util.TimerTask;

public class DataCacheSentTimeInitializer extends TimerTask
{
    protected DataObjectCache dataObjectCache = null;

    public DataCacheSentTimeInitializer(DataObjectCache dataObjectCache)
    {
        this.dataObjectCache = dataObjectCache;
    }

    @Override
    public void run()
    {
        dataObjectCache.initializeSentTime();
    }
}
