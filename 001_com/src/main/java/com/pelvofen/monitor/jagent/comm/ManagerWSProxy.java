/*
 * ManagerProxy variant that also holds a settable ManagerWSApi instance.
 */
package com.pelvofen.monitor.jagent.comm;

import com.pelvofen.monitor.jagent.comm.ws.ManagerWSApi;

public interface ManagerWSProxy extends ManagerProxy{

	public ManagerWSApi getMgrWSApi();

	public void setMgrWSApi(ManagerWSApi mgrWSApi);

}
