/*
 * Tests the docked video widget, started once by its main with two clip URLs, the first containing
 * a space. The widget, its JFXPanel and the server are shared by all tests. The methods run in
 * name order, because test5 relies on the mute state from startup and test6 ends the program.
 * Mouse events are sent straight to the video panel to drive dragging and the right-click menu.
 * JavaFX work is synchronised with a Platform.runLater latch.
 */
package fennetia;

import static fennetia.WidgetTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.media.MediaPlayer;

import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The docked ad widget, started by its main with the list from SF/mainvideoUrls. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoPlayerSwingWidget_EXPTest
{
    static ClipServer server;
    static VideoPlayerSwingWidget_EXP widget;
    static JFXPanel video;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new ClipServer();
        Files.createDirectories(Paths.get("SF"));
        // The first name holds a raw space; the server logs raw paths, so /a%20b.wav in the log
        // shows the widget encoded it.
        Files.write(Paths.get("SF/mainvideoUrls"), (server.url("a b.wav") + "," + server.url("c.wav")).getBytes());
        VideoPlayerSwingWidget_EXP.main(new String[0]);
        widget = WidgetTestSupport.window(VideoPlayerSwingWidget_EXP.class);
        // The video panel is read by reflection because the mouse tests send their events directly
        // to it.
        video = (JFXPanel) field(widget, "jfxPanel");
    }

    @Test
    public void test1_startPlaysTheFirstUrlWithItsSpaceEncodedAndGoesOnThroughTheList() throws Exception
    {
        // The repeat of the first path after /c.wav shows that the list wrapped around.
        assertTrue(server.askedFor("/a%20b.wav", "/c.wav", "/a%20b.wav"));
    }

    @Test
    public void test2_playsNoUrlButHttpAndHttps() throws Exception
    {
        // The clip is written to the working directory so that a real file: URI can be passed to
        // playVideo.
        Path clip = Files.write(Paths.get("clip.wav"), server.clip);
        widget.playVideo(clip.toUri().toString());
        CountDownLatch played = new CountDownLatch(1);
        // Platform.runLater runs tasks in order, so this countdown runs after any JavaFX work
        // already queued. Awaiting it lets that work finish before the player is inspected.
        Platform.runLater(played::countDown);
        played.await();
        // The player's media must still come from an http source, which shows the file: URI was
        // not played.
        assertFalse(((MediaPlayer) field(widget, "mediaPlayer")).getMedia().getSource().startsWith("file:"));
    }

    @Test
    public void test3_aRequestToMinimiseLeavesTheWindowAsItIs() throws Exception
    {
        // The minimise request is made on the Swing thread, and the widget keeps its normal state.
        SwingUtilities.invokeAndWait(() -> widget.setExtendedState(Frame.ICONIFIED));
        assertEquals(Frame.NORMAL, widget.getExtendedState());
    }

    @Test
    public void test4_aDragPastTheScreensEdgeKeepsTheWholeWindowOnTheScreen() throws Exception
    {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        SwingUtilities.invokeAndWait(() -> {
            // Pressing at (10, 10) and dragging to (5000, 5000) goes far past any screen. The
            // window is pinned to the bottom-right edge: on a 1920-wide screen a 400-wide widget
            // ends at x = 1520.
            video.dispatchEvent(new MouseEvent(video, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
            video.dispatchEvent(new MouseEvent(video, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 5000, 5000, 0, false, MouseEvent.BUTTON1));
        });
        assertEquals(screen.width - widget.getWidth(), widget.getX());
        assertEquals(screen.height - widget.getHeight(), widget.getY());

        // The same press is still held, so this drag to (-5000, -5000) pins the window at the
        // top-left corner (0, 0).
        SwingUtilities.invokeAndWait(() -> video.dispatchEvent(
                new MouseEvent(video, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, -5000, -5000, 0, false, MouseEvent.BUTTON1)));
        assertEquals(0, widget.getX());
        assertEquals(0, widget.getY());
    }

    @Test
    public void test5_menuMuteUnmuteFlipsTheSessionsMute() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            rightClickMenu("Mute/Unmute").doClick();
            // Clearing the menu path closes the popup, so the next right-click opens a fresh menu
            // instead of leaving the old one showing.
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        // The session starts muted, so a single toggle should leave both the flag and the player
        // unmuted.
        assertFalse(Start_Session.isMuted);
        assertFalse(((MediaPlayer) field(widget, "mediaPlayer")).isMute());
    }

    @Test
    public void test6_menuCloseAdvertiseClosesTheSocketAndEndsTheProgram() throws Exception
    {
        // The menu click runs inside the helper's invokeAndWait, with exit blocked.
        WidgetTestSupport.assertClosesSocketAndExits(() -> rightClickMenu("Close Advertise").doClick());
        assertFalse(widget.isDisplayable());
    }

    /** Right-clicks the video and finds the item in the menu that opens. */
    private static JMenuItem rightClickMenu(String text)
    {
        // A right-button click with popupTrigger set opens the context menu.
        video.dispatchEvent(new MouseEvent(video, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
        // The popup may sit in a window of its own or inside the widget, so every open window is
        // searched.
        for (Window window : Window.getWindows()) {
            JMenuItem item = find(window, text);
            if (item != null)
                return item;
        }
        throw new AssertionError("no menu item " + text);
    }

    private static JMenuItem find(Container container, String text)
    {
        for (Component child : container.getComponents()) {
            // Only showing items match, so items of menus that have already closed are skipped.
            if (child instanceof JMenuItem && ((JMenuItem) child).getText().equals(text) && child.isShowing())
                return (JMenuItem) child;
            // Menu items can be nested inside panels, popups and layered panes at any depth, so
            // the search recurses.
            if (child instanceof Container) {
                JMenuItem item = find((Container) child, text);
                if (item != null)
                    return item;
            }
        }
        return null;
    }
}
