package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the launcher's service hosts (the app server: update check, wallpaper, theme and
 * category lists, the uninstall survey's switch; the app store; the content host: news and pictures; the site-config host: hot
 * sites; the ad-config host) on 127.0.0.1. It answers by path and query in the servers' JSON
 * shapes from its own data file, stubs/servers/stubs/launcher-services.json; request bodies that
 * the app encrypts are not read. Pictures under /public/uploads/ are its picture.png, other files
 * there bytes made from their name. Start it, then the setting "dulauncher.server" points every base address at it.
 */
public final class LauncherServicesServer extends StubServer {
    private final JsonObject data;
    private final String dataDir;

    public LauncherServicesServer(String dataFile) throws IOException {
        super("dulauncher.server");
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8), JsonObject.class);
        dataDir = Paths.get(dataFile).toAbsolutePath().getParent().toString();
    }

    /** Starts a server on a free port and sets "dulauncher.server" to it. */
    public static LauncherServicesServer start() throws IOException {
        return new LauncherServicesServer("stubs/servers/stubs/launcher-services.json").serve("");
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        body(ex);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/public/uploads/") && (path.endsWith(".jpg") || path.endsWith(".png"))) {
            body = Files.readAllBytes(Paths.get(dataDir, "picture.png"));
            type = "image/png";
        } else if (path.startsWith("/public/uploads/")) {
            body = ("file " + path.substring(16) + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else {
            JsonElement reply = reply(path, raw);
            if (reply == null) {
                status = 404;
                reply = new JsonObject();
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, type, body);
    }

    private JsonElement reply(String path, String raw) {
        if (path.endsWith("/api/v1/apk/update")) {
            JsonObject result = data.getAsJsonObject("update").deepCopy();
            result.addProperty("url", url() + result.get("url").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("status", 0);
            r.add("result", result);
            return r;
        }
        if (path.endsWith("/api/v1/wallpaper/list") || path.endsWith("/api/v1/wallpaper/rand")
                || path.endsWith("/api/v1/theme/list")) {
            String key = path.endsWith("/theme/list") ? "themes" : "wallpapers";
            JsonArray result = new JsonArray();
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                for (String field : new String[] {"thumbnail", "img"}) {
                    if (o.has(field)) {
                        o.addProperty(field, url() + o.get(field).getAsString());
                    }
                }
                result.add(o);
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", 0);
            r.add("result", result);
            return r;
        }
        if (path.endsWith("/api/v1/unload/switch")) {
            JsonObject r = new JsonObject();
            r.addProperty("status", 0);
            r.add("result", data.get("unloadSwitch"));
            return r;
        }
        if (path.equals("/api/hotsite")) {
            JsonObject r = new JsonObject();
            r.addProperty("status", 0);
            r.add("result", data.get("hotsites"));
            return r;
        }
        if (path.equals("/mbrowser/home/getContentCardData")) {
            JsonObject d = new JsonObject();
            d.add("hotwords", data.get("hotwords"));
            JsonObject r = new JsonObject();
            r.add("data", d);
            return r;
        }
        if (path.equals("/setting/launcher_ad_config")) {
            JsonObject i = new JsonObject();
            i.add("pids", data.get("pids"));
            JsonObject r = new JsonObject();
            r.add("i", i);
            return r;
        }
        if (path.equals("/mbrowser/content/launchergetNewsByCategory")) {
            JsonArray list = after(data.getAsJsonArray("news"), query(raw, "endId"),
                    query(raw, "category"), intOr(query(raw, "limit"), 10));
            JsonObject d = new JsonObject();
            d.add("list", list);
            JsonObject meta = new JsonObject();
            meta.addProperty("s", "1");
            meta.add("d", d);
            JsonObject r = new JsonObject();
            r.add("meta", meta);
            return r;
        }
        if (path.equals("/mbrowser/meme/list")) {
            JsonArray pictures = after(data.getAsJsonArray("pictures"), query(raw, "endId"), null, 10);
            for (JsonElement e : pictures) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("imgUrl", url() + o.get("imgUrl").getAsString());
                o.addProperty("thumbUrl", url() + o.get("thumbUrl").getAsString());
            }
            JsonObject d = new JsonObject();
            d.add("pictures", pictures);
            d.addProperty("updateCount", pictures.size());
            d.addProperty("more", false);
            JsonObject r = new JsonObject();
            r.addProperty("s", "1");
            r.add("d", d);
            return r;
        }
        return null;
    }

    /** Up to limit items of the category (any when null or "-1") that come after the item endId. */
    private static JsonArray after(JsonArray all, String endId, String category, int limit) {
        JsonArray out = new JsonArray();
        boolean past = endId == null || endId.equals("-1") || endId.equals("null");
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (!past) {
                past = o.get("id").getAsString().equals(endId);
                continue;
            }
            boolean inCategory = category == null || category.equals("-1")
                    || (o.has("category") && o.get("category").getAsString().equals(category));
            if (inCategory && out.size() < limit) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String query(String raw, String name) {
        return form(raw).get(name);
    }
}
