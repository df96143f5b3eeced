/*
 * Walks a JSONArray of objects with a current index. setArray loads the array, next, setIndex and
 * resetIndex move the index, and the getters read fields of the object at that index. Missing
 * fields give an empty JSONArray or an empty string instead of an exception.
 */
package app.json.util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCursor {
	/**
	 * Kept apart from the array; it stays null until resetCache is called.
	 */
	protected HashMap<String,Object> cache;
	protected JSONArray array;
	protected int index = 0;

	public JSONArray getArray(String name) throws JSONException {
		if (!has2(name)) {
			return new JSONArray("[]");
		}
		return array.getJSONObject(index).getJSONArray(name);
	}

	public int length() {
		return array.length();
	}

	public String toJsonString() {
		return array.toString();
	}

	public Object getValue(String name) throws JSONException {
		if (!has2(name)) {
			return new JSONArray("[]");
		}
		return array.getJSONObject(index).get(name);
	}

	public HashMap<String,Object> getCache() {
		return cache;
	}

	public String getString(String name) throws JSONException {
		if (!has2(name)) return "";

		String val = "";
		JSONObject json = array.getJSONObject(index);
		// The isNull check makes a field holding JSON null return the empty string.
		if (json != null && json.getString(name) != null && !json.isNull(name)) {
			val = json.getString(name);
		}
		return val;
	}

	public boolean has2(String name) throws JSONException {
		return array.getJSONObject(index).has(name);
	}

	public void setArray(Object array) throws JSONException {
		// JSON null or an empty string becomes an empty array, and any other value that is not a
		// JSONArray fails the cast.
		this.array = (array.equals(JSONObject.NULL) || array.equals(""))? new JSONArray("[]") : (JSONArray)array;
	}

	public void resetCache() {
		this.cache = new HashMap<String,Object>();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void resetIndex() {
		this.index = 0;
	}

	public void next() {
		index++;
	}

	public void putString(String key, String value) throws JSONException {
		array.getJSONObject(index).put(key, value);
	}
}
