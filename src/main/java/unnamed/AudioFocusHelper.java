/*
 * Builds an audio focus request from a caller's listener, gain type, usage and content type. The
 * request accepts delayed focus gain, so the system may grant focus later through the listener
 * instead of at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusHelper {
    /**
     * AudioFocusRequest exists only from API level 26 and the lint check is suppressed, so callers
     * must check the version themselves.
     */
    @SuppressLint("NewApi")
    public final AudioFocusRequest createAudioFocusRequest(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, int focusGain, int usage, int contentType) {
        Intrinsics.checkNotNullParameter(onAudioFocusChangeListener, XorStringDecoder.decode("").intern());
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
        AudioFocusRequest request = new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(onAudioFocusChangeListener).build();
        Intrinsics.checkNotNullExpressionValue(request, XorStringDecoder.decode("").intern());
        return request;
    }
}
