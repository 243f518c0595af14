// Stand-in for the transcoder library's pipeline Step (com.otaliastudios.transcoder internals).
package unnamed;

public interface ModelDescriptor<Input, InputChannel extends TranscodeError, Output, OutputChannel extends TranscodeError> {
    /** The channel this step takes its input through. */
    TranscodeError getChannel();

    PipelineResult<Output> step(PipelineResult.Data<Input> state, boolean fresh);

    void initialize(OutputChannel next);

    default void setChannel(OutputChannel next) {
        initialize(next);
    }

    void release();

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void initialize(ModelDescriptor<?, ?, ?, ?> step, Object next) {
        }

        public static void release(ModelDescriptor<?, ?, ?, ?> step) {
        }
    }
}
