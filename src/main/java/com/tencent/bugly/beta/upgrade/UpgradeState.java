/*
 * Process-wide singleton that holds a waiting upgrade, typed as Object.
 */
package com.tencent.bugly.beta.upgrade;

public class UpgradeState {
    public static final UpgradeState instance = new UpgradeState();
    public Object pendingUpgrade;
}
