// Stand-in for the maker's lib.common.util.helper.Commons: the current time stamp.
package lib.common.util.helper;

public class Commons {
    /** Milliseconds since the epoch, used to name saved files uniquely. */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
