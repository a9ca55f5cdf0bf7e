/*
 * Finds writable storage directories on an Android device and returns their paths as an
 * enumeration of strings. Candidates come from the default external storage root, children of that
 * root and of /mnt whose names contain a known storage word, vfat mount points from /proc/mounts,
 * and, on API 19 and later, the app's external files directories. Scanned and mounted candidates
 * must pass isWritable. addVolume keeps one entry per id, so a root found by several routes
 * appears once. Every step appends to a diagnostic log that is written out at the end.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class StorageFinder {
    
    private static String[] knownNames = {
        "sdcard", 
        "_sd", 
        "sd_", 
        "emmc", 
        "external",
        "ext_card",
        "extsdcard",
        "Removable"
    };
        
    /**
     * True when the lowercased name contains any knownNames entry as a substring; "extSdCard1"
     * matches through "extsdcard", and null gives false.
     */
    private static boolean isKnownName(String name) 
    {
        boolean known = false;
        if (name != null) {
            for (int i = 0; i < knownNames.length; i++) {
                 if (name.toLowerCase().indexOf(knownNames[i]) >= 0) 
                     return true;
            }
        }
        return known;
    }
    
    static void appendLine(StringBuilder s, String what)
    {
        if(s != null)
            s.append(what).append("\n");
    }
  
    private static StorageEntry probePath(String path, StringBuilder log) 
    {
        return probeDirectory(new File(path), log);
    }
    
    /**
     * Requires an existing, writable, non-hidden directory. On API 19 and later a test file is
     * also created and deleted; if creation returns false the check still passes, but an exception
     * makes the result false.
     */
    public static boolean isWritable(File dir)
    {
        if (dir.exists() && dir.isDirectory() && dir.canWrite()) {
            if(!dir.isHidden()) {
                try {
                    if(Build.VERSION.SDK_INT >= 19) {
                        // Note that a leftover test.txt is not an error; it is kept, and only
                        // a file created here is deleted.
                        File test = new File(dir + "/test.txt");
                        if (test.createNewFile())
                            test.delete();
                    }
                    return true;
                } catch (Exception e) {}
            }
        }
        return false;
    }
        
    
    /**
     * Logs the directory's state and wraps it in a StorageEntry when writable. Any exception,
     * including one from the StorageEntry constructor, is logged and yields null.
     */
    private static StorageEntry probeDirectory(File fn, StringBuilder log) 
    {
        try {
            appendLine(log, " url: " + fn + " exists: " + fn.exists() + " isDirectory: " + 
                         fn.isDirectory() + " canWrite: " + fn.canWrite());
            if (isWritable(fn)) {
                return new StorageEntry(fn, log);
            }
        } catch (Exception e) {
            appendLine(log, "     ERR0: " + e.getMessage() + " " + e);
            e.printStackTrace(Log2.out);
        }
        return null;
    }  
    
    /**
     * Every child is probed, but only children with known names become volumes; the rest only
     * reach the log. A null listing ends the scan quietly.
     */
    private static void scanDirectory(File root, Hashtable volumes, StringBuilder log) 
    {
        try {
            appendLine(log, "[" + root.getName() + "]");
            final File[] listFiles = root.listFiles();
            if(listFiles == null)
                return;
            for (int i = 0; i < listFiles.length; i++) {
                final File f = listFiles[i];
                if (f == null) 
                    continue;
                
                String name = f.getName();
                boolean known = isKnownName(name);
                appendLine(log, "  name: " + name + " Known: " + known);

                StorageEntry e = probePath(root.getAbsolutePath() + "/" + name, log);
                if (e != null) {
                    if (known) 
                        addVolume(e, volumes, log);
                }
            }  
        } catch(Exception e) {
            appendLine(log, "ERR1: "+ e.getMessage() + " " + e);
        }
    } 

    /**
     * The first entry for each id wins and later duplicates are only logged, so the probing order
     * decides which entry is kept.
     */
    private static void addVolume(StorageEntry e, Hashtable volumes, StringBuilder log) 
    {
        if (volumes.get(e.getId()) != null) 
            appendLine(log, "   ERR2: Already existing, Root ID: " + e.getId());
        else 
            volumes.put(e.getId(), e);
    }
    
    public static Enumeration findStorageVolumes() 
    {
        // Collects writable storage roots from the default external storage,
        // directories with known names, vfat mount points and the app's
        // external files directories.
        StringBuilder log = new StringBuilder();
        Hashtable volumes = new Hashtable();
        File f = Environment.getExternalStorageDirectory();
        String root = f.getAbsolutePath() + "/";
        appendLine(log, "Root: " + root);
        // The external root only has to exist and be listable, and skips the isWritable test
        // applied to scanned children.
        if (f.exists()) {
            
            if( f.listFiles() != null ) {
                try {
                    StorageEntry e = new StorageEntry(f, log);
                    addVolume(e, volumes, log);
                } catch(Exception e) {
                    appendLine(log, "ERR4: " + e);
                }
            }
            scanDirectory( f, volumes, log);
        }
        
        try {
            scanDirectory( new File("/mnt/"), volumes, log);
        } catch(Exception e) {
             appendLine(log, "ERR3: "+ e.getMessage() + " " + e);
        }
        
        // read candidates from mount points
        ArrayList mounts = readMountPoints();
       
        // Mount points skip the name check and only need to pass isWritable.
        for(int mi = 0; mi < mounts.size(); mi++) {
            String m = (String)mounts.get(mi);
            StorageEntry e = probePath(m, log);
            if (e != null) 
                addVolume(e, volumes, log);
        }
        
        if (Build.VERSION.SDK_INT >= 19) {
            File[] extFiles = MIDlet.context.getExternalFilesDirs(null);
            if(extFiles != null) {
                for(File extFile : extFiles) if(extFile != null) {
                    StorageEntry e = probeDirectory(extFile, log);
                    if (e != null)
                        addVolume(e, volumes, log);
                }
            }
        }

        // convert to vector (and to plain path strings)
        Vector fileRoots = new Vector();
        for (Iterator i = volumes.values().iterator(); i.hasNext(); ) {
            StorageEntry e = (StorageEntry)i.next();
            fileRoots.add(e.getDirPath());
        }
        
        Log2.logLine(log.toString());        
        // When nothing was found and the app's Model property contains "5690", the app's internal
        // files directory is used as a last resort.
        if(fileRoots.size() == 0) {
            MIDlet inst = (MIDlet)MIDlet.getContext();
            if(inst != null) {
                String model = inst.getAppProperty("Model");
                if(model != null) {
                    if(model.indexOf("5690") != -1) {
                        File filesDir = MIDlet.getContext().getFilesDir();
                        if(filesDir.exists() && filesDir.list() != null) {
                            fileRoots.add(filesDir.getAbsolutePath() + '/');
                        }
                    
                    }
                }
            }
        }
        
        return fileRoots.elements();
    }     
    
    /**
     * Keeps the second whitespace-separated field of each /proc/mounts line whose third field is
     * exactly "vfat"; a line "dev /mnt/sd vfat rw 0 0" adds "/mnt/sd". On a read error it returns
     * what was collected so far.
     */
    private static ArrayList readMountPoints() 
    {
        ArrayList mountPoints = new ArrayList();
        
        try {
          BufferedReader reader = new BufferedReader(new InputStreamReader(
                                      new FileInputStream("/proc/mounts")));
          String content = "";
          while(true) {
              content = reader.readLine();
              if(content == null)
                  break;
              
              if(-1 != content.indexOf("vfat")){
                  String [] rows = content.split("\\s");
                  if(rows[2].equals("vfat")){
                      mountPoints.add(rows[1]);
                  }
              }
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mountPoints;
    }  
    
    
}
