// Stand-in for the Bukkit API: loads a YAML file; a missing or empty file has no keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists()) {
			return config;
		}
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			// Malformed YAML throws from here, unlike Bukkit, which logs it and returns an empty
			// config.
			Object root = new Yaml().load(in);
			if (root instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet()) {
					config.values.put(String.valueOf(e.getKey()), e.getValue());
				}
			}
		} catch (IOException e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
