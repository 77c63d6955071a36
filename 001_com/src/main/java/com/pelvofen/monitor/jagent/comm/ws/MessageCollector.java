/*
 * Polls a manager web-service provider for messages whose ids lie above a saved position, turns
 * each into a "message" MpValueImpl, groups them by component and passes each group to
 * CAgentCallback.handle. The run loop calls updateMessageMps, then waits checkInterval seconds or
 * until wakeUp; setRunning stops or resumes that loop. startingId is shared between the polling
 * thread and callers: it is seeded from AgentInfo and, on stop, written back there with the last
 * message date, so a later collector built from that AgentInfo resumes after the last handled
 * message.
 */
package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpValueImpl;
import com.pelvofen.monitor.jagent.comm.ws.messages.Message;
import com.pelvofen.monitor.jagent.comm.ws.messages.Messages;
import com.pelvofen.monitor.jagent.comm.ws.messages.SeverityType;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.jmx.CAgentCallback;
import com.pelvofen.monitor.metadata.impl.MessageObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Message Collector Thread to collect group of 'new' messages from the provider.  
 * 1.  Starting RBA
 * 2.  Maximum Size
 * 3.  Polling Interval
 */
public final class MessageCollector implements Runnable {
    
    /**
     * Supplies both the message provider and the lookup of process names to instances.
     */
    private ManagerWSApi wsApi;

    /**
     * Seconds to wait between polling passes.
     */
    private int checkInterval;

    /**
     * Number of ids asked for in one request.
     */
    private int maxSize;

    /**
     * Id of the last message handled; each request starts one above it. Volatile because
     * setRunning and getStartingId read it from other threads.
     */
    private volatile long startingId;

    private volatile boolean keepRunning = true;
    

    /**
     * False on the first pass so polling begins at once; after the first stop it makes the thread
     * park until restarted. Only the run thread touches it.
     */
    private boolean initialWait = false;
    
    private AgentInfo agentInfo;
    
    /**
     * Most recent message read; setRunning saves its date alongside the resume position.
     */
    private volatile Message lastMessage = null;

    private static final Logger logger = LoggerFactory.getLogger(MessageCollector.class);

    /**
     * Constructor
     * 
     * @param provider - Provider API Instance
     * @param agentInfo - Metadata about this Agent (profiling)
     */
    public MessageCollector(ManagerWSApi provider, AgentInfo agentInfo) {

        this.wsApi = provider;
        this.agentInfo = agentInfo;
        this.keepRunning = true;
        this.checkInterval = agentInfo.getMessagePollingInterval();
        this.startingId = agentInfo.getStartingMessageRba();
        this.maxSize = agentInfo.getMaximumMessageRetrieval();
    }

    @Override
    public void run() {
        // The loop never exits. After a stop the thread parks in wait() until setRunning(true) and
        // wakeUp().
        while (true) {
            try {
                if (initialWait) {
                    synchronized (this) {
                        while (!this.keepRunning)
                            this.wait();
                    }
                }

                while (this.keepRunning) {
                    this.updateMessageMps();
                    synchronized (this) {
                        // wakeUp ends this wait early and so triggers an immediate poll; a stop is
                        // only noticed once the wait returns.
                        this.wait(TimeUnit.SECONDS.toMillis(checkInterval));
                    }
                }
                initialWait = true;

            } catch (InterruptedException e1) {
                // An interrupt is only logged and the outer loop carries on, so interrupting does
                // not end the thread.
                logger.warn(e1.toString());
            }
        }
    }

