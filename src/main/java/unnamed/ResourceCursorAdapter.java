/*
 * Cursor adapter that makes each row view and each drop-down view by inflating a layout resource
 * id given at construction. It is abstract, so subclasses supply the rest of the adapter contract.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apkmanager.stringen.v1.XorStringDecoder;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    public int mLayout;
    public int mDropDownLayout;
    public LayoutInflater mInflater;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Both layouts start as the same resource id. Only a later change to mDropDownLayout makes
        // newDropDownView differ.
        mLayout = mDropDownLayout = layout;
        // The inflater is fetched once from a named system service and reused by both inflate
        // methods.
        mInflater = (LayoutInflater) context.getSystemService(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the new view layout params from the parent
        // without adding it to parent.
        return mInflater.inflate(mLayout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(mDropDownLayout, parent, false);
    }
}
