package com.getui.gtc.api;

import com.getui.gtc.dispatch.SdkManager;

/** The public GTC entry: modules load through it and hand back entries they consumed. */
public final class GtcManager {
    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    public void loadSdk(SdkInfo info) {
        SdkManager.Holder.getInstance().submitSdkInfo(info);
    }

    public void removeExt(String type, int[] ids) {
        SdkManager.Holder.getInstance().consumeEntries(ids);
    }
}
