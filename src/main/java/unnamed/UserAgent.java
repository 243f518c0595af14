/*
 * Returns the http.agent system property, or the fixed text HttpClient when it is unset.
 */
package unnamed;

public final class UserAgent {
    public static String get() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "HttpClient";
    }
}
