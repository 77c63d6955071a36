/*
 * JAXB binding of the mpoints root element; its only content is a list of process elements.
 */
package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer of GET /mpoints: one process element per process asked for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "process"
})
@XmlRootElement(name = "mpoints")
public class Mpoints {

    protected List<Process> process;

    public List<Process> getProcess() {
        // Created on first access, so getProcess never returns null; callers add to the returned
        // live list, as there is no setter.
        if (process == null) {
            process = new ArrayList<Process>();
        }
        return this.process;
    }

}
