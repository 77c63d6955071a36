/*
 * Empty marker type bounding GgsEventListener's events; GgsObjectEvent extends it.
 */
package com.pelvofen.monitor.events;

public interface GgsEvent {

}
