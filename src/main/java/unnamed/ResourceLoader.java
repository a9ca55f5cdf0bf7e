/*
 * Reads named resources as text through the subclass stored in the static instance, which supplies
 * the raw streams.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResourceLoader {
   public static ResourceLoader instance;

   public String readText(String name) {
      StringBuilder builder = new StringBuilder();
      // Goes through the static instance rather than this, so instance must be set before any
      // call; a missing resource yields null.
      InputStream stream = instance.openStream(name);
      if (stream == null) {
         return null;
      } else {
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

         while (true) {
            try {
               String line = reader.readLine();
               if (line != null) {
                  // Every line read gets a '\n' appended. An IOException stops reading and returns
                  // the text read so far.
                  builder.append(line).append('\n');
                  continue;
               }
            } catch (IOException e) {
               e.printStackTrace();
            }

            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

            return builder.toString();
         }
      }
   }

   public abstract InputStream openStream(String name);
}
