/*
 * Keeps the environment in a static field; isTestServer is true for any value except exactly
 * "prod", null included.
 */
package unnamed;

/**
 * The backend servers' environment; outside "prod" the test servers are used.
 */
public final class ServerConfig {

    private static String environment = "prod";

    private ServerConfig() {
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static boolean isTestServer() {
        return !"prod".equals(environment);
    }
}
