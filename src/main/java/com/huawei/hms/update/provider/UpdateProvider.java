/*
 * Serves files found by a shared CacheFileResolver as read-only descriptors through a content
 * provider. query, insert, delete and update do nothing, and getType reports every uri as an APK
 * package type. The resolver is static and gets its context both in onCreate and in each
 * getLocalFile call, so it holds whichever context was given last.
 */
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.CacheFileResolver;

import java.io.File;
import java.io.FileNotFoundException;

// Hands downloaded update packages to the installer through content:// uris.
public class UpdateProvider extends ContentProvider {
    private static final CacheFileResolver RESOLVER = new CacheFileResolver();

    public static File getLocalFile(Context context, String fileName) {
        RESOLVER.setContext(context);
        return RESOLVER.resolveFile(fileName);
    }

    @Override
    public boolean onCreate() {
        RESOLVER.setContext(getContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A uri the resolver cannot map becomes a FileNotFoundException carrying the uri text, the
        // exception that openFile is declared to throw.
        File file = RESOLVER.fromContentUri(uri);
        if (file == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        // The mode argument is not consulted, so a request for write access still gets a read-only
        // descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
