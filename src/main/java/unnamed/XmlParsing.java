/*
 * Parses XML streams with one namespace-aware SAX parser, built on first use and reused for every
 * later call. Building it tries to switch off external general and parameter entities.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlParsing {
    private static SAXParser parser;

    public static void parse(InputStream stream, DefaultHandler handler)
            throws IOException, ParserConfigurationException, SAXException {
        // If newSAXParser throws, parser stays null and the next call tries again.
        if (parser == null) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the parser does not support these features; keep its defaults
            }
            parser = factory.newSAXParser();
        }
        // Events go to the caller's handler; parse exceptions pass straight to the caller.
        parser.parse(stream, handler);
    }
}
