/*
 * Parses an ls-style argument string into option letters and a path, and resolves the path through
 * the browser. It opens the path as a file connection. If the target is not an existing directory,
 * the path is cut back to its parent at the last '/', and that directory's entries are listed as
 * full paths. When the final path is still not a directory, files stays null.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class FileListing {
    final RemoteFileBrowser browser;
    private String[] files = null;
    private boolean showHidden = false;
    private boolean showLong = false;

    public FileListing(RemoteFileBrowser browser, String args) throws IOException {
        this.browser = browser;
        String inputCommandline = "./";
        String options = "";
        // Tokens starting with '-' add their letters to the options, and the last other token
        // becomes the path; "-a -l docs" gives options "al" and path "docs". Without args the path
        // is "./".
        if (args != null) {
            String line = args.trim();
            StringBuffer sb = new StringBuffer(4);
            Tokenizer st = new Tokenizer(line, " ");
            while (st.hasMoreTokens()) {
                String nextToken = st.nextToken();
                if (nextToken.charAt(0) == '-') {
                    if (nextToken.length() > 1) {
                        sb.append(nextToken.substring(1));
                    }
                } else {
                    inputCommandline = nextToken;
                }
            }
            options = sb.toString();
        }
        // Character code 97 is 'a' (show hidden) and 108 is 'l' (long form), found anywhere in the
        // combined option letters.
        this.showHidden = options.indexOf(97) != -1;
        this.showLong = options.indexOf(108) != -1;
        String path = browser.resolvePath(inputCommandline);
        FileConnection backingFile = (FileConnection) ConnectionFactory.openConnection(path);
        // not a directory: fall back to the containing directory
        if (!backingFile.exists() || !backingFile.isDirectory()) {
            // Code 47 is '/'. For "/root/x.txt" the path becomes "/root/"; a path with no slash,
            // or one ending in '/', is left as it is.
            int i = path.lastIndexOf(47);
            if (i != -1 && i != path.length() - 1) {
                String pattern = path.substring(i + 1);
                path = path.substring(0, i + 1);
            }
        }
        FileConnection backingFile2 = (FileConnection) ConnectionFactory.openConnection(path);
        if (backingFile2.exists() && backingFile2.isDirectory()) {
            Enumeration eFiles = backingFile2.listFiles();
            Vector results = new Vector();
            while (eFiles.hasMoreElements()) {
                // Each entry name is prefixed with the directory path, with a slash added when
                // needed, so callers receive full paths.
                results.addElement(StringUtil.withTrailingSlash(path) + ((String) eFiles.nextElement()));
            }
            this.files = new String[results.size()];
            for (int i2 = 0; i2 < this.files.length; i2++) {
                this.files[i2] = (String) results.elementAt(i2);
            }
        }
    }

    public String[] getFiles() {
        return this.files;
    }

    public boolean isShowHidden() {
        return this.showHidden;
    }

    public boolean isShowLong() {
        return this.showLong;
    }
}
