/*
 * Builds an identification string from the app's package name, its version name and the device
 * brand, joined by a constant separator. The first successful call caches the result, and later
 * calls return it without querying the package manager again.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.util.log.LogUtil;

/**
 * 获取app信息的工具类
 *
 */
public final class AppInfoUtil 
{
	/**
	 * 缓存的App信息，由包名、版本号和设备品牌组成，
	 * 在一个进程中恒定不变，所以这里将其缓存起来，节省每次执行getAppInfo函数的开销。
	 */
    private static String cachedAppInfo;
    
	/**
	 * 获取app的信息，由包名、版本号和设备品牌组成。
	 * 
	 * @return App信息，获取失败时返回null
	 */
    public static String getAppInfo() {
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        } else {
            Context context = AppConfig.getInstance().getContext();
            try {
                String packageName = context.getPackageName();
                // Flag 0 asks for no extra package details, since only versionName is used. A
                // lookup failure goes to the catch block.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (null != packageInfo) {
                	packageName += packageInfo.versionName;
                }
                String model = Build.BRAND;
                // A missing brand is replaced with a fixed fallback value.
                if (TextUtils.isEmpty(model)) {
                    model = XorStringDecoder._se_v1("").intern();
                }
                String ret = packageName + XorStringDecoder._se_v1("").intern() + model;
                cachedAppInfo = ret;
                return ret;
            } catch (Exception e) { // 捕获获取包信息时的异常。
            	String errorMsg = XorStringDecoder._se_v1("").intern() + e.toString();
                LogUtil.logError(XorStringDecoder._se_v1("").intern(), errorMsg);
                // Failures are not cached, so the next call tries again.
                return null; 
            }
        }
    }
}
