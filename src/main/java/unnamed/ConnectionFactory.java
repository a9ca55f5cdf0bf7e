/*
 * Turns a connection string into an IoAction by its prefix, checked in a fixed order: file, http
 * (which also matches https), socket, sms, Bluetooth SPP and datagram. A prefix that matches
 * nothing, a datagram string, or a Bluetooth string lacking address or uuid yields null, so
 * callers must check the result. openConnectionWithMode covers fewer schemes but passes its mode
 * and timeout flag through.
 */
package unnamed;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Fabrik zum Erzeugen von Verbindungen
 *
 */
public class ConnectionFactory {

    public static IoAction openConnection(String url) throws IOException {
   	 IoAction conn = null;
        if (url.startsWith("file")) {
            conn = new FileConnection(url, false);
        } else if (url.startsWith("http")) {
             // This variant always uses mode 1 with timeouts enabled.
             conn = new HttpRequest().open(url, 1, true);
        } 
        
        else if (url.startsWith("socket://")) {
            String hostport = url.substring("socket://".length());
            int doppel = hostport.indexOf(":");
            int port = 80;
            String host;

            if (doppel >= 0) {
                port = Integer.valueOf(hostport.substring(doppel + 1));
                host = hostport.substring(0, doppel);
            } else {
                host = hostport;
            }

            host = host.trim();

            // ohne Host wird ein Server-Socket geoeffnet
            if (host.length() == 0) {
                conn = new ServerSocketConnection(port);
            } else {
                conn = new SocketConnection(host, port);
            }
        } else if (url.startsWith("sms")) {
            conn = new MessageDispatcher();
        } else if (url.startsWith("btspp")) {
            String bta = null;
            String serviceUUID = null;
            
    		StringTokenizer st = new StringTokenizer(url, ";");
    		
    		while (st.hasMoreTokens()) {
    			String argument = st.nextToken();
    			
    			if (argument.startsWith("btspp://")) {
    		    	String serviceName = argument.substring("btspp://".length());
    		    	
    		    	bta = serviceName;
    		    
    			} else if (argument.startsWith("name=")) {
    		    	
    				argument.substring("name=".length());
    		    
    			} else if (argument.startsWith("uuid=")) {
    		    	String serviceId = argument.substring("uuid=".length());
    		    	
    		    	serviceUUID = serviceId;
    		    	
    			}
    		}
    		if (bta != null && serviceUUID != null) {
    	    	conn = new BluetoothConnection(bta, serviceUUID);
    		}
    		
        } else if (url.startsWith("datagram")) {
        }

        return  conn;
    }

    public static IoAction openConnection(String name, int mode) {
        // Delegates with timeouts enabled.
        return openConnectionWithMode(name, mode, true);
    }
    
    public static IoAction openConnectionWithMode(String name, int constantMode, boolean shouldTimeout) {
        IoAction conn = null;
        if (name.startsWith("file")) {
   	// The file's boolean flag is true only for mode 4.
   	conn = new FileConnection(name, constantMode == 4);
        } else if (name.startsWith("http")) {
            conn = new HttpRequest().open(name, constantMode, shouldTimeout);
        } 
        
        else if (name.startsWith("sms")) {
            conn = new MessageDispatcher();
        } else if (name.startsWith("socket://")) {

            int port;
            String host = name.substring("socket://".length());
            int doppel = host.indexOf(":");
            // Unlike openConnection, a colon at index 0 is not split off and there is no
            // server-socket branch, so every socket string goes to SocketConnection.
            if (doppel > 0) {
                port = Integer.valueOf(host.substring(doppel + 1));
                host = host.substring(0, doppel);
            } else {
                port = 80;
            }
            conn = new SocketConnection(host, port);
        }

        return conn;
    }
}
