package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the toolbox's project server on 127.0.0.1: a POST to "/project" with the form
 * field "pid" answers {"data": the project} for a project it holds, else 404 with
 * {"error": {"msg": ...}}. It holds the projects of its own data file,
 * stubs/servers/stubs/toolbox-projects.json (each project under its id), and those a caller puts
 * in. It keeps each form it was sent. {@link #start()} points the app at it with the setting
 * "toolbox.server".
 */
public final class ToolboxServer extends StubServer {
    private final Map<String, String> projects = Collections.synchronizedMap(new HashMap<String, String>());
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private ToolboxServer(String dataFile) throws IOException {
        super("toolbox.server");
        JsonObject held = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> project : held.entrySet()) {
            projects.put(project.getKey(), project.getValue().toString());
        }
    }

    public static ToolboxServer start() throws IOException {
        return new ToolboxServer("stubs/servers/stubs/toolbox-projects.json").serve("/project");
    }

    /** Holds the project (its JSON) under its id; null holds none there. */
    public void putProject(long id, String json) {
        projects.put(String.valueOf(id), json);
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = form(new String(body(ex), StandardCharsets.UTF_8));
        received.add(form);
        String project = form.get("pid") == null || !ex.getRequestURI().getPath().equals("/project")
                ? null : projects.get(form.get("pid"));
        sendJson(ex, project == null ? 404 : 200,
                project == null ? "{\"error\":{\"msg\":\"no such project\"}}" : "{\"data\":" + project + "}");
    }
}
