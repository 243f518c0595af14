/*
 * Picks one strategy, by device manufacturer, for reading an identifier string, and exposes it
 * through the static isSupported and getOaid methods. The strategies either bind a service and
 * make a Binder transaction, query a content provider, or load a class by reflection and call a
 * method on it. appContext must be set before either static method returns anything other than
 * false or null, and getOaid also needs initialized to be true. For service-based strategies,
 * requiresBinding must run before getOaid, because getOaid only makes the transaction once a
 * connected proxy exists. Most strategies cache their result in static fields, so one successful
 * read serves every later call in the process.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 设备唯一标识工具类。
 */
public class DeviceIdHelper {
    /**
     * Holder for the double-checked singleton; volatile so a thread never sees a partly
     * constructed instance. The static methods do not use it.
     */
    private static volatile DeviceIdHelper instance;

    /**
     * Context read by isSupported and getOaid; while it is null, both return their fallback
     * values.
     */
    public static Context appContext;
    public static boolean supported;
    public static boolean initialized;
    public static ThreadPoolExecutor executor;
    /**
     * Fixed once in the static block; null when the manufacturer matches no case, and then
     * isSupported returns false and getOaid returns null.
     */
    public static final IdSupplier supplier;
    static {
        // Pick the supplier that matches the device manufacturer
        String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        // Strategy slot for the manufacturer; -1 means no case matched and leads to a null
        // supplier.
        int index = -1;
        // Matches the hash first and then confirms with equals, because two different strings can
        // share a hashCode; a hash match alone never sets index.
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }

        // Several slots share one strategy, for example 0 and 4 both get ServiceSupplierDefault,
        // while -1 or any unlisted slot falls to the default and yields null.
        IdSupplier _supplier;
        switch (index) {
            case 0:
            case 4:
                _supplier = new ServiceSupplierDefault();
                break;
            case 1:
                _supplier = new ServiceSupplierBasic();
                break;
            case 2:
            case 3:
            case 11:
                _supplier = new ReflectionSupplier();
                break;
            case 5:
                _supplier = new ServiceSupplierV2();
                break;
            case 6:
            case 8:
                _supplier = new ProviderSupplierUri();
                break;
            case 7:
                _supplier = new SignatureSupplier();
                break;
            case 9:
            case 13:
            case 14:
                _supplier = new ServiceSupplierNoPackage();
                break;
            case 10:
                _supplier = new ProviderQuerySupplier();
                break;
            case 12:
                _supplier = new ServiceSupplierV2Basic();
                break;
            default:
                _supplier = null;
                break;
        }

