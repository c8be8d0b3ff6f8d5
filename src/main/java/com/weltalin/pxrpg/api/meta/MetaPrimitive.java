/*
 * Wraps one primitive or string value as meta. It has is... checks for the held type and getters
 * that read the value as each type.
 */
package com.weltalin.pxrpg.api.meta;

public interface MetaPrimitive extends MetaBase {

    boolean isString();

    boolean isInt();

    boolean isBoolean();

    boolean isDouble();

    boolean isShort();

    boolean isByte();

    boolean isLong();

    boolean isFloat();

    Object getData();


    /**
     * Replaces the wrapped value with any Object.
     */
    MetaPrimitive setData(Object o);

    String getString();

    int getInt();

    double getDouble();

    short getShort();

    byte getByte();

    long getLong();

    float getFloat();

    boolean getBoolean();

    /**
     * Unlike MetaCompound and MetaList, this keeps toJSON's return type as plain Object instead of
     * narrowing it.
     */
    @Override
    public Object toJSON();

}
