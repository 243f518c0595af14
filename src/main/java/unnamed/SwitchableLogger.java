/*
 * Wraps android.util.Log behind one static switch, which starts as false. While it is false, every
 * logging method returns at once. Tags and fallback texts come from XorStringDecoder, and a
 * fallback replaces a null message. dumpCursor logs the row count and then one debug line per row,
 * whatever the switch says, and always leaves the cursor before its first row.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public final class SwitchableLogger {

	public static final SwitchableLogger INSTANCE = new SwitchableLogger();

	/**
	 * Static, so the instance methods isEnabled and setEnabled read and change the same flag that
	 * the static methods check.
	 */
	public static boolean enabled = false;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		SwitchableLogger.enabled = enabled;
	}

	public static void debug(Object message) {
		if (!SwitchableLogger.enabled) {
			return;
		}

		String msg = message == null ? null : message.toString();
		if (msg == null) {
			msg = XorStringDecoder._se_v1("").intern();
		}
		Log.d(XorStringDecoder._se_v1("").intern(), msg);
	}

	public static void info(Object message) {
		if (!enabled) return;
		String msg = (message == null) ? null : message.toString();
		if (msg == null) {
			msg = XorStringDecoder._se_v1("").intern();
		}
		Log.i(XorStringDecoder._se_v1("").intern(), msg);
	}

	public static void error(Object message) {
		if (!enabled) return;
		// An Exception is logged by its localized message instead of toString, so its class name
		// and stack are left out; a null result falls back to the decoded text.
		String errorMessage = (message instanceof Exception)
				? ((Exception) message).getLocalizedMessage()
				: (message != null ? message.toString() : null);

		Log.e(XorStringDecoder._se_v1("").intern(), errorMessage != null ? errorMessage : XorStringDecoder._se_v1("").intern());
	}

	public static void error(Object message, Throwable throwable) {
		if(!enabled) return;
		String msg = (message instanceof Exception)
				? ((Exception) message).getLocalizedMessage()
				: (message != null ? message.toString() : null);

		Log.e(XorStringDecoder._se_v1("").intern(), msg != null ? msg : XorStringDecoder._se_v1("").intern(), throwable);
	}

	public static void dumpCursor(Cursor cursor, String skipKey) {
		if (cursor == null) {
			SwitchableLogger.debug(XorStringDecoder._se_v1("").intern());
			return;
		}

		SwitchableLogger.debug(XorStringDecoder._se_v1("").intern() + cursor.getCount());

		// Rewinds to before the first row, so the loop visits every row whatever position the
		// caller left the cursor at.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			StringBuilder msg = new StringBuilder();

			// The skipKey column, when present, is written first, and the column loop below leaves
			// it out.
			int index = cursor.getColumnIndex(skipKey);
			if (index != -1) {
				String value = cursor.getString(index);
				msg.append(XorStringDecoder._se_v1("").intern()).append(value).append(XorStringDecoder._se_v1("").intern());
			}

			for (String column : cursor.getColumnNames()) {
				index = cursor.getColumnIndex(column);
				String value;
				// If getString throws for a column, the column is read as a blob and shown only by
				// its byte length.
				try {
					value = cursor.getString(index);
				} catch (Exception ex) {
					ex.printStackTrace();
					byte[] bytes = cursor.getBlob(index);
					value = XorStringDecoder._se_v1("").intern() + bytes.length + "";
				}
				if (!column.equalsIgnoreCase(skipKey)) {
					msg.append(XorStringDecoder._se_v1("").intern()).append(column).append(XorStringDecoder._se_v1("").intern()).append(value).append(XorStringDecoder._se_v1("").intern());
				}
			}

			SwitchableLogger.debug(msg);
		}

		// Rewinds again, so a caller's own moveToNext loop starts from the first row.
		cursor.moveToPosition(-1);
	}
}