        supplier = _supplier;
    }

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from both constructing
     * one.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Wraps the supplier's check so that any Throwable, a null context or a null supplier all come
     * back as false.
     */
    public static boolean isSupported() {
        try {
            if (DeviceIdHelper.appContext != null && DeviceIdHelper.supplier != null) {
                return DeviceIdHelper.supplier.isSupported(DeviceIdHelper.appContext);
            }
        } catch (Throwable e) {
            // ignore
        }

        return false;
    }

    /**
     * Unlike isSupported, this also requires initialized; on any failure it returns null rather
     * than throwing.
     */
    public static String getOaid() {
        String oaid = null;

        try {
            if (DeviceIdHelper.appContext != null && DeviceIdHelper.supplier != null && DeviceIdHelper.initialized) {
                oaid = DeviceIdHelper.supplier.getOaid(DeviceIdHelper.appContext);
            }
        } catch (Throwable e) {
            // ignore
        }

        return oaid;
    }

    private SupplierMarker marker = null;

    /**
     * Contract shared by all strategies: isSupported reports availability, requiresBinding does
     * any setup (service strategies bind here; the others just return true), and getOaid reads the
     * value.
     */
    public interface IdSupplier {
        boolean isSupported(Context context);

        boolean requiresBinding(Context context);

        String getOaid(Context context);
    }

    public interface SupplierMarker {
    }

    /**
     * Service strategy: binds to a component described by package, class and action, then asks it
     * for the value over a raw Binder transaction whose code is getVersion().
     */
    public static class ServiceSupplierBase implements IdSupplier {
        private String interfaceName;
        /**
         * Static with a count of 1, so it is shared by every service strategy; once the first
         * connection counts it down, later awaits return at once.
         */
        private static final CountDownLatch latch = new CountDownLatch(1);
        private IdServiceConnection connection;

        /**
         * These three are static, so the cached value and the support check are shared by all
         * ServiceSupplierBase subclasses in the process.
         */
        private static String cachedId;
        private static boolean supported;
        private static boolean checked;

        private String packageName;
        private String className;
        private String action;

        public ServiceSupplierBase(String packageName, String className, String action, String interfaceName) {
            this.packageName = packageName;
            this.className = className;
            this.action = action;
            this.interfaceName = interfaceName;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }

            boolean found = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo targetPackage;
                try {
                    targetPackage = context.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and later the long version code is checked and returned directly,
                    // so supported and checked are not stored and the package lookup repeats on
                    // each call.
                    if (Build.VERSION.SDK_INT >= 28) {
                        return targetPackage != null && targetPackage.getLongVersionCode() >= 1;
                    }
                } catch (Throwable ignored) {
                    // A missing package makes getPackageInfo throw; that counts as unsupported and
                    // is not cached.
                    return false;
                }

                // Before API 28 the int versionCode must be positive.
                found = targetPackage != null && targetPackage.versionCode > 0;
            }

            supported = found;
            checked = true;
            return supported;
        }

        /**
         * Used as the Binder transaction code; the V2 subclasses return 2.
         */
        public int getVersion() {
            return 1;
        }

        /**
         * Default hooks return null; transactString skips empty arguments, so by default the
         * parcel carries only the interface token.
         */
        public String getAppIdentifier() {
            return null;
        }

        public String getPackageId(Context context) {
            return null;
        }

        public String getSignatureId(Context context) {
            return null;
        }

        @Override
        public String getOaid(Context context) {
            // Only transacts while no value is cached and requiresBinding has produced a live
            // proxy; otherwise it returns the cache, which may be null.
            if (TextUtils.isEmpty(cachedId)) {
                if (connection != null && connection.service != null) {
                    try {
                        cachedId = connection.service.transactString(getPackageId(context), getSignatureId(context), getAppIdentifier(), getVersion());
                        // Unbinds once a non-empty value arrives, because later calls are served
                        // from cachedId. transactString returns an empty string on failure, which
                        // leaves the cache empty, so the next call tries again.
                        if (!TextUtils.isEmpty(cachedId) && connection != null) {
                            context.unbindService(connection);
                        }
                    } catch (Throwable ignored) {
                        // ignore
                    }
                }
            }

            return cachedId;
        }

        @Override
        public boolean requiresBinding(Context context) {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }

            if (connection == null) {
                // interfaceName goes into the connection's first parameter and ends up as the
                // descriptor written into each transaction.
                connection = new IdServiceConnection(interfaceName, latch);
            }

            Intent intent = new Intent();
            // Without a class name the intent names only the package, and the system resolves the
            // target from the package and the action.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }

            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            // Blocks for up to one second while waiting for the connection; the return value
            // reports whether the bind request was accepted, not whether a proxy exists.
            return connection.bindService(context, intent);
        }
    }

    public static final class ServiceSupplierDefault extends ServiceSupplierBase {
        public ServiceSupplierDefault() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern());
        }
    }

    public static final class ServiceSupplierBasic extends ServiceSupplierBase {
        public ServiceSupplierBasic() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Has no class name, so the binding is resolved by package plus action.
     */
    public static final class ServiceSupplierNoPackage extends ServiceSupplierBase {
        public ServiceSupplierNoPackage() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Same binding as the base but sends transaction code 2.
     */
    public static final class ServiceSupplierV2 extends ServiceSupplierBase {
        public ServiceSupplierV2() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }

        @Override
        public final int getVersion() {
            return 2;
        }
    }

    public static final class ServiceSupplierV2Basic extends ServiceSupplierBase {
        public ServiceSupplierV2Basic() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern());
        }

        @Override
        public final int getVersion() {
            return 2;
        }
    }

    /**
     * Content-provider strategy: support means the authority resolves, and the value is read from
     * a fixed column of the first row.
     */
    public static class ProviderSupplierBase implements IdSupplier {
        private String authority;
        private String path;
        public String[] projection;
        public boolean checked;
        /**
         * Static while checked is per instance, so a result computed by one provider strategy is
         * visible to the others.
         */
        public static boolean supported;

        private static String cachedValue;

        public ProviderSupplierBase(String authority, String path) {
            checked = false;
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context content) {
            if (checked) {
                return supported;
            }

            if (content == null) {
                return false;
            }

            try {
                PackageManager pm = content.getPackageManager();
                supported = pm != null ? pm.resolveContentProvider(authority, 0) != null : false;
            } catch (Throwable e) {
                supported = false;
            }

            checked = true;
            return supported;
        }

        /**
         * Nothing to bind; returns true so callers can go straight to getOaid.
         */
        @Override
        public final boolean requiresBinding(Context context) {
            return true;
        }

        @Override
        public String getOaid(Context context) {
            if (!TextUtils.isEmpty(cachedValue)) {
                return cachedValue;
            }

            Cursor cursor = null;

            try {
                // The URI is built as a fixed prefix, then authority, a fixed separator and path;
                // the projection field is passed in the selection-arguments slot and the column
                // projection is null.
                cursor = context.getContentResolver()
                                .query(Uri.parse(new StringBuilder().append(XorStringDecoder._se_v1("").intern()).append(authority).append(XorStringDecoder._se_v1("").intern()).append(path).toString()), null, null, projection, null);
                if (cursor != null) {
                    // On an empty cursor, or when the column is missing (index -1), getString
                    // throws; the catch then sets cachedValue to null, so the next call queries
                    // again.
                    cursor.moveToFirst();
                    cachedValue = cursor.getString(cursor.getColumnIndex(XorStringDecoder._se_v1("").intern()));
                }
            } catch (Throwable ignored) {
                cachedValue = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return cachedValue;
        }
    }

    public static final class ProviderSupplierUri extends ProviderSupplierBase {
        public ProviderSupplierUri() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Uses an empty path, so its query URI ends with the separator.
     */
    public static final class ProviderQuerySupplier extends ProviderSupplierBase {
        public ProviderQuerySupplier() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    "");
        }

        @Override
        public final boolean isSupported(Context content) {
            // When the authority does not resolve, falls back to querying a second fixed URI and
            // counts as supported only when the returned column equals a fixed string.
            if (super.isSupported(content) == false) {
                Uri uri = Uri.parse(XorStringDecoder._se_v1("").intern());

                try {
                    Cursor cursor = content.getContentResolver()
                                    .query(uri,
                                            null, null,
                                            new String[] { XorStringDecoder._se_v1("").intern() },
                                            null);
                    // A null cursor, an empty value or an exception returns false before checked
                    // is set, so those cases are checked again on the next call.
                    if (cursor == null) {
                        return false;
                    }

                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(XorStringDecoder._se_v1("").intern());
                    if (0 <= columnIndex) {
                        String s = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(s)) {
                            supported = XorStringDecoder._se_v1("").intern().equals(s);
                        } else {
                            return false;
                        }
                    } else {
                        supported = false;
                    }
                } catch (Throwable t) {
                    supported = false;
                    return false;
                }
            } else {
                supported = true;
            }

            checked = true;
            return supported;
        }

        @Override
        public final String getOaid(Context context) {
            // Sets projection on every call, before the base query reads it.
            projection = new String[] { XorStringDecoder._se_v1("").intern() };
            return super.getOaid(context);
        }
    }

    /**
     * Service strategy that also sends this app's package name, a hex digest of its signing
     * certificate and a fixed app identifier as transaction arguments.
     */
    public static final class SignatureSupplier extends ServiceSupplierBase {
        private String signatureHash;
        private String packageId;

        public SignatureSupplier() {
            super(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }

        @Override
        public final String getAppIdentifier() {
            return XorStringDecoder._se_v1("").intern();
        }

        @Override
        public final String getPackageId(Context context) {
            if (TextUtils.isEmpty(packageId)) {
                packageId = context.getPackageName();
            }

            return packageId;
        }

        @Override
        @SuppressLint("PackageManagerGetSignatures")
        public final String getSignatureId(Context context) {
            if (TextUtils.isEmpty(signatureHash)) {
                PackageInfo targetPackage = null;

                try {
                    // Also sets packageId, so getPackageId later returns this cached value.
                    packageId = getPackageId(context);
                    targetPackage = context.getPackageManager().getPackageInfo(packageId, PackageManager.GET_SIGNATURES);
                    Signature[] signArr = targetPackage.signatures;
                    if (signArr != null && signArr.length > 0) {
                        // Only the first signature is hashed.
                        byte[] rawBytes = signArr[0].toByteArray();
                        byte[] digestBytes = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern()).digest(rawBytes);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digestBytes) {
                            // The OR with 0x100 forces three hex digits and substring(1, 3) keeps
                            // the last two, so each byte keeps its leading zero: byte 0x0A becomes
                            // 0x10A, then "10a", then "0a"; 0xF3 becomes "1f3", then "f3".
                            sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                        }

                        // Set only when hashing succeeds; on failure null is returned and the next
                        // call tries again.
                        signatureHash = sb.toString();
                    }
                } catch (Throwable ignored) {
                    // ignore
                }
            }

            return signatureHash;
        }
    }

    /**
     * Bridges the asynchronous bind callback to a blocking call: the callback stores the binder
     * and releases the latch that bindService waits on.
     */
    final public static class IdServiceConnection implements ServiceConnection {
        private String packageName;
        private CountDownLatch latch;
        private IBinder binder;

        public IdInterfaceProxy service;

        public IdServiceConnection(String packageName, CountDownLatch latch) {
            this.packageName = packageName;
            this.latch = latch;
        }

        public boolean bindService(Context context, Intent intent) {
            if (context == null) {
                return false;
            }

            // A proxy that already exists means the connection is live, so no new bind is made.
            if (service != null) {
                return true;
            }

            try {
                boolean bounded = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // Waits at most 1000 ms. Connection callbacks arrive on the main thread, so this
                // must be called off the main thread to succeed within the wait.
                latch.await(1000, TimeUnit.MILLISECONDS);
                // If the callback has not arrived, binder is still null, wrap returns null, and
                // getOaid does nothing until a later bind fills service.
                service = IdInterfaceProxy.wrap(binder, packageName);
                return bounded;
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binder = service;
                latch.countDown();
            } catch (Throwable ignored) {
                // ignore
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears both fields so the next bindService binds again instead of returning early.
            this.service = null;
            binder = null;
        }
    }

    /**
     * Hand-written Binder client: it writes the descriptor as the interface token and makes raw
     * transactions on the remote binder.
     */
    final public static class IdInterfaceProxy implements IInterface {
        private IBinder remote;
        private String descriptor;

        private IdInterfaceProxy(IBinder remote, String interfaceDescriptor) {
            this.remote = remote;
            descriptor = interfaceDescriptor;
        }

        public static IdInterfaceProxy wrap(IBinder remote, String descriptor) {
            if (remote == null) {
                return null;
            }

            // Returns the local object when the binder lives in this process and already is this
            // proxy type; otherwise wraps the remote binder.
            IInterface iin = remote.queryLocalInterface(descriptor);
            if (iin instanceof IdInterfaceProxy) {
                return (IdInterfaceProxy) iin;
            }

            return new IdInterfaceProxy(remote, descriptor);
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Writes the non-empty arguments in fixed order (package, signature, app identifier) so an
         * empty one shifts the rest forward, then returns the reply string, or an empty string on
         * any failure.
         */
        public String transactString(String packageId, String signatureHash, String appIdentifier, int version) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result = "";

            try {
                data.writeInterfaceToken(descriptor);

                if (!TextUtils.isEmpty(packageId)) {
                    data.writeString(packageId);
                }

                if (!TextUtils.isEmpty(signatureHash)) {
                    data.writeString(signatureHash);
                }

                if (!TextUtils.isEmpty(appIdentifier)) {
                    data.writeString(appIdentifier);
                }

                // Flags 0 make this a synchronous call that waits for the reply; the transaction
                // code is the supplier's version.
                remote.transact(version, data, reply, 0);

                // Rethrows an exception sent back by the remote side, which the catch turns into
                // an empty result.
                reply.readException();
                result = reply.readString();
            } catch (Throwable ignored) {
                result = "";
            } finally {
                try {
                    // Parcels come from a pool, so both go back in finally whether the call
                    // succeeded or failed.
                    data.recycle();
                    reply.recycle();
                } catch (Exception ignored) {
                    // ignore
                }
            }

            return result;
        }
    }

    /**
     * Reflection strategy: isSupported loads a fixed class by name, and getOaid instantiates it
     * and invokes a fixed method that takes a Context.
     */
    public static final class ReflectionSupplier implements IdSupplier {
        /**
         * Static cache shared by all instances; a null or empty value makes the next getOaid try
         * again.
         */
        private static String cachedOaid;
        private Class loadedClass;

        public ReflectionSupplier() {
            loadedClass = null;
        }

        @Override
        @SuppressLint("PrivateApi")
        public final boolean isSupported(Context context) {
            try {
                // Loads and stores the class on each call, so isSupported must run before getOaid;
                // otherwise loadedClass is null, the call throws, and getOaid returns null.
                loadedClass = Class.forName(XorStringDecoder._se_v1("").intern());
            } catch (Throwable t) {
                return false;
            }

            return true;
        }

        @Override
        public final String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedOaid)) {
                try {
                    Object instance = loadedClass.newInstance();
                    Method getOaid = loadedClass.getMethod(XorStringDecoder._se_v1("").intern(), Context.class);
                    // The result is cast to String; a non-String result throws and is caught,
                    // leaving the cache null.
                    cachedOaid = (String) getOaid.invoke(instance, context);
                } catch (Throwable ignored) {
                    cachedOaid = null;
                }
            }

            return cachedOaid;
        }

        @Override
        public final boolean requiresBinding(Context context) {
            // Nothing to bind, so this only tells callers to go on to getOaid.
            return true;
        }
    }
}
