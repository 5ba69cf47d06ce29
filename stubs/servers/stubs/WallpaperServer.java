package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Stand-in for the wallpaper server of the wallpaper-change widget on 127.0.0.1: a POST to
 * .../api/v1/wallpaper/rand answers the next batch of wallpapers (the encrypted body is not
 * read), and /wallpaper/<id>.png serves each wallpaper as a PNG of its colour and size. The
 * wallpapers come from its data file, stubs/servers/stubs/wallpapers.json. Start it, then the
 * setting "dulauncher.server" points the app server's address at it.
 */
public final class WallpaperServer extends StubServer {
    private static final int BATCH = 10;
    private final JsonArray wallpapers;
    private int next;

    public WallpaperServer(String dataFile) throws IOException {
        super("dulauncher.server");
        wallpapers = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8), JsonArray.class);
    }

    /** Starts a server on a free port and sets "dulauncher.server" to it. */
    public static WallpaperServer start() throws IOException {
        return new WallpaperServer("stubs/servers/stubs/wallpapers.json").serve("");
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        body(ex);
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.endsWith("/api/v1/wallpaper/rand")) {
            body = batch().toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/wallpaper/") && path.endsWith(".png")) {
            JsonObject w = byId(path.substring(11, path.length() - 4));
            if (w != null) {
                body = image(w);
                type = "image/png";
            }
        }
        if (body == null) {
            sendJson(ex, 404, "{}");
        } else {
            send(ex, 200, type, body);
        }
    }

    /** The next wallpapers in the list, going round it, in the reply shape of the server. */
    private synchronized JsonObject batch() {
        JsonArray result = new JsonArray();
        for (int i = 0; i < BATCH && i < wallpapers.size(); i++) {
            JsonObject w = wallpapers.get(next).getAsJsonObject();
            next = (next + 1) % wallpapers.size();
            JsonObject item = new JsonObject();
            item.addProperty("id", w.get("id").getAsLong());
            item.addProperty("title", w.get("title").getAsString());
            item.addProperty("img", url() + "/wallpaper/" + w.get("id").getAsString() + ".png");
            item.addProperty("thumbnail", url() + "/wallpaper/" + w.get("id").getAsString() + ".png");
            item.addProperty("width", w.get("width").getAsInt());
            item.addProperty("heigth", w.get("height").getAsInt());
            item.addProperty("category", w.get("category").getAsInt());
            result.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("result", result);
        return reply;
    }

    private JsonObject byId(String id) {
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                return wallpapers.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    private static byte[] image(JsonObject w) throws IOException {
        BufferedImage img = new BufferedImage(w.get("width").getAsInt(), w.get("height").getAsInt(),
                BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(w.get("color").getAsString()).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
