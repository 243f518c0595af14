/*
 * Switches device audio into a call-style setup and back again. saveState records the current
 * mode, microphone mute and speakerphone flags. requestFocus asks for audio focus and then applies
 * audioMode. restoreState writes the saved values back and gives up focus. The setters change the
 * mode, focus gain, usage, content type and stream type that requestFocus reads, so they only take
 * effect if called before it. On SDK 26 and later, focus goes through an AudioFocusRequest kept in
 * focusRequest; below that, the listener and streamType are passed directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AudioFocusController {
  public final Context context;

  public final EventLogger eventLogger;

  public final AudioManager audioManager;

  public final SdkInfo sdkInfo;
  public final AudioFocusHelper focusRequestBuilder;
  public final AudioManager.OnAudioFocusChangeListener focusChangeListener;

  public int audioMode;
  public int contentType;
  public int focusGain;

  /**
   * Snapshot filled by saveState and written back by restoreState; if saveState has not run, these
   * still hold 0 and false, and restoreState would apply those.
   */
  public int savedMode;
  public boolean savedMicrophoneMute;
  public boolean savedSpeakerphoneOn;

  /**
   * Kept so restoreState can abandon the same request object on SDK 26+; it is null when no
   * request is held.
   */
  public AudioFocusRequest focusRequest;
  /**
   * Read only on the pre-26 path, and no constructor sets it, so it is 0 until setStreamType is
   * called.
   */
  public int streamType;
  public int usage;

  public AudioFocusController(Context context, EventLogger eventLogger, AudioManager audioManager, SdkInfo sdkInfo, AudioFocusHelper focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
    this.context = context;
    this.eventLogger = eventLogger;
    this.audioManager = audioManager;
    this.sdkInfo = sdkInfo;
    this.focusRequestBuilder = focusRequestBuilder;
    this.focusChangeListener = focusChangeListener;

    // The defaults describe a voice call: communication mode, transient focus gain,
    // voice-communication usage and speech content.
    audioMode = AudioManager.MODE_IN_COMMUNICATION;
    focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
    contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
  }

  // Uses fresh default instances for the parameters flagged in defaultsMask.
  public AudioFocusController(Context context, EventLogger eventLogger, AudioManager audioManager, SdkInfo sdkInfo, AudioFocusHelper focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusChangeListener, int defaultsMask, DefaultConstructorMarker marker) {
    // Bit 0x8 replaces sdkInfo and bit 0x10 replaces focusRequestBuilder; other bits have no
    // effect here. For example, mask 0x18 replaces both, while mask 8 keeps the given helper.
    this(context, eventLogger, audioManager, (defaultsMask & 8) != 0 ? new SdkInfo() : sdkInfo, (defaultsMask & 0x10) != 0 ? new AudioFocusHelper() : focusRequestBuilder, focusChangeListener);
  }

  public void saveState() {
    savedMode = audioManager.getMode();
    savedMicrophoneMute = audioManager.isMicrophoneMute();
    savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
  }

  public void setBluetoothSco(boolean state) {
    if (state) {
      audioManager.startBluetoothSco();
    } else {
      audioManager.stopBluetoothSco();
    }
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

  public void setFocusGain(int focusGain) {
    this.focusGain = focusGain;
  }

  public int getAudioMode() {
    return audioMode;
  }

  public boolean checkSystemFeature() {
    // Asks the package manager about a feature named by a decoded constant. eventLogger is called
    // only when the feature is present, and the result is returned either way.
    boolean hasFeature = this.context.getPackageManager().hasSystemFeature(XorStringDecoder.decode("").intern());
    if (hasFeature) {
      eventLogger.d(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
    }
    return hasFeature;
  }

  public void setMicrophoneMute(boolean mute) {
    audioManager.setMicrophoneMute(mute);
  }

  @SuppressLint("NewApi")
  public void requestFocus() {
    // The request is rebuilt on every call from the current focusGain, usage and contentType. If
    // the helper returns null, no focus is requested, but the mode is still set below.
    if (sdkInfo.getSdkInt() >= 26) {
      focusRequest = focusRequestBuilder.createAudioFocusRequest(focusChangeListener, focusGain, usage, contentType);
      if (focusRequest != null) {
        audioManager.requestAudioFocus(focusRequest);
      }
    } else {
      audioManager.requestAudioFocus(focusChangeListener, streamType, focusGain);
    }
    // The mode is applied whichever branch ran, because the result of requestAudioFocus is never
    // checked.
    audioManager.setMode(audioMode);
  }

  @SuppressLint("NewApi")
  public void restoreState() {
    // Saved mode, mute and speakerphone values are put back before focus is released.
    audioManager.setMode(savedMode);
    setMicrophoneMute(savedMicrophoneMute);
    setSpeakerphoneOn(savedSpeakerphoneOn);

    if (sdkInfo.getSdkInt() >= 26) {
      if (focusRequest != null) {
        audioManager.abandonAudioFocusRequest(focusRequest);
      }
      // Cleared so that a second restoreState call does not abandon the same request again.
      focusRequest = null;
    } else {
      audioManager.abandonAudioFocus(focusChangeListener);
    }
  }

  public void setAudioMode(int audioMode) {
    this.audioMode = audioMode;
  }

  public void setSpeakerphoneOn(boolean on) {
    audioManager.setSpeakerphoneOn(on);
  }

  public void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  public void setUsage(int usage) {
    this.usage = usage;
  }

}
