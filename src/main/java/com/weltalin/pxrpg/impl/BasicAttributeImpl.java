/*
 * Holds one named attribute as two formula strings, a value and a sign, and evaluates one of them
 * at a given level. Instances come from fromConfig, which reads "value" and "sign" from a config
 * section. getAttributeTotal registers the level as the replacement for {level} in a TextReplacer
 * and then calculates the chosen string.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.BasicAttribute;
import com.weltalin.pxrpg.api.util.TextReplacer;

public class BasicAttributeImpl implements BasicAttribute {
    /**
     * Set only by the first initAdapter call; later calls leave the first adapter in place.
     */
    private static MainControlAdapter controlAdapter;
    private final String id;
    private String value;
    private String sign;

    public static void initAdapter(MainControlAdapter mainControlAdapter) {
        if (controlAdapter == null) {
            controlAdapter = mainControlAdapter;
        }
    }

    public BasicAttributeImpl(String id, String value, String sign) {
        this.id = id;
        this.value = value;
        this.sign = sign;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * A missing key falls back to "0", so an empty section yields an attribute whose value and
     * sign are both "0".
     */
    public static BasicAttribute fromConfig(String id, Config config) {
        String value = config.getString("value", "0");
        String sign = config.getString("sign", "0");
        return new BasicAttributeImpl(id, value, sign);
    }

    @Override
    public double getAttributeTotal(String id ,boolean percentage, boolean isMin, int level) {
        TextReplacer tr = new TextReplacer();
        tr.setReplace("{level}", Integer.toString(level));
        double loc;
        if (percentage) {
            loc = tr.calculated(getSign());
        } else {
            loc = tr.calculated(getValue());
        }
        return loc;
    }
}
