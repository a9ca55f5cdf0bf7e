/*
 * Writer that passes every call straight to an OutputStreamWriter over the stream that the given
 * StreamProvider opens, and flushes after each write. No characters wait in the encoder's buffer
 * between calls.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FlushingWriter extends Writer {

  private OutputStreamWriter out;
  private Logger2 listener;

  public FlushingWriter(StreamProvider socket, Logger2 listener)
    throws IOException {
    // No charset is given, so the platform default charset encodes the text.
    this.out = new OutputStreamWriter(socket.openStream2());
    this.listener = listener;
  }

  @Override
  public void write(char[] cbuf) throws IOException {
    out.write(cbuf);
    // Flushing on every call sends output at once, but write(int) then costs one flush per
    // character.
    out.flush();
  }
  @Override
  public void write(char[] cbuf, int off, int len) throws IOException {
    out.write(cbuf, off, len);
    out.flush();
  }
  @Override
  public void write(int c) throws IOException {
    out.write(c);
    out.flush();
  }
  @Override
  public void write(String str) throws IOException {
    out.write(str);
    out.flush();
  }
  @Override
  public void write(String str, int off, int len) throws IOException {
    out.write(str, off, len);
    out.flush();
  }
  @Override
  public void close() throws IOException {
    out.close();
  }
  @Override
  public void flush() throws IOException {
    out.flush();
  }
}
