/*
 * Lists the value types the converter package handles. Each constant pairs the name
 * Class.getName() returns for the type with the Java primitive keyword when the type wraps a
 * primitive, or null otherwise. DefaultValueConverterFactory keys its converter map on
 * valueClass(), so a new constant needs a matching entry there.
 */
package com.pelvofen.monitor.util;

import com.pelvofen.monitor.model.ConnectionStatus;
import com.pelvofen.monitor.model.ProcessMessage;
import com.pelvofen.monitor.model.ProcessStatus;

import java.util.Date;

public enum ValueClassNames{
    VALUE_CLASS_BOOLEAN(Boolean.class.getName(), "boolean"),
    VALUE_CLASS_CONNECTION_STATUS(ConnectionStatus.class.getName(), null),
    VALUE_CLASS_PROCESS_STATUS(ProcessStatus.class.getName(), null),
    VALUE_CLASS_DATE(Date.class.getName(), null),
    /**
     * String[].class.getName() gives the JVM array form, not "String[]", and that form is the
     * lookup key.
     */
    VALUE_CLASS_STRING_ARRAY(String[].class.getName(), null),
    VALUE_CLASS_PROCESS_MESSAGE(ProcessMessage.class.getName(), null),
    VALUE_CLASS_INTEGER(Integer.class.getName(), "int"),
    VALUE_CLASS_LONG(Long.class.getName(), "long"),
    VALUE_CLASS_STRING(String.class.getName(), null),
    VALUE_CLASS_FLOAT(Float.class.getName(), "float"),
    VALUE_CLASS_DOUBLE(Double.class.getName(), "double");

    private final String valueClass;
    private final String primitiveName;

    private ValueClassNames(String vClassName, String primitiveName){
        this.valueClass = vClassName;
        this.primitiveName = primitiveName;
    }

    public String valueClass(){ return valueClass;}
    public String primitiveName(){return primitiveName;};
}
