package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * Maps client paths onto a sandbox rooted at root. root always ends with '/', and cwd is kept
 * relative to it, beginning with '/'.
 */
public class RemoteFileBrowser {

    private String root;
    private String cwd;
    private boolean showHidden;

    public RemoteFileBrowser(String startDirectory) {
        cwd = "/";
        showHidden = false;
        setRoot(startDirectory);
    }

    private void setRoot(String newRoot) {
        root = toForwardSlashes(newRoot);
        // Throws on an empty start directory, because charAt(-1) is out of range.
        if (root.charAt(root.length() - 1) != '/') {
            root = root + "/";
        }
        cwd = "/";
    }

    public String getCwd() {
        return cwd;
    }

    // Returns the absolute path to the file/folder such that it can be
    // passed directly to ConnectionFactory.openConnection().
    public String resolvePath(String fileOrDirectory) {
        return normalize(toForwardSlashes(fileOrDirectory));
    }

    // Returns the path to the file/folder relative to our sandbox (i.e.
    // relative to the root we were constructed with), as an
    // absolute path, with files & directories separated by FORWARD slashes.
    public String relativePath(String fileOrDirectory) {
        // Cuts root minus its trailing slash, so the result starts with '/'. For example, root
        // "/a/" and path "/a/b/" give "/b".
        return stripTrailingSlash(normalize(toForwardSlashes(fileOrDirectory)).substring(root.length() - 1).trim());
    }

    // For when you have an absolute path... that is INSIDE the sandbox... but not
    // in the form expected by relativePath(). Handles paths with either forward
    // or backward slashes; returns null for paths outside the root.
    public String relativeIfUnderRoot(String absolutePath) {
        absolutePath = toForwardSlashes(absolutePath);
        if (!absolutePath.startsWith(root)) {
            return null;
        }
        String pathToMatch = absolutePath.substring(root.length() - 1).trim();
        return stripTrailingSlash(pathToMatch);
    }

    public boolean changeDirectory(String newDirectory) throws IOException {
        String result = resolvePath(newDirectory);
        // normalize never returns an empty string, so this check guards against empty input only
        // indirectly.
        if (result.equals("")) {
            result = "/";
        }

        FileConnection next = (FileConnection) ConnectionFactory.openConnection(result);
        if (next.exists() && next.isDirectory()) {
            // The stored cwd has the root prefix removed so that normalize can append it again.
            cwd = result.substring(root.length() - 1).trim();
            cwd = stripTrailingSlash(cwd);
            return true;
        }

        return false;
    }

    // True if absoluteFilePath references a location WITHIN our root/sandbox
    // (or is the root/sandbox itself). If uses_forward_slashes is set, the path
    // is only converted to forward slashes; otherwise it is resolved against
    // the current directory first.
    public boolean isInside(String absoluteFilePath, boolean uses_forward_slashes) {
        if (uses_forward_slashes) {
            absoluteFilePath = toForwardSlashes(absoluteFilePath);
        } else {
            absoluteFilePath = resolvePath(absoluteFilePath);    // uses forward slashes
        }

        // A plain prefix test. Because root ends with '/', "/a/" does not match a sibling "/ab/…".
        return (absoluteFilePath.startsWith(root));
    }

    public boolean isWithin(String directory, boolean uses_forward_slashes) {
        return isInside(directory, uses_forward_slashes);
    }

    public boolean isNear(String file, boolean uses_forward_slashes) {
        return isInside(file, uses_forward_slashes);
    }

    // Prints a directory listing with one detailed line per entry.
    // Hidden files are skipped unless the listing asks for them.
    // Returns 'true' if all went well, 'false' otherwise.
    public boolean listNames(String directory, Writer out) throws IOException {
        FileListing listing = new FileListing(this, directory);
        String[] filtered = listing.getFiles();
        if (filtered == null) {
            return false;
        }

        for (int i = 0; i < filtered.length; i++) {
            FileConnection fc = (FileConnection) ConnectionFactory.openConnection(filtered[i]);

            // Hidden entries are only listed when the listing asks for them.
            if (listing.isShowHidden() == true || fc.isHidden() == false) {
                writeEntry(fc, out);
                out.write("\r\n");
            }
            fc.close();
        }
        return true;
    }

