package unnamed;

/** A named group of settings. */
public class Settings {
    public final String name;

    public Settings(String name) {
        this.name = name;
    }
}
