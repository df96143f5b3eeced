/*
 * Turns nested Maps into JSONObjects recursively, keyed by each key's toString, and Iterables into
 * JSONArrays. Every other value passes through unchanged.
 */
package app.json.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

	public static Object toJson(Object obj) throws JSONException {
		if (obj instanceof Map<?, ?>) {
			JSONObject json = new JSONObject();
			Map<?, ?> map = ((Map<?, ?>) obj);
			for (Object key : map.keySet()) {
				json.put(key.toString(), toJson(map.get(key)));
			}
			return json;
		} else if (obj instanceof Iterable<?>) {
			JSONArray json = new JSONArray();
			for (Object entry : ((Iterable<?>)obj)) {
				// Entries are added as they are, without the recursive conversion that map values
				// get.
				json.put(entry);
			}
			return json;
		} else {
			return obj;
		}
	}
}
