/*
 * Carries out file operations on the agent's local file system: it writes text to a path, deletes
 * a path, reads a whole file as one string, reads only its non-blank lines, and resolves the
 * canonical working directory. Each method builds a java.io.File from the given path and runs
 * independently, with no shared state. An IOException during reading or writing is logged and
 * rethrown as a JAgentException that wraps it. A missing file makes getFile and getLines throw,
 * but deleteFile just returns false.
 */
package com.oracle.goldengate.jmx.cmd.impl.local;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.cmd.LocalFileCommands;
import com.oracle.goldengate.jmx.mxbeans.JAgentException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileCommandsAdaptor extends LoggingCompliantAdapter implements LocalFileCommands{

	@Override
	public boolean saveFile(String filePath,String  fileContents) throws JAgentException {
		File file = new File(filePath);
		// An existing file is only logged, not refused, and the FileWriter below truncates and
		// overwrites it.
		if (file.exists()) {
			logger.info("File with path "+filePath+" already exist.");
		}
		
    	FileWriter fw = null;
		try {
			fw = new FileWriter(file);			
			fw.write(fileContents);
			fw.flush();
		} catch (IOException e) {
			logger.error("Can't save file ",e);
			throw new JAgentException("Unable to save file " + filePath + " Due to " + e.getMessage(), e);
		}finally {
			// The writer is closed in finally so the handle is released even when write fails; a
			// failure to close is only traced.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					logger.trace("Can't close stream ",e);					
				}
			}
		}
		
		
		// Returns true whenever no IOException escaped, so failure is reported by exception rather
		// than by false.
		return true;
	}

	@Override
	public boolean deleteFile(String filePath) throws JAgentException {
		File file = new File(filePath);
		if (!file.exists()) {
			logger.info("File with path "+filePath + " does not exist.");
			return false;
		}
		
		// File.delete returns false when the delete fails, for example on a non-empty directory,
		// so false covers both a missing path and a failed delete.
		return file.delete();
	}

	@Override
	public String getFile(String filePath) throws JAgentException {
        File file = new File(filePath);		
		StringBuilder sb = new StringBuilder();
		
		if (!file.exists()) {
			logger.info("File with path "+filePath + " does not exist.");
			throw new JAgentException("File " + filePath+" does not exist.");
		}
		
		FileReader fr = null;
		try {
			// FileReader decodes with the platform default charset.
			fr = new FileReader(file);
			
			//TODO also the directory is special file, take care of that
			char[] charbuff = new char[4096];
			int size = -1;
			
			// Appends only the count actually read, so a 5000-char file takes two reads: 4096
			// chars, then 904.
			while ((size = fr.read(charbuff)) != -1){
				sb.append(charbuff, 0, size);
			}			
		} catch (IOException e) {
			logger.error("Error while reading file "+filePath,e);
			throw new JAgentException("Error while reading file " + filePath + " " + e.getMessage(), e);
		}finally{
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
				}
			}
		}
		
		
		return sb.toString();
	}

	@Override
	public String getWorkingDir() throws JAgentException {
		// "." resolves against the JVM's working directory, and getCanonicalPath removes the "."
		// and resolves symbolic links.
		File file = new File(".");
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			logger.error("Unable to get current working dir path.",e);
			throw new JAgentException("Error in getting Current dir " + e.getMessage());
		}
	}
	
	@Override
	public String[] getLines(String filePath) throws JAgentException {
        File file = new File(filePath);
		
		List<String> list = new ArrayList<String>();
		
		
		if (!file.exists()) {
			logger.info("File with path "+filePath + " does not exist.");
			throw new JAgentException("File " + filePath+" does not exist.");
		}
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));			
			
			String st = null;
			
			while ((st = br.readLine()) != null) {
				// Drops empty and whitespace-only lines but keeps the spaces of kept lines, so
				// "a", "  ", " b" gives ["a", " b"].
				if (st.trim().length() > 0) {
					list.add(st);
				}
			}
		} catch (IOException e) {
			logger.error("Error while reading file "+filePath,e);
			throw new JAgentException("Error while reading file " + filePath + " " + e.getMessage(), e);
		}finally{
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {					
				}				
			}
		}
		
		// A file with no non-blank lines yields an empty array, not null.
		return list.toArray(new String[0]);
	}

}
