/*
 * Opens a listening socket on a port taken from a class-wide counter and hands out the connection
 * obtained from it. openServer closes any earlier sockets, retries creation with fresh ports up to
 * twenty times, and records the local port. acceptConnection then returns a connection opened from
 * the listening socket, or null after logging a failure. closeSockets and shutdown release the
 * connection and the listening socket, logging close failures instead of throwing them.
 */
package unnamed;

class ServerSocketAcceptor {

	/**
	 * Shared by all instances. Each allocatePort call returns the current value and lowers it by
	 * one, giving 60000, then 59999, and so on.
	 */
	private static int nextPort=60000;
	private Logger2 logger = null;
 	private SocketConnection connection = null;
 	private NamedItem serverSocket = null;
 	private int socketPort = 0;
 	private String remoteHost = null;
 	private int localPort = 0;
 	private boolean isClient = false;
 	private boolean isServer = false;

	public ServerSocketAcceptor(Logger2 logger) {
		this.logger = logger;
	}

	public void closeSockets() {
		// Erst Streams und Sockets schließen
		if (connection != null) {
			try {
				connection.close();
			}
			catch (Exception e) {
				logger.self().warnObject(e);
			}
			// Cleared even when close threw, so a later call does not try to close it again.
			connection = null;
		}
		if (serverSocket != null) {
			try {
				serverSocket.close();
			}
			catch (Exception e) {
				logger.self().warnObject(e);
			}
			serverSocket = null;
		}
	}


	public boolean openServer() {
		closeSockets();
		try {
			// Retry with a new port up to 20 times
			for (int i = 0;i<20; i++) {
				try {
					// A port kept from an earlier successful open is tried first; only a reset
					// port of 0 takes a new one from the counter.
					if( this.socketPort == 0 ) {
						this.socketPort = allocatePort();
						logger.self().debug("SocketPort: " + socketPort);
					}
					String name = ""+socketPort;
					logger.self().debug("Before-CreatePassive Socket:" + name);
					serverSocket = SocketServer.createServerSocket(socketPort);
					break;
				} catch (Exception e) {
					// Failures on tries 0 to 18 reset the port and loop again. The failure at i 19
					// is rethrown to the outer catch, which logs it and returns false.
					if (i<=18)
						socketPort=0; //request new
					 else
						throw e;
				}
			}

			// The value read here is what getLocalPort reports.
			localPort = serverSocket.getIndex();
			logger.self().info("After-CreatePassive Socket:" + localPort);
			
			isClient = false;
			isServer = true;
			return true;
		}
		catch (Exception e) {
			serverSocket = null;
			logger.self().warnObject(e);
		}
		return false;
	}

	public int getLocalPort() {
		return localPort;
	}

	/**
	 * Before openServer succeeds, no mode flag is set, so the field is returned unchanged, which
	 * is null at first.
	 */
	public SocketConnection acceptConnection() {
		try {
			if( isClient ) {
				connection = (SocketConnection)SocketServer.connectSocket(remoteHost, localPort);
			}
			else if( isServer ) {
				logger.self().debug("Before Accept");
				connection = (SocketConnection)serverSocket.openStream();
				logger.self().debug("After Accept");
			}
		}
		catch (Exception e) {
			logger.self().warnObject(e);
			connection = null;
		}
		return connection;
	}

	private int allocatePort() {
			// Locks on the class rather than the instance because nextPort is static and shared
			// across instances.
			synchronized (ServerSocketAcceptor.class) {
				int free=nextPort;
				nextPort--;
				return free;
		}
	}


	public void shutdown() {
		closeSockets();
	}
}
