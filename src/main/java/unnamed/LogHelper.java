package unnamed;

public class LogHelper extends Logger {
    public static final LogHelper instance = new LogHelper();

    public static void error(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
