/*
 * Supplies the values a DeviceInfoBase subclass must provide: a fixed type of 2, a key name, an
 * encoded key built through ValueCodec, a one-entry key list, and the product model, which is
 * exposed only when IntegrityChecker passes.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.security.check.IntegrityChecker;
import com.huawei.updatesdk.security.check.ValueCodec;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends DeviceInfoBase {

    @Override
    public String getKeyName() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getEncodedKey() {
        return ValueCodec.encode(XorStringDecoder._se_v1("").intern(), "");
    }

    @Override
    public String getProductModel() {
        if (IntegrityChecker.check()) {
            return Build.PRODUCT;
        }
        // A failed integrity check yields an empty model rather than an exception.
        return "";
    }

    @Override
    public List<String> getKeyList() {
        // A new list is built on every call, so callers may modify it freely.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(XorStringDecoder._se_v1("").intern());
        return arrayList;
    }

}
