/*
 * Watches the system's audio devices and reports them to one listener as AudioDeviceType values.
 * register stores the listener and subscribes this object with the AudioManager, after which
 * onAudioDevicesAdded and onAudioDevicesRemoved run on the given Handler's thread. Each callback
 * turns raw AudioDeviceInfo entries into AudioDeviceType values through toDeviceType, drops the
 * ones it does not recognise and forwards the rest one at a time. hasDevice answers a one-off
 * query by scanning the current output devices with matchesType. The listener field is the only
 * mutable state: register writes it and every callback reads it.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class AudioDeviceMonitor extends AudioDeviceCallback implements AudioDeviceRegistry {
    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * Null until register runs; the callbacks skip delivery while it is null.
     */
    public AudioDeviceRegistry.DeviceListener listener;

    /**
     * Only stores its collaborators; no device events arrive until register subscribes this
     * callback.
     */
    public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
        Intrinsics.checkNotNullParameter(audioManager, XorStringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(handler, XorStringDecoder.decode("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    @Override // unnamed.AudioDeviceRegistry
    public boolean hasDevice(AudioDeviceType audioDeviceType) {
        Intrinsics.checkNotNullParameter(audioDeviceType, XorStringDecoder.decode("").intern());
        // Flag 2 is AudioManager's outputs flag, so only output devices are checked, and an
        // input-only device never makes this return true.
        AudioDeviceInfo[] devices = this.audioManager.getDevices(2);
        Intrinsics.checkNotNullExpressionValue(devices, XorStringDecoder.decode("").intern());
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            Intrinsics.checkNotNullExpressionValue(audioDeviceInfo, XorStringDecoder.decode("").intern());
            // Returns on the first device whose type code fits the category; an empty device array
            // falls through to false.
            if (matchesType(audioDeviceInfo, audioDeviceType)) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.AudioDeviceRegistry
    public boolean register(AudioDeviceRegistry.DeviceListener deviceListener) {
        Intrinsics.checkNotNullParameter(deviceListener, XorStringDecoder.decode("").intern());
        // The listener is set before registerAudioDeviceCallback, so any callback the handler
        // delivers afterwards finds it in place.
        this.listener = deviceListener;
        this.audioManager.registerAudioDeviceCallback(this, this.handler);
        // Always reports success; this implementation has no failing path.
        return true;
    }

    /**
     * Maps a device's numeric type code to a category, or returns null for codes it does not
     * handle. Only the Bluetooth branch keeps the product name. For example, a device with code 8
     * named Buds yields BluetoothDevice("Buds"), and a device with code 2 yields a BuiltinSpeaker.
     */
    public final AudioDeviceType toDeviceType(AudioDeviceInfo audioDeviceInfo) {
        Intrinsics.checkNotNullParameter(audioDeviceInfo, XorStringDecoder.decode("").intern());
        if (audioDeviceInfo.getType() == 7 || audioDeviceInfo.getType() == 8) {
            return new AudioDeviceType.BluetoothDevice(audioDeviceInfo.getProductName().toString());
        }
        // Codes 26 and 27 count as Bluetooth only from API 31; on older versions no later branch
        // matches them, so they map to null.
        if (Build.VERSION.SDK_INT >= 31 && (audioDeviceInfo.getType() == 26 || audioDeviceInfo.getType() == 27)) {
            return new AudioDeviceType.BluetoothDevice(audioDeviceInfo.getProductName().toString());
        }
        if (audioDeviceInfo.getType() == 3 || audioDeviceInfo.getType() == 4 || audioDeviceInfo.getType() == 22) {
            return new AudioDeviceType.WiredHeadset(null, 1, null);
        }
        if (audioDeviceInfo.getType() == 1) {
            return new AudioDeviceType.BuiltinEarpiece(null, 1, null);
        }
        if (audioDeviceInfo.getType() == 2) {
            return new AudioDeviceType.BuiltinSpeaker(null, 1, null);
        }
        return null;
    }

    /**
     * Compares by category only, never by name, so a BluetoothDevice carrying any name matches
     * every Bluetooth-coded device. A subtype outside the four handled here throws
     * NoWhenBranchMatchedException.
     */
    public final boolean matchesType(AudioDeviceInfo audioDeviceInfo, AudioDeviceType audioDeviceType) {
        Intrinsics.checkNotNullParameter(audioDeviceInfo, XorStringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(audioDeviceType, XorStringDecoder.decode("").intern());
        if (audioDeviceType instanceof AudioDeviceType.BluetoothDevice) {
            return audioDeviceInfo.getType() == 7 || audioDeviceInfo.getType() == 8 || (Build.VERSION.SDK_INT >= 31 && (audioDeviceInfo.getType() == 26 || audioDeviceInfo.getType() == 27));
        }
        if (audioDeviceType instanceof AudioDeviceType.BuiltinEarpiece) {
            return audioDeviceInfo.getType() == 1;
        }
        if (audioDeviceType instanceof AudioDeviceType.BuiltinSpeaker) {
            return audioDeviceInfo.getType() == 2;
        }
        if (audioDeviceType instanceof AudioDeviceType.WiredHeadset) {
            // Here code 22 counts as wired only from API 26; codes 3 and 4 count at any level.
            return audioDeviceInfo.getType() == 3 || audioDeviceInfo.getType() == 4 || (Build.VERSION.SDK_INT >= 26 && audioDeviceInfo.getType() == 22);
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override // android.media.AudioDeviceCallback
    public void onAudioDevicesAdded(AudioDeviceInfo[] devices) {
        super.onAudioDevicesAdded(devices);
        if (devices == null) {
            return;
        }
        // Unrecognised devices are filtered out before anything is delivered, so the listener only
        // ever sees non-null categories.
        Collection deviceTypes = new ArrayList();
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            AudioDeviceType deviceType = toDeviceType(audioDeviceInfo);
            if (deviceType != null) {
                deviceTypes.add(deviceType);
            }
        }
        // If the helper yields null, the callback returns without notifying anyone.
        Iterable iterable = CollectionUtils.toIterable(deviceTypes);
        if (iterable == null) {
            return;
        }
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            AudioDeviceType audioDeviceType = (AudioDeviceType) iterator.next();
            // The listener is read again for each device rather than once per batch.
            AudioDeviceRegistry.DeviceListener deviceListener = this.listener;
            if (deviceListener != null) {
                deviceListener.onDeviceAdded(audioDeviceType);
            }
        }
    }

    @Override // android.media.AudioDeviceCallback
    public void onAudioDevicesRemoved(AudioDeviceInfo[] devices) {
        // Same flow as onAudioDevicesAdded, except that each mapped category goes to
        // onDeviceRemoved.
        super.onAudioDevicesRemoved(devices);
        if (devices == null) {
            return;
        }
        Collection deviceTypes = new ArrayList();
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            AudioDeviceType deviceType = toDeviceType(audioDeviceInfo);
            if (deviceType != null) {
                deviceTypes.add(deviceType);
            }
        }
        Iterable iterable = CollectionUtils.toIterable(deviceTypes);
        if (iterable == null) {
            return;
        }
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            AudioDeviceType audioDeviceType = (AudioDeviceType) iterator.next();
            AudioDeviceRegistry.DeviceListener deviceListener = this.listener;
            if (deviceListener != null) {
                deviceListener.onDeviceRemoved(audioDeviceType);
            }
        }
    }
}
