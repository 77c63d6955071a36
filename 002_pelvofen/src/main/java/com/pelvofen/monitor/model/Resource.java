/*
 * GGS object tied to a host, exposing both getHost and getParent as Host.
 */
package com.pelvofen.monitor.model;

public interface Resource extends GgsObject {

	Host getHost();

	Host getParent();
}
