/*
 * Provides the primary, secondary and tertiary string resource ids for StringIdProvider. Each call
 * resolves a fixed, decoded resource name through ResourceLoaderUtil.getStringId again.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class MessageStringIds extends StringIdProvider{

    @Override
    public int primaryStringId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public int secondaryStringId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public int tertiaryStringId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern());
    }
}
