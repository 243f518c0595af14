// Stand-in for the transcoder library's frame dropper (com.otaliastudios.transcoder internals).
package unnamed;

public interface TickSource {
    /** Whether the frame at this time is kept. */
    boolean tick(long timeUs);
}
