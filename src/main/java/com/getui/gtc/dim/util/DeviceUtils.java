/*
 * Static helpers for device-information code. They query system services for foreground state,
 * network type, permissions and package data, call telephony getters by name through reflection,
 * run shell commands and parse their output, map string keys to values by prefix, and convert
 * objects to and from tagged byte arrays. In that byte format one tag byte comes before the
 * payload: serialize writes tag 0 for Java serialization or tag 1 for a Parcel, wrapping a list of
 * Parcelables in ParcelableList. deserialize reads the tag to pick the matching decoder and
 * unwraps the list again. Many helpers log failures through DimLogger and return a fallback value
 * instead of throwing.
 */
package com.getui.gtc.dim.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

    /**
     * Lookup table for mapPrefix, whose keys are prefixes tested with startsWith. Each group of
     * keys set up below shares one value, since s2 is reused for every put in its group before it
     * is reassigned.
     */
    private static final Map<String, String> prefixMap = new HashMap<String, String>() {
        {
            String s1 = XorStringDecoder._se_v1("").intern();
            String s2 = XorStringDecoder._se_v1("").intern();
            this.put(s1, s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            s1 = XorStringDecoder._se_v1("").intern();
            s2 = XorStringDecoder._se_v1("").intern();
            this.put(s1, s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            s1 = XorStringDecoder._se_v1("").intern();
            s2 = XorStringDecoder._se_v1("").intern();
            this.put(s1, s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            this.put(XorStringDecoder._se_v1("").intern(), s2);
            this.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            this.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
    };

    /**
     * Returns true only when a running process whose name equals the package name reports
     * IMPORTANCE_FOREGROUND. Any other process of the app, a missing service or process list, or
     * an exception gives false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(XorStringDecoder._se_v1("").intern());
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.error(e);
        }
        return false;
    }

    /**
     * Calls a TelephonyManager method picked by name, passing the slot as its one argument.
     * Parameter types come from findParameterTypes, and getMethod then looks the method up as
     * public on the runtime class. A negative slot or a missing service returns null without a
     * call. A lookup or invoke failure, including a method that does not take exactly one slot
     * argument, is logged and yields null.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object invokeTelephonyMethod(int slot, String name, Context context) {
        Object result = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            if (tm != null && slot >= 0) {
                Method method = tm.getClass()
                        .getMethod(name, findParameterTypes(name));
                result = method.invoke(tm, slot);
            }
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return result;
    }

    /**
     * Scans TelephonyManager's declared methods for the name and keeps the parameter types of the
     * first overload that has any parameters. If only no-arg overloads match, the last one's empty
     * array is returned. If nothing matches, null is returned, which getMethod treats as no
     * parameters, so the later one-argument invoke fails and the caller returns null.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findParameterTypes(String name) {
        Class[] types = null;
        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (name.equals(methods[i].getName())) {
                    types = methods[i].getParameterTypes();
                    if (types.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return types;
    }

    /**
     * Reverses serialize: byte 0 is the format tag and the rest is the payload. Tag 0 goes through
     * Java object deserialization, and tag 1 goes through a Parcel, with a ParcelableList
     * unwrapped to its item list; any other tag throws. An empty array fails on bytes[0] with
     * ArrayIndexOutOfBoundsException.
     */
    public static Object deserialize(byte[] bytes) throws Exception {
        byte flag = bytes[0];
        byte[] objectBytes = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, objectBytes, 0, bytes.length - 1);
        switch (flag) {
            case 0:
                return readObjectBytes(objectBytes);
            case 1:
                Object obj = unmarshallParcelable(objectBytes);
                return obj instanceof ParcelableList ? ((ParcelableList) obj).items : obj;
            default:
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Failures while reading are logged and give null rather than an exception, unlike the Parcel
     * path.
     */
    private static Object readObjectBytes(byte[] bytes) {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bis);
            return ois.readObject();
        } catch (Throwable e) {
            DimLogger.warnException(e);
        } finally {
            try {
                bis.close();
            } catch (Throwable t) {
                //ignore...
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (Throwable t) {
                    //ignore...
                }
            }
        }

        return null;
    }

    /**
     * The position is rewound to 0 after unmarshall so that readParcelable starts at the beginning
     * of the data. The class loader from GtcProvider's context resolves the stored class,
     * including ParcelableList. Exceptions propagate, and the Parcel is recycled in finally.
     */
    private static Object unmarshallParcelable(byte[] bytes) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Chooses the format from the runtime type. A Parcelable goes straight to tag 1, and a
     * non-empty List whose first element is Parcelable is wrapped in ParcelableList for tag 1;
     * everything else must be Serializable and gets tag 0. Only the first element is checked, so
     * every list item is read back with that element's class. An empty list falls through to the
     * Serializable check. A null object fails that test and then throws NullPointerException when
     * the message calls getClass().
     */
    public static byte[] serialize(Object object) throws Exception {
        if (object instanceof Parcelable) {
            return parcelableToBytes((Parcelable) object);
        } else if (object instanceof List) {
            List list = (List) object;
            if (!list.isEmpty() && list.get(0) instanceof Parcelable) {
                return parcelableToBytes(new ParcelableList(list));
            }
        }

        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException(
                    XorStringDecoder._se_v1("").intern() + object.getClass().getName());
        }

        Serializable serializable = (Serializable) object;
        return serializeToBytes(serializable);
    }

    /**
     * Output layout is one 0x0 tag byte followed by the ObjectOutputStream bytes, so a 50-byte
     * stream gives a 51-byte array.
     */
    private static byte[] serializeToBytes(Serializable serializable) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(serializable);
            byte[] tmp = bos.toByteArray();
            byte[] bytes = new byte[tmp.length + 1];
            bytes[0] = 0x0;
            System.arraycopy(tmp, 0, bytes, 1, tmp.length);
            return bytes;
        } finally {
            try {
                bos.close();
            } catch (Throwable t) {
                //ignore...
            }

            if (oos != null) {
                try {
                    oos.close();
                } catch (Throwable t) {
                    //ignore...
                }
            }
        }
    }

    /**
     * Output layout is one 0x1 tag byte followed by the marshalled Parcel. writeParcelable stores
     * the class name before the fields, so unmarshallParcelable can rebuild the object with
     * readParcelable.
     */
    private static byte[] parcelableToBytes(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] tmp = parcel.marshall();
            byte[] objectBytes = new byte[tmp.length + 1];
            objectBytes[0] = 0x1;
            System.arraycopy(tmp, 0, objectBytes, 1, tmp.length);
            return objectBytes;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Returns the value of the first prefixMap entry, in the map's iteration order, whose key
     * starts the input. An empty or null key, no matching prefix, or an exception all give the
     * default string stn.
     */
    public static String mapPrefix(String key) {
        String stn = XorStringDecoder._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(key)) {
                return stn;
            }
            for (Map.Entry<String, String> entry : prefixMap.entrySet()) {
                if (key.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }

        return stn;
    }

    /**
     * Reads the int as four bytes, lowest first, and joins their decimal values with the separator
     * string. For 0x0100A8C0 the parts come out in the order 0xC0=192, 0xA8=168, 0x00=0 and
     * 0x01=1. The & 0xFF mask after each shift keeps every part within 0..255, even when the
     * arithmetic shift copies the sign bit of a negative int.
     */
    public static String formatIpAddress(int address) {
        StringBuilder sb = new StringBuilder();
        String sot = XorStringDecoder._se_v1("").intern();
        sb.append(address & 0xFF);
        sb.append(sot);
        sb.append(address >> 8 & 0xFF);
        sb.append(sot);
        sb.append(address >> 16 & 0xFF);
        sb.append(sot);
        sb.append(address >> 24 & 0xFF);
        return sb.toString();
    }

    /**
     * Builds the command line from two fixed pieces followed by the command argument, runs it, and
     * returns all output lines joined with no separators. The default is returned only when an
     * exception is thrown. Once the process starts, value is reset to empty, so a command with no
     * output returns an empty string.
     */
    public static String execCommand(String command, String defaultValue) {
        String value = defaultValue;
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(command);
        String arch = sb.toString();
        try {
            Process process = Runtime.getRuntime().exec(arch);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            value = "";
            while ((line = bufferedReader.readLine()) != null) {
                value += line;
            }
        } catch (Exception e) {
            return defaultValue;
        }

        return value;
    }

    /**
     * True when an active network exists and reports itself available. A null manager throws
     * inside the try and, like any other failure, gives false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(XorStringDecoder._se_v1("").intern());
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return false;
    }

    /**
     * True only when the active network's type is TYPE_WIFI; no active network or any failure
     * gives false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(XorStringDecoder._se_v1("").intern());
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return false;
    }

    /**
     * Type 0 is ConnectivityManager.TYPE_MOBILE, so this is true only for an active mobile-data
     * network. Other types, no network or a failure give false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(XorStringDecoder._se_v1("").intern());
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null ? info.getType() == 0 : false;
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return false;
    }

    /**
     * Copies the bytes into the file in chunks of up to 521 bytes, replacing any earlier content.
     * Null bytes return false without opening the file. I/O errors propagate to the caller, and
     * both streams are closed in finally.
     */
    public static boolean writeBytes(byte[] bytes, File file) throws Exception {
        if (bytes == null) {
            return false;
        }
        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            fos = new FileOutputStream(file);
            byte[] b = new byte[521];
            int len;
            while ((len = bais.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            fos.flush();
            return true;
        } finally {
            IOUtils.close(bais);
            IOUtils.close(fos);
        }
    }

    /**
     * Reads the whole file into memory in chunks of up to 521 bytes. A missing file or a read
     * error propagates as an exception, and both streams are closed in finally.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[521];
            int len;
            while ((len = fis.read(b)) != -1) {
                baos.write(b, 0, len);
            }

            baos.flush();
            return baos.toByteArray();
        } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
        }
    }

    /**
     * Requests meta-data and service entries along with the package info. An unknown package or
     * any other failure is logged and returns null.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return null;
    }

    /**
     * Runs a fixed command and looks for a row whose first field equals ipAddr, ignoring case,
     * then returns that row's fifth field with a fixed pattern removed. An empty ipAddr, or one
     * equal to the fixed string stn, returns an empty string at once, as do no match and a failure
     * of the command.
     */
    public static String lookupMacAddress(String ipAddr) {
        String stn = XorStringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(ipAddr) || stn.equalsIgnoreCase(ipAddr)) {
            return "";
        }
        BufferedReader bufReader = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(XorStringDecoder._se_v1("").intern());
            InputStream ins = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(ins);
            bufReader = new BufferedReader(isr);
            String line;
            int index = 0;
            while ((line = bufReader.readLine()) != null) {

                // A failure on one row is logged and the scan moves on to the next line.
                try {
                    // A line is skipped unless it contains at least one of the first two marker
                    // strings and not the third. Rows that split into fewer than six fields are
                    // skipped as well.
                    if ((!line.contains(XorStringDecoder._se_v1("").intern()) && !line
                            .contains(XorStringDecoder._se_v1("").intern())) || line
                            .contains(XorStringDecoder._se_v1("").intern())) {
                        continue;
                    }
                    String[] items = line.split(XorStringDecoder._se_v1("").intern());
                    if (items.length < 6) {
                        continue;
                    }
                    // At most 257 usable rows are compared. index is checked before it is
                    // incremented, so rows seen with index 0 through 256 are processed and the
                    // next usable row ends the scan.
                    if (index > 256) {
                        break;
                    }
                    ++index;
                    String mac = items[4].replaceAll(XorStringDecoder._se_v1("").intern(), "");
                    String ip = items[0];
                    if (ipAddr.equalsIgnoreCase(ip)) {
                        return mac;
                    }
                } catch (Throwable e) {
                    DimLogger.warnException(e);
                }
            }
        } catch (Throwable e) {
            DimLogger.warnException(e);
        } finally {
            // The reader is closed and the process destroyed in finally, on an early return with a
            // match as well.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    DimLogger.warnException(e);
                }
            }

            if (p != null) {
                try {
                    p.destroy();
                } catch (Throwable e) {
                    DimLogger.warnException(e);
                }
            }

        }
        return "";
    }

    /**
     * Returns whether checkPermission reports PERMISSION_GRANTED (0) for this package. If the
     * check itself throws, the result defaults to true.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean dhp = true;
        try {
            PackageManager pkm = context.getPackageManager();
            String packageName = context.getPackageName();
            return pkm.checkPermission(permission, packageName) == 0;
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        return dhp;
    }

    /**
     * dhp is only the fallback used when the permission check throws; otherwise the real result
     * overwrites it. When the final value is false, an IllegalStateException naming the permission
     * is thrown. A caller can therefore pass true to tolerate a failing check, or false to treat
     * it as denied.
     */
    public static void requirePermission(Context context, String permission, boolean dhp) {
        try {
            PackageManager pkm = context.getPackageManager();
            String packageName = context.getPackageName();
            dhp = pkm.checkPermission(permission, packageName) == 0;
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }
        if (!dhp) {
            throw new IllegalStateException(
                    XorStringDecoder._se_v1("").intern() + permission + XorStringDecoder._se_v1("").intern());
        }
    }
}
