/*
 * Attribute group that can expire. It stores a start time and a duration in milliseconds, and a
 * duration of -1 means it never expires. Once the group has expired, its attribute totals report
 * 0, and the expiry check also removes the group from its parent by its note. Start and duration
 * are added to the meta compound when saving and read back when loading, and JSON conversion goes
 * through that same compound.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTime;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.tools.json.simple.JSONObject;

public class TimedAttributeGroup extends BaseAttributeGroup implements AttributeGroupTime {
    /**
     * This field is separate from ObjectAdapter's field, is used only for logging parse failures,
     * and is set only while it is still null.
     */
    private static MainControlAdapter mainControl;
    private long duration = -1;
    private long start;

    public static void setMainControl(MainControlAdapter mainControlAdapter) {
        if (mainControl == null) {
            mainControl = mainControlAdapter;
        }
    }

    public AttributeGroupTime copy() {
        return new TimedAttributeGroup(this);
    }

    @Override
    public long getRemainingTime() {
        // For example, start 10000, duration 5000 and now 12000 give 3000 ms left. A zero or
        // negative result means the group has expired.
        return getStart() + getDuration() - System.currentTimeMillis();
    }

    @Override
    public boolean isAnyTime() {
        // -1 is the marker for a permanent group and is checked before any time math.
        if (getDuration() == -1) {
            return true;
        }
        boolean inTime = getRemainingTime() > 0;
        // Each check that finds the group expired also asks the parent to remove it by note.
        if (!inTime && parent != null) {
            parent.removeAttributeGroup(getNote());
        }
        return inTime;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long value) {
        this.duration = value;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public void setStart(long value) {
        this.start = value;
    }


    public TimedAttributeGroup() {

    }

    public TimedAttributeGroup(AttributeGroupTime other){
        super(other);
        this.duration = other.getDuration();
        this.start = other.getStart();
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        double max = 0;
        // An expired group contributes 0, whatever the id, percentage, min flag or level.
        if (isAnyTime()) {
            return super.getAttributeTotal(id, percentage, isMin, level);
        }
        return max;
    }

    @Override
    public MetaCompound toMetaCompound() {
        MetaCompound mc = super.toMetaCompound();
        mc.set("start", this.start);
        mc.set("duration", this.duration);
        return mc;
    }

    @Override
    protected void logParseFailure(String arg) {
        mainControl.getApi().getLogger().debug("Inverse parsing of Item Configuration failed, Please see if it was caused by updating the plug-in, [{0}]", "old", arg);
    }

    @Override
    public void fromMetaCompound(MetaCompound mc) {
        super.fromMetaCompound(mc);
        // Both keys are optional. A missing key keeps the current value, and a non-primitive value
        // is logged and skipped.
        if (mc.contains("start")) {
            MetaBase metaBase = mc.get("start");
            if (metaBase instanceof MetaPrimitive metaPrimitive) {
                setStart(metaPrimitive.getLong());
            } else {
                logParseFailure("start");
            }
        }
        if (mc.contains("duration")) {
            MetaBase metaBase = mc.get("duration");
            if (metaBase instanceof MetaPrimitive metaPrimitive) {
                setDuration(metaPrimitive.getLong());
            } else {
                logParseFailure("duration");
            }
        }
    }

    public JSONObject toJson() {
        return toMetaCompound().toJSON();
    }

    public void fromJson(JSONObject json) {
        MetaCompound meta = new MetaCompoundImpl();
        meta.fromJSON(json);
        fromMetaCompound(meta);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
