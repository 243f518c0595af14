/*
 * Adds forty-eight Flutter plugin instances to a FlutterEngine's plugin registry in one static
 * call. Each plugin is built and added inside its own try block, so an exception from one
 * constructor or add call is logged and the next registration still runs. The log tag is decoded
 * once at the start of registerWith and shared by all error logs, while each error message is
 * decoded only when its block fails. Plugins reach the engine in the order of the statements, and
 * the method returns nothing about which ones failed.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.XorStringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.ThirdPlugin;
import unnamed.FortyFifthPlugin;
import unnamed.ApkInstallerPlugin;
import unnamed.TranscodePlugin;
import unnamed.FortySecondPlugin;
import unnamed.ScanCameraPlugin;
import unnamed.FortyEighthPlugin;
import unnamed.FortyFirstPlugin;
import unnamed.TenthPlugin;
import unnamed.TwelfthPlugin;
import unnamed.FifthPlugin;
import unnamed.ThirtySeventhPlugin;
import unnamed.FirstPlugin;
import unnamed.ThirtyEighthPlugin;
import unnamed.FifteenthPlugin;
import unnamed.ThirtyFifthPlugin;
import unnamed.SignatureInfoPlugin;
import unnamed.SeventeenthPlugin;
import unnamed.ThirtySixthPlugin;
import unnamed.SeventhPlugin;
import unnamed.SixthPlugin;
import unnamed.ThirteenthPlugin;
import unnamed.FortyThirdPlugin;
import unnamed.EighthPlugin;
import unnamed.TwentyThirdPlugin;
import unnamed.ThirtyThirdPlugin;
import unnamed.TwentyFourthPlugin;
import unnamed.TwentySeventhPlugin;
import unnamed.ThirtyNinthPlugin;
import unnamed.ThirtiethPlugin;
import unnamed.TwentySixthPlugin;

/**
 * Registers every plugin with the engine; a plugin that fails to register
 * is logged and skipped.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * Called with the engine that is being set up; it has no return value, so a caller cannot tell
   * how many plugins were actually added.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // The tag is decoded and interned once, before any registration, and the same reference is
    // passed to every Log.e call below, so changing it here changes the tag of all failure logs.
    String tag = XorStringDecoder._se_v1("").intern();
    // Only Exception is caught, so an Error thrown while loading or building a plugin class, such
    // as NoClassDefFoundError, is not logged here; it leaves registerWith and skips every
    // registration after it.
    try {
      // flutterEngine.getPlugins() is called inside each try, so a null engine gives a
      // NullPointerException in every block; each one is caught and logged, giving forty-eight
      // error logs and no exception to the caller.
      flutterEngine.getPlugins().add(new FirstPlugin());
    } catch(Exception e) {
      // The message is decoded only on this failure path, so the decode runs only when a
      // registration throws, and the caught exception is passed on so its stack trace is logged.
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // The constructor call is inside the try as well, so an exception from building
      // ApkInstallerPlugin is caught and logged just like one from add.
      flutterEngine.getPlugins().add(new ApkInstallerPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // A failure here is confined to this block; FifthPlugin and the plugins after it are still
      // added, so the engine can end up holding only part of the list.
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FifthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SixthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SeventhPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EighthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TenthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // FlutterBackgroundPlugin is added after FilePickerPlugin and TenthPlugin and before
      // TwelfthPlugin; the place of each block in this sequence sets the order in which the
      // plugins attach to the engine.
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwelfthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirteenthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FifteenthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SeventeenthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // FlutterOpenimLiveAlertPlugin is added before FlutterOpenimSdkPlugin, so it is attached to
      // the engine first; swapping these two blocks reverses the order in which they attach.
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // Each block below repeats the same pattern with its own try, so adding a new plugin safely
      // means copying a whole try-catch block rather than putting the add into an existing one.
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentyThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentyFourthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentySixthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentySeventhPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // LocalAuthPlugin is added between TwentySeventhPlugin and MapLauncherPlugin; a failure here
      // leaves the plugins after it unaffected.
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtiethPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // SignatureInfoPlugin is added after ThirtiethPlugin and before PathProviderPlugin.
      flutterEngine.getPlugins().add(new SignatureInfoPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ScanCameraPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyFifthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtySixthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtySeventhPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyEighthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyNinthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // SharedPreferencesPlugin sits between ThirtyNinthPlugin and FortyFirstPlugin, so any plugin
      // earlier in the list is attached before it and any later plugin after it.
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyFirstPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortySecondPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyFifthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      // TranscodePlugin is added before VideoPlayerPlugin, which follows in the next block.
      flutterEngine.getPlugins().add(new TranscodePlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
    // FortyEighthPlugin is the last registration; once its block finishes, registerWith returns
    // normally whether or not any earlier block logged a failure.
    try {
      flutterEngine.getPlugins().add(new FortyEighthPlugin());
    } catch(Exception e) {
      Log.e(tag, XorStringDecoder._se_v1("").intern(), e);
    }
  }
}
