package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.ws.messages.Messages;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.Mpoints;
import com.pelvofen.monitor.jagent.comm.ws.registry.Registry;
import com.pelvofen.monitor.jagent.comm.ws.status.Statuschanges;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

/**
 * Client for the Manager's XML/HTTP web service. Each service path gets its own Dispatch in the
 * constructor, and every request is a GET.
 */
public class ManagerService implements IManagerService {
    /* Parameter constants */
    private static final String OPT_FIRST = "first=";
    private static final String OPT_LAST = "last=";
    private static final String OPT_PROCESS = "process=";

    /*
     * Paths relative to host
     */
    public static final String MESSAGES = "messages";
    public static final String STATUS = "statuschanges";
    public static final String REGISTRY = "registry";
    public static final String MPOINTS = "mpoints";
    public static final String MESSAGES_LAST = "messages/last";
    public static final String STATUS_LAST = "statuschanges/last";

    /*
     * Context map that holds the JaxB Contexts for the different packages
     * of the WebService bindings.
     */
    private static Map<String, JAXBContext> bindingContexts = new HashMap<String, JAXBContext>();
    /**
     * Holds one Dispatch per service path, keyed by the path constants. A path not set up in the
     * constructor has no entry.
     */
    private Map<String, Dispatch<Object>> providers = new HashMap<String, Dispatch<Object>>();

    /**
     * Creates a ManagerService for interacting with the given Manager
     * @param jagentHostName The host name of the jagent
     * @param hostName The host name of the Manager
     * @param portNumber The management Port of the manager for web service requests.
     * @param secure Indicates the web service should use SSL or not.
     * @throws MalformedURLException
     * @throws JAXBException
     */
    public ManagerService(String jagentHostName, String hostName, int portNumber, boolean secure) throws MalformedURLException, JAXBException {
        this.jagentHostName = jagentHostName;
        this.hostName = hostName;
        this.portNumber = portNumber;
        // create possible service end points
        URL endPoint = null;
        // secure only selects the https scheme; host and port are the same either way.
        if(secure) {
            endPoint = new URL("https", hostName, portNumber, "/");
        } else {
            endPoint = new URL("http", hostName, portNumber, "/");
        }
        // Paths are resolved against the root "/", so MESSAGES_LAST becomes /messages/last.
        // MESSAGES and MESSAGES_LAST share one binding package, as do STATUS and STATUS_LAST.
        createServiceEndPoint(endPoint, MESSAGES, "com.pelvofen.monitor.jagent.comm.ws.messages");
        createServiceEndPoint(endPoint, MESSAGES_LAST, "com.pelvofen.monitor.jagent.comm.ws.messages");
        createServiceEndPoint(endPoint, STATUS, "com.pelvofen.monitor.jagent.comm.ws.status");
        createServiceEndPoint(endPoint, STATUS_LAST, "com.pelvofen.monitor.jagent.comm.ws.status");
        createServiceEndPoint(endPoint, REGISTRY, "com.pelvofen.monitor.jagent.comm.ws.registry");
        createServiceEndPoint(endPoint, MPOINTS, "com.pelvofen.monitor.jagent.comm.ws.mpoints");
    }

    /**
     * 
     * @return the id of the last message, or 0 if no response
     */
    public long getMaxMessageId() {
        // No query string is ever set on this Dispatch, so the request carries no parameters. A
        // null response is reported as 0.
        Messages response = (Messages)providers.get(MESSAGES_LAST).invoke(null);
        if(response != null) {
            return response.getLast().getId();
        } else {
            return 0; 
        }
    }

    /**
     * 
     * @return the id of the last status change, or 0 if no response
     */
    public long getMaxStatusId() {
        Statuschanges response = (Statuschanges)providers.get(STATUS_LAST).invoke(null);
        if(response != null) {
            return response.getLast().getId();
        } else {
            return 0; 
        }
    }

    /**
     * Returns the messages for the requested process in the given range.
     * @return
     */
    public Messages getMessages(String processName, long first, long last) {
        Dispatch<Object> provider = providers.get(MESSAGES);
        Map<String, Object> requestContext = provider.getRequestContext();
        // The query string is stored in the Dispatch's request context. It stays there until the
        // next call on this path replaces it.
        requestContext.put("javax.xml.ws.http.request.querystring",
                getQueryString(processName, first, last));
        return (Messages)provider.invoke(null);
    }

