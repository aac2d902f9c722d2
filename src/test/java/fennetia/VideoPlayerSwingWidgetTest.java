package fennetia;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/** The looping ad window, started by its main with the list from SF/mainvideoUrls. */
public class VideoPlayerSwingWidgetTest
{
    static ClipServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new ClipServer();
        Files.createDirectories(Paths.get("SF"));
        Files.write(Paths.get("SF/mainvideoUrls"), (server.url("a.wav") + "," + server.url("b.wav")).getBytes());
        VideoPlayerSwingWidget.main(new String[0]);
    }

    @Test
    public void playsTheListInOrderAndComesBackToTheFirst() throws Exception
    {
        assertTrue(server.askedFor("/a.wav", "/b.wav", "/a.wav"));
    }
}
