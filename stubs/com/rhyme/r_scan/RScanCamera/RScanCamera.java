// Stand-in for the r_scan plugin's scan camera (com.rhyme.r_scan, a Flutter plugin, not served as a jar). The
// camera is a device: this keeps the camera's state (open, scanning, flash) and answers as the plugin does.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

import unnamed.TextureEventSink;

public class RScanCamera {
    private final TextureRegistry.SurfaceTextureEntry texture;
    private final TextureEventSink events;
    public final String resolution;
    public boolean open;
    public boolean scanning;
    public boolean flash;
    public boolean singleScan;

    public RScanCamera(Activity activity, TextureRegistry.SurfaceTextureEntry texture, TextureEventSink events,
            String resolution, String faceDetection) {
        this.texture = texture;
        this.events = events;
        this.resolution = resolution;
    }

    /** Opens the camera and answers its texture id. */
    public void openCamera(MethodChannel.Result result) throws CameraAccessException {
        open = true;
        scanning = true;
        Map<String, Object> reply = new HashMap<>();
        reply.put("textureId", texture.id());
        result.success(reply);
    }

    /** Resumes scanning. */
    public void resumeScan() {
        scanning = open;
    }

    /** Pauses scanning. */
    public void pauseScan() {
        scanning = false;
    }

    /** Closes the camera. */
    public void closeCamera() {
        open = false;
        scanning = false;
        events.send(null);
    }

    /** Closes the camera and frees its texture. */
    public void dispose() {
        closeCamera();
        texture.release();
    }

    /** Whether the torch is on. */
    public boolean isFlashOn() {
        return flash;
    }

    public void enableFlash(boolean on) {
        flash = on && open;
    }

    /** Stops after the first code found when {@code single} is set. */
    public void setSingleScan(boolean single) throws CameraAccessException {
        singleScan = single;
    }
}
