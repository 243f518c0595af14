/*
 * Looks up a string resource id by name through ResourceLoaderUtil and passes null to the base
 * constructor instead of a fixed id.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * String resource id resolved by name.
 *
 */
public class PrimaryStringId extends BaseStringId {
    public PrimaryStringId() {
        super(null);
    }

    @Override
    public int resolveId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern());
    }
}
