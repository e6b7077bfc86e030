// Stand-in for NeoForge's ModConfigSpec: commented values kept in a TOML file through night-config.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {

	private final Map<List<String>, Object> defaults = new LinkedHashMap<>();
	private final Map<List<String>, String> comments = new LinkedHashMap<>();
	private CommentedFileConfig config;

	public boolean isLoaded() {
		return config != null;
	}

	public void save() {
		config.save();
	}

	/** Reads the file, putting back missing or mistyped values and the comments, and writes it. */
	public void load(Path file) {
		config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
		config.load();
		defaults.forEach((path, value) -> {
			if (!value.getClass().isInstance(config.get(path))) {
				config.set(path, value);
			}
		});
		comments.forEach(config::setComment);
		save();
	}

	public static class Builder {

		private final ModConfigSpec spec = new ModConfigSpec();
		private final List<String> path = new ArrayList<>();
		private String comment;

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		public Builder push(String name) {
			path.add(name);
			spec.comments.put(List.copyOf(path), comment);
			comment = null;
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		public BooleanValue define(String name, boolean defaultValue) {
			List<String> valuePath = new ArrayList<>(path);
			valuePath.add(name);
			spec.defaults.put(valuePath, defaultValue);
			spec.comments.put(valuePath, comment);
			comment = null;
			return spec.new BooleanValue(valuePath);
		}

		public ModConfigSpec build() {
			return spec;
		}
	}

	public class BooleanValue {

		private final List<String> path;

		BooleanValue(List<String> path) {
			this.path = path;
		}

		public Boolean get() {
			// Reads the file config directly, so use before load fails with a
			// NullPointerException, where NeoForge's values throw IllegalStateException.
			return config.get(path);
		}

		public void set(Boolean value) {
			config.set(path, value);
		}
	}
}
