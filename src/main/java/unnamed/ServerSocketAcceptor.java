package unnamed;

class ServerSocketAcceptor {

	/**
	 * Shared across instances; ports are handed out downward from 60000 and never reused.
	 */
	private static int nextPort=60000;
	private Logger2 logger = null;
 	private LineReader connection = null;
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
				logger.getLog().error(e);
			}
			connection = null;
		}
		if (serverSocket != null) {
			try {
				serverSocket.close();
			}
			catch (Exception e) {
				logger.getLog().error(e);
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
					if( this.socketPort == 0 ) {
						this.socketPort = allocatePort();
						logger.getLog().debug("SocketPort: " + socketPort);
					}
					String name = ""+socketPort;
					logger.getLog().debug("Before-CreatePassive Socket:" + name);
					serverSocket = SocketServer.createServerSocket(socketPort);
					break;
				} catch (Exception e) {
					if (i<=18)
						socketPort=0; //request new
					 else
						throw e;
				}
			}

			// getIndex supplies the bound port reported by getLocalPort.
			localPort = serverSocket.getIndex();
			logger.getLog().info("After-CreatePassive Socket:" + localPort);
			
			isClient = false;
			isServer = true;
			return true;
		}
		catch (Exception e) {
			serverSocket = null;
			logger.getLog().error(e);
		}
		return false;
	}

	public int getLocalPort() {
		return localPort;
	}

	/**
	 * Returns null on failure or when neither openServer nor a client setup ran.
	 */
	public LineReader acceptConnection() {
		try {
			if( isClient ) {
				connection = SocketServer.connectSocket(remoteHost, localPort);
			}
			else if( isServer ) {
				logger.getLog().debug("Before Accept");
				connection = (LineReader)serverSocket.openStream();
				logger.getLog().debug("After Accept");
			}
		}
		catch (Exception e) {
			logger.getLog().error(e);
			connection = null;
		}
		return connection;
	}

	private int allocatePort() {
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
