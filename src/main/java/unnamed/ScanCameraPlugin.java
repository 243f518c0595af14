package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The scan camera's plugin (r_scan): creates {@link ScanCameraHandler} when it is attached to the activity.
 * The registrant adds plugins in package-name order, so r_scan stands between path_provider (32) and
 * shared_preferences (40), after photo_manager, the one other plugin of that range whose classes the app uses.
 * Nothing fixes its exact place, so it takes the first one that leaves photo_manager before it: 34.
 */
public final class ScanCameraPlugin implements FlutterPlugin, ActivityAware {
    private FlutterPluginBinding engineBinding;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        engineBinding = binding;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        engineBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // the handler sets itself on its channel; it stays there until another handler takes the channel's name
        new ScanCameraHandler(binding.getActivity(), engineBinding.getBinaryMessenger(),
                new PermissionManager(), binding::addRequestPermissionsResultListener,
                engineBinding.getTextureRegistry());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
