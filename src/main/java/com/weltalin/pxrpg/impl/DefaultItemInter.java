/*
 * In-memory state of one item instance: identity, level, bind type, quality, template, author, a
 * map of computed add-point values, and per-key MetaCompound maps for other plugins' data and for
 * functions. toMetaCompound flattens this state into a MetaCompound and fromMetaCompound rebuilds
 * it, resolving quality, bind type and item config through managers reached via a static adapter
 * that initAdapter must set first. recalculationValue re-evaluates the config's add-point formulas
 * into the value map, and againRender swaps in a freshly rendered item stack.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultItemInter implements ItemInter{

	private static MainControlAdapter mainAdapter;
	/**
	 * Only the first call, while the shared field is null, stores an adapter; later calls leave it
	 * unchanged for every instance.
	 */
	public static void initAdapter(MainControlAdapter mainControlAdapter) {
		if(mainAdapter==null) {
			mainAdapter=mainControlAdapter;
		}
	}
	
	private String autherName;
	private BindType bindType;
	private ItemConfig config;
	private String name;
	private String id;
	//数据
	private int level;
    
	/**
	 * Holds the add-point values: getAddPoint, setAddPoint and the other add-point methods all
	 * read and write this map, and it is saved under the key "priceMap".
	 */
	private final Map<String,Double> priceMap;
    
	//别的插件存放的数据
    private final Map<String,MetaCompound> addData;
    
    private final Map<String,MetaCompound> functions;
    
    private ItemQuality itemQuality;
    
    private String template;
    private AdapterItemStack itemStack;

    /**
     * The stack may be null, as with the no-argument constructor; the three maps start empty.
     */
    public DefaultItemInter(AdapterItemStack itemStack) {
    	this.itemStack=itemStack;
		this.addData = EmptyLists.newHashMap();
		this.priceMap=EmptyLists.newHashMap();
		this.functions=EmptyLists.newHashMap();
	}

	public DefaultItemInter() {
		this(null);
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}
	

	@Override
	public boolean hasMetaCompound(String type) {
		return this.addData.containsKey(type);
	}

	@Override
	public MetaCompound getMetaCompound(String plugin) {
		return this.addData.get(plugin);
	}

	@Override
	public Set<String> getMetaKeys() {
		return addData.keySet();
	}

	@Override
	public void setMetaCompound(String type, MetaCompound metaCompound) {
		this.addData.put(type, metaCompound);
	}

	@Override
	public MetaCompound removeMetaCompound(String type) {
		return this.addData.remove(type);
	}

	/**
	 * Logs at debug level the key whose saved value was missing or of the wrong type, passing
	 * "old" ahead of the key to the logger.
	 */
	protected void logParseError(String key) {
		mainAdapter.getApi().getLogger().debug("Inverse parsing of Item Configuration failed, Please see if it was caused by updating the plug-in, [{0}]", "old",key);
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void setConfig(ItemConfig config) {
		this.config=config;
	}

	@Override
	public ItemConfig getConfig() {
		return this.config;
	}

	@Override
	public void setId(String type) {
		this.id=type;
	}

	/**
	 * Writes the fields under the same keys fromMetaCompound reads, plus "itemType" = "item". Bind
	 * and quality are stored by their type strings, so bindType and itemQuality must be set
	 * beforehand because their getType is called.
	 */
	@Override
	public MetaCompound toMetaCompound() {
		MetaCompound mc = new MetaCompoundImpl();
		mc.set("itemType", "item");
		mc.set("level", this.getLevel());
		mc.set("id", this.getId());
		mc.set("name", this.getName());
		mc.set("bind", this.bindType.getType());
		mc.set("priceMap",this.priceMap);
		mc.set("addData", this.addData);
		mc.set("function", this.functions);
		mc.set("autherName",this.getAutherName());
		mc.set("template", this.getTemplate());
		mc.set("itemQuality", this.getItemQuality().getType());
		return mc;
	}

	/**
	 * Reads each field independently, so one missing or mistyped key only logs a debug message and
	 * leaves that field as it was. Quality and bind type fall back to their managers' defaults.
	 * Map entries are merged into the existing maps, overwriting equal keys and skipping values of
	 * the wrong type.
	 */
	@Override
	public void fromMetaCompound(MetaCompound mc) {
		
		ItemQualityManager iqm = mainAdapter.getApi().getItemQualityManager();
		ItemQuality iq = iqm.getDefault();
		if (mc.contains("itemQuality") && mc.isString("itemQuality")) {
			String iqT = mc.getString("itemQuality");
			if(iqm.isRegistered(iqT)) {
				iq=iqm.getRegister(iqT);
			}
		} else {
			logParseError("itemQuality");
		}
		this.setItemQuality(iq);
		
		// The id must be read before the item-config lookup further down, which uses it.
		if (mc.contains("id") && mc.isString("id")) {
			this.setId(mc.getString("id"));
		} else {
			this.logParseError("id");
		}
		
		if (mc.contains("template") && mc.isString("template")) {
			this.setTemplate(mc.getString("template"));
		} else {
			this.logParseError("template");
		}
		
		if (mc.contains("autherName") && mc.isString("autherName")) {
			this.setAutherName(mc.getString("autherName"));
		} else {
			this.logParseError("autherName");
		}
		
		if (mc.contains("level")) {
			this.setLevel(mc.getInt("level"));
		} else {
			this.logParseError("level");
		}

		if (mc.contains("name") && mc.isString("name")) {
			this.setName(mc.getString("name"));
		} else {
			this.logParseError("name");
		}
		
		BindTypeManager btm = mainAdapter.getApi().getBindTypeManager();

		// A bind name that is not registered falls back to the default without logging, while a
		// missing key logs and also falls back.
		if (mc.contains("bind") && mc.isString("bind")) {
			String bind = mc.getString("bind");
			if (btm.isRegistered(bind)) {
				this.setBindType(btm.getRegister(bind));
			} else {
				this.setBindType(btm.getDefault());
			}
		} else {
			this.logParseError("bind");
			this.setBindType(btm.getDefault());
		}

		if (mc.contains("addData") && mc.isMetaCompound("addData")) {
			MetaCompound mb = mc.getMetaCompound("addData");
			for (String key : mb.getKeys()) {
				if (mb.isMetaCompound(key)) {
					this.addData.put(key, mb.getMetaCompound(key));
				}
			}
		} else {
			this.logParseError("addData");
		}

		if (mc.contains("function") && mc.isMetaCompound("function")) {
			MetaCompound mb = mc.getMetaCompound("function");
			for (String key : mb.getKeys()) {
				if (mb.isMetaCompound(key)) {
					this.functions.put(key, mb.getMetaCompound(key));
				}
			}
		} else {
			this.logParseError("function");
		}
		
		ItemManager im = mainAdapter.getApi().getItemManager();
		// A registered id attaches its item config; equipment and gems without one stay
		// unconfigured without a warning, and any other item logs a warning.
		if (im.isRegistered(this.getId())) {
			this.setConfig(im.getRegister(this.getId()));
		} else if((this instanceof EquipInter)||(this instanceof GemInter)){
			//不报
		} else {
			mainAdapter.getApi().getLogger().warn("物品配置 [{0}] 未找到,将可能无法进行相关操作",this.getId());
		}
		
		if (mc.contains("priceMap") && mc.isMetaCompound("priceMap")) {
			MetaCompound mb = mc.getMetaCompound("priceMap");
			for (String key : mb.getKeys()) {
				if (mb.isDouble(key)) {
					this.priceMap.put(key, mb.getDouble(key));
				}
			}
		} else {
			this.logParseError("priceMap");
		}
	}

	/**
	 * An unknown key yields 0 rather than null; for example, getAddPoint("atk") with no "atk"
	 * entry returns 0.
	 */
	@Override
	public double getAddPoint(String type) {
		if(!priceMap.containsKey(type)) {
			return 0;
		}
		return this.priceMap.get(type);
	}

	@Override
	public void setAddPoint(String type, double point) {
		this.priceMap.put(type, point);
	}
	@Override
	public Set<String> getAddPointKeys() {
		return this.priceMap.keySet();
	}

	@Override
	public double removeAddPoint(String type) {
		// Removing an absent key returns 0.
		Double removed = this.priceMap.remove(type);
		return removed == null ? 0 : removed;
	}

	@Override
	public boolean hasAddPoint(String type) {
		return this.priceMap.containsKey(type);
	}

	@Override
	public boolean hasFunction(String name) {
		return functions.containsKey(name);
	}

	@Override
	public void setFunction(String name, MetaCompound meta) {
		functions.put(name, meta);
	}

	@Override
	public MetaCompound getFunction(String name) {
		return functions.get(name);
	}
	
	@Override
	public Set<String> getFunctionKeys(){
		return functions.keySet();
	}

	@Override
	public void setBindType(BindType bindType) {
		this.bindType=bindType;
	}

	@Override
	public BindType getBindType() {
		return this.bindType;
	}

	@Override
	public String toString() {
		return "PxRpgItemInter [bindType=" + bindType + ", name=" + name + ", id=" + id + ", level=" + level
				+ ", priceMap=" + priceMap + ", addDate=" + addData + ", functions=" + functions + "]";
	}

	/**
	 * Reads the "introduce" string list from the attached item config's Config, so a config must
	 * be set.
	 */
	@Override
	public List<String> getIntroduce() {
		return config.getConfig().getStringList("introduce");
	}

	@Override
	public String getTemplate() {
		return template;
	}

	@Override
	public void setTemplate(String type) {
		this.template=type;
	}

	@Override
	public String getAutherName() {
		return autherName;
	}

	@Override
	public void setAutherName(String autherName) {
		this.autherName=autherName;
	}

	@Override
	public AdapterItemStack getItemStack() {
		return itemStack;
	}
	
	/**
	 * Replaces the held stack with the one the item utility renders from this item's current
	 * state.
	 */
	@Override
	public void againRender() {
		this.itemStack=mainAdapter.getApi().getItemUtil().againRender(this);
	}

	@Override
	public ItemQuality getItemQuality() {
		return itemQuality;
	}

	@Override
	public void setItemQuality(ItemQuality itemQuality) {
		this.itemQuality=itemQuality;
	}

	@Override
	public void quit() {
		
	}

	@Override
	public void join() {
		
	}

	@Override
	public void clearAddPointMap() {
		this.priceMap.clear();
	}

	/**
	 * Matches only when an "id" argument equals this item's id and a "condition" argument
	 * evaluates true against this item; with a matching id but no condition the result is false.
	 */
	@Override
	public boolean isThat(ParameterResolver args) {
		if(!args.has("id")) {
			return false;
		}
		if(!args.get("id").equals(this.getId())){
			return false;
		}
		if(args.has("condition")) {
			String condition=args.get("condition");
			TextReplacerItem textReplacerItem = new TextReplacerItem(this);
			return textReplacerItem.textCalculatedIsTrue(condition);
		}
		return false;
	}

	/**
	 * Clears all add-point values first, so keys no longer in the config disappear. Then each
	 * config formula is evaluated with a replacer bound to this item and stored under the same
	 * key, which needs a config to be set.
	 */
	@Override
	public void recalculationValue() {
		this.clearAddPointMap();
		TextReplacerItem tr = new TextReplacerItem(this);
		for(String key:this.getConfig().getAddPointKeys()) {
			String addPoint = this.getConfig().getAddPoint(key);
			double point = tr.calculated(addPoint);
			this.setAddPoint(key, point);
		}
	}

}
