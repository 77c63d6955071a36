package com.pelvofen.monitor.jmx.mbeans.cm;

import com.pelvofen.monitor.model.MpsContainer;
import com.pelvofen.monitor.model.NamedObject;

import java.util.Date;
import java.util.List;

/**
 * Represent registration data for configuration manager.
 */
public interface ObjectRegistrationInfo extends MpsContainer {
    String getJmxName();

    /**
     * List of managed properties.
     *
     * @return list of managed properties
     */
    List<Mp> getMps();

    /**
     * Description of a managed property.
     */
    interface Mp extends NamedObject {
        Object getValue();

        Date getDate();
    }
}
