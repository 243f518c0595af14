/*
 * Checks that writes through CacheStore's cacheTable and sdkStore, and through DimManager's
 * cacheTable, report failure or leave nothing to read. For example, saving last-update 42 for id 3
 * and then reading id 3 back gives 0.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.getui.gtc.db.CacheStore;
import com.getui.gtc.dim.DimManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GtcStoreTest {
    /** Database, table and column names are hidden (empty): SQLite refuses them, so writes report failure. */
    @Test
    public void writesToStoresWithHiddenNamesAreRefusedAndNotCached() {
        GtcTestSupport.app();
        CacheStore store = CacheStore.getInstance();
        store.cacheTable.saveLastUpdate(3, 42L);
        assertEquals(0, store.cacheTable.getLastUpdate(3));
        assertFalse(store.sdkStore.update(4, "cid"));
        assertFalse(DimManager.getInstance().cacheTable.saveRecord("key", "value"));
    }
}
