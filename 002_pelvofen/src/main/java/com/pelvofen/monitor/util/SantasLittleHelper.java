package com.pelvofen.monitor.util;

import com.pelvofen.monitor.MonitorRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public final class SantasLittleHelper {

    private SantasLittleHelper() {
        throw new UnsupportedOperationException("provides only static methods");
    }
    /**
     * This method is used to get a value as an instance of particular class (like Integer).
     * Only the basic case is handled: the value must already be an instance of the class.
     *
     * @param value the value to be cast
     * @param clazz an instance of the class of the object to be cast into
     * @return the object, cast into the correct type
     */
    public static <T> T getCastValue(final Object value, final Class<T> clazz) {
        checkValidReference("value", value);
        checkValidReference("clazz", clazz);
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Object " + value + " is not of type " + clazz + ", but "
                    + value.getClass() + " instead");
        }
        return (T) value;
    }

    /**
     *
     * @param obj the object to test
     * @param name a name which describes the object
     * @return the object if it is not the value null
     */
    public static <T> T checkValidReference(final String name, final T obj) {
        assert name != null;
        if (obj == null) {
            throw new IllegalArgumentException(name + " cannot be null");
        }
        return obj;
    }

    public static Date getClonedRequiredDate(Date dateToClone) {
        checkValidReference("date", dateToClone);
        return new Date(dateToClone.getTime());
    }

    public static Date getClonedOptionalDate(Date dateToClone) {
        return dateToClone == null ? null : new Date(dateToClone.getTime());
    }

    /**
     * Returns the contents of the specified resource, resolved relative to the calling class
     * @param resourceName the name of the classpath resource
     * @return a string representing the contents of the resource.
     * @throws java.io.IOException if there is a exception reading the file
     */
    public static String getClasspathResourceAsString(String resourceName) throws IOException {

        checkValidReference("path", resourceName);

        Throwable t = new Throwable();
        StackTraceElement[] elements = t.getStackTrace();
        String callerClassName = elements[1].getClassName();
        Class<?> clazz;

        try {
            clazz = Class.forName(callerClassName);
        } catch (ClassNotFoundException e) {
            throw new MonitorRuntimeException("error getting class " + callerClassName, e);
        }

        return getClasspathResourceAsString(clazz, resourceName);

    }

    /**
     * @param relativePath the relative path based on the Class  of module
     * @return a string representing the contents of the file
     * @throws java.io.IOException if there is a exception reading the file
     */
    public static String getClasspathResourceAsString(Class<?> clazz, String relativePath) throws IOException {
        InputStream is = clazz.getResourceAsStream(relativePath);
        if (is == null) {
            return null;
        }

        StringBuilder buffer = new StringBuilder(1000);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String line = null;
        do {
            line = reader.readLine();
            if (line != null) {
                buffer.append(line).append('\n');
            }

        } while (line != null);

        try {
            return buffer.toString();
        } finally {
            reader.close();
        }

    }


}
