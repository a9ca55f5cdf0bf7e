/*
 * Server address with a port flag; both round-trip through a Bundle under the same two keys, and
 * getHost cuts a host part out of the address.
 */
package unnamed;

import android.os.Bundle;

public class ServerTarget {
    public boolean usePort;
    protected String address;

    public ServerTarget() {
    }

    public ServerTarget(Bundle b) {
        this();
        address = (String) b.getCharSequence("getAddress");
        usePort = b.getBoolean("mUsePort");
    }

    public String getHost() {
        // The cut starts at the first '+', else the first '0', and ends before the last ':' or at
        // the end. It is used only after a digit and when start does not pass end: "a+12:5" gives
        // "+12".
        int hostStart = address.indexOf('+');
        int portStart = address.lastIndexOf(':');
        if (hostStart == -1) {
            hostStart = address.indexOf('0');
        }
        if (portStart == -1) {
            portStart = address.length();
        }
        if (address.charAt(portStart - 1) >= '0' && address.charAt(portStart - 1) <= '9' && hostStart != -1 && hostStart <= portStart) {
            return address.substring(hostStart, portStart);
        }
        return address;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putCharSequence("getAddress", address);
        b.putBoolean("mUsePort", usePort);
        return b;
    }
}
