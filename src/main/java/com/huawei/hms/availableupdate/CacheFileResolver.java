/*
 * Maps files in the app's cache directory to content Uris and back. getCacheDir picks the
 * directory once and caches it: the external cache dir if present, otherwise the internal files
 * dir. Because of that, setContext must run before any path call. toContentUri canonicalizes a
 * file and strips the directory prefix through toEncodedPath. fromContentUri reverses this through
 * fromEncodedPath, which rejects any path that resolves outside the directory.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheFileResolver {
    public Context context;

    public String cacheDirPath;

    /**
     * Returns null instead of throwing when base is null or canonicalization fails with
     * IOException, so callers only need a null test.
     */
    public static File canonicalFile(File base) {
        if (base == null) {
            return null;
        }
        File file;
        try {
            file = base.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Same null-on-failure rule as canonicalFile, but yields the path string; every prefix check
     * in this class compares such canonical strings.
     */
    public static String canonicalPath(File base) {
        if (base == null) {
            return null;
        }
        String path;
        try {
            path = base.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Returns null if the file cannot be canonicalized or lies outside the cache directory; the
     * scheme is a fixed constant and authority is passed through unchanged.
     */
    public Uri toContentUri(File file, String authority) {
        String path = canonicalPath(file);
        if (path == null) {
            return null;
        }
        String encodedPath = toEncodedPath(path);
        if (encodedPath == null) {
            return null;
        }
        return new Uri.Builder().scheme(XorStringDecoder._se_v1("").intern()).authority(authority).encodedPath(encodedPath).build();
    }

    /**
     * uri must be non-null. The result is canonicalized again so it compares cleanly with paths
     * produced by canonicalPath.
     */
    public File fromContentUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }
        String path = fromEncodedPath(encodedPath);
        if (path == null) {
            return null;
        }
        return canonicalFile(new File(path));
    }

    /**
     * fileName is joined to the cached directory path before canonicalization, so a name
     * containing subdirectories resolves to a nested file.
     */
    public File resolveFile(String fileName) {
        String dirPath = getCacheDir();
        if (dirPath == null) {
            return null;
        }
        File file = new File(dirPath, fileName);
        return canonicalFile(file);
    }

    public final String getCacheDir() {
        // Fails through Checker if setContext has not supplied a context yet.
        Checker.assertNonNull(context, XorStringDecoder._se_v1("").intern());
        synchronized (this) {
            // Computed lazily under the lock and then stored, so the directory chosen on the first
            // call sticks even if external storage later changes; if canonicalPath fails the field
            // stays null and the next call retries.
            if (cacheDirPath == null) {
                if (context.getExternalCacheDir() != null) {
                    cacheDirPath = canonicalPath(context.getExternalCacheDir());
                } else {
                    cacheDirPath = canonicalPath(context.getFilesDir());
                }
            }
            return cacheDirPath;
        }
    }

    public void setContext(Context context) {
        // Only the first context is kept and later calls are ignored, so the cache directory
        // cannot switch to another context's storage.
        if (this.context == null) {
            Checker.checkNonNull(context, XorStringDecoder._se_v1("").intern());
            this.context = context;
        }
    }

    public final String toEncodedPath(String path) {
        String dirPath = getCacheDir();
        if (dirPath == null) {
            return null;
        }
        // Paths outside the cache directory get no Uri; both strings are canonical, so a plain
        // prefix test is enough.
        if (!path.startsWith(dirPath)) {
            return null;
        }
        // If dirPath already ends with the checked suffix, its length is the cut point; otherwise
        // one extra character after it is skipped. Example: dirPath of length 11 and a
        // 17-character path give substring(12), the last 5 characters.
        int baseDirLength = dirPath.endsWith(XorStringDecoder._se_v1("").intern()) ? dirPath.length() : dirPath.length() + 1;
        return Uri.encode(XorStringDecoder._se_v1("").intern()) + "" + path.substring(baseDirLength);
    }

    public final String fromEncodedPath(String encodedPath) {
        String baseDirPath = getCacheDir();
        if (baseDirPath == null) {
            return null;
        }
        // Expects the form /segment/rest, and searching from index 1 skips the leading slash. For
        // /x/a/b.apk, pos is 2, the segment is x and the rest is a/b.apk.
        int pos = encodedPath.indexOf('/', 1);
        if (pos < 0) {
            return null;
        }
        String directoryType = Uri.decode(encodedPath.substring(1, pos));
        // The decoded first segment must equal a fixed constant, otherwise the Uri is refused.
        if (!XorStringDecoder._se_v1("").intern().equals(directoryType)) {
            return null;
        }
        File f = new File(baseDirPath, Uri.decode(encodedPath.substring(pos + 1)));
        String resolvedPath = canonicalPath(f);
        if (resolvedPath == null) {
            return null;
        }
        // Canonicalizing first collapses any .. in the decoded rest, so this prefix test rejects
        // paths that escape the cache directory.
        if (!resolvedPath.startsWith(baseDirPath)) {
            return null;
        }
        return resolvedPath;
    }
}