    private void updateMessageMps() {
        String currentComponentName;
        Messages messages;
        List<Message> messageList;
        Map<String, List<MpValue>> messagesPerComponentMap;
        List<MpValue> mpValuesList;
        GgsInstanceInfo giii;
        MpValue jagentMessage;
        
        long maxId;
        try {
            maxId = wsApi.getProvider().getMaxMessageId();
            do {
                logger.trace("Message MaxId = " + maxId + " starting RBA = " + this.startingId);
                if (maxId > this.startingId) {
                    // With startingId 100 and maxSize 50 the requested range is 101 to 150.
                    messages = wsApi.getProvider().getMessages(null, this.startingId + 1, this.startingId + maxSize);
                    
                    if (messages != null) {
                        messageList = messages.getMessage();

                        currentComponentName = "UNKNOWN";
                        if (messageList != null && !messageList.isEmpty()) {
                            messagesPerComponentMap = new HashMap<>();
                            for (Message m : messageList) {
                                jagentMessage = convertMessage(m);
                                // Processes with a known instance are grouped under their own
                                // name; any other process goes under "MGR".
                                giii = wsApi.findByProcessName(m.getProcess());
                                if (giii == null) {
                                    currentComponentName = "MGR";
                                } else {
                                    currentComponentName = m.getProcess();
                                }
                                if (messagesPerComponentMap.containsKey(currentComponentName)) {
                                    mpValuesList = messagesPerComponentMap.get(currentComponentName);
                                    mpValuesList.add(jagentMessage);
                                } else {
                                    List<MpValue> mpValues = new ArrayList<>();
                                    mpValues.add(jagentMessage);
                                    messagesPerComponentMap.put(currentComponentName, mpValues);
                                }
                                lastMessage = m;
                            }
                            // The position advances to the id of the last message in the list, so
                            // the next batch starts after it; this relies on the provider
                            // returning messages in ascending id order.
                            this.startingId = lastMessage.getId().longValue();
                            flushMessages(messagesPerComponentMap);
                        } else {
                            // Nothing in this range: move past it, so the loop cannot spin on it.
                            this.startingId = Math.min(this.startingId + maxSize, maxId);
                        }
                    }
                }

                // A stop request ends the pass between batches, and startingId keeps the progress
                // already made.
                if (!this.keepRunning)
                    return;

                // Re-reading the maximum picks up messages that arrived during the batch; the loop
                // repeats until startingId equals it.
                maxId = wsApi.getProvider().getMaxMessageId();
                // If the provider's highest id has fallen below the saved position, the position
                // is pulled back to it, which also ends the loop.
                if (maxId < this.startingId) {
                    this.startingId = maxId;
                }
            } while (this.startingId != maxId);

        } catch (Exception e) {
            // Any failure ends this pass; the next poll resumes from the startingId reached so
            // far.
            logger.error("Error retrieveing messages. Try again in the next polling interval.");
        }
    }

    private void flushMessages(Map<String, List<MpValue>> messagesPerComponentMap) {
        String componentName;
        List<MpValue> mpValues;
        GgsInstanceInfo giii;
        MpListImpl mpList;

        for (Map.Entry<String, List<MpValue>> entry : messagesPerComponentMap.entrySet()) {
            componentName = entry.getKey();
            mpValues = entry.getValue();

            // The "MGR" key, and any name whose instance is no longer found, falls back to the
            // manager instance, whose local id becomes the object id of the list.
            giii = wsApi.findByProcessName(componentName.toString());
            if (giii == null) {
                giii = wsApi.findByProcessName("MGR");
            }
            logger.info("Flushing messages for " + componentName);
            mpList = new MpListImpl();
            mpList.setObjectId(giii.getLocalId());
            mpList.setValues(mpValues.toArray(new MpValueImpl[mpValues.size()]));
            // Each component's messages go out as one list, one handle call per component.
            CAgentCallback.handle(mpList);
        }
    }

    private MpValueImpl convertMessage(Message m) {
        
        MpValueImpl mpv;
        MessageObj mpMessage;

        logger.info("Processing message for " + m.getProcess() + " Sequence " + m.getId());
        mpMessage = new MessageObj();
        mpMessage.setComponent(m.getProcess());
        mpMessage.setErrorCode(messageMpErrorCode(m.getCode()));
        mpMessage.setSeverity(messageMpSeverity(m.getSeverity()));
        mpMessage.setErrorTS(m.getDate().toGregorianCalendar().getTime());
        mpMessage.setMessage(m.getText());
        // The message id is stored as its RBA, the same value startingId tracks.
        mpMessage.setRba(m.getId().longValue());
        mpv = new MpValueImpl("message", mpMessage);

        return mpv;
    }

    /**
     * Info and info-no-report map to 1, warning to 2, and every other severity, null included, to
     * 3.
     */
    private int messageMpSeverity(SeverityType severity) {
        if ((severity == SeverityType.GG_INFO)
                | (severity == SeverityType.GG_INFO_NO_REPORT))
            return 1;
        else if (severity == SeverityType.GG_WARN)
            return 2;
        return 3;
    }

    private int messageMpErrorCode(String errorString) {
        // The code is the text after the first four characters; "ABC-00123" gives 123. A code
        // that is missing, shorter or not numeric gives 0, so the message is still delivered.
        try {
            return Integer.valueOf(errorString.substring(4));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Setting false saves startingId and the last message date, or the current time if no message
     * was read yet, to AgentInfo and commits them. Neither value notifies the thread: after
     * setRunning(true) a parked thread resumes only on wakeUp.
     */
    public synchronized void setRunning(boolean keepRunning) {
        logger.info("MessageCollector thread state is set to {}", keepRunning ? "RUNNING" : "STOPPED");
        this.keepRunning = keepRunning;
        if (!keepRunning) {
            agentInfo.prepareMessageParam(this.startingId,
                    lastMessage == null ? new Date() : lastMessage.getDate().toGregorianCalendar().getTime());
            agentInfo.commitMessageParam();
        }
    }

    /**
     * Wake Up thread for new messages
     */
    public void wakeUp() {
        // notify wakes the polling thread from either wait: the interval wait, to poll at once, or
        // the parked wait, where it resumes only if running was set true.
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Returns the id of the last message handled, the point the next request starts above.
     */
    public synchronized long getStartingId() {
        return startingId;
    }
}
