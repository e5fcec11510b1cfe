// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Flat keys only. A value given with a fallback is read from the set values alone; a value asked for
 * without one falls back to the defaults, as in Bukkit.
 */
public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<>();
	protected final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration other) {
		defaults.clear();
		defaults.putAll(other.values);
	}

	public abstract void load(Reader reader) throws IOException;

	public abstract void save(File file) throws IOException;

	public Object get(String path, Object def) {
		return values.containsKey(path) ? values.get(path) : def;
	}

	public String getString(String path) {
		Object def = defaults.get(path);
		return getString(path, def == null ? null : def.toString());
	}

	public String getString(String path, String def) {
		Object value = get(path, def);
		return value == null ? def : value.toString();
	}

	public int getInt(String path, int def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path, double def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path, def);
		return value instanceof Boolean ? (Boolean) value : def;
	}
}
