/*
 * Holds a lazily set output channel for a ModelDescriptor implementation: setChannel rejects null
 * before storing it, getChannel fails until a channel has been set, and release defers to the
 * interface's default implementation.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChannelHolder<Input, InputChannel extends TranscodeError, Output, OutputChannel extends TranscodeError> implements ModelDescriptor<Input, InputChannel, Output, OutputChannel> {
    public OutputChannel channel;

    @Override
    public void setChannel(OutputChannel channel) {
        Intrinsics.checkNotNull(channel, XorStringDecoder._se_v1("").intern());
        this.channel = channel;
    }

    public final OutputChannel getChannel() {
        // With no channel set, the Kotlin intrinsic throws, so the null return below is not
        // reached.
        if (this.channel != null) {
            return this.channel;
        }
        Intrinsics.throwUninitializedPropertyAccessException(XorStringDecoder._se_v1("").intern());
        return null;
    }

    @Override
    public void release() {
        ModelDescriptor.DefaultImpls.release(this);
    }
}
