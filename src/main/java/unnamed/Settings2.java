package unnamed;

/** A named group of settings. */
public class Settings2 {
    public final String name;

    public Settings2(String name) {
        this.name = name;
    }
}
