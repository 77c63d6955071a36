/*
 * Profile type for databases; inherits everything from MpsProfile unchanged.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

public class DatabaseProfile extends MpsProfile {

}
