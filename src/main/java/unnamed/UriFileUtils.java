/*
 * Resolves content and document-tree Uris to file-system paths and names, copies a Uri's content
 * into the app cache directory, and maps file extensions to MIME types. getPathFromUri splits a
 * tree document id into a volume id (getVolumeId) and a relative path (getTreePath), finds the
 * volume's mount point by reflection over the StorageManager volume list (getStorageVolumePath,
 * getVolumePath), and joins the two; below API 30 a downloads document takes its own branch keyed
 * on the document id. copyToCache names its output with getFileName, checks it stays under the
 * cache directory, streams the content, optionally loads the bytes, and fills a CacheResult
 * builder. Most failures are logged and turn into null or false rather than exceptions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UriFileUtils {

    /**
     * Deletes only the direct children of a directory under the cache dir; delete results are
     * ignored, so true means no exception escaped, not that every child was removed.
     */
    public static boolean clearCache(Context context) {
        try {
            File dir = new File(context.getCacheDir() + XorStringDecoder.decode("").intern());
            File[] children = dir.listFiles();
            // listFiles gives null when the directory is missing or not a directory, which still
            // counts as success.
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            return true;
        } catch (Exception ex) {
            String message = XorStringDecoder.decode("").intern() + ex.toString();
            Log.e(XorStringDecoder.decode("").intern(), message);
            return false;
        }
    }

    /**
     * Return the Volume Path
     *
     * @param storageVolumeClazz storageVolumeClazz
     * @param storageVolumeElement storageVolumeElement
     * @return Path
     */
    public static String getVolumePath(Class<?> storageVolumeClazz, Object storageVolumeElement) {
        try {
            // Below API 30 the reflected getter returns a String; from 30 on it returns a File
            // whose path is used. A null File or any reflection failure yields null.
            if (Build.VERSION.SDK_INT < 30) {
                Method getPath = storageVolumeClazz.getMethod(XorStringDecoder.decode("").intern());
                return (String) getPath.invoke(storageVolumeElement);
            } else {
                Method getPath = storageVolumeClazz.getMethod(XorStringDecoder.decode("").intern());
                File file = (File) getPath.invoke(storageVolumeElement);
                if (file != null) {
                    return file.getPath();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Return the path part of a tree Uri's document id
     *
     * @param treeUri treeUri
     * @return Path
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreePath(Uri treeUri) {
        // The second field of the split tree document id is the relative path, e.g. fields ["X",
        // "a/b"] give "a/b"; with fewer than two fields the root separator is returned.
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(XorStringDecoder.decode("").intern());
        if (split.length >= 2) {
            String path = split[1];
            return (path != null) ? path : File.separator;
        } else {
            return File.separator;
        }
    }

    /**
     * @param uri the Uri to query.
     * @param context context.
     * @return the queried name, or else the last segment of the Uri path.
     */
    public static String getFileName(Uri uri, Context context) {
        String col = XorStringDecoder.decode("").intern();
        String result = null;
        try {
            // A null scheme throws here, is caught below, and leaves the result null.
            if (uri.getScheme().equals(XorStringDecoder.decode("").intern())) {
                try (Cursor cursor = context.getContentResolver().query(uri, new String[] {col}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndexOrThrow(col));
                    }
                }
            }
            // Fallback to the last path segment, e.g. "/x/y/report.pdf" gives "report.pdf"; a path
            // without '/' is kept whole, and a null path ends in the catch with a null result.
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        } catch (Exception ex) {
            String str = XorStringDecoder.decode("").intern() + ex.toString();
            Log.e(XorStringDecoder.decode("").intern(), str);
        }
        return result;
    }

    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) return null;
        String strName = null;
        // Downloads documents are handled only below API 30, by three id forms: an exact id
        // returns the public Downloads directory, an id matching the pattern returns that
        // directory joined with the queried file name, and a prefixed id returns its second split
        // field; any other id gives null.
        if (Build.VERSION.SDK_INT < 30 && isDownloadsDocument(uri)) {
            final String id = DocumentsContract.getDocumentId(uri);
            File mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            strName = mediaDir.getPath();
            if (id.equals(XorStringDecoder.decode("").intern())) {
                return strName;
            } else if (id.matches(XorStringDecoder.decode("").intern())) {
                String fileName = getFileName(uri, context);
                return strName + XorStringDecoder.decode("").intern() + fileName;
            } else if (id.startsWith(XorStringDecoder.decode("").intern())) {
                return id.split(XorStringDecoder.decode("").intern())[1];
            }
            return null;
        } else {
            String volumeId = getVolumeId(uri);
            String mountPoint = getStorageVolumePath(volumeId, context);

            new CacheResult.ResolvedFileBuilder();
            // An unresolved volume maps to the root separator, not null.
            if (mountPoint == null) {
                return File.separator;
            }
            // Trailing separators are trimmed from both parts so the join inserts exactly one,
            // e.g. "/mnt/vol/" and "docs/" become "/mnt/vol/docs".
            if (mountPoint.endsWith(File.separator)) {
                mountPoint = mountPoint.substring(0, mountPoint.length() - 1);
            }
            String relativePath = getTreePath(uri);
            if (relativePath.endsWith(File.separator)) {
                relativePath = relativePath.substring(0, relativePath.length() - 1);
            }

            // An empty relative path means the volume root itself.
            if (relativePath.length() > 0) {
                strName = relativePath.startsWith(File.separator) ? mountPoint + relativePath :
                        mountPoint + File.separator + relativePath;
            } else {
                strName = mountPoint;
            }
        }
        return strName;
    }

    public static String[] getMimeTypes(ArrayList<String> extensions) {
        // A null or empty list yields null rather than an empty array.
        if (extensions != null && !extensions.isEmpty()) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            ArrayList<String> types = new ArrayList<>();
            String tag = XorStringDecoder.decode("").intern();
            for (int i = 0; i < extensions.size(); i++) {
                String type = mime.getMimeTypeFromExtension(extensions.get(i));
                // Unknown extensions are logged and skipped, so the result can be shorter than the
                // input or empty.
                if (type == null) {
                    Log.w(tag, XorStringDecoder.decode("").intern() +
                            extensions.get(i) + XorStringDecoder.decode("").intern());
                    continue;
                }
                types.add(type);
            }
            Log.d(tag, XorStringDecoder.decode("").intern() + types);
            return types.toArray(new String[0]);
        }
        return null;
    }

    /**
     * Return the Volume ID
     *
     * @param treeUri treeUri
     * @return Volume ID
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getVolumeId(Uri treeUri) {
        // String.split drops trailing empty fields, so an id made only of delimiters splits to
        // nothing and gives null.
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(XorStringDecoder.decode("").intern());
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    /**
     * Return the Volume Path from Volume ID, looked up through reflection on the storage volumes
     *
     * @param volumeId volumeId
     * @param context context.
     * @return Path
     */
    @SuppressLint("ObsoleteSdkInt")
    public static String getStorageVolumePath(String volumeId, Context context) {
        try {
            StorageManager storageManager;
            // Reflection reads the volume list and each volume's uuid and primary getters; any
            // lookup or invoke failure returns null.
            storageManager = (StorageManager) context.getSystemService(XorStringDecoder.decode("").intern());
            Class<?> storageVolumeClazz = Class.forName(XorStringDecoder.decode("").intern());
            Method getVolumeList = storageManager.getClass().getMethod(XorStringDecoder.decode("").intern());
            Method getUuid = storageVolumeClazz.getMethod(XorStringDecoder.decode("").intern());
            Method isPrimary = storageVolumeClazz.getMethod(XorStringDecoder.decode("").intern());
            // The list is walked with java.lang.reflect.Array because its static type is only
            // Object.
            Object array = getVolumeList.invoke(storageManager);

            if (array == null) return null;

            int length = Array.getLength(array);
            String uuid;
            // The first volume that matches wins, either on the fixed primary id comparison or on
            // equal uuid.
            for (int i = 0; i < length; i++) {
                Object element = Array.get(array, i);
                uuid = (String) getUuid.invoke(element);
                if ((Boolean) isPrimary.invoke(element) != null) {
                    if (XorStringDecoder.decode("").intern().equals(volumeId)) {
                        return getVolumePath(storageVolumeClazz, element);
                    }
                }
                if (uuid != null && uuid.equals(volumeId)) {
                    return getVolumePath(storageVolumeClazz, element);
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority matches the expected provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        final String authority = uri.getAuthority();
        // Exact authority match; a null authority gives false.
        return XorStringDecoder.decode("").intern().equals(authority);
    }

    public static void readFileBytes(final File file, CacheResult.ResolvedFileBuilder builder) {
        final String str = XorStringDecoder.decode("").intern();
        try {
            // The buffer is sized from file.length() cast to int and filled by a single read call.
            final byte[] bytes = new byte[(int) file.length()];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, bytes.length);
                buf.close();
            } catch (FileNotFoundException e) {
                // On open or read errors the message is logged and the builder still receives the
                // array as allocated.
                Log.e(str, XorStringDecoder.decode("").intern() + e.getMessage(), null);
            } catch (IOException e) {
                Log.e(str, XorStringDecoder.decode("").intern() + e.getMessage(), null);
            }
            builder.setBytes(bytes);
        } catch (Exception ex) {
            Log.e(str, XorStringDecoder.decode("").intern() + ex.toString() + XorStringDecoder.decode("").intern());
        }
    }

    public static CacheResult copyToCache(Context context, Uri uri, boolean emitBytes) {
        final String str = XorStringDecoder.decode("").intern() + uri.toString();
        final String tag = XorStringDecoder.decode("").intern();
        Log.i(tag, str);
        CacheResult.ResolvedFileBuilder builder = new CacheResult.ResolvedFileBuilder();
        String fileName = getFileName(uri, context);
        // The cache file is named after the queried name, or the current time in milliseconds when
        // none is found.
        String outFileName = context.getCacheDir().getAbsolutePath() +
                XorStringDecoder.decode("").intern() + (fileName != null
                ? fileName : System.currentTimeMillis());
        File outFile = new File(outFileName);
        // The name may carry separators or "..", so the resolved file must lie under the cache
        // directory or null is returned.
        if (!isInsideDirectory(context.getCacheDir(), outFile)) {
            return null;
        }
        // Creates any subdirectories the name introduces.
        outFile.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFileName);
            // The input stream is closed by try-with-resources; the finally block still closes the
            // output if opening the input fails.
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                OutputStream output = new BufferedOutputStream(out);
                byte[] data = new byte[8192];
                int length;
                // Copies in 8 KiB chunks until read returns -1.
                while ((length = input.read(data)) >= 0) {
                    output.write(data, 0, length);
                }
                output.flush();
            } finally {
                // Syncing flushes the data to storage before close, so the length read afterwards
                // reflects the full copy.
                out.getFD().sync();
                out.close();
            }
        } catch (Exception ex) {
            Log.e(tag, XorStringDecoder.decode("").intern() + ex.getMessage(), null);
            // A partial file is removed, so a failed copy leaves no cache entry.
            outFile.delete();
            return null;
        }
        Log.d(tag, XorStringDecoder.decode("").intern() + outFileName);
        // Bytes are loaded only on request, since the whole file goes into memory.
        if (emitBytes) readFileBytes(outFile, builder);
        builder.setPath(outFileName).setName(fileName).setUri(uri).setSize(Long.parseLong(String.valueOf(outFile.length())));
        return builder.build();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing; the separator is appended
     * so a sibling such as "/cacheX" does not pass as inside "/cache", and the base itself does
     * not count. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
