/*
 * Serves Flutter method-channel calls for a camera scanner. The constructor registers the handler
 * on a channel, and onMethodCall maps each method name to an action that either answers directly
 * or acts on the current RScanCamera. One action closes any existing camera and asks
 * PermissionManager for permissions; on success, it builds a new RScanCamera over a fresh Flutter
 * surface texture, with an event sink keyed by that texture's id. scanCamera is the state all
 * actions share; until a camera exists, pause, resume, flash, single-scan and dispose skip it and
 * still reply.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import apkmanager.stringen.v1.XorStringDecoder;

import com.rhyme.r_scan.RScanCamera.RScanCamera;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

public class ScanCameraHandler implements MethodChannel.MethodCallHandler {
    public final Activity activity;
    public final BinaryMessenger messenger;
    public final PermissionManager permissionManager;
    public final PermissionManager.PermissionCallback permissionCallback;
    public final TextureRegistry textureRegistry;
    public RScanCamera scanCamera;

    public ScanCameraHandler(
            Activity activity,
            BinaryMessenger messenger,
            PermissionManager permissionManager,
            PermissionManager.PermissionCallback permissionCallback,
            TextureRegistry textureRegistry
    ) {
        this.activity = activity;
        this.messenger = messenger;
        this.permissionManager = permissionManager;
        this.permissionCallback = permissionCallback;
        this.textureRegistry = textureRegistry;
        // Registering in the constructor means calls can arrive as soon as the handler is built;
        // the channel object itself is not kept.
        MethodChannel channel = new MethodChannel(messenger, XorStringDecoder.decode("").intern());
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(
            MethodCall call,
            MethodChannel.Result result
    ) {
        String method = call.method;
        // Resolve the method name to an action index: match by hash, then confirm by equality.
        int action = -1;
        switch (method.hashCode()) {
            case -2129330689:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 0;
                }
                break;
            case -2037208347:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 1;
                }
                break;
            case -1157064963:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 2;
                }
                break;
            case -896368766:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 3;
                }
                break;
            case 391927665:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 4;
                }
                break;
            case 871091088:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 5;
                }
                break;
            case 1671767583:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 6;
                }
                break;
            case 1714778527:
                if (method.equals(XorStringDecoder.decode("").intern())) {
                    action = 7;
                }
                break;
            default:
                break;
        }

        // Unmatched names leave action at -1 and fall through to notImplemented, including a name
        // whose hash hits a case but fails the equals check.
        switch (action) {
            case 1:
                try {
                    // Errors from listing cameras go through handleException instead of leaving
                    // this branch directly.
                    result.success(com.rhyme.r_scan.RScanCamera.CameraUtils.getAvailableCameras(activity));
                } catch (Exception exception) {
                    handleException(exception, result);
                }
                break;

            case 5:
                // Closes any previous camera before permissions are requested, so a repeated call
                // closes the old instance before startScan assigns a new one.
                if (scanCamera != null) {
                    scanCamera.closeCamera();
                }

                // No reply is sent here; onPermissionResult answers later from the lambda, once
                // PermissionManager reports back.
                permissionManager.requestPermissions(
                        activity,
                        permissionCallback,
                        (String errorCode, String errorDescription) ->
                                onPermissionResult(call, result, errorCode, errorDescription)
                );
                break;

            case 7:
                if (scanCamera != null) {
                    scanCamera.pauseScan();
                }
                result.success(null);
                break;

            case 0:
                if (scanCamera != null) {
                    scanCamera.resumeScan();
                }
                result.success(null);
                break;

            case 2:
                if (scanCamera != null) {
                    // Replies false when no camera exists, not an error.
                    result.success(scanCamera.isFlashOn());
                } else {
                    result.success(false);
                }
                break;

            case 3:
                // Only Boolean.TRUE turns the flash on, and a missing argument counts as false;
                // the reply is true whether or not a camera exists.
                Boolean enableFlash = call.argument(XorStringDecoder.decode("").intern());
                if (scanCamera != null) {
                    scanCamera.enableFlash(enableFlash == Boolean.TRUE);
                    result.success(true);
                } else {
                    result.success(true);
                }
                break;

            case 4:
                Boolean disableContinuousScanning = call.argument(XorStringDecoder.decode("").intern());
                if (scanCamera != null) {
                    try {
                        // A CameraAccessException from setSingleScan is only printed, and the
                        // reply is still true.
                        scanCamera.setSingleScan(disableContinuousScanning == Boolean.TRUE);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    result.success(true);
                } else {
                    result.success(true);
                }
                break;

            case 6:
                if (scanCamera != null) {
                    scanCamera.dispose();
                }
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
    }

    private void onPermissionResult(
            MethodCall call,
            MethodChannel.Result result,
            String errorCode,
            String errorDescription
    ) {
        // A non-null error code from the permission request is sent back as the channel error, and
        // no camera is created.
        if (errorCode != null) {
            result.error(errorCode, errorDescription, null);
            return;
        }

        try {
            startScan(call, result);
        } catch (Exception exception) {
            handleException(exception, result);
        }
    }

    public final void startScan(MethodCall call, MethodChannel.Result result) throws CameraAccessException {
        // Both options are read as strings and passed to RScanCamera unchanged; a missing one
        // arrives as null.
        String resolutionConfig = call.argument(XorStringDecoder.decode("").intern());
        String faceDetectionMode = call.argument(XorStringDecoder.decode("").intern());

        // Each start allocates a new surface texture, and its id ties the TextureEventSink to that
        // texture.
        TextureRegistry.SurfaceTextureEntry surfaceTextureEntry = textureRegistry.createSurfaceTexture();
        TextureEventSink eventsSink = new TextureEventSink(messenger, surfaceTextureEntry.id());
        scanCamera = new RScanCamera(
                activity,
                surfaceTextureEntry,
                eventsSink,
                resolutionConfig,
                faceDetectionMode
        );

        // openCamera receives the channel result, so replying to the start request is left to
        // RScanCamera.
        scanCamera.openCamera(result);
    }

    public final void handleException(
            Exception exception,
            MethodChannel.Result result
    ) {
        // A CameraAccessException becomes a channel error carrying the exception message; any
        // other exception is cast to RuntimeException and thrown.
        if (exception instanceof CameraAccessException) {
            result.error(XorStringDecoder.decode("").intern(), exception.getMessage(), null);
            return;
        }

        throw (RuntimeException) exception;
    }
}
