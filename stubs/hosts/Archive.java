// Stands in for the map server's packer: builds the .pk archives that the app reads (ArchiveCache) from a folder.
package hosts;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The archive form ArchiveCache reads: an int count of folders, then (folder hash, folder table offset)
 * pairs sorted by hash; each folder table is an int count, then (name hash, data offset, length)
 * triples sorted by hash; data offsets count from the end of the first index. A folder is keyed by
 * ".pk" and its path below the archive (".pk/streets"), a file by its name, both lower-cased.
 * A folder packs with all files below it, and with "@files" (a header line, then "/path" of each
 * file) when it has none of its own.
 */
public final class Archive {

    private Archive() {
    }

    public static byte[] pack(File folder) throws IOException {
        List<String> paths = new ArrayList<>();
        list(folder, "", paths);
        if (!paths.contains("/@files")) {
            paths.add(0, "/@files");
        }
        Map<Integer, Map<Integer, byte[]>> folders = new TreeMap<>();
        StringBuilder files = new StringBuilder(paths.size() - 1 + " files\n");
        for (String path : paths) {
            if (!path.equals("/@files")) {
                files.append(path).append('\n');
            }
        }
        for (String path : paths) {
            File file = new File(folder, path);
            byte[] data = file.exists() ? Files.readAllBytes(file.toPath()) : files.toString().getBytes("ISO-8859-1");
            int slash = path.lastIndexOf('/');
            int key = (".pk" + path.substring(0, slash)).toLowerCase().hashCode();
            folders.computeIfAbsent(key, k -> new TreeMap<>()).put(path.substring(slash + 1).toLowerCase().hashCode(), data);
        }
        int tables = 0;
        for (Map<Integer, byte[]> entries : folders.values()) {
            tables += 4 + entries.size() * 12;
        }
        int start = 4 + folders.size() * 8;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(folders.size());
        int table = start;
        for (Map.Entry<Integer, Map<Integer, byte[]>> each : folders.entrySet()) {
            out.writeInt(each.getKey());
            out.writeInt(table);
            table += 4 + each.getValue().size() * 12;
        }
        int offset = tables;
        for (Map<Integer, byte[]> entries : folders.values()) {
            out.writeInt(entries.size());
            for (Map.Entry<Integer, byte[]> entry : entries.entrySet()) {
                out.writeInt(entry.getKey());
                out.writeInt(offset);
                out.writeInt(entry.getValue().length);
                offset += entry.getValue().length;
            }
        }
        for (Map<Integer, byte[]> entries : folders.values()) {
            for (byte[] data : entries.values()) {
                out.write(data);
            }
        }
        return bytes.toByteArray();
    }

    private static void list(File folder, String path, List<String> paths) {
        String[] names = folder.list();
        java.util.Arrays.sort(names);
        for (String name : names) {
            File file = new File(folder, name);
            if (file.isDirectory()) {
                list(file, path + "/" + name, paths);
            } else {
                paths.add(path + "/" + name);
            }
        }
    }

    /** Packs the folder args[0] into the file args[1] (how the app's bundled map list was made). */
    public static void main(String[] args) throws IOException {
        try (FileOutputStream out = new FileOutputStream(args[1])) {
            out.write(pack(new File(args[0])));
        }
    }
}
