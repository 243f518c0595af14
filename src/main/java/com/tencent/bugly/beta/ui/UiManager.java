/*
 * Records the given dialog as UpgradeDialog's current instance; a null dialog leaves the previous
 * instance in place.
 */
package com.tencent.bugly.beta.ui;

public class UiManager {
    public static void show(UpgradeDialog dialog, boolean cancelable, boolean force, long delay) {
        if (dialog != null) {
            UpgradeDialog.instance = dialog;
        }
    }
}
