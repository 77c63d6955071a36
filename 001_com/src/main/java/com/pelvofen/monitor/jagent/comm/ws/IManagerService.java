package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.ws.messages.Messages;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.Mpoints;
import com.pelvofen.monitor.jagent.comm.ws.registry.Registry;
import com.pelvofen.monitor.jagent.comm.ws.status.Statuschanges;

/**
 * Manager functionality exposed through Web Service such as
 * requesting for Messages, Status change History, Monitoring Points, GGS Registry.
 */
public interface IManagerService {
    /**
     * Get the highest MessageId
     * @return The last message id, or 0 if none
     */
    long getMaxMessageId();

    /**
     * Get the highest Status change Id
     * @return The last status change id, or 0 if none
     */
    long getMaxStatusId();
    
    /**
     * Get Messages for a process from first to last
     * Token 0 = Id, token 1 = date, token2 = time, token 3 = process, token 4 = severity, token 5 = text
     * @param process Process to get messages for
     * @param first first message
     * @param last last message or <=0 for all
     * @return Messages retrieved.
     */
    Messages getMessages(String process, long first, long last);
    
    /**
     * Get GGS Registry from the Web Service
     * @return Registry
     */
    Registry getRegistry();

    /**
     * Get Monitoring points for a process
     * @param process the process to get the Monitoring points for
     * @return com.pelvofen.monitor.jagent.comm.ws.mpoints.Mpoints, Monitoring points for a particular process
     */
    Mpoints getMonitoringPoints(String process);
    
    /**
     * Get Status changes from first to last for a particular process
     * @param process Process to get status changes for
     * @param first first status
     * @param last last status
     * @return com.pelvofen.monitor.jagent.comm.ws.status.Statuschanges, first to last status changes for a process
     */
    Statuschanges getStatuschanges(String process, int first, long last);

    /**
     * 
     * @return The host name of the Manager
     */
    String getHostName();

    /**
     * 
     * @return Web Service port number
     */
    int getPortNumber();

    /**
     * 
     * @return The host name of the jagent
     */
    String getJagentHostName();
}
