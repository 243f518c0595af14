// Stand-in for the third-party Flutter plugin GetuiflutPlugin: it registers with the engine and does nothing else.
package com.getui.getuiflut;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class GetuiflutPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
