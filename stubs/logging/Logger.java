/*
 * Stand-in for the debug logger that the sources import under many package names: one class, every
 * import pointed here. It writes to android.util.Log under the given tag.
 */
package logging;

import android.util.Log;

public final class Logger {

    private static final String TAG = "BizCard";

    private Logger() {
    }

    private static void write(int priority, Object tag, Object msg) {
        String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
        Log.println(priority, name, String.valueOf(msg));
    }

    public static void log(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void d(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void dbg(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void debug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void info(Object msg) { write(Log.INFO, TAG, msg); }
    public static void info(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void error(Object tag, Object msg) { write(Log.ERROR, tag, msg); }
}
