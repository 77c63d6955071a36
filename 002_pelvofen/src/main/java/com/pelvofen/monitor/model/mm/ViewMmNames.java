package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link View}. <br>
 * {@link GroupMmNames} defines additional name constants.
 */
public class ViewMmNames extends GroupMmNames
{
    /**
     * Never to be instantiated.
     */
    ViewMmNames()
    {
        // Always throws; this class only re-exposes GroupMmNames constants.
        super();
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}
