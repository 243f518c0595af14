/*
 * Tests three audio routing pieces under Robolectric. A device monitor turns the shadow
 * AudioManager's output-device changes into listener events and hasDevice answers. A comparator
 * sorts device types by a given class list. A focus controller saves, changes and restores audio
 * state. The monitor is handed a main-looper Handler, so each device change is followed by idling
 * that looper before anything is checked. The focus test calls saveState before requestFocus so
 * that restoreState has saved values to put back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {
    /**
     * The Robolectric application's AudioManager, shared by the tests in this class. Its shadow
     * records output devices, mode, speakerphone state and focus requests.
     */
    private final AudioManager audioManager =
            (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void monitorReportsDevicesThatComeAndGo() {
        AudioDeviceMonitor monitor = new AudioDeviceMonitor(audioManager, new Handler(Looper.getMainLooper()));
        // Each event is recorded as "+" or "-" followed by the device type's simple class name, so
        // the list shows both the kind and the order of changes.
        List<String> events = new ArrayList<>();
        monitor.register(new AudioDeviceRegistry.DeviceListener() {
            @Override
            public void onDeviceAdded(AudioDeviceType type) {
                events.add("+" + type.getClass().getSimpleName());
            }

            @Override
            public void onDeviceRemoved(AudioDeviceType type) {
                events.add("-" + type.getClass().getSimpleName());
            }
        });
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        ShadowAudioManager shadow = shadowOf(audioManager);

        shadow.addOutputDevice(headset, true);
        // Idling the main looper runs the callbacks delivered through the monitor's Handler.
        // Without it, the added headset would not yet be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // hasDevice is given newly built type instances, so a match here cannot rest on object
        // identity.
        assertTrue(monitor.hasDevice(new AudioDeviceType.WiredHeadset(null, 1, null)));
        assertFalse(monitor.hasDevice(new AudioDeviceType.BuiltinEarpiece(null, 1, null)));
        shadow.removeOutputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one add and then one remove are expected; a duplicate callback would add a third
        // entry and fail the check.
        assertEquals(Arrays.asList("+WiredHeadset", "-WiredHeadset"), events);
    }

    @Test
    public void comparatorOrdersByTheListedClasses() {
        AudioDeviceType speaker = new AudioDeviceType.BuiltinSpeaker(null, 1, null);
        AudioDeviceType headset = new AudioDeviceType.WiredHeadset(null, 1, null);
        List<AudioDeviceType> devices = new ArrayList<>(Arrays.asList(speaker, headset));
        // The class list ranks WiredHeadset before BuiltinSpeaker, which reverses the
        // speaker-then-headset insertion order.
        Collections.sort(devices, new ClassOrderComparator(Arrays.asList(
                AudioDeviceType.WiredHeadset.class, AudioDeviceType.BuiltinSpeaker.class)));
        assertEquals(Arrays.asList(headset, speaker), devices);
    }

    @Test
    public void focusIsRequestedAndTheSavedStateRestored() {
        AudioManager.OnAudioFocusChangeListener listener = focus -> { };
        AudioFocusController controller = new AudioFocusController(RuntimeEnvironment.getApplication(),
                new EventLogger(), audioManager, null, null, listener, 0x18, null);
        // Speakerphone is switched on before saveState so the snapshot holds true, and the later
        // switch-off through the controller can be seen undone.
        audioManager.setSpeakerphoneOn(true);
        controller.saveState();

        controller.requestFocus();
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        // The focus request captured by the shadow carries transient gain rather than permanent
        // gain.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                shadowOf(audioManager).getLastAudioFocusRequest().audioFocusRequest.getFocusGain());
        controller.setSpeakerphoneOn(false);

        // restoreState puts the mode back to normal and restores the saved speakerphone state. It
        // also clears focusRequest and abandons focus with the same listener that was passed to
        // the constructor.
        controller.restoreState();
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(controller.focusRequest, null);
        assertEquals(listener, shadowOf(audioManager).getLastAbandonedAudioFocusRequest().getOnAudioFocusChangeListener());
    }
}
