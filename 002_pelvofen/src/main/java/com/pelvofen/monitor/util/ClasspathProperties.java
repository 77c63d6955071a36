/*
 * Properties loaded at construction from a resource found through the given class, so a bare file
 * name resolves in that class's package and a name starting with "/" resolves from the classpath
 * root.
 */
package com.pelvofen.monitor.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ClasspathProperties extends Properties {
    private static final long serialVersionUID = 1L;

    public ClasspathProperties(Class<?> clazz, String file) throws IOException {
        // fullPath only feeds exception messages: for a class in com.a.b and file "x.properties"
        // it reads "classpath:/com/a/b/x.properties", and a missing resource throws rather than
        // yielding empty properties.
        String fullPath =  (file !=null && file.startsWith("/")) ? file : "classpath:/" + clazz.getPackage().getName().replaceAll("\\.", "/") + "/" +file;
        if(file == null || file.equals("")) {
            throw new FileNotFoundException(fullPath);
        }
		InputStream stream =null;
		try {
			stream = clazz.getResourceAsStream(file);
	        if (stream == null) {
	            throw new FileNotFoundException(fullPath);
	        }
		    load(stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
    }
    
}