    // Prints a directory listing, detailed or names only depending on the listing.
    // Hidden files are skipped unless the listing asks for them.
    // Returns 'true' if all went well, 'false' otherwise.
    public boolean listLong(String directory, Writer out) throws IOException {
        FileListing listing = new FileListing(this, directory);
        String[] filtered = listing.getFiles();
        if (filtered == null) {
            return false;
        }

        for (int i = 0; i < filtered.length; i++) {
            FileConnection fc = (FileConnection) ConnectionFactory.openConnection(filtered[i]);
            // Hidden entries are only listed when the listing asks for them.
            if (listing.isShowHidden() == true || fc.isHidden() == false) {
                if (listing.isShowLong()) {
                    writeEntry(fc, out);
                } else {
                    final String nameOf = nameOf(fc);
                    out.write(nameOf);
                }
                out.write("\r\n");
            }
            fc.close();
        }

        return true;
    }

    private String ownerName(FileConnection fc) {
        // Informational only: file owners are not tracked.
        return "user";
    }

    private String groupName(FileConnection fc) {
        // Informational only: file groups are not tracked.
        return "group";
    }

    private String linkCount(FileConnection fc) {
        return fc.isDirectory() ? "3" : "1";
    }

    private String sizeField(FileConnection fc) {
        long fileSize = fc.isDirectory() ? 0 : fc.getLength();
        String tmp = String.valueOf(fileSize);
        // Left-pads the size to 12 characters. Longer numbers are left unpadded.
        if (tmp.length() <= "            ".length()) {
            tmp = "            ".substring(0, "            ".length() - tmp.length()) + tmp;
        }
        return tmp;
    }

    private String timeField(FileConnection fc) {
        long movt = fc.getLastModified();
        Date modifiedTimestamp = new Date(movt);

        return DateFormats.formatRelative(modifiedTimestamp);        
    }

    private String nameOf(FileConnection fc) {
        String file = fc.getName();
        if (file.endsWith("/")) {
            file = file.substring(0, file.length() - 1);
        }
        return file;
    }

    private String permissions(FileConnection fc) {
        StringBuffer b = new StringBuffer(13);

        // directory flag
        if (fc.isDirectory()) {
            b.append('d');
        } else {
            b.append('-');
        }

        // read perms
        if (fc.canRead()) {
            b.append('r');
        } else {
            b.append('-');
        }

        // write perms are always shown
        b.append('w');

        // remaining permission bits are fixed
        b.append("-------");
        return b.toString();
    }

    // Converts backslashes to forward slashes.
    private String toForwardSlashes(String fileOrPathName) {
        return fileOrPathName.replace('\\', '/');
    }

    private String normalize(String input) {
        String absolute;
        // Relative input starts from root plus cwd, and input beginning with '/' starts from root.
        // Throws on empty input.
        if (input.charAt(0) != '/') {
            absolute = root + cwd.substring(1);
        } else {
            absolute = root;
        }

        if (absolute.charAt(absolute.length() - 1) == '/') {
            absolute = absolute.substring(0, absolute.length() - 1);
        }

        Tokenizer tokens = new Tokenizer(input, "/");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken().trim();

            if (token.equals(".")) {
                ;   // Ignore stays same dir
            } else if (token.equals("..")) {
                // Stops going up once absolute drops below root. Any shorter result is reset to
                // root at the end.
                if (absolute.startsWith(root)) {
                    int lastSlash = absolute.lastIndexOf('/');
                    if (lastSlash != -1) {
                        absolute = absolute.substring(0, lastSlash);
                    }
                }
            } else if (token.equals("~")) {
                // "~" jumps back to root with its trailing slash removed.
                absolute = root.substring(0, root.length() - 1).trim();
            } else {
                absolute = absolute + "/" + token;
            }
        }

        // A trailing slash on the input is kept on the result, marking a directory.
        if (!input.equals("") && input.charAt(input.length() - 1) == '/') {
            absolute = absolute + "/";
        }

        if (absolute.length() < root.length()) {
            absolute = root;
        }

        return absolute;
    }

    private void writeEntry(FileConnection fc, Writer out) throws IOException {
        out.write(permissions(fc));
        out.write(" ");                     // Link count
        out.write(" ");
        out.write(" ");
        out.write(linkCount(fc));
        out.write(" ");                     // Owner name
        out.write(ownerName(fc));
        out.write(" ");                     // Group name
        out.write(groupName(fc));
        out.write(" ");                     // File size
        out.write(sizeField(fc));
        out.write(" ");
        out.write(timeField(fc));
        out.write(" ");
        out.write(nameOf(fc));
    }

    private String stripTrailingSlash(String path) {
        // A lone "/" is kept so the root still has a path.
        if (path.length() > 1 && path.charAt(path.length() - 1) == '/') {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
