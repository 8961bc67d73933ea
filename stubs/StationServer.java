/*
 * Stand-in for the radio station's streaming server (Icecast/Shoutcast style), which can't be had
 * here. It serves, on localhost, an endless MPEG audio stream of silent frames that it makes itself,
 * with an ICY metadata block after every 8192 audio bytes when the client asks for metadata. The
 * titles are the ones given to it, in turn, each for a fixed stretch of audio.
 *
 * Run: java stubs/StationServer.java [port, default 8000] [title ...]
 */
package stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StationServer implements Closeable {
    static final String PATH = "/stream";
    static final int METAINT = 8192;
    /** Audio bytes that one title lasts: 16 metadata intervals, about 8 s at 128 kbit/s. */
    static final int STRETCH = 16 * METAINT;
    /** One silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, no padding, 417 bytes. */
    static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private final ServerSocket server;
    private final String[] titles;

    public StationServer(int port, String... titles) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.titles = titles;
        Thread acceptor = new Thread(this::accept, "station-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        String[] titles = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[0];
        new StationServer(port, titles);
        System.out.println("Station on http://localhost:" + port + PATH + " with titles " + Arrays.toString(titles));
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread listener = new Thread(() -> serve(client), "station-listener");
                listener.setDaemon(true);
                listener.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Serves one connection until the client goes away. */
    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            boolean wantsMetadata = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                wantsMetadata |= line.replace(" ", "").equalsIgnoreCase("Icy-MetaData:1");
            }
            OutputStream out = socket.getOutputStream();
            if (request == null || !request.startsWith("GET " + PATH + " ")) {
                out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n"
                    + (wantsMetadata ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            byte[] audio = new byte[METAINT];
            long sent = 0;
            while (true) {
                for (int i = 0; i < METAINT; i++) {
                    audio[i] = FRAME[(int) ((sent + i) % FRAME.length)];
                }
                out.write(audio);
                sent += METAINT;
                if (wantsMetadata) {
                    // Every block repeats the current title, whereas Icecast sends a title block
                    // only when the title changes and a lone zero length byte in between. A title
                    // list that is empty always gives that lone zero byte. As a worked example,
                    // after the 17th chunk, sent is 139264, so (sent - 1) / STRETCH is 1 and the
                    // second title is chosen.
                    out.write(metadataBlock(titles.length == 0 ? null : titles[(int) ((sent - 1) / STRETCH % titles.length)]));
                }
            }
        } catch (IOException clientGone) {
            // The listener went away: this connection is done.
        }
    }

    /** A length byte (size / 16) and StreamTitle='...'; padded with zeros to a multiple of 16. */
    static byte[] metadataBlock(String title) {
        byte[] text = title == null ? new byte[0] : ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
