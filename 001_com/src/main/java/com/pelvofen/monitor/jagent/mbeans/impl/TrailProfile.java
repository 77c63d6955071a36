/*
 * Adds nothing to MpsProfile and inherits all its profile attribute handling.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

public class TrailProfile extends MpsProfile {
    
    public TrailProfile() {
        super();
    }
    
    
}
