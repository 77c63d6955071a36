/*
 * Builds and takes apart JMX name strings of the form domain:type=T,name=N, and turns trail
 * locations into absolute paths. The getters run a name through a letter-led domain pattern and
 * then a digit-led one and return a single regex group, and the getJmxName builders produce
 * strings those getters accept. The path helpers share replaceTrailingPathAndColonSlashDelimiter,
 * which strips trailing separators and rewrites a drive prefix such as "C:\" as "C\\".
 * getAsolutePathForTrailName combines these helpers to resolve a relative trail directory against
 * a base path.
 */
package com.pelvofen.monitor.util;

import com.pelvofen.monitor.MonitorInternalErrorException;
import com.pelvofen.monitor.model.GgsObjectType;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public final class JmxUtil {
    
    private JmxUtil() {
        throw new UnsupportedOperationException("This class provides only static methods");
    }

    public static final String MSG_INVALID_NOTIFICATION = "received unsupported notification: {}";
    public static final String JMX_DOMAIN_MONITOR = "GoldenGateMonitor";
    public static final String JMX_NAME_TEMPLATE = ":type=TYPE,name=NAME";
    
    /** Pattern of jmx name. Group 1 is domain (may be null), group 2 is type, group 3 is name. */
    private static final String JMX_NAME_REGEXP = "("  +  "[a-zA-Z]" + "[a-zA-Z0-9-_.]*)*:type=([a-z]+),name=(.+)";
    
    private static final String JMX_IP_REGEXP = "("  +  "[0-9]" + "[0-9-_.]*)*:type=([a-z]+),name=(.+)";

    /** Format for building jmx named from components {domain, type, name}. */
    private static final String JMX_NAME_FORMAT = "%s:type=%s,name=%s";

    /** Pattern used for splitting Jmx Name and type. */
    private static final Pattern JMX_NAME_PATTERN = java.util.regex.Pattern.compile(JMX_NAME_REGEXP);
    
    private static final Pattern JMX_IP_PATTERN = java.util.regex.Pattern.compile(JMX_IP_REGEXP);
    
    public static final String TRIPLE_DASH_DELIMITER= "---";
    
    public static final String EQUAL_SIGN_DELIMITER= "=";

    /** Pattern used for splitting Domain Name Host mgr port and name. */
    public static final Pattern DOMAIN_MGRPORT_NAME_SEPARATOR_PATTERN = java.util.regex.Pattern.compile(TRIPLE_DASH_DELIMITER);
    
    /** Pattern used for splitting Jmx Name and type. */
    public static final Pattern JMX_NAME_SEPARATOR_PATTERN = java.util.regex.Pattern.compile(EQUAL_SIGN_DELIMITER);
    
  
    public static String getObjectName(final String jmxName) {
        return get(jmxName, 3);
    }

    public static String getType(final String jmxName) {
        return get(jmxName, 2);
    }

    public static String getDomain(final String jmxName) {
        final String domain = get(jmxName, 1);
        return domain == null ? "" : domain;
    }

    /**
     * A null name gives null, and a name matching neither pattern throws IllegalArgumentException.
     * For "myhost-7809:type=agent,name=mgr", group 1 is "myhost-7809", 2 is "agent" and 3 is
     * "mgr"; for ":type=host,name=h", group 1 is null, which getDomain turns into "".
     */
    private static String get(final String jmxName, final int group) {
        if (jmxName == null){ 
            return null;
        }
        Matcher matcher = JMX_NAME_PATTERN.matcher(jmxName);
        if (!matcher.matches()) {
        	matcher = JMX_IP_PATTERN.matcher(jmxName);
        	if (!matcher.matches()) {
	            throw new IllegalArgumentException("name should be formatted as "
	                + JMX_NAME_TEMPLATE + ": " + jmxName);
        	}
        }
        return matcher.group(group);
    }
    
    public static String getJmxName(ObjectName name) {
    	return name.toString();
    }
    
    public static String getJmxName(String type, String name) {
        return String.format(JMX_NAME_FORMAT, "", type, name);
    }

    public static String getJmxName(String domain, String type, String name) {
        return String.format(JMX_NAME_FORMAT, domain, type, name);
    }
    
    public static String getAgentInfoBasedJmxName( final String hostname,  final int managerPort,  final Integer port){
    	SantasLittleHelper.checkValidReference("hostname", hostname);
    	
    	// For ("h1", 7809, null) this yields "h1-7809:type=host,name=h1", while any non-null port,
    	// whatever its value, yields "h1-7809:type=agent,name=mgr".
    	final String domain = hostname + '-' + managerPort;
    	
    	// At the moment port == null indicates a host
    	String type;
    	String name;
    	if(port != null) {
    		type = "agent";
    		name = "mgr";
    	} else {
    		type = "host";
    		name = hostname;
    	}
    	
    	return getJmxName(domain, type, name);
    }
    
    public static ObjectName newObjectName(String jmxName) {
    	SantasLittleHelper.checkValidReference("jmxName", jmxName);
    	ObjectName objName;
    	try {
    		objName = new ObjectName(jmxName); 
    	} catch (MalformedObjectNameException e) {
    		// Rethrown as MonitorInternalErrorException; since the method declares no checked
    		// exception, callers need not catch it.
    		throw new MonitorInternalErrorException("Invalid JMX name: " + jmxName);
		}
    	return objName;
    }
    
    public static String[] parseTrailJmxName(String jmxName) {
    	// getType throws first for a name matching neither pattern. The result stays empty unless
    	// the type is the trail core name and the name contains "---"; otherwise it holds host,
    	// manager port, path and trail name.
    	String[] hostMgrPortPathAndName = new String[0];
    	String[] copyString = new String[0];
    	String type = getType(jmxName);
    	if (type.equals(GgsObjectType.TRAIL.getCoreName())) {
			if (jmxName.indexOf(TRIPLE_DASH_DELIMITER) != -1) {
				// Splitting the whole name on "=" leaves the domain plus ":type" in part 0 and the
				// name value in part 2.
				String[] nameParts = JMX_NAME_SEPARATOR_PATTERN.split(jmxName);
				String namePart = nameParts[2];
				hostMgrPortPathAndName = DOMAIN_MGRPORT_NAME_SEPARATOR_PATTERN.split(namePart);
				// The assert only runs with assertions enabled; otherwise any other part count is
				// copied through as is.
				assert hostMgrPortPathAndName.length == 4 : " Missing info in Trail name. Expected : host---mgrPort---path---name, but got " + hostMgrPortPathAndName;
				copyString = new String[hostMgrPortPathAndName.length];
				copyString[0] = hostMgrPortPathAndName[0];
				// The host is looked up case-sensitively in the domain part. For domain "H1-7809"
				// and name "h1---7809---/gg/dirdat---aa" it is not found, so the text before the
				// last "-" gives "H1", which is lowercased to "h1" below.
				if (nameParts[0].indexOf(copyString[0]) == -1) {
					// take the host from the domain part instead
					String domain = nameParts[0];
					int mgrPortDelimiterIndex = nameParts[0].lastIndexOf("-");
					String hostName = domain.substring(0, mgrPortDelimiterIndex);
					copyString[0] = hostName;
				}
				copyString[0] = copyString[0].toLowerCase();
				for (int i=1; i<hostMgrPortPathAndName.length; i++)  {
					copyString[i] = hostMgrPortPathAndName[i];
					
				}
			}
		} 
		return copyString;
    }
    
    public static boolean isAbsolutePath(String path) {
    	// A path counts as absolute when it holds two backslashes in a row, which is the form a
    	// drive prefix takes after replaceTrailingPathAndColonSlashDelimiter, or when it starts
    	// with "/"; a raw "C:\gg" is therefore not absolute here.
    	if (path.indexOf("\\\\") != -1) {
    		return true;
    	} else if (path.indexOf("/") != -1 && path.indexOf("/") == 0) {
    		return true;
    	}
    	return false;
    }
    
    public static String getAsolutePathForTrailName(String fullPath, String relativeTrailPath, String trailName) {
    	// An absolute relative path ignores fullPath; otherwise the directory is resolved against
    	// fullPath first and the trail name is appended to the result.
    	if (isAbsolutePath(relativeTrailPath)) {
    		return addFullPathToNameOrRelativePath(relativeTrailPath, trailName);
    	}
    	fullPath = resolveRelativePathLevelToCorrectAbsolutePath(fullPath, relativeTrailPath);
    	fullPath = addFullPathToNameOrRelativePath(fullPath, trailName);
    	return fullPath;
    }
    
    private static String resolveRelativePathLevelToCorrectAbsolutePath(String fullPath, String relativePath) {
    	fullPath = replaceTrailingPathAndColonSlashDelimiter(fullPath);
    	relativePath = convertCurrentDirectoryNotationToEmptyString(relativePath);
    	String absolutePath = "";
    	// Without "..", the relative path is simply appended. With it, both paths are split into
    	// directory names, and each leading component containing ".." removes one directory from
    	// the end of fullPath.
    	if (relativePath.indexOf("..") == -1) {
    		absolutePath = addFullPathToNameOrRelativePath(fullPath, relativePath);
    	} else {
	    	String fullPathDelimiter = getPathDelimiter(fullPath);
	    	Pattern pattern = Pattern.compile("[/\\\\]+");
			// A leading "/" yields an empty first name, which the rebuild loop turns back into the
			// root "/".
			String[] directoryNames = pattern.split(fullPath);
			Stack<String> fullPathStack = new Stack<String>();
			for (String dirName : directoryNames) {

			    fullPathStack.push(dirName);

			}
			String[] relativeDirNames = pattern.split(relativePath);
			Stack<String> relativePathStack =  new Stack<String>();
			for (int i = relativeDirNames.length-1; i >= 0; i--) {
			    relativePathStack.push(relativeDirNames[i]);
			    
			}
			// Stops at the first component without "..", or when fullPath runs out, in which case
			// any remaining ".." names are appended literally.
			while (!relativePathStack.empty() && !fullPathStack.isEmpty() && relativePathStack.peek().indexOf("..") != -1) {
				relativePathStack.pop();
				fullPathStack.pop();
			}
			Stack<String> remainingDirNamesStack = new Stack<String>();
			while (!fullPathStack.isEmpty()) {
				remainingDirNamesStack.push(fullPathStack.pop());
			}
			boolean isFirstElement = true;
			StringBuilder absolutePathBuilder = new StringBuilder();
			// Trace: fullPath "/gg/home/dirprm" with relative "../dirdat" pops "dirprm", rebuilds
			// "" as "/", then adds "gg/" and "home/", appends "dirdat/", and the final trim gives
			// "/gg/home/dirdat". With backslashes, the first name gets two delimiters to restore
			// the drive form, as in "C\\gg\dirdat".
			while (!remainingDirNamesStack.empty()) {
				String dir = remainingDirNamesStack.pop();
				if (isFirstElement && fullPathDelimiter.equals("\\")) {
					absolutePathBuilder.append(dir);
					absolutePathBuilder.append(fullPathDelimiter);
					absolutePathBuilder.append(fullPathDelimiter);
					isFirstElement = false;
				} else if (isFirstElement && fullPathDelimiter.equals("/")) {
					absolutePathBuilder.append(fullPathDelimiter);
					isFirstElement = false;
					absolutePathBuilder.append(dir);
					
				} else {
					absolutePathBuilder.append(dir);
					absolutePathBuilder.append(fullPathDelimiter);
				}
				
			}
			while (!relativePathStack.empty()) {
				absolutePathBuilder.append(relativePathStack.pop());
				absolutePathBuilder.append(fullPathDelimiter);
			}
			absolutePath = absolutePathBuilder.toString();
    	}
		absolutePath = replaceTrailingPathAndColonSlashDelimiter(absolutePath);
    	return absolutePath;
    }

   
    private static String convertCurrentDirectoryNotationToEmptyString(String relativePath) {
    	// Only one leading "./" or ".\" is removed, so "./dirdat" becomes "dirdat"; Math.min keeps
    	// one-character inputs from throwing.
    	String temp = relativePath.substring(0, Math.min(2, relativePath.length()));
		if (temp.indexOf("./") != -1 || temp.indexOf(".\\") != -1) {
			relativePath = relativePath.substring(2);
		}
		return relativePath;
    }
    
    public static String addFullPathToNameOrRelativePath(String fullPath, String trailNameOrRelativePath) {
    	fullPath = replaceTrailingPathAndColonSlashDelimiter(fullPath);
    	// The separator style follows fullPath after normalising. Any "/" means forward slashes,
    	// and backslashes in the second argument are converted; otherwise everything is joined
    	// with backslashes. "/gg" and "a\b" give "/gg/a/b".
    	if (fullPath.indexOf("/") != -1) {
    		if (trailNameOrRelativePath.indexOf("\\") != -1) {
    			trailNameOrRelativePath = trailNameOrRelativePath.replaceAll("\\\\", "/");
    		}
    		return fullPath + "/" + trailNameOrRelativePath;
    	}
    	if (trailNameOrRelativePath.indexOf("/") != -1) {
			trailNameOrRelativePath = trailNameOrRelativePath.replaceAll("/", "\\\\");
		}
    	return fullPath + "\\" + trailNameOrRelativePath;
    }
    
    public static String replaceTrailingPathAndColonSlashDelimiter(String path) {
    	// Strips every trailing "/" and then every trailing "\"; an empty path stays empty.
    	while (path.length() > 0 && path.lastIndexOf("/") == path.length() - 1) {
			path = path.substring(0, path.length()-1);
		}
		while (path.length() > 0 && path.lastIndexOf("\\") == path.length() - 1) {
			path = path.substring(0, path.length()-1);
		}
		// A drive prefix becomes a double backslash: "C:\gg" gives "C\\gg", and "C:/gg/x" gives
		// "C\\gg\x" because its remaining slashes are converted too.
		if (path.indexOf(":\\") != -1) {
			path = path.replace(":\\", "\\\\");
		} else if (path.indexOf(":/") != -1) {
			path = path.replace(":/", "\\\\");
			path = path.replace("/", "\\");
		}
		return path;
    }
    
    public static String getTrailNameFromPath(String trailWithNewJmxName) {
		
		// With no separator, lastIndexOf returns -1 and the +1 makes the start 0, so the whole
		// string is returned; "/gg/dirdat/aa" gives "aa".
		int lastIndexOfPathFileSeparator = 0;
		if (trailWithNewJmxName.indexOf("/") != -1) {
			lastIndexOfPathFileSeparator = trailWithNewJmxName.lastIndexOf("/") + 1;
		} else {
			lastIndexOfPathFileSeparator = trailWithNewJmxName.lastIndexOf("\\") + 1;
		}
		return trailWithNewJmxName.substring(lastIndexOfPathFileSeparator);
	}
    
    private static String getPathDelimiter(String path) {
    	if (path.indexOf("\\") != -1) {
    		return "\\";
    	} else {
    		return "/";
    	}
    }
}
