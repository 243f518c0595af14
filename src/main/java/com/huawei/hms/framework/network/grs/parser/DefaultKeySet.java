/*
 * Fills a HashSet with the fixed tokens that CountryResolver wraps as knownTokens to decide which
 * service item tokens it inspects.
 */
package com.huawei.hms.framework.network.grs.parser;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashSet;

/** GRS判断国家地理位置方式的关键字 */
final class DefaultKeySet extends HashSet<String> {
    public DefaultKeySet(int capacity) {
        super(capacity);

        add(XorStringDecoder._se_v1("").intern());
        add(XorStringDecoder._se_v1("").intern());
        add(XorStringDecoder._se_v1("").intern());
        add(XorStringDecoder._se_v1("").intern());
    }
}
