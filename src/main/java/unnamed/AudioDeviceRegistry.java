package unnamed;

/** Tells which audio devices are there and reports the ones that come and go. */
public interface AudioDeviceRegistry {
    boolean hasDevice(AudioDeviceType type);

    boolean register(DeviceListener listener);

    interface DeviceListener {
        void onDeviceAdded(AudioDeviceType type);

        void onDeviceRemoved(AudioDeviceType type);
    }
}
