/*
 * Record of one process message: code, severity, message text, date, component and rba. Setters
 * are protected, and the nested builders write the fields directly, so callers create instances
 * through Builder (or a subclass of AbstractBuilder) and then read them through the getters.
 * Messages sort by descending severity, while equals and hashCode cover all six fields.
 */
package com.pelvofen.monitor.model.impl;

import com.pelvofen.monitor.model.Decomposable;
import com.pelvofen.monitor.model.ProcessMessage;
import com.pelvofen.monitor.util.BuilderFactory;
import com.pelvofen.monitor.util.SantasLittleHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a single {@link ProcessMessage}.
 */
public class ProcessMessageImpl implements ProcessMessage, Serializable, Comparable<ProcessMessage>
{

    private static final long serialVersionUID = 1L;
    /**
     * The placeholders follow the argument order in toString, and %d needs the int or long values
     * of code, severity and rba.
     */
    private static final String FORMAT = "code=%d,severity=%d,date=%s,message=%s,rba=%d,component=%s";

    @Decomposable
    private int code;

    @Decomposable
    private int severity;

    @Decomposable
    private String message;
    {
        // This instance initializer runs before any builder call, so a message that is never set
        // is the empty string rather than null. Component gets the same default below.
        message = "";
    }

    @Decomposable
    private Date date;

    @Decomposable
    private String component;
    {
        component = "";
    }

    @Decomposable
    private long rba;

    @Override
    public int getCode()
    {
        return code;
    }

    protected void setCode(int code)
    {
        this.code = code;
    }

    @Override
    public int getSeverity()
    {
        return severity;
    }

    protected void setSeverity(int severity)
    {
        this.severity = severity;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    protected void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public Date getDate()
    {
        return date;
    }

    protected void setDate(Date date)
    {
        this.date = date;
    }

    @Override
    public String getComponent()
    {
        return component;
    }

    protected void setComponent(String component)
    {
        this.component = component;
    }

    @Override
    public long getRba()
    {
        return rba;
    }

    protected void setRba(long rba)
    {
        this.rba = rba;
    }

    /**
     * Always to be used for instantiations!
     */
    public static class Builder extends AbstractBuilder<ProcessMessageImpl>
    {
        /**
         * Each builder owns one fresh instance, and build returns that same object, so setter
         * calls made after build still change it.
         */
        public Builder()
        {
            super(new ProcessMessageImpl());
        }
    }

    /**
     * For guys who need to enrich base implementation via sub class, no direct creation of this class!
     */
    public static class AbstractBuilder<T extends ProcessMessageImpl> implements BuilderFactory<T>
    {
        protected final T processMessage;

        protected AbstractBuilder(T processMessage)
        {
            this.processMessage = processMessage;
        }

        public T build()
        {
            return processMessage;
        }

        /**
         * The cast to ProcessMessageImpl lets the builder write the private field, because private
         * members cannot be reached through the type variable T, only through the declaring class.
         */
        public AbstractBuilder<T> code(int code)
        {
            ((ProcessMessageImpl) processMessage).code = code;
            return this;
        }

        public AbstractBuilder<T> severity(int severity)
        {
            ((ProcessMessageImpl) processMessage).severity = severity;
            return this;
        }

        /**
         * After passing the value to SantasLittleHelper.checkValidReference, an empty string is
         * rejected with IllegalArgumentException. Unlike the instance initializer, the builder
         * never sets message to empty.
         */
        public AbstractBuilder<T> message(String message)
        {
            SantasLittleHelper.checkValidReference("message", message);
            if (message.length() == 0)
            {
                throw new IllegalArgumentException("Message cannot be empty");
            }
            ((ProcessMessageImpl) processMessage).message = message;
            return this;
        }

        public AbstractBuilder<T> date(Date date)
        {
            ((ProcessMessageImpl) processMessage).date = date;
            return this;
        }

        public AbstractBuilder<T> rba(long rba)
        {
            ((ProcessMessageImpl) processMessage).rba = rba;
            return this;
        }

        /**
         * No check is done here, so component may become null, which toString, hashCode and equals
         * all tolerate.
         */
        public AbstractBuilder<T> component(String component)
        {
            ((ProcessMessageImpl) processMessage).component = component;
            return this;
        }
    }

    @Override
    public String toString()
    {
        return String.format(FORMAT, code, severity, date, message, rba, component);
    }

    @Override
    public int compareTo(ProcessMessage o)
    {
        // Returns the other severity minus this one, so higher severities sort first. For this=5
        // and other=2 it gives 2-5 = -3, placing this message earlier. Equal severities give 0
        // even when equals is false.
        return o.getSeverity() - severity;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + code;
        result = prime * result + ((component == null) ? 0 : component.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        // Folds the 64-bit rba into 32 bits by xoring its upper and lower halves, as Long.hashCode
        // does.
        result = prime * result + (int) (rba ^ (rba >>> 32));
        result = prime * result + severity;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a base instance, even
        // when all fields match.
        if (getClass() != obj.getClass())
            return false;
        ProcessMessageImpl other = (ProcessMessageImpl) obj;
        if (code != other.code)
            return false;
        if (component == null)
        {
            if (other.component != null)
                return false;
        }
        else if (!component.equals(other.component))
            return false;
        if (date == null)
        {
            if (other.date != null)
                return false;
        }
        else if (!date.equals(other.date))
            return false;
        if (message == null)
        {
            if (other.message != null)
                return false;
        }
        else if (!message.equals(other.message))
            return false;
        if (rba != other.rba)
            return false;
        if (severity != other.severity)
            return false;
        return true;
    }
}
