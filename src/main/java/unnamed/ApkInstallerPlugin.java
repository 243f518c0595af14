/*
 * Flutter plugin answering two method-channel calls: one starts an activity on a Uri built from a
 * package name, the other starts an activity on a local file exposed through FileProvider. Engine
 * attach supplies the context and channel, and activity attach supplies the activity and registers
 * this object for activity results; both must happen before a call arrives. openFile stores the
 * file and result in fields, launchFile clears them when it finishes, and onActivityResult hands
 * their current values back to openFile. Channel, method, argument and Intent strings are decoded
 * at run time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

public class ApkInstallerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {

    /**
     * Application context set by setupChannel and nulled on engine detach; launchFile needs it to
     * build the FileProvider Uri.
     */
    public Context context;
    public MethodChannel channel;

    /**
     * Current activity, replaced on every attach and nulled on detach; both launch paths start
     * activities through it.
     */
    public Activity activity;
    /**
     * Request fields filled by openFile and reset to null at the end of every launchFile call.
     */
    public File file;
    public MethodChannel.Result result;

    public ApkInstallerPlugin() {
    }

    public final PluginRegistry.ActivityResultListener getActivityResultListener() {
        return this;
    }

    /**
     * Starts an activity for a Uri built from the given package name, or from the activity's own
     * package when none is given.
     */
    public final void openPackageUri(@NonNull Activity activity, @Nullable String packageName) {
        if (packageName == null) {
            packageName = activity.getPackageName();
        }
        // The Uri is a decoded prefix with the package name appended directly, with no separator
        // added here.
        Uri packageURI = Uri.parse(XorStringDecoder.decode("").intern() + packageName);
        Intent intent = new Intent(XorStringDecoder.decode("").intern(), packageURI);
        intent.addFlags(1208483840);
        activity.startActivity(intent);
    }

    public final void launchFile(@Nullable File file, @Nullable MethodChannel.Result result) {
        // Only an existing, non-empty file launches; a missing or zero-length file reports false,
        // and a null result skips reporting either way.
        if (file != null && file.exists() && file.length() > 0) {
            Intent intent = new Intent(XorStringDecoder.decode("").intern());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving activity open the content Uri without access to
            // the file path itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a decoded suffix; getUriForFile throws
            // IllegalArgumentException when no matching provider covers the file's path.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + XorStringDecoder.decode("").intern(), file);
            intent.setDataAndType(uri, XorStringDecoder.decode("").intern());
            activity.startActivity(intent);

            if (result != null) {
                result.success(true);
            }
        } else {
            if (result != null) {
                result.success(false);
            }
        }

        this.file = null;
        this.result = null;
    }

    /**
     * Remembers the file and result so the launch can be retried from onActivityResult.
     * @param file
     * @param result
     */
    public final void openFile(@Nullable File file, @Nullable MethodChannel.Result result) {
        this.file = file;
        this.result = result;
        launchFile(file, result);
    }

    public final void setActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    public final void setupChannel(@NonNull Context context, @NonNull BinaryMessenger binaryMessenger) {
        this.context = context;
        // Registering this object means onMethodCall receives every call on the decoded channel
        // name.
        channel = new MethodChannel(binaryMessenger, XorStringDecoder.decode("").intern());
        channel.setMethodCallHandler(this);
    }

    @Override
    public boolean onActivityResult(int i, int i1, Intent intent) {
        // Only request code 10086 with RESULT_OK is consumed, re-running openFile with the fields'
        // current values; returning false lets other listeners handle other results.
        if (i == 10086) {
            if (i1 == Activity.RESULT_OK) {
                openFile(file, result);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        setupChannel(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        setActivity(activityPluginBinding.getActivity());
        activityPluginBinding.addActivityResultListener(getActivityResultListener());
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Reuses the normal attach path to pick up the recreated activity, then registers the
        // result listener again on the new binding.
        onAttachedToActivity(activityPluginBinding);
        activityPluginBinding.removeActivityResultListener(getActivityResultListener());
        activityPluginBinding.addActivityResultListener(getActivityResultListener());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        // The first decoded method name opens the package Uri and always answers true, whether or
        // not a package argument was sent.
        if (method.equals(XorStringDecoder.decode("").intern())) {
            String packageName = (String) call.argument(XorStringDecoder.decode("").intern());
            openPackageUri(activity, packageName);
            result.success(true);
        } else {
            String fileMethod = XorStringDecoder.decode("").intern();
            if (method.equals(fileMethod)) {
                String filePath = (String) call.argument(XorStringDecoder.decode("").intern());
                // A null or zero-length path answers with an error instead of building a File.
                if (!TextUtils.isEmpty(filePath)) {
                    openFile(new File(filePath), result);
                } else {
                    // The method name doubles as the error code.
                    result.error(fileMethod, XorStringDecoder.decode("").intern(), null);
                }
            } else {
                result.notImplemented();
            }
        }
    }

}
