package unnamed;

/** The cursor adapter the app extends: the framework one. */
public abstract class CursorAdapter extends android.widget.CursorAdapter {
    public CursorAdapter(android.content.Context context, android.database.Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }
}
