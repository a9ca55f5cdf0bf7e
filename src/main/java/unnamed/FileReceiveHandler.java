/*
 * Writes each entry read by the TarReader base to a file under the receiving session's file
 * system. Each entry path is made relative and rejected if that gives null or the path has a ".."
 * segment. It is then resolved to a full path and its parent folders are created. Any existing
 * file there is deleted and recreated, and the entry's size in bytes is copied from the tar input
 * into the new file.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;

class FileReceiveHandler
        extends
            TarReader {
    final FtpSession2 receiver;

    FileReceiveHandler(FtpSession2 sessionHandler) {
        receiver = sessionHandler;
    }

    @Override
    protected void onEntry(DataInputStream fi, String topPath, long size) {
        Log2.writeLine("File-0: " + topPath + " size: " + size);
        String restUri = receiver.getFileSystem().relativePath(topPath);
        Log2.writeLine("File-1: " + restUri);
        if (restUri == null || hasParentSegment(restUri)) {
            throw new IllegalArgumentException("Invalid entry path: " + topPath);
        }
        String fileUri = receiver.getFileSystem().resolvePath(restUri);
        FileUtil.mkdirs(FileUtil.getParent(fileUri));
        Log2.writeLine("File-2: " + fileUri);
        FileConnection item = (FileConnection) ConnectionFactory.openConnection(fileUri, 3);
        if (item.exists()) {
            item.delete();
        }
        item.create();
        OutputStream fos = item.openOutputStream();
        StreamCopier2 copier = new StreamCopier2(fi, fos);
        // The copy stops after this entry's size; the cast limits that size to the int range.
        copier.setByteLimit((int) size);
        // The copier leaves both streams open, so the tar input stays usable for the next entry;
        // the output stream is closed below.
        copier.setCloseStreams(false);
        copier.start2();
        item.close();
        help.closeQuietly(fos);
    }

    /**
     * Turns backslashes into slashes and checks each segment. "a\..\b" has the segment ".." and
     * returns true, while "a..b" does not.
     */
    private static boolean hasParentSegment(String path) {
        String p = path.replace('\\', '/');
        int start = 0;
        while (start <= p.length()) {
            int end = p.indexOf('/', start);
            if (end < 0) {
                end = p.length();
            }
            if (p.substring(start, end).equals("..")) {
                return true;
            }
            start = end + 1;
        }
        return false;
    }
}
