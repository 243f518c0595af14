// Stand-in for the Flutter engine (a host program, not rebuilt): it holds the
// plugin list, a messenger (DartExecutor), a texture registry and the activity binding.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Flutter's engine, which loads its native library and hands textures out through its
 * renderer, this one starts nothing and is itself the texture registry.
 */
public class FlutterEngine implements TextureRegistry {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins = new Plugins();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;
    private long nextTextureId;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor, this);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    /** Ends the engine: every plugin still added is detached. */
    public void destroy() {
        plugins.removeAll();
    }

    @Override
    public synchronized SurfaceTextureEntry createSurfaceTexture() {
        final long id = nextTextureId++;
        final SurfaceTexture texture = new SurfaceTexture((int) id);
        return new SurfaceTextureEntry() {
            public SurfaceTexture surfaceTexture() {
                return texture;
            }

            public long id() {
                return id;
            }

            public void release() {
                texture.release();
            }
        };
    }

    /** The engine's plugin list: attaches each plugin as it is added. */
    public class Plugins {
        private final Map<Class<?>, FlutterPlugin> added = new LinkedHashMap<>();

        public void add(FlutterPlugin plugin) {
            if (added.containsKey(plugin.getClass())) {
                return;
            }
            added.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public boolean has(Class<? extends FlutterPlugin> type) {
            return added.containsKey(type);
        }

        public FlutterPlugin get(Class<? extends FlutterPlugin> type) {
            return added.get(type);
        }

        public List<FlutterPlugin> getAll() {
            return new ArrayList<>(added.values());
        }

        public void attachToActivity(Activity activity) {
            // A previous binding is replaced without detaching its plugins, which Flutter's
            // registry does before a new attachment.
            activityBinding = new ActivityPluginBinding(activity);
            for (FlutterPlugin plugin : added.values()) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : added.values()) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
        }

        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            return activityBinding != null
                    && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public void removeAll() {
            // Plugins are only detached from the engine here; Flutter's registry also detaches an
            // activity-aware plugin from its activity first.
            for (FlutterPlugin plugin : added.values()) {
                plugin.onDetachedFromEngine(pluginBinding);
            }
            added.clear();
        }
    }
}
