package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** A plugin the registrant adds; nothing in the app calls into it. */
public final class SeventeenthPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
