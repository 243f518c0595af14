/*
 * Each Activity instance owns one FlutterEngine. onCreate creates it, registers the plugins on it
 * and attaches it to this Activity. Activity results and permission results are passed on to its
 * plugins, and onDestroy detaches the plugins and then destroys the engine.
 */
package com.pushsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

/** The main Activity: a Flutter host that registers every plugin on its engine. */
public class MainActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    /**
     * Null until onCreate has run.
     */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relayed after super so that plugins which started an activity receive its result.
        flutterEngine.getPlugins().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relayed the same way, so plugins that asked for permissions receive the grant results.
        flutterEngine.getPlugins().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Plugins are detached before the engine is destroyed, and both steps run before
        // super.onDestroy.
        flutterEngine.getPlugins().detachFromActivity();
        flutterEngine.destroy();
        super.onDestroy();
    }
}
