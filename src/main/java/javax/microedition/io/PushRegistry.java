/*
 * Receives incoming SMS broadcasts, both text and binary data messages. Each message that parses
 * into a SendRequest with a command is sent, then a notification sound plays and a toast appears.
 * Before sending, findNmsRoot fills the shared static SendRequest.nmsRoot once, from saved
 * preferences or by scanning storage volumes, so later requests reuse it. The remaining static
 * methods keep the push registration API shape but do nothing.
 */
package javax.microedition.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.widget.Toast;

import java.io.File;
import java.util.Enumeration;

import unnamed.SendRequest;
import unnamed.StorageFinder;

public class PushRegistry extends BroadcastReceiver {


    // Takes the NMS folder from the preferences, else from the storage volume with the newest navbr log
    private static void findNmsRoot( Context context ){

        // The root is cached in a static field, so the preferences and the storage scan are
        // consulted only while it is still null.
        if ( SendRequest.nmsRoot == null ){

            SharedPreferences prefs = context.getSharedPreferences("ServicePrefsFile",Context.MODE_PRIVATE);
            SendRequest.nmsRoot = prefs.getString( "nmsRoot", null );
            if ( SendRequest.nmsRoot == null ){

                long nmsTime = 0;
                String nmsRoot = null;

                // Across all volumes, the candidate whose navlog.txt has the newest modification
                // time wins. Until any log is seen (nmsTime still 0), each volume with a matching
                // entry overwrites the candidate, so the last one found is kept.
                for ( Enumeration e = StorageFinder.findStorageVolumes(); e.hasMoreElements(); ){
                    String sdcard = (String)e.nextElement();
                    File sdcardRoot = new File( sdcard );
                    String[] names = sdcardRoot.list();
                    if ( sdcardRoot.isDirectory() && names != null ){
                        for ( String x : names ){
                            if ( x == null || !x.endsWith("navbr") ) continue;
                            File logFile = new File( sdcardRoot.getAbsolutePath() + "/navbr/navlog.txt" );
                            if ( logFile.exists() ){
                                if ( logFile.lastModified() > nmsTime ){
                                    nmsTime = logFile.lastModified();
                                    nmsRoot = sdcardRoot.getAbsolutePath() + "/navbr/nms";
                                }
                            }
                            else if ( nmsTime == 0 ){
                                nmsRoot = sdcardRoot.getAbsolutePath() + "/navbr/nms";
                            }
                        }
                    }
                }
                if ( nmsRoot != null ){
                    File rootFile = new File( nmsRoot );
                    // The nms folder is created when it is missing, so later file access under
                    // this root has a directory to use.
                    if ( !rootFile.exists() ){
                        rootFile.mkdir();
                    }
                    // Stored as a URL by putting "file:/" in front of the absolute path; when no
                    // volume matched, SendRequest.nmsRoot stays null.
                    SendRequest.nmsRoot = "file:/" + nmsRoot;
                }
            }
        }

    }


    @Override
    public void onReceive( Context context, Intent intent ) {

        // Data SMS and ordinary SMS broadcasts go through the same path.
        if ( intent.getAction().equals("android.intent.action.DATA_SMS_RECEIVED")
                || intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") ){

            Bundle bundle = intent.getExtras();
            // Each element of "pdus" is the raw byte form of one message part, decoded into an
            // SmsMessage below.
            Object[] pdus = (Object[])bundle.get("pdus");
            final SmsMessage[] messages = new SmsMessage[pdus.length];
            for ( int i = 0; i < pdus.length; i++ ){
                messages[i] = SmsMessage.createFromPdu( (byte[]) pdus[i] );
            }
            for ( final SmsMessage message : messages ){
                String messageText = message.getDisplayMessageBody();
                if ( messageText == null ){
                    // binary SMS: accept the payload when it starts with "t="
                    byte[] data = message.getUserData();
                    if ( data != null && data.length > 1 && data[0] == 't' && data[1] == '='  ){
                        // The bytes are decoded with the platform default charset; binary payloads
                        // without the prefix leave messageText null, and that message is skipped.
                        messageText = new String( data );
                    }
                }
                if ( messageText != null ){
                    // The try sits inside the loop, so a message whose parsing or sending throws
                    // is only printed and the remaining messages are still handled.
                    try {
                        SendRequest request = new SendRequest( messageText );
                        // Only messages that parse to a command are acted on; all others are
                        // ignored silently.
                        if ( request.getCommand() != null ){
                            String sender = message.getDisplayOriginatingAddress();
                            if ( sender != null ){
                                request.setSender( message.getDisplayOriginatingAddress() );
                            }
                            // Resolved before send so the request can use the shared root; it runs
                            // for every accepted message but returns at once after the root is
                            // set.
                            findNmsRoot( context );
                            request.send();
                            // Plays the default notification sound when one is configured; a null
                            // URI or ringtone just skips the sound.
                            Uri notificationUri = RingtoneManager.getActualDefaultRingtoneUri( context, RingtoneManager.TYPE_NOTIFICATION );
                            if ( notificationUri != null ){
                                Ringtone r = RingtoneManager.getRingtone( context, notificationUri );
                                if ( r != null ){
                                    r.play();
                                }
                            }
                            // With no originating address, the toast shows "null" after the
                            // prefix, because sender is concatenated as is.
                            Toast.makeText( context, "NMS von " + sender, Toast.LENGTH_LONG ).show();
                        }
                    }
                    catch ( Exception ex ){
                        ex.printStackTrace();
                    }
                }
            }


        }

    }

    /**
     * Does nothing; no registration is stored.
     */
    public static void registerConnection( String pushConnection, String app, String filter ){
    }

    /**
     * Always returns null.
     */
    public static String getMIDlet( String s ){
        return null;        
    }

    /**
     * Always returns false.
     */
    public static boolean unregisterConnection( String pushUrl ){
        return false;
    }

    /**
     * Always returns null, not an empty array.
     */
    public static String[] listConnections( boolean sms ){
        return null;
    }
}
