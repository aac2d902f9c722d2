/*
 * Tests the looping video window against a local clip server. The class setup writes two clip URLs
 * to the store file and calls main once, and all tests share that one window. The methods run in
 * name order because test3 closes the window and ends the program. test2 also expects the session
 * to still be muted from the start.
 */
package fennetia;

import static fennetia.WidgetTestSupport.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.scene.media.MediaPlayer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The looping ad window, started by its main with the list from SF/mainvideoUrls. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoPlayerSwingWidgetTest
{
    static ClipServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new ClipServer();
        Files.createDirectories(Paths.get("SF"));
        // The file is written before main runs, so the players find the two URLs when they read
        // the list.
        Files.write(Paths.get("SF/mainvideoUrls"), (server.url("a.wav") + "," + server.url("b.wav")).getBytes());
        VideoPlayerSwingWidget.main(new String[0]);
    }

    @Test
    public void test1_playsTheListInOrderAndComesBackToTheFirst() throws Exception
    {
        // A third /a.wav can only be logged after /b.wav, which shows that playback went back to
        // the first clip.
        assertTrue(server.askedFor("/a.wav", "/b.wav", "/a.wav"));
    }

    @Test
    public void test2_muteButtonUnmutesThePlayingVideoAndSwapsItsIcon() throws Exception
    {
        // Waiting for both requests ensures the window and its media player exist before their
        // fields are read.
        assertTrue(server.askedFor("/a.wav", "/b.wav"));
        VideoPlayerSwingWidget window = WidgetTestSupport.window(VideoPlayerSwingWidget.class);
        JButton mute = (JButton) field(window, "muteButton");
        // The button shows unmute.png while the session is muted, and isMuted starts true.
        assertTrue(((ImageIcon) mute.getIcon()).getDescription().endsWith("/unmute.png"));

        // The click is delivered on the Swing thread, and invokeAndWait returns only after the
        // handler has run, so the asserts below see its effects.
        SwingUtilities.invokeAndWait(() -> mute.dispatchEvent(
                new MouseEvent(mute, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));

        assertFalse(Start_Session.isMuted);
        assertFalse(((MediaPlayer) field(window, "mediaPlayer")).isMute());
        assertTrue(((ImageIcon) mute.getIcon()).getDescription().endsWith("/mute.png"));
    }

    @Test
    public void test3_closeButtonClosesTheSocketAndEndsTheProgram() throws Exception
    {
        VideoPlayerSwingWidget window = WidgetTestSupport.window(VideoPlayerSwingWidget.class);
        JPanel panel = (JPanel) window.getContentPane();
        // The close button is the first child of the strip that the content pane's BorderLayout
        // places on the east side.
        JPanel closeStrip = (JPanel) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.EAST);
        JButton close = (JButton) closeStrip.getComponent(0);

        WidgetTestSupport.assertClosesSocketAndExits(close::doClick);
        // After the click the window has been disposed as well as having asked to exit.
        assertFalse(window.isDisplayable());
    }
}
