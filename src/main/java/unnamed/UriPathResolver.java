/*
 * Turns a Uri into a file system path. getDocumentPath chooses a lookup by the kind of Uri.
 * Document Uris are handled by authority, content Uris by querying a single data column, and one
 * other scheme straight from the Uri's path. When that yields null, getPath copies the Uri's
 * content into a temporary cache file and returns that file's path, so a non-null result may point
 * to a copy rather than the source.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriPathResolver {
    /**
     * Copies in 4096-byte chunks until read returns -1, writing only the bytes actually read, and
     * then flushes. It closes neither stream, so the caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        int read;
        byte[] buffer = new byte[4096];
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * Returns the single projected column from the first row, or null when the provider returns no
     * cursor or no rows. The finally block closes the cursor on every path, including when
     * getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = XorStringDecoder._se_v1("").intern();
        String[] projection = new String[]{column};
        String string = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                string = cursor.getString(index);
                return string;
            }
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // Copies the content behind the uri into a temporary file in the cache directory.
    public static String copyToCacheFile(Context context, Uri uri) {
        boolean success;
        FileOutputStream out = null;
        File file;

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            file = File.createTempFile(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), context.getCacheDir());
            out = new FileOutputStream(file);
            // A null stream from openInputStream still leaves the empty temp file created above,
            // and the method returns null.
            if (in != null) {
                copyStream(in, out);
                success = true;
            } else
                success = false;
        } catch (IOException e) {
            // Covers a failed open, a failed temp file creation or a failed copy. The assignment
            // keeps file definitely assigned for the return below.
            file = null;
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close of the output turns the result to null even after a full
                    // copy, while a failed close of the input is ignored.
                    success = false;
                }
            }
        }
        // file is dereferenced only when success is true, and every path that sets success to true
        // has assigned file.
        return success ? file.getPath() : null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        String authority = uri.getAuthority();
        return XorStringDecoder._se_v1("").intern().equals(authority);
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        String authority = uri.getAuthority();
        return XorStringDecoder._se_v1("").intern().equals(authority);
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        String authority = uri.getAuthority();
        return XorStringDecoder._se_v1("").intern().equals(authority);
    }

    public static boolean isMediaDocument(Uri uri) {
        String authority = uri.getAuthority();
        return XorStringDecoder._se_v1("").intern().equals(authority);
    }

    @SuppressLint("NewApi")
    public final String getDocumentPath(Context context, Uri uri) {
        String type;
        Uri contentUri = null;
        // The authority checks apply only to document Uris. A document Uri from any other
        // authority, or one whose branch does not return, ends at the final return null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String split = XorStringDecoder._se_v1("").intern();
                // The document id is split on a fixed separator. The first part names the type,
                // and the second is appended to the external storage directory, but only for the
                // one type matched ignoring case.
                String[] split1 = docId.split(split);
                type = split1[0];

                if (XorStringDecoder._se_v1("").intern().equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + XorStringDecoder._se_v1("").intern() + split1[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(id)) {
                    try {
                        String downloads = XorStringDecoder._se_v1("").intern();
                        // The id must parse as a long to be appended to the base Uri. A
                        // non-numeric id gives null, and an empty id falls through to the final
                        // null.
                        contentUri = ContentUris.withAppendedId(Uri.parse(downloads), Long.valueOf(id));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String split = XorStringDecoder._se_v1("").intern();
                String[] split1 = docId.split(split);
                type = split1[0];
                // The first part of the id picks the images, video or audio collection, and any
                // other type returns null. The second part becomes the only argument of the fixed
                // selection.
                if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                String[] selectionArgs = new String[]{split1[1]};
                return getDataColumn(context, contentUri, XorStringDecoder._se_v1("").intern(), selectionArgs);
            }
        }
        else if (XorStringDecoder._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();
            return getDataColumn(context, uri, null, null);
        } else if (XorStringDecoder._se_v1("").intern().equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        return null;
    }

    public String getPath(Context context, Uri uri) {
        // getDocumentPath is tried first, so a path to the original is preferred over copying the
        // content.
        String path = getDocumentPath(context, uri);
        if (path == null) {
            path = copyToCacheFile(context, uri);
        }
        return path;

    }
}
