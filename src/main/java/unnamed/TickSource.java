package unnamed;

public interface TickSource {
    boolean tick(long time);
}
