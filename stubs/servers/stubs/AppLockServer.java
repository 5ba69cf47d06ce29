package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in on 127.0.0.1 for the app lock's servers. As the sign-in service (no real Google
 * service): /o/oauth2/auth signs in the account it was started with and redirects to the
 * redirect_uri with "#access_token=…", /oauth2/v1/tokeninfo answers the email of a token it
 * issued, /o/oauth2/revoke drops a token. As the feedback server: /feedback/index.php keeps each
 * posted form and answers {"status":0}. start() sets the setting "applock.server" to it.
 */
public final class AppLockServer extends StubServer {
    private final String account;
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** The feedback forms received, in order. */
    public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

    private AppLockServer(String account) throws IOException {
        super("applock.server");
        this.account = account;
    }

    /** Starts the stand-in with the account that signs in, and points "applock.server" at it. */
    public static AppLockServer start(String account) throws IOException {
        return new AppLockServer(account).serve("");
    }

    @Override
    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String body;
        // The real endpoint first shows a sign-in and consent page and checks client_id and
        // redirect_uri; here the account signs in at once, with only access_token in the fragment.
        if (path.equals("/o/oauth2/auth")) {
            String token = "token-" + (tokens.size() + 1);
            tokens.put(token, account);
            exchange.getResponseHeaders().add("Location", query.get("redirect_uri") + "#access_token=" + token);
            code = 302;
            body = "";
        } else if (path.equals("/oauth2/v1/tokeninfo") && tokens.containsKey(query.get("access_token"))) {
            // Real tokeninfo also gives audience, scope and expires_in; here only email.
            body = "{\"email\":\"" + tokens.get(query.get("access_token")) + "\"}";
        } else if (path.equals("/o/oauth2/revoke")) {
            tokens.remove(query.get("token"));
            body = "{}";
        } else if (path.equals("/feedback/index.php")) {
            feedback.add(form(new String(body(exchange), StandardCharsets.UTF_8)));
            body = "{\"status\":0}";
        } else {
            code = 400;
            body = "{\"error\":\"invalid_request\"}";
        }
        send(exchange, code, null, body.getBytes(StandardCharsets.UTF_8));
    }
}
