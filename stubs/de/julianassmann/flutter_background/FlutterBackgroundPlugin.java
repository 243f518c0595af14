// Stand-in for the third-party Flutter plugin FlutterBackgroundPlugin: it registers with the engine and does nothing else.
package de.julianassmann.flutter_background;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterBackgroundPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
