package com.pelvofen.monitor.jagent.comm.ws.messages;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Severity of a Manager message, written as the constant's name.
 */
@XmlType(name = "severityType")
@XmlEnum
public enum SeverityType {

    GG_INFO,
    GG_INFO_NO_REPORT,
    GG_WARN,
    GG_ERROR;

}
