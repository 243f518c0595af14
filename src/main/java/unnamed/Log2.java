package unnamed;

public class Log2 extends Logger2 {
    public static void f(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
