// Stand-in for the third-party Flutter plugin FilePickerPlugin: it registers with the engine and does nothing else.
package com.mr.flutter.plugin.filepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FilePickerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
