/*
 * Audio output device kinds are subclasses that each carry a name; three of the four take a mask
 * and use a fixed default name when its lowest bit is set.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The kinds of audio output device; each carries a name. */
public abstract class AudioDeviceType {
    public final String name;

    /**
     * Package-private, so new kinds can only be declared inside this package.
     */
    AudioDeviceType(String name) {
        this.name = name;
    }

    /** The default-name constructors: mask bit 0 leaves the name at its default. */
    static String nameOr(String name, int mask, String fallback) {
        // Example: WiredHeadset(null, 1, null) is named "Wired headset", while mask 0 keeps the
        // passed name as it is, null included.
        return (mask & 1) != 0 ? fallback : name;
    }

    public static final class BluetoothDevice extends AudioDeviceType {
        /**
         * Unlike the other kinds this one has no default, so the caller always supplies the name.
         */
        public BluetoothDevice(String name) {
            super(name);
        }
    }

    public static final class WiredHeadset extends AudioDeviceType {
        public WiredHeadset(String name, int mask, DefaultConstructorMarker marker) {
            super(nameOr(name, mask, "Wired headset"));
        }
    }

    public static final class BuiltinEarpiece extends AudioDeviceType {
        public BuiltinEarpiece(String name, int mask, DefaultConstructorMarker marker) {
            super(nameOr(name, mask, "Earpiece"));
        }
    }

    public static final class BuiltinSpeaker extends AudioDeviceType {
        public BuiltinSpeaker(String name, int mask, DefaultConstructorMarker marker) {
            super(nameOr(name, mask, "Speakerphone"));
        }
    }
}
