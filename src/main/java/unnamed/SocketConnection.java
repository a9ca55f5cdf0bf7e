/*
 * Wraps a java.net.Socket behind the LineReader interface. readLine returns the local address as a
 * string, getRemoteAddress returns the peer's IP, writeByte turns option codes into socket
 * options, and the stream methods expose the socket's own streams. The connecting constructor sets
 * a read timeout and rethrows checked failures without wrapping them. The no-argument constructor
 * leaves socket null until the public field is assigned.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection implements LineReader {
   public Socket socket;

   public SocketConnection() {
   }
   
   public SocketConnection(String host, int port) {
      try {
         socket = new Socket(host, port);
         // Blocking reads throw SocketTimeoutException after 6000 ms without data.
         socket.setSoTimeout(6000);
      } catch (Throwable ex) {
         throw rethrow(ex);
      }
   }

   public SocketConnection(Socket sock) {
      socket = sock;
   }

   @Override
   public String readLine() throws IOException {
      // Throws IOException when there is no socket or it is closed.
      if (socket != null && !socket.isClosed())
         return socket.getLocalAddress().toString();
      throw new IOException();
   }

   /**
    * The address of the other end of the connection.
    */
   public String getRemoteAddress() throws IOException {
      if (socket != null && !socket.isClosed())
         return socket.getInetAddress().getHostAddress();
      throw new IOException();
   }

   @Override
   public void writeByte(byte state, int flags) throws IOException {
      // Only a closed socket is checked here; socket must already be non-null.
      if (socket.isClosed())
         throw new IOException();
      // Codes: 0 sets TCP_NODELAY, 1 sets SO_LINGER with flags as seconds where 0 turns it off, 2
      // sets keep-alive, 3 and 4 set receive and send buffer sizes, 100 is accepted and does
      // nothing, and any other code throws. For example, (1, 5) lingers 5 seconds on close.
      switch (state) {
      case 0:
         boolean noDelay = !(flags == 0);
         socket.setTcpNoDelay(noDelay);
         break;
      case 1:
         if (flags < 0)
            throw new IllegalArgumentException();
         boolean on = !(flags == 0);
         socket.setSoLinger(on, flags);
         break;
      case 2:
         boolean keepAlive = !(flags == 0);
         socket.setKeepAlive(keepAlive);
         break;
      case 3:
         // Buffer sizes must be positive; zero is rejected too.
         if (flags <= 0)
            throw new IllegalArgumentException();
         socket.setReceiveBufferSize(flags);
         break;
      case 4:
         if (flags <= 0)
            throw new IllegalArgumentException();
         socket.setSendBufferSize(flags);
         break;
      case 100:
         break;
      default:
         throw new IllegalArgumentException();
      }
   }

   @Override
   public void close() throws IOException {
      socket.close();
   }

   @Override
   public InputStream openStream() throws IOException {
      return socket.getInputStream();
   }

   @Override
   public DataInputStream openDataInput() throws IOException {
      // Each call wraps the socket's input stream in a new DataInputStream.
      return new DataInputStream(openStream());
   }

   @Override
   public OutputStream openStream2() throws IOException {
      return socket.getOutputStream();
   }

   // passes checked exceptions on unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
