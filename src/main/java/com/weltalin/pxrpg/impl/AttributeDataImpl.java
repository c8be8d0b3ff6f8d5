/*
 * Holds one configured attribute entry and turns it into a concrete Attribute through
 * spawnAttribute. The entry keeps its min and max as formula strings, along with a percentage sign
 * flag, a floating range and the attribute type config. init must have stored the shared adapter
 * before spawnAttribute runs, because the adapter supplies the random util and the logger.
 * spawnAttribute evaluates both formulas through the TextReplacer, widens each bound by the
 * floating range and draws random values. It then writes the results and the spread bounds into a
 * new AttributeImpl.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.api.util.TextReplacer;

public class AttributeDataImpl implements AttributeData{
	private String key;
	private String dataId;
	private AttributeConfig attributeConfig;
	private String min;
	private String max;
	private boolean sign;
	private Config config;
	private double floatingRange;
	private static MainControlAdapter mainControlAdapter;
	/**
	 * The first call made while the field is null sets the adapter; later calls are ignored.
	 */
	public static void init(MainControlAdapter adapter) {
		if (AttributeDataImpl.mainControlAdapter==null) {
			AttributeDataImpl.mainControlAdapter = adapter;
		}
	}

	@Override
	public double getFloatingRange() {
		return floatingRange;
	}

	@Override
	public void setFloatingRange(double floatingRange) {
		// A negative range is clamped to 0, which spawnAttribute treats as no floating at all.
		if (floatingRange<0) floatingRange=0;
		this.floatingRange = floatingRange;
	}

	@Override
    public void setId(String id){
	    this.dataId=id;
    }
	@Override
	public String getId() {
		return dataId;
	}

	@Override
	public AttributeConfig getAttributeConfig() {
		return attributeConfig;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public Attribute spawnAttribute(TextReplacer tr, int level) {
		Attribute att=new AttributeImpl();
        // {level} is set before either formula is evaluated, and {min} is set to the computed min
        // before max is evaluated. A max formula such as "{min}+10" therefore sees the min value,
        // so this order must hold.
        tr.setReplace("{level}",Integer.toString(level));
        String locMin=tr.replace(getMin());
        double cMin=tr.calculated(getMin());
        tr.setReplace("{min}",Double.toString(cMin));
        String locMax=tr.replace(getMax());
        double cMax=tr.calculated(getMax());
        //计算浮动
        double minMin,minMax,maxMin,maxMax,floatRange=getFloatingRange();
        // A range above 1 is an absolute offset, and a range of 1 or less is a fraction of the
        // value. With cMin 100, a range of 5 gives 95..105 and a range of 0.1 gives 90..110.
        // Math.abs keeps negative values ordered: cMin -100 with 0.1 gives -110..-90.
        if (floatRange>1){
            minMin=cMin-floatRange;
            minMax=cMin+floatRange;
            maxMin=cMax-floatRange;
            maxMax=cMax+floatRange;
        }else {
            minMin=cMin-Math.abs((cMin*floatRange));
            minMax=cMin+Math.abs((cMin*floatRange));
            maxMin=cMax-Math.abs((cMax*floatRange));
            maxMax=cMax+Math.abs((cMax*floatRange));
        }
        PxRpgAPI mainControl=mainControlAdapter.getApi();
        Logger logger=mainControl.getLogger();
        // For range types, min and max are redrawn until min does not exceed max. Once 51 draws
        // have been rejected, the 52nd forces min to max and stops. Non-range types draw only min
        // and copy it to max.
        if (floatRange>0){
                int i=0;
                do {
                    PxRpgUtil util=mainControl.getUtil();
                    cMin=util.nextDouble(minMin,minMax);
                    if (getAttributeConfig().isRange()){
                        cMax=util.nextDouble(maxMin,maxMax);
                        if (i++>50){
                            logger.debug("Loop 50 times did not generate the correct value, please check whether the configuration is wrong: [{0}]","config",config.getFile().getPath(),getId());
                            cMin=cMax;
                            break;
                        }
                    }else {
                        cMax = cMin;
                        break;
                    }
                }while (cMin>cMax);
        }if (!getAttributeConfig().isRange()){//单值化时以最小值为最后值
            cMax=cMin;
            maxMin=minMin;
            maxMax=minMax;
        }else if (cMin>cMax){//最小值大于最大值时以最大值代替
            logger.debug("Calculate MAX < MIN = [{0}] < [{1}], System replaced with MIN,path: [{2}] -> [{3}]","config",locMax,locMin,getConfig().getFile().getPath(),getId());
            cMin=cMax;
        }
        // Min is set before max because AttributeImpl.setMax raises max to the current min.
        att.setMin(cMin);
        att.setMax(cMax);
        att.setMinMin(minMin);
        att.setMinMax(minMax);
        att.setMaxMin(maxMin);
        att.setMaxMax(maxMax);
		att.setId(getId());
		// The configured sign flag becomes the attribute's percentage flag.
		att.setPercentage(isSign());
		att.setAttributeConfig(getAttributeConfig());
		return att;
	}

	@Override
	public void setAttributeConfig(AttributeConfig attributeConfig) {
		this.attributeConfig=attributeConfig;
	}
	@Override
	public String getMin() {
		return min;
	}
	@Override
	public void setMin(String min) {
		this.min=min;
	}
	@Override
	public String getMax() {
		return max;
	}
	@Override
	public void setMax(String max) {
		this.max=max;
	}
	@Override
	public boolean isSign() {
		return sign;
	}
	@Override
	public void setSign(boolean sign) {
		this.sign=sign;
	}
	@Override
	public Config getConfig() {
		return this.config;
	}
	@Override
	public void setConfig(Config config) {
		this.config=config;
	}
	@Override
	public String toString() {
		return "AttributeData [id=" + dataId + ", min=" + min + ", max=" + max + ", sign=" + sign + ", floatingRange="
				+ floatingRange + "]";
	}
	@Override
	public boolean hasConfig() {
		return config!=null;
	}

}
