package unnamed;

/** Call events (none are reported by default). */
public class EventListeners {
    public static final EventListeners NONE = new EventListeners();

    public interface Factory {
        EventListeners create(Call call);
    }

    public static Factory factory(final EventListeners listener) {
        return call -> listener;
    }
}
