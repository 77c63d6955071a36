/*
 * Keeps one process-wide pool of started ggsci wrappers, so commands reuse a running interpreter
 * instead of launching a new one each time. getGGSCIProcess hands out an idle wrapper that still
 * answers, or else starts a new one, and releaseGGSCIProcess either parks the wrapper for reuse or
 * exits it; both run under one lock. At most POOL_SIZE idle wrappers are kept, but any number can
 * be in use at once, because a new one is started whenever the queue is empty.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class GGSCIProcessPool extends LoggingCompliantAdapter
{
    private static int POOL_SIZE = 1;

    private Queue<GGSCIWrapper> queue = new ConcurrentLinkedQueue<GGSCIWrapper>();

    private ReentrantLock lock = new ReentrantLock();

    private GGSCIProcessPool()
    {

    }

    private static GGSCIProcessPool pool = new GGSCIProcessPool();

    public static GGSCIProcessPool getPool()
    {
        return pool;
    }

    public GGSCIWrapper getGGSCIProcess() throws CreateProcessException,
            IOException, InvalidCommandException
    {
        GGSCIWrapper wrapper = null;
        lock.lock();
        try
        {
            // Idle wrappers are probed with an empty command, and a wrapper that fails the probe
            // has already exited itself in test and is dropped. If every probe fails, wrapper ends
            // as null and a new one is made.
            while ((wrapper = queue.poll()) != null)
            {
                if (wrapper.test())
                    break;
            }
            if (wrapper == null)
            {
                wrapper = new GGSCIWrapper();
                // Startup runs while the lock is held, so other callers wait for the first prompt.
                // A failed startup exits the launched process before the error is passed on.
                try
                {
                    wrapper.start();
                }
                catch (CreateProcessException | IOException | InvalidCommandException | RuntimeException e)
                {
                    wrapper.exit();
                    throw e;
                }
            }
        }
        finally
        {
            lock.unlock();
        }
        return wrapper;
    }

    public void releaseGGSCIProcess(GGSCIWrapper wrapper)
    {
        lock.lock();
        try
        {
            // With POOL_SIZE at 1, a second wrapper released while one is already idle is exited
            // instead of queued.
            if (queue.size() >= POOL_SIZE)
            {
                wrapper.exit();
            }
            else if (!queue.offer(wrapper))
            {
                wrapper.exit();
            }
        }
        catch (Exception e)
        {
            logger.error("Error releasing ggsci process", e);
            try
            {
                wrapper.exit();
            }
            catch (Throwable t)
            {
                // ignore.
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public void finalize() throws Throwable
    {
        shutdown();
    }

    /**
     * Exits only the idle wrappers in the queue; wrappers that are borrowed at the time are not
     * reached.
     */
    public void shutdown()
    {
        try
        {
            GGSCIWrapper wrapper = null;
            while ((wrapper = queue.poll()) != null)
            {
                try
                {
                    wrapper.exit();
                }
                catch (Throwable t)
                {
                   //Ignore as we are shutting down.
                }
            }
        }
        catch (Throwable t)
        {
            //ignore.
        }
    }
}
