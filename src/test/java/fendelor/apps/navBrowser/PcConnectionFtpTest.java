package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The main menu's FTP entry starts the app's FTP server on the data folder; a PC's FTP client works in it. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PcConnectionFtpTest {

    @Test
    public void aPcReadsAndWritesTheDataFolderOverFtp() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File folder = NavBrowserFirstStartTest.dataFolder();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.PcConnectionFtpLabel);
        assertTrue("the ftp:// address shows", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), EditText.class, null)
                        .getText().toString().startsWith("ftp://"), NavBrowserStart.WAIT));
        URI address = URI.create(NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), EditText.class, null)
                .getText().toString());
        NavBrowserStart.screenshot(app, "ftp.png");

        FTPClient ftp = new FTPClient();
        // the PC's client connects directly (the JVM's SOCKS setting is the phone's way to the placeholder hosts)
        ftp.setProxy(Proxy.NO_PROXY);
        ftp.connect(address.getHost(), address.getPort());
        assertTrue(ftp.login("pc", "secret"));
        // Passive mode makes the client open each data connection to the server's port, which
        // listNames, retrieveFile and storeFile all use.
        ftp.enterLocalPassiveMode();
        List<String> names = Arrays.asList(ftp.listNames());
        assertTrue(names.toString(), names.contains("navbr.info") && names.contains("maps"));

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        assertTrue(ftp.retrieveFile("navbr.info", read));
        // A byte-for-byte match with the file on disk shows the server's root is the data folder
        // itself.
        assertArrayEquals(Files.readAllBytes(new File(folder, "navbr.info").toPath()), read.toByteArray());

        assertTrue(ftp.makeDirectory("tracks"));
        assertTrue(ftp.storeFile("tracks/walk.gpx", new ByteArrayInputStream("<gpx/>".getBytes("UTF-8"))));
        assertTrue(ftp.storeFile("tracks/notes.txt", new ByteArrayInputStream("notes".getBytes("UTF-8"))));
        assertTrue(ftp.rename("tracks/notes.txt", "tracks/ride.txt"));
        assertTrue(ftp.deleteFile("tracks/walk.gpx"));
        FTPFile[] listed = ftp.listFiles("tracks");
        assertEquals(1, listed.length);
        assertEquals("ride.txt", listed[0].getName());
        // 5 is the UTF-8 length of "notes", the content stored before the rename.
        assertEquals(5, listed[0].getSize());
        // Listing the folder directly confirms that the delete and the rename reached the disk, so
        // only ride.txt remains.
        assertEquals(Arrays.asList("ride.txt"), Arrays.asList(new File(folder, "tracks").list()));
        assertEquals("notes", new String(Files.readAllBytes(new File(folder, "tracks/ride.txt").toPath()), "UTF-8"));

        // a file under a name the server picks (STOU), with one reply: the next commands get their own
        assertTrue(ftp.storeUniqueFile(new ByteArrayInputStream("unique".getBytes("UTF-8"))));
        // The test expects the server-picked name to be ftp.dat in the root of the data folder.
        assertTrue(new File(folder, "ftp.dat").exists());

        // the sandbox: nothing above the data folder is reached
        assertTrue(ftp.changeWorkingDirectory("../.."));
        // Going up twice from the root stops at "/", which is the data folder as the server
        // presents it.
        assertEquals("/", ftp.printWorkingDirectory());
        assertTrue(ftp.storeFile("../../outside.txt", new ByteArrayInputStream("x".getBytes("UTF-8"))));
        assertFalse(new File(folder.getParentFile(), "outside.txt").exists());
        // The upload's "../.." is clamped the same way, so the file lands in the data folder
        // rather than its parent.
        assertTrue(new File(folder, "outside.txt").exists());
        // Going up and then back down by the folder's own name fails, because the root cannot be
        // escaped and re-entered.
        assertFalse(ftp.retrieveFile("../../" + folder.getName() + "/navbr.info", new ByteArrayOutputStream()));
        ftp.logout();
        ftp.disconnect();

        // Back stops the server
        NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), Button.class, AppStrings.BackLabel).performClick();
        // The one-second settle lets the dialog close and the server release its socket before the
        // probe below.
        NavBrowserStart.settle(1000);
        assertNull(NavBrowserStart.dialog());
        try {
            Socket pc = new Socket(Proxy.NO_PROXY);
            pc.connect(new InetSocketAddress(address.getHost(), address.getPort()));
            pc.close();
            // A successful connect means the port still accepts connections; only a refused
            // connection, ConnectException, lets the test pass.
            throw new AssertionError("server still listens");
        } catch (java.net.ConnectException stopped) {
        }
    }
}
