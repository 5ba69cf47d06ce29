/*
 * A process-wide setting that starts at "prod". isProduction is true only for exactly "prod", so
 * any other value, null included, counts as not production.
 */
package unnamed;

/**
 * The backend environment ("prod", "test" or "dev") that the backend modules run against.
 */
public final class EnvConfig {

    private static String environment = "prod";

    private EnvConfig() {
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static boolean isProduction() {
        return "prod".equals(environment);
    }
}
