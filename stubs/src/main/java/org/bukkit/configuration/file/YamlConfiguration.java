// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public void load(Reader reader) throws IOException {
		Object loaded = new Yaml().load(reader);
		values.clear();
		if (loaded instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) loaded).entrySet())
				values.put(String.valueOf(e.getKey()), e.getValue());
	}

	/** Writes the set values, over the defaults when copyDefaults is on. */
	@Override
	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<>();
		if (options().copyDefaults())
			all.putAll(defaults);
		all.putAll(values);
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(style).dump(all).getBytes(StandardCharsets.UTF_8));
	}
}
