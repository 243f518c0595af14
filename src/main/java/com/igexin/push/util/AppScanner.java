package com.igexin.push.util;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;

import java.util.Collections;
import java.util.regex.Pattern;

public final class AppScanner {
    private static final String TAG = "";

    private static boolean isPackageInstalled(String pkgName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    private static String toUserPackage(String proc) {
        if (!Pattern.compile(XorStringDecoder._se_v1("")
                .intern()).matcher(proc)
                .find()
                || proc.startsWith(XorStringDecoder._se_v1("")
                .intern())
                || proc.startsWith(XorStringDecoder._se_v1("")
                .intern())
                || proc.startsWith(XorStringDecoder._se_v1("").intern())) {
            return null;
        }

        String delim = XorStringDecoder._se_v1("").intern();
        if (proc.contains(delim)) {
            proc = proc.split(delim)[0];
        }
        try {
            android.content.pm.ApplicationInfo ai = PushConfig.appContext.getPackageManager()
                    .getPackageInfo(proc, 0).applicationInfo;
            // System apps are skipped unless they were updated
            return ((ai.flags & 1) != 0 && (ai.flags & 128) == 0)
                    ? null
                    : proc;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String getProcessName(int pid) {
        String pkg = null;
        try {
            pkg = readFile(String.format(XorStringDecoder._se_v1("")
                    .intern(), pid))
                    .trim();
        } catch (Exception ignored) {
        }
        try {
            if (TextUtils.isEmpty(pkg)) {
                return readFile(String.format(XorStringDecoder._se_v1("")
                        .intern(), pid))
                        .split(XorStringDecoder._se_v1("")
                                .intern())[1]
                        .replace(XorStringDecoder._se_v1("").intern(), "")
                        .replace(XorStringDecoder._se_v1("").intern(), "");
            }
        } catch (Exception ignored) {
        }
        return pkg;
    }

    public static boolean containsAnyPackage(java.util.List<String> procs) {
        if (procs != null && !procs.isEmpty()) {
            String blacklist = PushConfig.packageBlacklist;
            if (!TextUtils.isEmpty(blacklist)) {
                java.util.List<String> blacklisted = java.util.Arrays.asList(blacklist
                        .split(XorStringDecoder._se_v1("")
                                .intern()));
                java.util.Iterator<String> it = procs.iterator();
                while (it.hasNext()) {
                    String p = it.next();
                    if (blacklisted.contains(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static boolean hasInstalledPackage() {
        boolean flag = false;
        String blacklist = PushConfig.packageBlacklist;
        if (!TextUtils.isEmpty(blacklist)) {
            String[] pkgs = blacklist.split(XorStringDecoder._se_v1("")
                    .intern());
            int i = 0;
            while (i < pkgs.length) {
                String pkg = pkgs[i];
                if (isPackageInstalled(pkg)) {
                    flag = true;
                    DebugLog.log(new java.lang.StringBuilder(XorStringDecoder._se_v1("").intern()).append(pkg).append(XorStringDecoder._se_v1("").intern()).toString());
                    break;
                } else {
                    i++;
                }
            }
        }
        return flag;
    }

    public static boolean isAvailable() {
        boolean result = false;
        try {
            String err = CryptoHelper.errorMessage;
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean isInWhitelist(String pkg) {
        String emptyMessage = XorStringDecoder._se_v1("")
                .intern();
        if (TextUtils.isEmpty(PushConfig.packageWhitelist)) {
            DebugLog.log(emptyMessage);
            return false;
        }
        String[] parts = PushConfig.packageWhitelist.split(XorStringDecoder._se_v1("")
                .intern());
        if (parts.length == 0) {
            DebugLog.log(emptyMessage);
            return false;
        }
        String brand = PushConfig.deviceBrand;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        DebugLog.log(XorStringDecoder._se_v1("")
                .intern().concat(String.valueOf(brand)));
        int idx = 0;
        while (idx < parts.length) {
            String entry = parts[idx];
            if (TextUtils.isEmpty(entry)) {
                idx++;
                continue;
            }
            String[] fields = entry.split(XorStringDecoder._se_v1("")
                    .intern());
            if (!brand.equalsIgnoreCase(fields[0])) {
                idx++;
                continue;
            }
            if (fields.length == 3) {
                if (Boolean.parseBoolean(fields[1])) {
                    idx++;
                    continue;
                }
                return true;
            }
            if (fields.length == 4) {
                String whPkg = fields[1];
                boolean disabled = Boolean.parseBoolean(fields[2]);
                if (pkg.equals(whPkg) && !disabled) {
                    return true;
                }
            }
            idx++;
        }
        return false;
    }

    private static java.util.List<String> listUserPackagesBelowPie() {
        java.util.List<String> result;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            result = Collections.emptyList();
            return result;
        } else {
            result = listUserPackages();
            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(sdk).append(XorStringDecoder._se_v1("").intern()).append(result.toString()).toString());
            return result;
        }
    }

    public static boolean isPackageListed(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        String blacklist = PushConfig.packageBlacklist;
        if (TextUtils.isEmpty(blacklist)) {
            return false;
        }
        String[] entries = blacklist.split(XorStringDecoder._se_v1("")
                .intern());
        for (String s : entries) {
            if (pkg.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesBlacklistKeyword() {
        boolean result = false;
        try {
            String kw = PushConfig.blacklistKeywords;
            String model = PushConfig.deviceModel;
            String[] keywords = kw.split(XorStringDecoder._se_v1("")
                    .intern());
            int len = keywords.length;
            int i = 0;
            while (i < len) {
                String keyword = keywords[i];
                if (!keyword.isEmpty() && model.toLowerCase().contains(keyword.toLowerCase())) {
                    result = true;
                    break;
                }
                i++;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static java.util.List<String> listUserPackages() {
        java.util.List<String> packages = new java.util.ArrayList<>();
        java.io.File procDir = new java.io.File(XorStringDecoder._se_v1("")
                .intern());
        java.io.File[] dirs = procDir.listFiles(new com.igexin.push.util.AppScanner.ProcessDirFilter());
        for (java.io.File dir : dirs) {
            try {
                int pid = Integer.parseInt(dir.getName());
                String proc = getProcessName(pid);
                if (!TextUtils.isEmpty(proc)) {
                    proc = toUserPackage(proc);
                }
                if (!TextUtils.isEmpty(proc) && !packages.contains(proc)) {
                    packages.add(proc);
                }
            } catch (Exception ignored) {
            }
        }
        return packages;
    }

    private static String readFile(String path) {
        java.io.FileReader fr = null;
        java.io.BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            fr = new java.io.FileReader(path);
            br = new java.io.BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(XorStringDecoder._se_v1("").intern());
            }
            String result = sb.length() > 2
                    ? sb.substring(0, sb.length() - 2)
                    : sb.toString();
            try {
                fr.close();
            } catch (Exception ignored) {
            }
            try {
                br.close();
            } catch (Exception ignored) {
            }
            return result;
        } catch (Exception e) {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception ignored) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (Throwable t) {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception ignored) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
            throw rethrowUnchecked(t);
        }
    }

    // Accepts directories whose name is a number of at least 2000.
    static final class ProcessDirFilter implements java.io.FileFilter {
        @Override
        public final boolean accept(java.io.File file) {
            try {
                int uid = Integer.parseInt(file.getName());
                return file.isDirectory() && uid >= 2000;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
