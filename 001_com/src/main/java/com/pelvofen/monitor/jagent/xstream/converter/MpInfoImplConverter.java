/*
 * Converts an array of MpInfoImpl to and from XStream elements: a size element, followed by id,
 * frequency and valueType elements for each entry in that fixed order. unmarshal reads the
 * children purely by position, so element names are not checked and the order written by marshal
 * must be kept. canConvert limits the converter to exactly the MpInfoImpl array type.
 */
package com.pelvofen.monitor.jagent.xstream.converter;

import com.pelvofen.monitor.metadata.impl.MpInfoImpl;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class MpInfoImplConverter implements Converter
{

    @SuppressWarnings("unchecked")
    public void marshal(Object obj, HierarchicalStreamWriter writer,
            MarshallingContext context)
    {
        MpInfoImpl impls[] = (MpInfoImpl[]) obj;
        writer.startNode("size");
        writer.setValue("" + impls.length);
        writer.endNode();

        for (int i = 0; i < impls.length; i++)
        {
            writer.startNode("id");
            writer.setValue(impls[i].getId());
            writer.endNode();
            writer.startNode("frequency");
            writer.setValue("" + impls[i].getFrequency());
            writer.endNode();
            writer.startNode("valueType");
            // The value type is stored as its class name so that unmarshal can load it again with
            // Class.forName.
            writer.setValue(impls[i].getValueType().getName());
            writer.endNode();
        }


    }

    public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context)
    {
        // Move down.
        reader.moveDown();
        String sizeStr = reader.getValue();
        reader.moveUp();
        // The size element fixes the array length, and a non-numeric value throws
        // NumberFormatException. For example, a size of 2 means six more child elements are
        // expected.
        int size = Integer.parseInt(sizeStr);
        MpInfoImpl[] infos = new MpInfoImpl[size];
        for (int i = 0; i < size; i++)
        {
            MpInfoImpl impl = new MpInfoImpl();
            reader.moveDown();
            impl.setId(reader.getValue());
            reader.moveUp();


            reader.moveDown();
            impl.setFrequency(Integer.parseInt(reader.getValue()));
            reader.moveUp();


            reader.moveDown();
            try
            {
                // Class.forName here uses this class's loader; if loading fails, the moveUp below
                // still runs, so the read position stays in step for the next entry.
                Class valueType = Class.forName(reader.getValue());
                impl.setValueType(valueType);
            }
            catch (ClassNotFoundException e)
            {
               // Unknown value types are left unset.
            }
            reader.moveUp();
            infos[i]=impl;

        }
        return infos;
    }

    @SuppressWarnings("unchecked")
    public boolean canConvert(Class type)
    {
        return type.equals(MpInfoImpl[].class);
    }
}
