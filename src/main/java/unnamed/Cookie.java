package unnamed;

public final class Cookie {
    public final String name;
    public final String value;

    public Cookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Parses the name=value part of a Set-Cookie header, or null. */
    public static Cookie parse(String setCookie) {
        String pair = setCookie.split(";", 2)[0];
        int eq = pair.indexOf('=');
        return eq <= 0 ? null : new Cookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
    }

    public String c() {
        return name;
    }

    public String k() {
        return value;
    }
}
