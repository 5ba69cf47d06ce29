package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the crash-report server on 127.0.0.1: "/crash" and "/record" take a record and
 * answer {"errno": N} (N set by {@link #errno}), "/sync" takes the sync note. It keeps the paths
 * it was sent. {@link #start()} points the app at it with the setting "batsdk.server".
 */
public final class CrashServer {
    private final HttpServer server;
    public volatile int errno = 0;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private CrashServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static CrashServer start() throws IOException {
        CrashServer s = new CrashServer();
        s.server.start();
        System.setProperty("batsdk.server", "http://127.0.0.1:" + s.server.getAddress().getPort());
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("batsdk.server");
    }

    private void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        while (in.read() != -1) {
            // the body is read and dropped
        }
        received.add(ex.getRequestURI().getPath());
        byte[] reply = ("{\"errno\":" + errno + ",\"days\":1}").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }
}
