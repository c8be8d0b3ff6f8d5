/*
 * Keeps an in-memory registry of objects of type T by id, using three concurrent maps kept in
 * step: id to RegisterData, id to owning plugin, and plugin name to that plugin's own id-to-data
 * map. Each new instance adds itself to a static RegisterContainer, so setRegisterContainer must
 * run before any subclass is built, and register logs through the static main adapter, which
 * setMainControlAdapter must set first. Unregistering a plugin drops its name bucket and then
 * passes each of its ids through unregister(String), which clears that id from every map.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.register.RegisterContainer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 简单的Register实现,但无加载配置
 *
 */
public abstract class AbstractRegister<T> extends AutoRegisterReload implements Register<T> {
	/**
	 * 默认额id
	 */
	public static final String DEFAULT_ID = "default";
	/**
	 * 注册器主要入口
	 */
	private static RegisterContainer registerContainer;

	/**
	 * 设置注册器主要入口
	 */
	public static final void setRegisterContainer(RegisterContainer rc) {
		// Once a container is set, later calls leave it unchanged, so every register instance
		// shares the first one.
		if (registerContainer == null) {
			registerContainer = rc;
		}
	}

	/**
	 * 主适配器
	 */
	protected static MainControlAdapter mainAdapter;

	/**
	 * 设置主适配器
	 */
	public static void setMainControlAdapter(MainControlAdapter mainControlAdapter) {
		// Same first-wins rule as the container: after a non-null adapter is stored, later calls
		// are ignored.
		if (mainAdapter == null) {
			mainAdapter = mainControlAdapter;
		}

	}

	public AbstractRegister() {
		// The static container is dereferenced here, so building any register before
		// setRegisterContainer throws NullPointerException.
		registerContainer.appendRegister(this);
	}

	private final Map<String, RegisterData<T>> registerDatas = EmptyLists.newConcurrentHashMap();

	private final Map<String, AdapterPlugin> registedPlugins = EmptyLists.newConcurrentHashMap();

	/**
	 * Buckets are keyed by plugin name, not plugin object, so two plugin objects with the same
	 * name share one bucket.
	 */
	private final Map<String, Map<String, RegisterData<T>>> registersByPlugin = EmptyLists.newConcurrentHashMap();

	@Override
	public void onLoad() {

	}

	@Override
	public void unload() {
	}

	private String defaultId;

	@Override
	public void setDefaultId(String id) {
		defaultId = id;
	}

	@Override
	public String getDefaultId() {
		// A null id falls back to "default", so setDefaultId(null) restores the built-in default.
		return defaultId == null ? DEFAULT_ID : defaultId;
	}

	@Override
	public T getDefault() {
		// Returns null when nothing is registered under the current default id.
		return getRegister(getDefaultId());
	}

	/**
	 * Run before register stores anything; the data, its id, its plugin and its object are each
	 * passed to the non-null check, so the maps never get an entry missing one of them.
	 */
	private void check(RegisterData<T> plugin) {
		Checks.requireNonNull(plugin, "RegisterData<T>");
		Checks.requireNonNull(plugin.getId(), "id");
		Checks.requireNonNull(plugin.getPlugin(), "plugin");
		Checks.requireNonNull(plugin.getRegisterObject(), "RegisterObject");
	}

	private void check(AdapterPlugin plugin) {
		Checks.requireNonNull(plugin, "plugin");
	}

	@Override
	public boolean register(RegisterData<T> registerData) {
		check(registerData);
		String id = registerData.getId();
		AdapterPlugin plugin = registerData.getPlugin();
		// A duplicate id is refused with a warning and false, so the first registration keeps the
		// id until it is unregistered.
		if (isRegistered(id)) {
			mainAdapter.getApi().getLogger().warn("[{0}] type [{1}] is registed", getType(), id);
			return false;
		}
		registerDatas.put(id, registerData);
		registedPlugins.put(id, plugin);
		// The plugin's bucket is created on its first registration and reused after that.
		if (!registersByPlugin.containsKey(plugin.getName())) {
			registersByPlugin.put(plugin.getName(), EmptyLists.newHashMap());
		}
		registersByPlugin.get(plugin.getName()).put(id, registerData);
		mainAdapter.getApi().getLogger().debug("registration [{0}] [{1}],plugin is [{2}]", "devel",
				getType(),id,plugin.getName());
		return true;
	}

	@Override
	public void clear() {
		registerDatas.clear();
		registedPlugins.clear();
		registersByPlugin.clear();
	}

	@Override
	public void unregister(AdapterPlugin plugin) {
		check(plugin);
		List<String> del = EmptyLists.newArrayList();
		if (registersByPlugin.containsKey(plugin.getName())) {
			Map<String, RegisterData<T>> map = registersByPlugin.get(plugin.getName());
			// The ids are copied before the bucket is removed, so the loop below works on a fixed
			// list that does not depend on the removed map.
			del = EmptyLists.copyArrayListSnapshot(map.keySet());
			registersByPlugin.remove(plugin.getName());
		}
		// A plugin with no bucket leaves the list empty and nothing is removed.
		for (String string : del) {
			unregister(string);
		}
	}

	@Override
	public boolean isRegistered(String id) {
		Checks.requireNonNull(id, "id");
		return registerDatas.containsKey(id);
	}

	@Override
	public Collection<String> getKeys() {
		// Returns the map's own key view, so it reflects later registrations and removals rather
		// than a copy taken now.
		return registerDatas.keySet();
	}

	@Override
	public Collection<T> getValues() {
		// A new list is built on each call from the current entries.
		List<T> values = EmptyLists.newArrayList();
		for (RegisterData<T> data : registerDatas.values()) {
			values.add(data.getRegisterObject());
		}
		return values;
	}

	@Override
	public AdapterPlugin getRegistedPlugin(String id) {
		return registedPlugins.get(id);
	}

	@Override
	public T getRegister(String id) {
		// Null when the id has no entry.
		return registerDatas.get(id) != null ? registerDatas.get(id).getRegisterObject() : null;
	}

	@Override
	public boolean isLoadOver() {
		// Nothing is loaded asynchronously here, so loading always reports as finished.
		return true;
	}

	@Override
	public Map<String, T> getRegister(AdapterPlugin plugin) {
		check(plugin);
		// An unknown plugin yields a fresh empty map instead of null; the result map is also new
		// each call, so callers can change it without touching the registry.
		if (!registersByPlugin.containsKey(plugin.getName())) {
			return EmptyLists.newHashMap();
		}
		Map<String, RegisterData<T>> map = registersByPlugin.get(plugin.getName());
		Map<String, T> result = EmptyLists.newHashMap();
		for (Entry<String, RegisterData<T>> entry : map.entrySet()) {
			result.put(entry.getKey(), entry.getValue().getRegisterObject());
		}
		return result;
	}

	@Override
	public void unregister(String id) {
		if (!isRegistered(id)) {
			return;
		}
		registerDatas.remove(id);
		registedPlugins.remove(id);
		// The id alone does not say which bucket holds it, so every bucket is searched; buckets
		// left empty remain in registersByPlugin.
		for (Map<String, RegisterData<T>> pluginRegisters : registersByPlugin.values()) {
			pluginRegisters.remove(id);
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public String toString() {
		return "Register [idRegs=" + registerDatas + "]";
	}

}
