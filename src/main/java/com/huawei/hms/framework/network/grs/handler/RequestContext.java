package com.huawei.hms.framework.network.grs.handler;

import android.content.Context;

import com.huawei.hms.framework.network.grs.storage.GrsStorage;

/** The storage a server request reads its body from. */
public class RequestContext extends GrsStorage {
    public RequestContext(Context context, String fileName) {
        super(context, fileName);
    }
}
