/*
 * Test helper that runs a local HTTP server handing out the same silent WAV bytes for every path.
 * It logs which paths players fetch, in order, so tests can check the play sequence. The handler
 * thread appends to the list and test threads poll it, both under a lock on the list.
 */
package fennetia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves a one-second silent WAV clip under any name from 127.0.0.1 and records the raw paths
 * asked for, one entry for each run of requests for the same path.
 */
class ClipServer
{
    final List<String> asked = new ArrayList<>();
    final byte[] clip;
    private final HttpServer server;

    ClipServer() throws IOException
    {
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        // 8000 Hz, 16-bit, mono, signed, little-endian: 16000 zero bytes at 2 bytes per frame give
        // 8000 frames, one second of silence.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), format, 8000),
                AudioFileFormat.Type.WAVE, wav);
        clip = wav.toByteArray();
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            synchronized (asked) {
                // Repeats of the same path in a row collapse into one entry: requests for /a.wav,
                // /a.wav, /b.wav record [/a.wav, /b.wav]. A second /a.wav is therefore logged only
                // after some other path was asked for.
                if (asked.isEmpty() || !asked.get(asked.size() - 1).equals(path))
                    asked.add(path);
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/x-wav");
            // Passing the clip length makes the server send a fixed Content-Length rather than a
            // chunked body.
            exchange.sendResponseHeaders(200, clip.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(clip);
            } catch (IOException e) {
                // the player may hang up before the whole clip is sent
            }
        });
        server.start();
    }

    String url(String name)
    {
        // The name is not encoded here, so a name with a space gives a URL with a raw space in it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** True once the paths asked for begin with the given ones, waiting up to 30 seconds. */
    boolean askedFor(String... paths) throws InterruptedException
    {
        // Polls 300 times at 100 ms. Only a prefix is compared, so later requests don't make the
        // check fail.
        for (int i = 0; i < 300; i++) {
            synchronized (asked) {
                if (asked.size() >= paths.length && asked.subList(0, paths.length).equals(Arrays.asList(paths)))
                    return true;
            }
            Thread.sleep(100);
        }
        // Printing what was actually requested shows why the sequence did not match.
        System.out.println("asked: " + asked);
        return false;
    }
}
