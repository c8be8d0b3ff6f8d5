/*
 * Wraps a Bukkit ConfigurationSection as the plugin's Config. Typed reads and writes go straight
 * to the section, with item-stack, metadata and comment handling added on top. Child configs from
 * getConfig keep a parent link and the same file, so save and comment calls climb to the root
 * node. Only that root holds the FileConfiguration and any CommentedConfig. Items are stored as a
 * block of sub-keys (type, damage, unbreakable, hide, custom-model-data, name, lore), written by
 * setItemStack and read back by getItemStack. setMainControl must run before any item read or
 * write or any logged save problem, since those go through the shared static adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.tools.nbt.api.NBTAPI;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BukkitConfig extends AbstractConfig implements Config {

	/**
	 * Shared by every instance; used for logging, the empty item default and conversion between
	 * Bukkit and adapter item stacks.
	 */
	private static MainControlAdapter mainControl;
	private final ConfigurationSection section;

	/**
	 * Only the first non-null adapter sticks; once a value is stored, later calls are ignored.
	 */
	public static void setMainControl(MainControlAdapter mainControlAdapter) {
		if (mainControl == null) {
			mainControl = mainControlAdapter;
		}
	}

	public BukkitConfig(ConfigurationSection configurationSection) {
		// The same section is handed to the base class and kept in the typed field, so both refer
		// to one underlying section.
		setObject(configurationSection);
		this.section = configurationSection;
	}

	public ConfigurationSection getSection() {
		return section;
	}

	@Override
	public void save() {
		save(getFile());
	}

	@Override
	public void save(File file) {
		Checks.requireNonNull(file, "file", new Object[0]);
		// Only the root writes to disk: a child forwards to its parent until a node with no parent
		// is reached, so the whole file is saved rather than one subsection.
		if (this.getParent() == null) {
			if (section instanceof FileConfiguration) {
				FileConfiguration iFileConfiguration = (FileConfiguration) section;
				try {
					iFileConfiguration.save(file);
				} catch (IOException e) {
					mainControl.getApi().getLogger().warn("config save faild [{0}]", file.getPath());
					e.printStackTrace();
				}
			} else {
				// A root that is not a FileConfiguration has no file form; the call only logs and
				// writes nothing.
				mainControl.getApi().getLogger().warn("config can't save,not top node,node is [{0}]", section.getName());
			}
		} else {
			this.getParent().save(file);
		}
	}

	@Override
	public String getString(String path) {
		return section.getString(path);
	}

	@Override
	public String getString(String path, String def) {
		return section.getString(path, def);
	}

	@Override
	public int getInt(String path) {
		return section.getInt(path);
	}

	@Override
	public int getInt(String path, int def) {
		return section.getInt(path, def);
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		return section.getBoolean(path, def);
	}

	@Override
	public double getDouble(String path, double def) {
		return section.getDouble(path, def);
	}

	@Override
	public void set(String path, Object value) {
		section.set(path, value);
	}

	@Override
	public String getName() {
		return section.getName();
	}

	@Override
	public void setNotes(String path, List<String> notes) {
		Config parent = this.getParent();
		if (parent == null) {
			// Comments live only on the root section; a root without CommentedConfig support drops
			// the notes without any message.
			if (section instanceof CommentedConfig) {
				CommentedConfig commentedConfig = (CommentedConfig) section;
				commentedConfig.setComments(path, notes);
			}
		} else {
			// A child rebuilds the full path before delegating: a child named "item" asked for
			// "name" passes "item.name" up. A null or blank name adds no prefix.
			String name = this.getName();
			parent.setNotes((name != null && name.trim().length() != 0 ? name + "." : "") + path, notes);
		}
	}

	@Override
	public List<String> getNotes(String path) {
		Config parent = this.getParent();
		if (parent == null) {
			if (section instanceof CommentedConfig) {
				CommentedConfig commentedConfig = (CommentedConfig) section;
				return commentedConfig.getComments(path);
			} else {
				// Without comment support the result is an empty list rather than null.
				return EmptyLists.newArrayList();
			}
		} else {
			String name = this.getName();
			return parent.getNotes((name != null && name.trim().length() != 0 ? name + "." : "") + path);
		}
	}

	@Override
	public boolean hasNotes(String path) {

		Config parent = this.getParent();
		if (parent == null) {
			if (section instanceof CommentedConfig) {
				CommentedConfig commentedConfig = (CommentedConfig) section;
				return commentedConfig.hasComments(path);
			} else {
				return false;
			}
		} else {
			String name = this.getName();
			return parent.hasNotes((name != null && name.trim().length() != 0 ? name + "." : "") + path);
		}
	}

	@Override
	public Config getConfig(String path) {
		// A missing path gets a new empty section created in the underlying config, so this call
		// can change the data it reads. Bukkit's createSection also replaces a plain value stored
		// at that path.
		ConfigurationSection cs = section.getConfigurationSection(path);
		if (cs == null) {
			cs = section.createSection(path);
		}
		BukkitConfig bukkitConfig = new BukkitConfig(cs);
		// The child shares the file and the parent link so that save and comment calls can reach
		// the root.
		bukkitConfig.setFile(getFile());
		bukkitConfig.setParent(this);
		return bukkitConfig;
	}

	@Override
	public boolean contains(String path) {
		return section.contains(path);
	}

	@Override
	public boolean contains(String path, boolean ignoreDefault) {
		return section.contains(path, ignoreDefault);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		return section.getKeys(deep);
	}

	@Override
	public void set(String path, List<String> list) {
		section.set(path, list);
	}

	@Override
	public boolean isString(String path) {
		return section.isString(path);
	}

	@Override
	public boolean isConfig(String path) {
		return section.isConfigurationSection(path);
	}

	@Override
	public Object get(String path) {
		return section.get(path);
	}

	@Override
	public MetaCompound parsingMeta() {
		MetaCompound meta = new MetaCompoundImpl();
		// Only direct keys are walked here; nested sections recurse through getConfig, which
		// builds the same structure one level down.
		for (String key : getKeys(false)) {
			if (isConfig(key)) {
				meta.set(key, getConfig(key).parsingMeta());
			} else if (isBoolean(key)) {
				// Booleans become the bytes 1 or 0 rather than Boolean objects; every other value
				// goes in as the section returns it.
				meta.set(key, (byte) (getBoolean(key, false) ? 1 : 0));
			} else {
				meta.set(key, get(key));
			}
		}
		return meta;
	}

	@Override
	public MetaCompound parsingMeta(String path) {
		// Checks first so that a missing path yields an empty compound without creating a section,
		// which getConfig would do.
		if (isConfig(path)) {
			return getConfig(path).parsingMeta();
		} else {
			return new MetaCompoundImpl();
		}
	}

	@Override
	public boolean isInt(String path) {
		return section.isInt(path);
	}

	@Override
	public boolean isBoolean(String path) {
		return section.isBoolean(path);
	}

	@Override
	public List<Integer> getIntList(String path) {
		return this.section.getIntegerList(path);
	}

	@Override
	public boolean isList(String path) {
		// A plain string also counts as a list, because getStringList splits it on commas.
		return this.section.isList(path) || this.isString(path);
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> ret = EmptyLists.newArrayList();
		// A string value such as "a,b" becomes ["a", "b"]. Spaces are kept, so "a, b" gives "a"
		// and " b". A missing or other-typed value gives an empty list.
		if (this.isString(path)) {
			String text = this.section.getString(path);
			String[] split = text.split(",");
			Collections.addAll(ret, split);
		} else if (this.section.isList(path)) {
			// Bukkit's string list replaces the fresh list and is returned as it comes.
			ret = this.section.getStringList(path);
		}

		return ret;
	}

	@Override
	public long getLong(String path, long def) {
		return section.getLong(path, def);
	}

	@Override
	public long getLong(String path) {
		return section.getLong(path);
	}

	@Override
	public String toString() {
		return "BukkitConfig [configurationSection=" + section + "]";
	}

	@Override
	public AdapterItemStack getItemStack(String path) {
		return this.getItemStack(null, path);
	}

	@Override
	public AdapterItemStack getItemStack(TextReplacer textReplacer, String path) {
		return this.getItemStack(textReplacer, path, mainControl.getBukkitApi().getEmpty());
	}

	@Override
	public AdapterItemStack getItemStack(String path, AdapterItemStack def) {
		return this.getItemStack(null, path, def);
	}

	@Override
	public AdapterItemStack getItemStack(TextReplacer replace, String path, AdapterItemStack def) {
		// A null or empty path reads the item keys directly from this section. Otherwise "sword"
		// becomes the prefix "sword.", so the type is read from "sword.type".
		if (path == null || path.length() == 0) {
			path = "";
		} else {
			path = path + ".";
		}
		// Without a type key, or with a type MaterialLookup cannot resolve, the caller's default
		// is returned unchanged.
		if (!this.contains(path + "type")) {
			return def;
		}
		String type = this.getString(path + "type");
		Material material = MaterialLookup.lookupMaterial(type);
		PxRpgAPI api = mainControl.getApi();
		if (material == null) {
			api.getLogger().debug("Item types cannot be resolved,path: [{0}] -> [{1}] -> [{2}]", "config", this.getFile().getPath(), path + "type", type);
			return def;
		}
		// Missing damage, unbreakable and hide values default to 0, false and 0.
		int damage = this.getInt(path + "damage", 0);
		boolean un = this.getBoolean(path + "unbreakable", false);
		int hide = this.getInt(path + "hide", 0);
		
		ItemStack item = new ItemStack(material);
		// Flags and custom model data are applied through NBTAPI before the meta is fetched, so
		// the name and lore set below go onto the stack those calls return.
		item = NBTAPI.setItemForFlag(item, un, hide);
		// Custom model data is applied only when the stored value is an int; other types are
		// skipped.
		if (this.contains(path + "custom-model-data") && this.isInt(path + "custom-model-data")) {
			item = NBTAPI.setItemCustomModelData(item, this.getInt(path + "custom-model-data", 0));
		}
		// Damage is cast to short, so values outside the short range wrap around.
		item.setDurability((short) damage);
		ItemMeta im = item.getItemMeta();
		ReplaceManager replaceManager = api.getReplaceManager();

		if (this.contains(path + "name")) {
			String string = this.getString(path + "name");
			// With no replacer, placeholders are handled by the API's ReplaceManager with a null
			// second argument. A given TextReplacer takes its place for both name and lore.
			if (replace == null) {
				string = replaceManager.replace(string, null);
			} else {
				string = replace.replace(string);
			}
			im.setDisplayName(string);
		}
		// Lore accepts either a YAML list or one comma-separated string, through getStringList.
		if (this.contains(path + "lore")) {
			List<String> string = this.getStringList(path + "lore");
			if (replace == null) {
				string = replaceManager.replaceList(string, null);
			} else {
				string = replace.replace(string);
			}
			im.setLore(string);
		}
		// Bukkit's getItemMeta hands out a copy, so the edited meta must be written back before
		// the item reflects the name and lore.
		item.setItemMeta(im);

		return mainControl.getBukkitApi().toPxRpgItemStack(item);
	}

	@Override
	public List<String> getStringList(String path, List<String> def) {
		// Unlike getStringList, this returns the default when the path holds neither a list nor a
		// string.
		if (this.isList(path)) {
			return this.getStringList(path);
		}
		return def;
	}

	@Override
	public List<Integer> getIntList(String path, List<Integer> def) {
		// Only a real list counts here; a comma-separated string returns the default.
		if (this.section.isList(path)) {
			return this.section.getIntegerList(path);
		}
		return def;
	}

	@Override
	public boolean isDouble(String path) {
		return this.section.isDouble(path);
	}

	@Override
	public boolean isLong(String path) {
		return this.section.isLong(path);
	}

	@Override
	public void setItemStack(String path, AdapterItemStack adapterItem) {
		if (path == null || path.length() == 0) {
			path = "";
		} else {
			path = path + ".";
		}
		ItemStack item = mainControl.getBukkitApi().toBukkitItemStack(adapterItem);
		// Writes the same keys getItemStack reads. The material is stored as its enum name, and a
		// null display name as an empty string.
		this.set(path + "type", item.getType().toString());
		this.set(path + "damage", item.getDurability());
		this.set(path + "unbreakable", adapterItem.isUnbreakable());
		this.set(path + "hide", adapterItem.getHide());
		this.set(path + "custom-model-data", adapterItem.getCustomModelData());
		this.set(path + "name", adapterItem.getDisplayName() == null ? "" : adapterItem.getDisplayName());
		this.set(path + "lore", adapterItem.getLore());
	}

	@Override
	public boolean isItemStack(String rawPath) {
		String path;
		if (rawPath == null || rawPath.length() == 0) {
			path = "";
		} else {
			path = rawPath + ".";
		}
		// The presence of the type key alone marks an item block, using the same path prefix rule
		// as getItemStack.
		return this.contains(path + "type");
	}

	@Override
	public String getTypeName() {
		// Returns the section's full path from the root, not just its last name.
		return this.section.getCurrentPath();
	}

}
