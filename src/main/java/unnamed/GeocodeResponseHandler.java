/*
 * Parses a reverse geocoding XML response by keeping the current parse state in fields of the
 * owning geocoder. callback is the result being built, finished marks that its first type was
 * seen, parseHandler marks being inside an address component or location, buffer collects element
 * text, and scale and offset hold the latitude and longitude just read. A result is added to the
 * list only when it passes the type filter and has a location.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a reverse geocoding response. Each result whose first type passes the type
 * filter becomes a LabeledValue with the formatted address and the location point.
 */
class GeocodeResponseHandler extends DefaultHandler {
   final GoogleGeocoder owner;
   final String[] types;
   final ElementVector results;

   GeocodeResponseHandler(GoogleGeocoder geocoder, String[] types, ElementVector results) {
      super();
      owner = geocoder;
      this.types = types;
      this.results = results;
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes atts) {
      if (qName.equals("result")) {
         // A new result resets the per-result state, so nothing from a rejected or finished result
         // carries over.
         owner.callback = new LabeledValue();
         owner.finished = false;
         owner.parseHandler = null;
      } else if (qName.equals("address_component") || qName.equals("location")) {
         // Types inside an address component and points outside <location> (viewport, bounds)
         // do not belong to the result itself.
         owner.parseHandler = new FieldDef();
         owner.parseHandler.name = qName;
      }
      // Text is collected afresh at every start tag, so at an end tag the buffer holds only the
      // text after the most recent start tag.
      owner.buffer = new StringBuffer();
   }

   @Override
   public void endElement(String uri, String localName, String qName) {
      String text = owner.buffer != null ? owner.buffer.toString().trim() : "";
      if (owner.callback != null) {
         if (qName.equals("type")) {
            // Only the first type of a result decides whether the result is taken.
            if (owner.parseHandler == null && !owner.finished) {
               owner.finished = true;
               if (owner.matchesAny(types, text)) {
                  owner.callback.note = text;
               } else {
                  // With no current result, every later element is ignored until the next result
                  // starts.
                  owner.callback = null;
               }
            }
         } else if (qName.equals("formatted_address")) {
            owner.callback.title = text;
         } else if (owner.parseHandler != null && owner.parseHandler.name.equals("location")) {
            if (qName.equals("lat")) {
               // scale and offset hold the latitude and longitude until the closing location tag
               // builds the point.
               owner.scale = Double.parseDouble(text);
            } else if (qName.equals("lng")) {
               owner.offset = Double.parseDouble(text);
            } else if (qName.equals("location")) {
               // Altitude is -1, marking it as unknown.
               owner.callback.value = new GeoPoint2(owner.scale, owner.offset, -1f);
               owner.parseHandler = null;
            }
         } else if (qName.equals("address_component")) {
            owner.parseHandler = null;
         } else if (qName.equals("result")) {
            // A result without a location is dropped even if its type matched.
            if (owner.callback.value != null) {
               results.addElement(owner.callback);
            }
            owner.callback = null;
         }
      }
      // Cleared after every end tag, so text between elements is gathered in a fresh buffer by
      // characters.
      owner.buffer = null;
   }

   @Override
   public void characters(char[] ch, int start, int length) {
      if (owner.buffer == null) {
         owner.buffer = new StringBuffer();
      }
      owner.buffer.append(ch, start, length);
   }
}
