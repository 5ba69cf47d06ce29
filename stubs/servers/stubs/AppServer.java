package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the launcher's app server (ApiUrls) on 127.0.0.1: /api/v1/getAppCategory answers
 * {"status":0,"result":{package: category}} from its own data file,
 * stubs/servers/stubs/app-categories.json. The request body is encrypted with the server's key
 * and is not read, so the answer holds every package the file knows. It also stands in for the
 * app store's list (/core/namedList/home_recommend?cate=A,B&offset=N&limit=M): {"status":0,
 * "result":[app, …]}, the apps of the named categories in stubs/servers/stubs/store-apps.json,
 * from the offset on. Start it, then the setting
 * "dulauncher.server" points ApiUrls at it (see {@link #start()}).
 */
public final class AppServer extends StubServer {
    private final JsonObject categories;
    private final JsonObject storeApps;
    private int categoryRequests;
    private int listRequests;

    public AppServer(String categoryFile) throws IOException {
        super("dulauncher.server");
        categories = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(categoryFile)),
                StandardCharsets.UTF_8), JsonObject.class);
        storeApps = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(categoryFile)
                .resolveSibling("store-apps.json")), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts a server on a free port and sets "dulauncher.server" to it. */
    public static AppServer start() throws IOException {
        return new AppServer("stubs/servers/stubs/app-categories.json").serve("");
    }

    public synchronized int categoryRequests() {
        return categoryRequests;
    }

    public synchronized int listRequests() {
        return listRequests;
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        body(ex);
        String path = ex.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        int code = 200;
        if (path.endsWith("/api/v1/getAppCategory")) {
            synchronized (this) {
                categoryRequests++;
            }
            reply.addProperty("status", 0);
            reply.add("result", categories);
        } else if (path.endsWith("/core/namedList/home_recommend")) {
            synchronized (this) {
                listRequests++;
            }
            reply.addProperty("status", 0);
            reply.add("result", storeList(ex.getRequestURI().getRawQuery()));
        } else {
            code = 404;
            reply.addProperty("status", 404);
        }
        sendJson(ex, code, reply);
    }

    private JsonArray storeList(String rawQuery) {
        Map<String, String> query = form(rawQuery);
        JsonArray apps = new JsonArray();
        for (String cate : query.getOrDefault("cate", "").split(",")) {
            if (storeApps.has(cate)) {
                apps.addAll(storeApps.getAsJsonArray(cate));
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < apps.size() && i < offset + limit; i++) {
            page.add(apps.get(i));
        }
        return page;
    }
}
