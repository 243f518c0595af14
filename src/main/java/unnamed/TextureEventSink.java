package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

/** Sends the scan camera's events to the Dart side of its texture. */
public final class TextureEventSink {
    private final BinaryMessenger messenger;
    private final long textureId;

    public TextureEventSink(BinaryMessenger messenger, long textureId) {
        this.messenger = messenger;
        this.textureId = textureId;
    }

    public void send(Object event) {
        messenger.invokeDart(String.valueOf(textureId), new MethodCall("", event), null);
    }
}
