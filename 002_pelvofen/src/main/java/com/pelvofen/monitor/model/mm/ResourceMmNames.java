package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link Resource}. <br>
 */
public class ResourceMmNames extends GgsObjectMmNames
{
    // more will follow from classes extending this one

    /**
     * Never to be instantiated.
     */
    ResourceMmNames()
    {
        super();
        // Always throws; the super() call already fails first.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}
