package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the toolbox's project server on 127.0.0.1: a POST to "/project" with the form
 * field "pid" answers {"data": the project} for a project it holds, else 404 with
 * {"error": {"msg": ...}}. It keeps each form it was sent. {@link #start()} points the app at
 * it with the setting "toolbox.server".
 */
public final class ToolboxServer {
    private final HttpServer server;
    private final Map<String, String> projects = Collections.synchronizedMap(new HashMap<String, String>());
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private ToolboxServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/project", this::handle);
    }

    public static ToolboxServer start() throws IOException {
        ToolboxServer s = new ToolboxServer();
        s.server.start();
        System.setProperty("toolbox.server", "http://127.0.0.1:" + s.server.getAddress().getPort() + "/project");
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("toolbox.server");
    }

    /** Holds the project (its JSON) under its id. */
    public void putProject(long id, String json) {
        projects.put(String.valueOf(id), json);
    }

    private void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        received.add(form);
        String project = form.get("pid") == null ? null : projects.get(form.get("pid"));
        int status = project == null ? 404 : 200;
        String reply = project == null ? "{\"error\":{\"msg\":\"no such project\"}}" : "{\"data\":" + project + "}";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
