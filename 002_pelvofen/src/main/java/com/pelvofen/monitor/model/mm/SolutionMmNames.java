/*
 * Constant names for solution properties. MP_STATUS and MP_LAG redeclare the values from
 * GroupMmNames, hiding those fields.
 */
package com.pelvofen.monitor.model.mm;

public class SolutionMmNames extends GroupMmNames
{
    public final static String MP_STATUS = "status";
    public final static String MP_LAG = "lag";

    /**
     * Never to be instantiated.
     */
    SolutionMmNames()
    {
        super();
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}
