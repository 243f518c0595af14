/*
 * Holds the bytes that CipherUtil.encrypt produces for the given algorithm, padding and
 * transformation strings. The method's final flag is chosen by whether the device runs Android O
 * or later. The static factories build an instance and either run init directly on raw bytes, or
 * first decode a Base64 string through initFromEncoded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

public class SealedData {
    public static final String TAG = "";
    public byte[] data = null;

    public byte[] getData() {
        // Returns a copy so callers cannot change the stored array. It throws NullPointerException
        // if init never ran, since data starts as null.
        return data.clone();
    }

    public final void initFromEncoded(String alg, String pad, String transformation, String encrypted) {
        byte[] decode = Base64Decoder.decode(encrypted);
        init(alg, pad, transformation, decode);
    }


    @SuppressLint("NewApi")
    public final void init(String alg, String pad, String transformation, byte[] bytes) {
        // API levels below 26 pass false and levels 26 and up pass true. The two branches differ
        // only in that flag and in the log message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.d(TAG, XorStringDecoder._se_v1("").intern());
            data = CipherUtil.encrypt(alg, pad, transformation, bytes, false);
        } else {
            Logger.d(TAG, XorStringDecoder._se_v1("").intern());
            data = CipherUtil.encrypt(alg, pad, transformation, bytes, true);
        }
    }


    public static SealedData create(String alg, String pad, String transformation, String encrypted) {
        SealedData res = new SealedData();
        res.initFromEncoded(alg, pad, transformation, encrypted);
        return res;
    }


    public static SealedData createFromBytes(String alg, String pad, String transformation, byte[] bytes) {
        SealedData res = new SealedData();
        res.init(alg, pad, transformation, bytes);
        return res;
    }
}
