package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the update server on 127.0.0.1: it holds one release (version code and name,
 * priority, description, file). "/check?pkg=..&vc=N" answers the release as {"vc", "vn", "pri",
 * "dspt", "size", "url"} when it is newer than N, else {"vc": N}; "/file" sends the release's
 * file. {@link #start} points the app at it with the setting "dulauncher.update.url".
 */
public final class UpdateServer {
    private final HttpServer server;
    private final int versionCode;
    private final String versionName;
    private final int priority;
    private final byte[] file;

    private UpdateServer(int versionCode, String versionName, int priority, byte[] file) throws IOException {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.priority = priority;
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check", this::check);
        server.createContext("/file", this::file);
    }

    public static UpdateServer start(int versionCode, String versionName, int priority, byte[] file) throws IOException {
        UpdateServer s = new UpdateServer(versionCode, versionName, priority, file);
        s.server.start();
        System.setProperty("dulauncher.update.url", s.base());
        return s;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("dulauncher.update.url");
    }

    private void check(HttpExchange ex) throws IOException {
        int asked = 0;
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("vc=")) {
                asked = Integer.parseInt(pair.substring(3));
            }
        }
        String reply = versionCode > asked
                ? "{\"vc\":" + versionCode + ",\"vn\":\"" + versionName + "\",\"pri\":" + priority
                        + ",\"dspt\":\"Fixes\",\"size\":" + file.length + ",\"url\":\"" + base() + "/file\"}"
                : "{\"vc\":" + asked + "}";
        send(ex, reply.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        send(ex, file);
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
