package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the usage-statistics server on 127.0.0.1: ".../stat/act.do" (events, app lists) and
 * ".../stat/pv.do" (page views) take a body (encrypted by the app; kept as it came, with its path)
 * and answer {"errno":0}. {@link #start()} sets the setting "dulauncher.server" to it.
 */
public final class StatsServer extends StubServer {
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());

    private StatsServer() throws IOException {
        super("dulauncher.server");
    }

    public static StatsServer start() throws IOException {
        return new StatsServer().serve("");
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        bodies.add(body(ex));
        paths.add(ex.getRequestURI().getPath());
        sendJson(ex, 200, "{\"errno\":0}");
    }
}
