// Stand-in for the transcoder library's pipeline State (com.otaliastudios.transcoder internals).
package unnamed;

public abstract class PipelineResult<T> {
    private PipelineResult() {
    }

    public static class Data<T> extends PipelineResult<T> {
        private final T value;

        public Data(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /** The last value of a stream. */
    public static final class EndOfStream<T> extends Data<T> {
        public EndOfStream(T value) {
            super(value);
        }
    }
}
