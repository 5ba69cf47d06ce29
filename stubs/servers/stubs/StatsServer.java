package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the usage-statistics server on 127.0.0.1: ".../stat/act.do" (events, app lists) and
 * ".../stat/pv.do" (page views) take a body (encrypted by the app; kept as it came, with its path)
 * and answer {"errno":0}. {@link #start()} sets the setting "dulauncher.server" to it.
 */
public final class StatsServer {
    private final HttpServer server;
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());

    private StatsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static StatsServer start() throws IOException {
        StatsServer s = new StatsServer();
        s.server.start();
        System.setProperty("dulauncher.server", "http://127.0.0.1:" + s.server.getAddress().getPort());
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("dulauncher.server");
    }

    private void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        bodies.add(body.toByteArray());
        paths.add(ex.getRequestURI().getPath());
        byte[] reply = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }
}
