package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.userlog.LogServiceClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class ServiceHelper {
    private static final String TAG = "";
    private static final String PROVIDER_TAG = "";
    private static android.content.pm.PackageInfo cachedPackageInfo;
    private static volatile Boolean cachedDebugEnvironment;

    public static boolean anyEmpty(String... args) {
        int i = 0;
        while (i < args.length) {
            if (TextUtils.isEmpty(args[i])) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static Pair<android.content.pm.ServiceInfo, Class> findServiceFor(Context context, Class superclass) {
        try {
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4);
            }
            android.content.pm.ServiceInfo[] services = cachedPackageInfo.services;
            if (services != null && services.length > 0) {
                android.content.pm.ServiceInfo[] svcs2 = services;
                int len2 = services.length;
                int i = 0;
                while (i < len2) {
                    android.content.pm.ServiceInfo svc = svcs2[i];
                    try {
                        Class cls = Class.forName(svc.name);
                        if (cls != superclass) {
                            Class c = cls;
                            boolean isSub = false;
                            // Looks at most five levels up the class hierarchy
                            int depth = 5;
                            while (true) {
                                if (c == null || depth <= 0) {
                                    break;
                                }
                                if (c == superclass) {
                                    isSub = true;
                                    break;
                                }
                                if (c.getSuperclass() != null) {
                                    Class s = c.getSuperclass();
                                    c = s;
                                    depth--;
                                } else {
                                    break;
                                }
                            }
                            if (isSub) {
                                return Pair.create(svc, cls);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    i++;
                }
            }
        } catch (Throwable t) {
            LogServiceClient.getInstance().sendLog(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(t.toString()).toString());
        }
        return Pair.create((android.content.pm.ServiceInfo) null, (Class) null);
    }

    private static String getLaunchActivity(Context context) {
        String result = "";
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            if (activities != null && activities.size() > 0) {
                result = activities.get(0).activityInfo.name;
            }
            return result;
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static boolean checkDebugEnvironment() {
        boolean result = false;
        try {
            if (cachedDebugEnvironment != null) {
                result = cachedDebugEnvironment.booleanValue();
            } else {
                String out1 = execShell(XorStringDecoder._se_v1("")
                        .intern());
                String out2 = execShell(XorStringDecoder._se_v1("")
                        .intern());
                String brand = PushConfig.deviceBrand;
                boolean hit = false;
                if (XorStringDecoder._se_v1("").intern().equalsIgnoreCase(brand)
                        || !TextUtils.isEmpty(out1)
                        || !TextUtils.isEmpty(out2)) {
                    hit = true;
                }
                cachedDebugEnvironment = hit ? Boolean.TRUE : Boolean.FALSE;
                result = cachedDebugEnvironment.booleanValue();
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    private static String execShell(String cmd) {
        Process proc = null;
        BufferedReader reader = null;
        try {
            proc = Runtime.getRuntime().exec(XorStringDecoder._se_v1("")
                    .intern()
                    .concat(String.valueOf(cmd)));
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()), 1024);
            String line = reader.readLine();
            try {
                reader.close();
            } catch (IOException ignored) {
            }
            return line;
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }
    }

    public static synchronized boolean syncCountToProvider(int count, boolean reset) {
        int newCount = count;
        try {
            if (PushConfig.appContext == null) {
                return false;
            }
            String brand = PushConfig.deviceBrand;
            if (!XorStringDecoder._se_v1("").intern().equalsIgnoreCase(brand)
                    && !XorStringDecoder._se_v1("").intern().equalsIgnoreCase(brand)) {
                return false;
            }
            int stored = (Integer) PrefsStore.getInt(PushConfig.appContext, XorStringDecoder._se_v1("").intern(), 0);
            if (!reset) {
                newCount += stored;
            }
            PrefsStore.putValue(PushConfig.appContext, XorStringDecoder._se_v1("").intern(), newCount);
            Bundle extras = new Bundle();
            extras.putString(XorStringDecoder._se_v1("").intern(), PushConfig.appKey);
            extras.putString(XorStringDecoder._se_v1("").intern(), getLaunchActivity(PushConfig.appContext));
            extras.putInt(XorStringDecoder._se_v1("").intern(), newCount);
            Uri uri = Uri.parse(XorStringDecoder._se_v1("").intern());
            PushConfig.appContext.getContentResolver().call(uri, XorStringDecoder._se_v1("").intern(), null, extras);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
