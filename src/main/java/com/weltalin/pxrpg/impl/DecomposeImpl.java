/*
 * Decomposition recipe for one id. fromConfig reads weighted result groups from the "decompose"
 * section and the items that can be broken down from "decomposable-list", and decpmpose later
 * picks one group's results. setMainControlAdapter must run before fromConfig meets a rejected
 * list entry, and before decpmpose is called with more than one group, since both reach the API
 * through that static field. The config the recipe came from is kept for getConfig and hasConfig.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.exception.ParameterException;
import com.weltalin.pxrpg.api.item.decompose.Decompose;
import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;
import java.util.Map;

public class DecomposeImpl implements Decompose{

	private static MainControlAdapter mainControlAdapter;

	public static void setMainControlAdapter(MainControlAdapter iMainControlAdapter) {
		if(mainControlAdapter==null) {
			mainControlAdapter = iMainControlAdapter;
		}
	}
	
	private Config config;

	private static final String DECOMPOSE_KEY = "decompose";
	
	private final String id;
	private final List<ParameterResolver> decomposables;
	private final Map<String, WeightedResults> datas;




	public DecomposeImpl(String id) {
		super();
		this.id = id;
		this.datas = EmptyLists.newHashMap();
		this.decomposables = EmptyLists.newArrayList();
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public List<ParameterResolver> decpmpose(AdapterItemStack item, AdapterPlayer player) {
		// Weights and groups are collected side by side in one pass, so index i in weight matches
		// index i in data whatever order the map yields.
		List<Integer> weight = EmptyLists.newArrayList();
		List<WeightedResults> data = EmptyLists.newArrayList();
		for(WeightedResults d : this.datas.values()) {
			weight.add(d.weight);
			data.add(d);
		}
		// No groups gives a new empty list, and one group is returned directly without drawing a
		// random index.
		if(weight.isEmpty()) {
			return EmptyLists.newArrayList();
		}
		if(weight.size()==1) {
			// Returns the group's own results list, not a copy.
			return data.get(0).results;
		}else {
			int index = mainControlAdapter.getApi().getUtil().randomAmount(weight);
			return data.get(index).results;
		}
	}

	@Override
	public List<ParameterResolver> getDecomposables() {
		return decomposables;
	}
	
	protected Map<String,WeightedResults> getDatas(){
		return this.datas;
	}

	
	public static Decompose fromConfig(final String key,Config config) {
		DecomposeImpl dd = new DecomposeImpl(key);
		if(config.isConfig(DECOMPOSE_KEY)) {
			Config decomposts = config.getConfig(DECOMPOSE_KEY);
			for(String decompostId : decomposts.getKeys(false)) {
				final Config deLoc = decomposts.getConfig(decompostId);
				//create WeightedResults
				WeightedResults d = new WeightedResults();
				// Weight defaults to 1 when absent and is raised to 1 when lower, so 0 and -3 both
				// become 1.
				d.weight = deLoc.getInt("weight", 1);
				if(d.weight<1) {
					d.weight = 1;
				}
				for(String line : deLoc.getStringList("results")) {
					ParameterResolver pr = new ParameterResolver();
					try {
						pr.parser(line);
						d.results.add(pr);
					}catch (ParameterException e) {
						e.printStackTrace();
					}
				}
				dd.datas.put(decompostId, d);
			}
		}
		List<String> ids = config.getStringList("decomposable-list");
		List<ParameterResolver> newIds = EmptyLists.newArrayList();
		List<String> newLocIds = EmptyLists.newArrayList();
		// Each line is checked in order. Blank lines, repeats of an earlier raw line, lines that
		// fail to parse, lines without a type parameter and parses equal to an earlier one are all
		// skipped, and each skip except the blank one writes a debug log.
		for(String line : ids) {
		    if(line.length()==0) {
		        continue;
		    }
			if(newLocIds.contains(line)) {
				mainControlAdapter.getApi().getLogger().debug("Item duplication [{0}] -> [{1}] -> [{2}]","config",config.getFile().getPath(),key,line);
				continue;
			}
			ParameterResolver pr = new ParameterResolver();
			try {
				pr.parser(line);
			} catch (ParameterException e) {
				e.printStackTrace();
				mainControlAdapter.getApi().getLogger().debug("Failed to resolve ID [{0}] -> [{1}] -> [{2}]","config",config.getFile().getPath(),key,line);
				continue;
			}
			if(!pr.has("type")) {
				mainControlAdapter.getApi().getLogger().debug("Parameter [{0}] not found [{1}] -> [{2}] -> [{3}] -> [{4}]","config","type",config.getFile().getPath(),key,line);
				continue;
			}
			if(newIds.contains(pr)) {
				mainControlAdapter.getApi().getLogger().debug("Same broken down items [{0}] -> [{1}] -> [{2}]","config",config.getFile().getPath(),key,line);
				continue;
			}
			// Both the raw line and its parse are recorded so that later lines can be checked
			// against either.
			newLocIds.add(line);
			newIds.add(pr);
		}
		dd.getDecomposables().addAll(newIds);
        dd.config = config;
		return dd;
	}
	
	
	@Override
	public String toString() {
		return "DecomposeData [id=" + id + ", decomposables=" + decomposables + ", datas=" + datas + "]";
	}

	@Override
	public Config getConfig() {
		return this.config;
	}

	@Override
	public boolean hasConfig() {
		return getConfig()!=null;
	}

	@Override
	public void setConfig(Config config) {
		this.config = config;
	}

}
