// Stand-in for the maker's Base64 helper: standard Base64 without line breaks.
package lib.shared.core.util;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) { return Base64.encodeToString(data, Base64.NO_WRAP); }
}
