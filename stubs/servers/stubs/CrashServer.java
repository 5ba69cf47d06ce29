package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the crash-report server on 127.0.0.1: "/crash" and "/record" take a record and
 * answer {"errno": N} (N set by {@link #errno}), "/sync" takes the sync note. It keeps the paths
 * it was sent. {@link #start()} points the app at it with the setting "batsdk.server".
 */
public final class CrashServer extends StubServer {
    public volatile int errno = 0;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private CrashServer() throws IOException {
        super("batsdk.server");
    }

    public static CrashServer start() throws IOException {
        return new CrashServer().serve("");
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        body(ex); // read and dropped
        received.add(ex.getRequestURI().getPath());
        sendJson(ex, 200, "{\"errno\":" + errno + ",\"days\":1}");
    }
}
