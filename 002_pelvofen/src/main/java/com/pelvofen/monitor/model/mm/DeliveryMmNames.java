package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link ProcessType#DELIVERY Delivery}. <br>
 */
public class DeliveryMmNames extends ManagedProcessMmNames
{
    /**
     * Never to be instantiated.
     */
    DeliveryMmNames()
    {
        // No constants of its own; it exposes only what ManagedProcessMmNames and its parents
        // define.
        super();
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}
