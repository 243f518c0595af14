/*
 * Builds a URL string from baseUrl by optionally appending a parameter part ending in
 * PushConfig.paramSeparator and then the current client id. build only reads the fields, so it can
 * be called again with the same result as long as the inputs are unchanged.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

public final class UrlBuilder extends BaseActionBean {
    public String baseUrl;
    public boolean appendParams;
    public boolean appendCid;
    public String suffix;

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    private String getSuffix() {
        return suffix;
    }

    private void enableAppendParams() {
        this.appendParams = true;
    }

    private boolean isAppendParams() {
        return appendParams;
    }

    private void enableAppendCid() {
        this.appendCid = true;
    }

    private boolean isAppendCid() {
        return appendCid;
    }

    /**
     * With both flags false, baseUrl is returned unchanged, even if null. With either flag set,
     * baseUrl must be non-null or indexOf throws NullPointerException.
     */
    public final String build() {
        String localbaseUrl = this.baseUrl;

        // append params
        if (appendParams) {
            // The joiner depends on whether a marker occurs after the first character. A marker
            // found only at position 0 counts as absent.
            if (localbaseUrl.indexOf(XorStringDecoder._se_v1("").intern()) > 0) {
                localbaseUrl += XorStringDecoder._se_v1("").intern();
            } else {
                localbaseUrl += XorStringDecoder._se_v1("").intern();
            }
            localbaseUrl += PushConfig.paramSeparator;
        }

        // append CID
        if (appendCid) {
            PushCore.InstanceHolder.getInstance();
            String cid = PushCore.getClientId();
            // When no client id is available, the cid step appends nothing at all, not even a
            // joiner.
            if (cid != null) {
                // This check runs on the string already extended by the parameter step, so that
                // appended text can change which joiner is chosen.
                if (localbaseUrl.indexOf(XorStringDecoder._se_v1("").intern()) > 0) {
                    localbaseUrl += XorStringDecoder._se_v1("").intern();
                } else {
                    localbaseUrl += XorStringDecoder._se_v1("").intern();
                }
                localbaseUrl += cid;
            }
        }

        return localbaseUrl;
    }
}
