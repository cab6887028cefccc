package at.ec3.parser.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * EntityResolver which does nothing, to prevent access on external entities.
 * Mainly used to lock down XML parsers from getting unwanted data.
 * 
 * path: at.ec3.parser.xml
 * file: NoOpEntityResolver.java
 */
public class NoOpEntityResolver implements EntityResolver {
    // default constructor
    public NoOpEntityResolver() {}
    
    /**
     * Returns an empty source rather than null; with null the parser would open the system id
     * itself.
     */
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
