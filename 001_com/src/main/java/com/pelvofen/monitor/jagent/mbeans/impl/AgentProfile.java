/*
 * Profile type for the agent; inherits everything from MpsProfile unchanged.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

public class AgentProfile extends MpsProfile {

}
