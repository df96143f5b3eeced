/*
 * Receives named values through either put or putRaw.
 */
package app.json.callback;

public interface JsonSink {
	public void put(String name, Object val);
	public void putRaw(String name, Object val);
}
