package com.pelvofen.monitor.snmp.impl;

import org.snmp4j.Session;
import org.snmp4j.agent.mo.snmp.NotificationOriginatorImpl;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.SysUpTime;
import org.snmp4j.agent.security.VACM;

/**
 * The adapter's notification originator: it sends the traps of sendNotification to the targets
 * the SNMP target and notification MIBs hold, as the library's originator does.
 */
public class AgentNotificationOriginatorImpl extends NotificationOriginatorImpl {

  public AgentNotificationOriginatorImpl(Session session, VACM vacm, SysUpTime sysUpTime,
      SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
    super(session, vacm, sysUpTime, targetMIB, notificationMIB);
  }
}
