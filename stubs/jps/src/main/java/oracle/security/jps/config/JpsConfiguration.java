/* Stand-in for the vendor credential-store API (oracle.security.jps), which no registry serves: only the members WalletHelper calls. */
package oracle.security.jps.config;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.security.jps.JpsException;

/** &lt;jpsConfig&gt;&lt;jpsContext name="…"&gt;&lt;credentialStore location="…"/&gt;&lt;/jpsContext&gt;&lt;/jpsConfig&gt; */
public class JpsConfiguration {
    private final Element root;

    JpsConfiguration(Element root) {
        this.root = root;
    }

    public JpsContextDescriptor getJpsContextDescriptor(String name) throws JpsException {
        // Finds credentialStore directly under jpsContext, a simpler layout than the real
        // jps-config.xml, where contexts refer to serviceInstance elements.
        NodeList contexts = root.getElementsByTagName("jpsContext");
        for (int i = 0; i < contexts.getLength(); i++) {
            Element context = (Element) contexts.item(i);
            if (name.equals(context.getAttribute("name"))) {
                NodeList stores = context.getElementsByTagName("credentialStore");
                if (stores.getLength() == 0) {
                    throw new JpsException("Context " + name + " has no credentialStore");
                }
                return new JpsContextDescriptor(((Element) stores.item(0)).getAttribute("location"));
            }
        }
        throw new JpsException("No jpsContext named " + name);
    }
}
