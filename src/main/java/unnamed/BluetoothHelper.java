/*
 * Wraps the default Bluetooth adapter as a shared singleton. The constructor stores itself in the
 * static instance and loads the adapter on the UI thread, posting the lookup when called from
 * another thread. getInstance therefore polls until the adapter appears, then turns it on and
 * waits for it. wasEnabled remembers whether Bluetooth was on at lookup, so disableIfOwned
 * switches off only an adapter this code turned on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import javax.microedition.midlet.MIDlet;

public class BluetoothHelper implements Runnable {
    public static BluetoothHelper instance;
    public BluetoothAdapter adapter;
    private boolean wasEnabled;

    public BluetoothHelper(){
        instance = this;
        // The lookup in run has to happen on the UI thread; when it is posted, adapter is still
        // null when the constructor returns.
        if ( DeviceScreen.instance.uiThread != Thread.currentThread() ){
            DeviceScreen.instance.postToUi( this );
        }
        else {
            run();
        }
    }

    @Override
    public void run() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        wasEnabled = adapter != null && adapter.isEnabled();
    }


    static public BluetoothHelper getInstance(){
        if ( instance == null ) new BluetoothHelper();
        int retryCount = 0;
        // Polls up to 10 times, 500 ms apart (about 5 s), for the posted lookup. retryCount
        // reaches 10 only on timeout, including on a device with no Bluetooth adapter, and that
        // yields null.
        for ( ; instance.adapter == null; retryCount++ ){
            if ( retryCount >= 10 ) break;
            try {
                Thread.sleep( 500L );
            }
            catch ( Exception ex ){}
        }
        if ( retryCount == 10 ) return null;
        if ( !instance.adapter.isEnabled() ){
            instance.adapter.enable();
            retryCount = 0;
            // Requests enable again every 500 ms for up to 20 tries (about 10 s), and returns null
            // if the adapter still reports off.
            for ( ; !instance.adapter.isEnabled(); retryCount++ ){
                if ( retryCount >= 20 ) break;
                try {
                    Thread.sleep( 500L );
                    instance.adapter.enable();
                }
                catch ( Exception ex ){}
            }
            if ( retryCount == 20 ) return null;
        }
        return instance;
    }


    public void disableIfOwned(){
        if ( adapter != null ){
            if ( adapter.isEnabled() && ! wasEnabled ){
                adapter.disable();
            }
        }
    }


    public BluetoothScanner ensureEnabled() {
        // Works on the singleton rather than this, and does not wait for the adapter to turn on
        // before creating the scanner.
        if ( ! instance.adapter.isEnabled() ){
            instance.adapter.enable();
        }
        return new BluetoothScanner();
    }


    public boolean isValidDiscoverableMode( int mode ) {
        // Throws IllegalArgumentException for any mode outside the listed values and range;
        // accepted modes return false.
        if ( mode != 10390323
                && mode != 10390272
                && mode != 0
                && ( mode < 10390272 || mode > 10390335 ) ){
            throw new IllegalArgumentException("Invalid discoverable mode");
        }
        return false;
    }

    public String getDeviceId2() {
        TelephonyManager manager = (TelephonyManager) MIDlet.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String idString = manager.getDeviceId();
        // Falls back first to ANDROID_ID and then to a fixed string, so the result is never null.
        if ( idString == null ){
            String androidId = Settings.System.getString(MIDlet.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            idString = ( androidId != null ) ? androidId : "3030303030303044454341463030303030303044";
        }
        return idString;
    }

}
