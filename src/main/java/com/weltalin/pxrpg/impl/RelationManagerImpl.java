/*
 * Keeps plugin-supplied API implementations for each RelationType and activates the one the main
 * config associates with that type. registerAPI fills the lookup maps. onEnable reads
 * relation.<type>.associated, initializes that API with its config section and records the result.
 * isEnableAPI and getAPI hand out only an API that is registered, initialized successfully and of
 * the right type. onLoad and unload run lifecycle hooks on every registered API.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.compatible.API;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.Config;

import java.util.Map;

public class RelationManagerImpl extends AutoRegisterReload implements RelationManager {
	/**
	 * Maps RelationType to lowercased API type name to implementation; the first registration of a
	 * name wins.
	 */
	private final Map<RelationType, Map<String, API>> apisByType = EmptyLists.newConcurrentHashMap();
	/**
	 * Maps plugin name to lowercased API type to implementation; registerAPI writes it and nothing
	 * in this class reads it.
	 */
	private final Map<String, Map<String, API>> apisByPlugin = EmptyLists.newConcurrentHashMap();
	/**
	 * Holds the result of each API's init call from onEnable; a type with no entry here is treated
	 * as not enabled.
	 */
	private final Map<RelationType, Map<String, Boolean>> initStates = EmptyLists.newConcurrentHashMap();
	private final MainControlAdapter mainControl;

	public RelationManagerImpl(MainControlAdapter iMainControlAdapter) {
		mainControl = iMainControlAdapter;
	}

	@Override
	public API getAPI(RelationType type) {
		Checks.requireNonNull(type,"RelationType");
		if(!isEnableAPI(type)) {
			return null;
		}
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		String path = "relation."+type.getType()+".associated";
		String apiType = config.getString(path).toLowerCase();
		return apisByType.get(type).get(apiType);
	}

	@Override
	public boolean isEnableAPI(RelationType type) {
		Checks.requireNonNull(type,"RelationType");
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		String path = "relation."+type.getType()+".associated";
		if(!(config.contains(path)||config.isString(path))) {
			return false;
		}
		String apiType = config.getString(path).toLowerCase();
		if(!apisByType.containsKey(type)) {
			return false;
		}
		Map<String, API> map = apisByType.get(type);
		if(!map.containsKey(apiType)) {
			return false;
		}
		// False when onEnable never ran for this API, its init threw, or init returned false.
		if(!initStates.containsKey(type)
				||!initStates.get(type).containsKey(apiType)
				||!initStates.get(type).get(apiType)) {
			return false;
		}
		return type.isAssignableFrom(map.get(apiType));
	}

	@Override
	public void registerAPI(AdapterPlugin plugin,RelationType type, API api) {
		Checks.requireNonNull(plugin,"AdapterPlugin");
		Checks.requireNonNull(type,"RelationType");
		Checks.requireNonNull(api,"API");
		// Lowercasing makes names case-insensitive: Foo and foo collide, and the later one is
		// rejected below.
		String apiType = api.getType().toLowerCase();
		// An API that does not implement the classes the type requires is only logged on the devel
		// debug channel and is not registered.
		if(!type.isAssignableFrom(api)) {
			mainControl.getApi().getLogger().debug("The type [{1}] to be registered for interface type [{0}] is not a subclass specified by interface type. The interface class to be implemented is [{2}], and your type is [{3}]","devel",type.getType(),api.getType(),type.getClasses().toString(),api.getClass().toString());
			return;
		}
		if(!apisByType.containsKey(type)) {
			apisByType.put(type, EmptyLists.newConcurrentHashMap());
		}
		Map<String, API> map = apisByType.get(type);
		if(map.containsKey(apiType)) {
			mainControl.getApi().getLogger().debug("The type [{1}] of API interface [{0}] has been registered. Plug in [{2}] -> [{3}] to be registered", "devel",type.name(),api.getType(),plugin.getName(),plugin.getClass().toString());
			return;
		}
		map.put(apiType, api);
		if(!apisByPlugin.containsKey(plugin.getName())) {
			apisByPlugin.put(plugin.getName(), EmptyLists.newConcurrentHashMap());
		}
		Map<String, API> map2 = apisByPlugin.get(plugin.getName());
		map2.put(apiType, api);
	}

	@Override
	public String getType() {
		return  "RelationManager";
	}

	@Override
	public void onEnable() {
		// Runs once per RelationType: only the API named in relation.<type>.associated is
		// initialized, with the section relation.<type>.config.<lowercased name>.
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		String path;
		API api;
		String apiType;
		String path2;
		for(RelationType type : RelationType.values()) {
			path = "relation."+type.getType()+".associated";
			Logger logger = mainControl.getApi().getLogger();
			if(!(config.contains(path)||config.isString(path))) {
				logger.debug("API interface type [{0}] is not filled in the specified type, the API function may be invalid","config",type.getType());
				continue;
			}
			apiType = config.getString(path).toLowerCase();
			if(!(apisByType.containsKey(type)&&apisByType.get(type).containsKey(apiType))){
				logger.debug("The associated type [{1}] of API interface type [{0}] is not registered, The API function will be invalid", "config",type.getType(),apiType);
				continue;
			}
			api = apisByType.get(type).get(apiType);
			path2 = "relation."+type.getType()+".config."+apiType;
			Config config2 = config.getConfig(path2);
			boolean init;
			try {
				// initStates is written only after init returns, so an exception leaves no entry
				// and isEnableAPI stays false for that type.
				init = api.init(config2);
				if(!initStates.containsKey(type)){
					initStates.put(type, EmptyLists.newHashMap());
				}
				initStates.get(type).put(apiType, init);
				if(!init){
					logger.debug("API interface [{0}] failed to initialize, Please check if there is an error message","config", type.getType());
				}
			}catch (Exception e) {
				e.printStackTrace();
				logger.debug("Initialization of association type [{1}] of API interface type [{0}] failed, please check the error", "config",type.getType(),apiType);
			}
		}
	}

	@Override
	public void onDisable() {
	}

	@Override
	public void onLoad() {
		// Calls onEnable on every registered API, including ones the config does not associate.
		for(Map<String, API> e :apisByType.values()) {
			for(API api: e.values()) {
				try {
					api.onEnable();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isLoadOver() {
		return true;
	}

	@Override
	public void unload() {
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		// onDisplay runs on every registered API, while unset below runs only on the API each type
		// is associated with.
		for(Map<String, API> e :apisByType.values()) {
			for(API api: e.values()) {
				try {
					api.onDisplay();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		for(RelationType type : RelationType.values()) {
			String path = "relation."+type.getType()+".associated";
			if(!(config.contains(path)||config.isString(path))) {
				continue;
			}
			String apiType = config.getString(path).toLowerCase();
			if(!(apisByType.containsKey(type)&&apisByType.get(type).containsKey(apiType))){
				continue;
			}
			API api = apisByType.get(type).get(apiType);
			api.unset();
		}

	}

}
