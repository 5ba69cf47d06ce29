package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the update server on 127.0.0.1: it holds one release (version code and name,
 * priority, description, file). "/check?pkg=..&vc=N" answers the release as {"vc", "vn", "pri",
 * "dspt", "size", "url"} when it is newer than N, else {"vc": N}; "/file" sends the release's
 * file. {@link #start} points the app at it with the setting "dulauncher.update.url".
 */
public final class UpdateServer extends StubServer {
    private final int versionCode;
    private final String versionName;
    private final int priority;
    private final byte[] file;

    private UpdateServer(int versionCode, String versionName, int priority, byte[] file) throws IOException {
        super("dulauncher.update.url");
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.priority = priority;
        this.file = file;
    }

    public static UpdateServer start(int versionCode, String versionName, int priority, byte[] file) throws IOException {
        return new UpdateServer(versionCode, versionName, priority, file).serve("");
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/file")) {
            send(ex, 200, "application/octet-stream", file);
        } else if (path.equals("/check")) {
            String vc = form(ex.getRequestURI().getRawQuery()).get("vc");
            int asked = vc == null ? 0 : Integer.parseInt(vc);
            sendJson(ex, 200, versionCode > asked
                    ? "{\"vc\":" + versionCode + ",\"vn\":\"" + versionName + "\",\"pri\":" + priority
                            + ",\"dspt\":\"Fixes\",\"size\":" + file.length + ",\"url\":\"" + url() + "/file\"}"
                    : "{\"vc\":" + asked + "}");
        } else {
            sendJson(ex, 404, "{}");
        }
    }
}