    public Mpoints getMonitoringPoints(String processName) {
        Dispatch<Object> provider = providers.get(MPOINTS);
        Map<String, Object> requestContext = provider.getRequestContext();
        // Passing -1 for both bounds leaves only the process filter in the query.
        requestContext.put("javax.xml.ws.http.request.querystring",
                getQueryString(processName, -1, -1));
        Mpoints mpoints = (Mpoints)provider.invoke(null);
        // retry a few times while no process is returned
        if(mpoints == null || mpoints.getProcess() == null || mpoints.getProcess().size() == 0) {
            int attempt = 0;
            do {
                try {
                    // An interrupted sleep ends the retries; the interrupt is kept for the caller.
                    TimeUnit.SECONDS.sleep(2);
                    mpoints = (Mpoints)provider.invoke(null);
                    attempt++;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } while(attempt <8 && (mpoints == null || mpoints.getProcess() == null || mpoints.getProcess().size() == 0));
            return mpoints;
        } else {
            return mpoints;
        }
    }

    /**
     * 
     * @return
     */
    public Registry getRegistry() {
        return (Registry)providers.get(REGISTRY).invoke(null);
    }

    /**
     * Returns the status changes for the requested process in the given range.
     * @param processName
     * @param first
     * @param last
     * @return
     */
    public Statuschanges getStatuschanges(String processName, int first, long last) {
        Dispatch<Object> provider = providers.get(STATUS);
        Map<String, Object> requestContext = provider.getRequestContext();
        // first is widened to long, so the long overload builds the query.
        requestContext.put("javax.xml.ws.http.request.querystring",
                getQueryString(processName, first, last));
        return (Statuschanges)provider.invoke(null);
    }

    /**
     * 
     * @param context
     * @param servicePath
     * @param jaxbPackage
     * @throws MalformedURLException
     * @throws JAXBException
     */
    private void createServiceEndPoint(URL context, String servicePath, String jaxbPackage) throws MalformedURLException, JAXBException {
        QName serviceName = new QName("http://monitor/", "ManagerService");
        QName portName = new QName("http://monitor/", "ManagerServicePort");

        Service service = Service.create(serviceName);
        String url = new URL(context, servicePath).toExternalForm();
        // The XML/HTTP binding exchanges plain XML payloads without a SOAP envelope.
        service.addPort(portName, "http://www.w3.org/2004/08/wsdl/http", url);
        JAXBContext jaxbContext = JAXBContext.newInstance(jaxbPackage);
        // bindingContexts is static and keyed by service path, so each new ManagerService replaces
        // the contexts stored by earlier ones.
        bindingContexts.put(servicePath, jaxbContext);
        // PAYLOAD mode with the package's JAXBContext makes invoke return the unmarshalled binding
        // object.
        Dispatch<Object> provider = service.createDispatch(portName, jaxbContext,
            Service.Mode.PAYLOAD);
        Map<String, Object> requestContext = provider.getRequestContext();
        // Requests are sent as GET with a null payload, so parameters travel only in the query
        // string.
        requestContext.put("javax.xml.ws.http.request.method", "GET");
        providers.put(servicePath, provider);
    }

    private String getQueryString(String processName, int first, int last) {
        return getQueryString(processName, (long)first, (long)last);
    }

    /**
     * Return a query string for the retrieval Web Service, based on the processName
     * and range. Only positive first/last values are added to the query.
     * @param processName
     * @param first
     * @param last
     * @return
     */
    private String getQueryString(String processName, long first, long last) {
        // The process is added as given when not null, and bounds of 0 or less are left out. For
        // example, ("EXT1", 5, 10) gives "process=EXT1&first=5&last=10", ("EXT1", 0, 10) gives
        // "process=EXT1&last=10", and (null, 5, -1) gives "first=5".
        StringBuffer sb = new StringBuffer("");
        if(processName != null) {
            sb.append(OPT_PROCESS).append(URLEncoder.encode(processName, StandardCharsets.UTF_8));
        }
        if(first < 0 && last < 0) {
            // Apparently nothing spec, return what we have
            return sb.toString();
        } else if (first > 0 && last > 0) {
            // both are spec, add the full range
            if(sb.length() > 0) {
                sb.append("&");
            }
            return sb.append(OPT_FIRST).append(first).append("&").append(OPT_LAST).append(last).toString();
        }
        if(first > 0) {
            if(sb.length() > 0) {
                sb.append("&");
            }
            sb.append(OPT_FIRST).append(first);
        }
        if(last > 0) {
            if(sb.length() > 0) {
                sb.append("&");
            }
            sb.append(OPT_LAST).append(last);
        }
        return sb.toString();
    }

    public static void printXML(String type, Object jaxbObject, PrintStream out) {
        // A null object prints nothing.
        if(jaxbObject == null) {
            return;
        }
        // The key is a service path such as MESSAGES, not a package name. It is only present once
        // a ManagerService has been built.
        JAXBContext ctx = bindingContexts.get(type);
        if(ctx == null) {
            out.println("JAXB Context not found for package " + type);
        } else {
            // Marshalling errors are printed as stack traces and not thrown.
            try {
                Marshaller m = ctx.createMarshaller();
                m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                m.marshal(jaxbObject, out);
            } catch (PropertyException e) {
                e.printStackTrace();
            } catch (JAXBException e) {
                e.printStackTrace();
            }
        }
    }


    private String hostName;
    private int portNumber;
    private String jagentHostName;

    public String getHostName() {
        return hostName;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public String getJagentHostName() {
        return jagentHostName;
    }

}
