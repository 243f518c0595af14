/*
 * Supplies a title string resource id, looked up by name through ResourceLoaderUtil, and passes
 * null to the BaseStringId constructor.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class TitleDialog
        extends BaseStringId {

    public TitleDialog() {
        super(null);
    }

    @Override
    public int getTitleId() {
        return
            ResourceLoaderUtil.getStringId(
                XorStringDecoder._se_v1("").intern());
    }
}
