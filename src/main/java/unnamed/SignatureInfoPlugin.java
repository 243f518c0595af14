/*
 * Flutter plugin that reports details of the app's own package over a method channel.
 * onAttachedToEngine stores the application context and registers this object as the channel
 * handler, and onDetachedFromEngine clears both, so the lookups here depend on being called
 * between attach and detach. For the one recognised method name, onMethodCall collects the label,
 * package name, version name, version code, a hex digest of a signing certificate and the
 * installer package into a map. The signing, installer and version-code lookups each branch on
 * Build.VERSION.SDK_INT to use the API available at that level.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignatureInfoPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    public static final Companion Companion = new Companion(null);
    /**
     * Application context, set on attach and nulled on detach; each lookup checks it is non-null
     * first and throws if it is not.
     */
    public Context context;

    public MethodChannel channel;

    /**
     * Each byte is masked to 0..255 and split into its high and low nibble, giving two uppercase
     * hex characters; for example byte -1 becomes v=255 and yields "FF". The output is always
     * twice the input length, and an empty array gives an empty string.
     */
    public final String bytesToHex(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Returns null when no signer information is found or a lookup or digest exception is caught;
     * onMethodCall then leaves the hash out of the map.
     */
    public final String getSigningHash(PackageManager pm) {
        String str = null;
        try {
            Signature[] apkContentsSigners;
            Signature[] signingCertificateHistory;
            Signature[] signatures;
            byte[] sb;

            String bytesCheckMessage = XorStringDecoder._se_v1("").intern();
            // API 28 and later read SigningInfo through GET_SIGNING_CERTIFICATES; older levels
            // fall back to the signatures array from GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) {
                Context context = this.context;
                Intrinsics.checkNotNull(context);
                SigningInfo signingInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                // With multiple signers the first current APK signer is hashed; with a single
                // signer the first entry of the signing certificate history is hashed.
                if (signingInfo.hasMultipleSigners()) {
                    apkContentsSigners = signingInfo.getApkContentsSigners();
                    Intrinsics.checkNotNullExpressionValue(apkContentsSigners, XorStringDecoder._se_v1("").intern());
                    sb = ArraysKt.first(apkContentsSigners).toByteArray();
                    Intrinsics.checkNotNullExpressionValue(sb, bytesCheckMessage);
                    str = digestToHex(sb);
                } else {
                    signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                    Intrinsics.checkNotNullExpressionValue(signingCertificateHistory, XorStringDecoder._se_v1("").intern());
                    sb = ArraysKt.first(signingCertificateHistory).toByteArray();
                    Intrinsics.checkNotNullExpressionValue(sb, bytesCheckMessage);
                    str = digestToHex(sb);
                }
            } else {
                Context context = this.context;
                Intrinsics.checkNotNull(context);
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                // The null and length checks must come before ArraysKt.first, which throws on an
                // empty array; an empty array leaves str null.
                if (signatures != null && !(signatures.length == 0)) {
                    Intrinsics.checkNotNullExpressionValue(signatures, XorStringDecoder._se_v1("").intern());
                    if (ArraysKt.first(signatures) != null) {
                        Intrinsics.checkNotNull(signatures);
                        sb = ArraysKt.first(signatures).toByteArray();
                        Intrinsics.checkNotNullExpressionValue(sb, bytesCheckMessage);
                        str = digestToHex(sb);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // signature unavailable; fall through with no hash
        }

        return str;
    }

    public final String getInstallerPackageName() {
        try {
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            PackageManager pm = context.getPackageManager();
            Context packageContext = this.context;
            Intrinsics.checkNotNull(packageContext);
            String packageName = packageContext.getPackageName();

            // API 30 and later take the initiating package from getInstallSourceInfo, older levels
            // use getInstallerPackageName; either can give null, and onMethodCall then omits the
            // installer entry.
            return Build.VERSION.SDK_INT >= 30 ? pm.getInstallSourceInfo(packageName).getInitiatingPackageName() : pm.getInstallerPackageName(packageName);
        } catch (Throwable th) {
            // The caught throwable is rethrown as is, with its original type, rather than wrapped;
            // the throw keyword only tells the compiler this branch ends.
            throw rethrowUnchecked(th);
        }
    }

    public final long getVersionCode(PackageInfo packageInfo) {
        // API 28 and later read the full 64-bit long version code; older levels widen the int
        // versionCode field.
        return Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
    }

    public final String digestToHex(byte[] sb) throws NoSuchAlgorithmException {
        // An unrecognised algorithm name raises NoSuchAlgorithmException, which getSigningHash
        // catches and turns into a null hash.
        MessageDigest mDigest = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern());
        mDigest.update(sb);
        byte[] digestedBytes = mDigest.digest();
        Intrinsics.checkNotNull(digestedBytes);
        return bytesToHex(digestedBytes);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, XorStringDecoder._se_v1("").intern());
        // The application context is kept rather than an activity context, so it stays valid for
        // the whole time the engine is attached.
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), XorStringDecoder._se_v1("").intern());
        MethodChannel methodChannel = this.channel;
        Intrinsics.checkNotNull(methodChannel);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(final FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, XorStringDecoder._se_v1("").intern());
        context = null;
        final MethodChannel methodChannel = this.channel;
        Intrinsics.checkNotNull(methodChannel);
        // The handler is removed before the channel reference is dropped, so no further calls are
        // routed to this instance after detach.
        methodChannel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(result, XorStringDecoder._se_v1("").intern());
        try {
            // Only this single method name is served; every other name is answered with
            // notImplemented.
            if (Intrinsics.areEqual(call.method, XorStringDecoder._se_v1("").intern())) {
                Context context = this.context;
                Intrinsics.checkNotNull(context);
                PackageManager packageManager = context.getPackageManager();
                // Flags 0 fetch only basic package info; signatures are fetched separately in
                // getSigningHash.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                Intrinsics.checkNotNull(packageManager);
                String signingHash = getSigningHash(packageManager);
                String installer = getInstallerPackageName();
                HashMap result2 = new HashMap();

                result2.put(XorStringDecoder._se_v1("").intern(), packageInfo.applicationInfo.loadLabel(packageManager).toString());
                result2.put("", context.getPackageName());
                result2.put("", packageInfo.versionName);
                Intrinsics.checkNotNull(packageInfo);
                result2.put("", String.valueOf(getVersionCode(packageInfo)));
                // The hash and installer are added only when non-null, so the Dart side sees
                // absent keys rather than null values.
                if (signingHash != null) {
                    result2.put("", signingHash);
                }
                if (installer != null) {
                    result2.put("", installer);
                }
                result.success(result2);
            } else {
                result.notImplemented();
            }
        } catch (PackageManager.NameNotFoundException e) {
            String message = e.getMessage();
            // Only NameNotFoundException becomes a channel error, carrying the exception message
            // and no details; this includes one rethrown unchanged from getInstallerPackageName.
            result.error(XorStringDecoder._se_v1("").intern(), message, null);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so the throwable propagates under its
        // real type without being declared.
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
