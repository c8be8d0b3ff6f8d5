/*
 * Represents a concrete attribute value: an id, a min and max, the spread bounds recorded when it
 * was spawned, a percentage flag and the attribute type config. It copies itself through clone,
 * saves to and restores from a MetaCompound, and reports its share of a total through
 * getAttributeTotal. fromMetaCompound needs the static adapter set by init to look up the type
 * config by id.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.meta.MetaCompound;

public class AttributeImpl implements Attribute{
	private String attributeId;
	private double min;
	private double max;
    private boolean percentage;
    /**
     * minMin..minMax and maxMin..maxMax are the intervals the min and max were drawn from. They
     * are saved and restored, but getAttributeTotal does not use them.
     */
    private double maxMin;
    private double maxMax;
    private double minMin;
    private double minMax;
	private AttributeConfig attributeConfig;
	private static MainControlAdapter mainControlAdapter;
	public static void init(MainControlAdapter adapter) {
		if (AttributeImpl.mainControlAdapter==null) {
			AttributeImpl.mainControlAdapter = adapter;
		}
	}

	@Override
    public double getMaxMin() {
        return maxMin;
    }

    @Override
    public void setMaxMin(double maxMin) {
        this.maxMin = maxMin;
    }

    @Override
    public double getMaxMax() {
        return maxMax;
    }

    @Override
    public void setMaxMax(double maxMax) {
        this.maxMax = maxMax;
    }

    @Override
    public double getMinMin() {
        return minMin;
    }

    @Override
    public void setMinMin(double minMin) {
        this.minMin = minMin;
    }

    @Override
    public double getMinMax() {
        return minMax;
    }

    @Override
    public void setMinMax(double minMax) {
        this.minMax = minMax;
    }


    @Override
	public void setId(String id) {
		attributeId=id;
	}
	@Override
	public double getMin() {
		return min;
	}
	@Override
	public double getMax() {
		return max;
	}
	@Override
	public void setMin(double min) {
		this.min=min;
	}
	@Override
	public void setMax(double max) {
		// Max is raised to the current min, so the clamp holds only if min is set first. With min
		// 10, setMax(5) stores 10, while a later setMin can still leave min above max.
		if (max<getMin()) max=getMin();
		this.max = max;
	}
	
	@Override
	public String getId() {
		return attributeId;
	}
	@Override
	public boolean isPercentage() {
		return percentage;
	}
	@Override
	public void setPercentage(boolean percentage) {
		this.percentage=percentage;
	}
	@Override
	public AttributeConfig getAttributeConfig() {
		return attributeConfig;
	}
	@Override
	public void setAttributeConfig(AttributeConfig attributeConfig) {
		this.attributeConfig=attributeConfig;
	}
	
	public AttributeImpl() {
	}
	/**
	 * All fields are copied, and the copy shares the same AttributeConfig reference.
	 */
	public AttributeImpl(AttributeImpl attribute) {
		attributeId=attribute.attributeId;
		min=attribute.min;
		max=attribute.max;
		percentage=attribute.percentage;
		attributeConfig=attribute.attributeConfig;
        minMin=attribute.minMin;
        minMax=attribute.minMax;
        maxMin=attribute.maxMin;
        maxMax=attribute.maxMax;
	}

	@Override
	public MetaCompound toMetaCompound() {
		MetaCompound metaCompound=new MetaCompoundImpl();
		metaCompound.set("id", getId());
		metaCompound.set("min", getMin());
		metaCompound.set("max", getMax());
		metaCompound.set("percentage", isPercentage());
        metaCompound.set("minMin",getMinMin());
        metaCompound.set("minMax",getMinMax());
        metaCompound.set("maxMin",getMaxMin());
        metaCompound.set("maxMax",getMaxMax());
		return metaCompound;
	}

	@Override
	public void fromMetaCompound(MetaCompound metaCompound) {
		// An unknown id is logged at debug level, and the type config keeps its previous value,
		// which is null on a new instance.
		if (metaCompound.contains("id")) {
			setId(metaCompound.getString("id"));
			AttributeConfigManager attributeConfigManager=mainControlAdapter.getApi().getAttributeManager();
			if (attributeConfigManager.isRegistered(getId())) {
				setAttributeConfig(attributeConfigManager.getRegister(getId()));
			}else {
				mainControlAdapter.getApi().getLogger().debug("Attributes do not exist and can be ignored if deleted autonomously [{0}]", "old",getId());
			}
		}
		// Min is restored before max so the clamp in setMax uses the loaded min; missing keys
		// leave current values unchanged.
		if (metaCompound.contains("min")) {
			setMin(metaCompound.getDouble("min"));
		}
		if (metaCompound.contains("max")) {
			setMax(metaCompound.getDouble("max"));
		}
		if (metaCompound.contains("percentage")) {
			// A percentage value that is not a boolean is ignored.
			if (metaCompound.isBoolean("percentage")) {
				setPercentage(metaCompound.getBoolean("percentage"));
			}
		}
        if (metaCompound.contains("minMin")){
            setMinMin(metaCompound.getDouble("minMin"));
        }
        if (metaCompound.contains("minMax")){
            setMinMax(metaCompound.getDouble("minMax"));
        }
        if (metaCompound.contains("maxMin")){
            setMaxMin(metaCompound.getDouble("maxMin"));
        }
        if (metaCompound.contains("maxMax")){
            setMaxMax(metaCompound.getDouble("maxMax"));
        }
	}

	@Override
	public double getAttributeTotal(final String id, final boolean percentage,final boolean isMin,final int level) {
		// Contributes only when both the id and the percentage flag match; otherwise it
		// contributes 0. Min is returned when isMin is requested or the type is not known to be a range.
		if (this.attributeId.equals(id)&&this.percentage==percentage) {
			// For a range type with min 3 and max 7, isMin false gives 7 and isMin true gives 3; a
			// non-range type gives 3 either way.
			return (isMin||getAttributeConfig()==null||!getAttributeConfig().isRange())?min:max;
		}
		return 0;
	}

	@Override
	public String toString() {
		return "Attribute [id=" + attributeId + ", min=" + min + ", max=" + max + ", percentage=" + percentage + "]";
	}

	@Override
	public Attribute clone() {
		return new AttributeImpl(this);
	}
	@Override
	public void quit() {
		// None
	}
	@Override
	public void join() {
		// None
	}

}
