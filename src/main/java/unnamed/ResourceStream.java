/*
 * Wraps a FileConnection's input stream so that reading past the end reopens the same resource and
 * continues from its start, making the data loop. reopenOnEof is set once in the constructor from
 * the resource name, and every read method checks it. openResource closes any earlier stream and
 * connection before it opens a new one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Access resources as a data stream; reopens the resource at end of stream unless its name ends with "trk". */
class ResourceStream extends InputStreamWrapper {

      String resourceName;
      FileConnection resource = null;
      InputStream stream = null;
      boolean reopenOnEof = true;

      ResourceStream(String res) throws IOException {
        reopenOnEof = ! res.endsWith("trk");
        setStream(openResource(res));
      }

      private InputStream openResource(String res) throws IOException {
         // Closed before reopening so each reopen holds only one connection and one stream.
         if (stream != null) { stream.close(); }
         if (resource != null) { resource.close(); }
         resource = (FileConnection) ConnectionFactory.openConnection(res, 1);
         if (! resource.exists()) {
             throw new IOException(StringUtil.format(AppStrings.ErrorFileNotFoundMessage, new String[]{ res }));
         }
         stream = resource.openInputStream();
         resourceName = res;
         return stream;
      }

      @Override
      public int read() throws IOException {
          int b = super.read();
          // Only one reopen is tried per call, so an empty resource still returns -1.
          if (b<0 && reopenOnEof) {
              setStream(openResource(resourceName));
              b = super.read();
          }
          return b;
      }

      @Override
      public int read(byte[] b) throws IOException {
          int n = super.read(b);
          if (n<0 && reopenOnEof) {
              setStream(openResource(resourceName));
              n = super.read(b);
          }
          return n;
      }

      /** Reads at most 160 bytes per call and pauses 300 ms after each read. */
      @Override
      public int read(byte[] b, int i, int l) throws IOException {
        int n;
        byte[] b2 = new byte[160];
        // A request longer than 160 bytes is cut to 160, and bytes go into b starting at offset i.
        l = (l>160) ? 160 : l;
        n = super.read(b2, 0, l);
        if (n > 0) {
           System.arraycopy(b2, 0, b, i, n);
        }
        try {
          // The pause also happens on the call that reaches end of stream, before any reopen.
          Thread.sleep(300);
        } catch (Exception e) { }
        if(n<0 && reopenOnEof) {
           setStream(openResource(resourceName));
           n = super.read(b2, 0, l);
           if (n > 0) {
              System.arraycopy(b2, 0, b, i, n);
           }
        }
         return n;
      }   

      @Override
      public void close() {
          try {
              input.close();
              // A failure while closing is logged, not thrown; if input.close throws, the
              // connection is left open.
              resource.close();
          } catch (Exception e) {
              Log2.writeLine("close failed!\nError: " + e);
          }
      }
}
