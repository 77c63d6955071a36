package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link System}. <br>
 */
public class SystemMmNames extends GroupMmNames
{
    /**
     * Never to be instantiated.
     */
    SystemMmNames()
    {
        super();
        // Always throws through the constructor chain.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}
