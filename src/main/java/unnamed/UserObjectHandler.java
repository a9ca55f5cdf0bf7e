/*
 * Fills the owning parser's fields during SAX parsing: a UserObject start tag begins a new item,
 * Point and Elevation attributes provide its coordinates and height, Name and Type text set its
 * strings, and the closing UserObject tag builds the position and passes the item to addEntry.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads user objects into the owning PlacemarkParser.
 */
class UserObjectHandler extends DefaultHandler {
   final PlacemarkParser owner;

   UserObjectHandler(PlacemarkParser dataReader) {
      super();
      owner = dataReader;
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes atts) {
      if (qName.equals("UserObject")) {
         // Reset at each new item, so an item without Point or Elevation gets zeros.
         owner.minValue = owner.maxValue = owner.sumValue = 0;
         owner.currentItem = new UserObject();
         // Long.valueOf throws NumberFormatException if the ID attribute is missing or not a
         // number.
         owner.currentItem.id = Long.valueOf(atts.getValue("ID"));
      }
      if (owner.currentItem != null) {
         if (qName.equals("Point")) {
            // lat goes into minValue and lon into maxValue; the converter takes them in lon, lat
            // order and returns them in that same order.
            owner.minValue = Double.valueOf(atts.getValue("lat")).doubleValue();
            owner.maxValue = Double.valueOf(atts.getValue("lon")).doubleValue();

            if (owner.listener != null) {
               double[] v = owner.listener.convert(owner.maxValue, owner.minValue);
               owner.maxValue = v[0];
               owner.minValue = v[1];
            }
         } else if (qName.equals("Elevation")) {
            owner.sumValue = Double.valueOf(atts.getValue("MSL")).doubleValue();
         }
      }
      // Cleared at every start tag, so characters collects only the text that follows the latest
      // one.
      owner.textBuffer = null;
   }

   @Override
   public void endElement(String uri, String localName, String qName) {
    try {
      if (qName.equals("UserObject")) {
          if(owner.currentItem != null) {
            // Passes latitude, longitude and elevation in that order.
            owner.currentItem.position = new GeoPoint2(owner.minValue,
               owner.maxValue, (float) owner.sumValue);
            owner.addEntry(owner.currentItem);
         }
         owner.currentItem = null;
      } else if (qName.equals("Name")) {
         // An empty Name element leaves textBuffer null; the resulting exception is caught below
         // and parsing goes on.
         owner.currentItem.name = owner.textBuffer.toString();
      } else if (qName.equals("Type")) {
         owner.currentItem.type = owner.textBuffer.toString();
      }
     } catch(Exception ex) {
      // Errors are printed together with the current item, and parsing continues.
      System.out.println("ERROR: " + ex);
      ex.printStackTrace();
      System.out.println("curUserObject: " + String.valueOf(owner.currentItem));
     }
   }

   @Override
   public void characters(char[] ch, int start, int length) {
      // Created lazily, because SAX may split one text node across several characters calls.
      if (owner.textBuffer == null) {
         owner.textBuffer = new StringBuffer();
      }
      owner.textBuffer.append(new String(ch, start, length));
   }
}
