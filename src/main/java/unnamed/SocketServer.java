/*
 * Runs a blocking accept loop on a server connection opened at the port returned by
 * config.getPriority(), and starts a new thread with an FtpSession2 for each incoming connection.
 * start runs serve on its own thread. stop clears the running flag and closes the server socket,
 * so a blocked accept fails and the loop exits. onStarted and onError are empty hooks for
 * subclasses.
 */
package unnamed;

import java.io.IOException;

public class SocketServer implements StringCallback2, Runnable {

   /**
    * Set by serve before the loop starts and cleared by stop from another thread.
    */
   private boolean running = false;
   private Logger2 config = null;
   private NamedItem serverSocket = null;
   private Thread thread = null;

   public void serve(Logger2 config) throws IOException {
      this.config = config;
      this.serverSocket = createServerSocket(config.getPriority());
      this.onStarted();
      // A null or empty label is replaced by the server socket's own address.
      if(config.getLabel() == null || config.getLabel().length() == 0) {
         this.config.self().info("SetSelfAddress: " + this.getAddress());
         config.setLabel(this.getAddress());
      }

      this.running = true;

      // The outer loop runs only once, because every exit from the inner loop reaches the return.
      while(true) {
         SocketConnection socket;
         while(this.running) {
            this.config.self().info("Waiting on port " + config.getPriority() + "...");

            try {
               socket = (SocketConnection)this.serverSocket.openStream();
            } catch (Exception e) {
               this.config.self().warning("acceptAndOpen() - " + e.getMessage());
               // An accept failure caused by stop closing the socket is expected, so onError is
               // only called while the server is still running.
               if(this.running) {
                  this.onError(e);
               }
               break;
            }

            // Checked again so that a connection accepted while stop was running is not served.
            if(!this.running) {
               break;
            }

            this.config.self().info("Incoming Connection");
            FtpSession2 session = new FtpSession2(config, socket);
            session.setLogger(this);
            (new Thread(session)).start();
         }

         this.config.self().info("Server exited.");
         return;
      }
   }

   /**
    * config must be stored before the thread starts, because run passes it to serve.
    */
   public void start(Logger2 config) {
      this.config = config;
      this.thread = new Thread(this);
      this.thread.start();
   }

   public void stop() {
      try {
         this.running = false;
         // The socket is still null if stop runs before serve has created it.
         if(this.serverSocket != null) {
            this.serverSocket.close();
         }
      } catch (Exception e) {
         this.config.self().warning("stop() " + e.getMessage());
      }
   }

   public void onStarted() {}

   public void onError(Exception exception1) {}

   @Override
   public void accept(String module) {}

   public String getAddress() {
      return this.serverSocket != null?this.serverSocket.getLabel():null;
   }

   @Override
   public void run() {
      try {
         this.serve(this.config);
      } catch (Exception e) {
         // Failures in serve, such as not being able to open the port, are only logged here.
         this.config.self().warning("run() - " + e.getMessage());
      }

   }

   public static NamedItem createServerSocket(int priority) throws IOException {
      return (NamedItem)ConnectionFactory.openConnection("socket://:" + priority);
   }

   public static LineReader connectSocket(String hostname, int priority) throws IOException {
      return (LineReader)ConnectionFactory.openConnection("socket://" + hostname + ":" + priority);
   }
}
