/*
 * A single leaf value in the meta tree, held as a plain Object. Its type checks widen along a
 * chain, and its getters parse the value's text form. Values come in through setData or fromNBT
 * and go out unchanged through toNBT and toJSON.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.tools.nbt.api.NBTBase;
import com.weltalin.tools.nbt.api.NBTPrimitive;

public class MetaPrimitiveImpl extends AbstractMeta implements MetaPrimitive {
	private Object data;

	@Override
	public boolean isString() {
		return true;
	}

	/**
	 * The checks widen: a Byte passes every numeric check and isBoolean, a Short passes isShort,
	 * isFloat and isDouble, and an Integer passes isInt, isLong and isDouble.
	 */
	@Override
	public boolean isInt() {
		return isByte() || data.getClass() == int.class || data instanceof Integer;
	}

	@Override
	public boolean isBoolean() {
		// A number counts as boolean only if narrowing it to a byte keeps its value: 1 passes,
		// while 300 fails because its byte value is 44.
		return ((isLong() || isInt() || isByte())
				&& ((Number) data).longValue() == ((Number) data).byteValue())
				|| data.getClass() == boolean.class || data instanceof Boolean;
	}

	@Override
	public boolean isDouble() {
		return data.getClass() == double.class || data instanceof Double || isInt() || isLong() || isByte()
				|| isShort() || isFloat();
	}

	@Override
	public boolean isShort() {
		return data.getClass() == Short.class || isByte();
	}

	@Override
	public boolean isByte() {
		return data.getClass() == Byte.class;
	}

	@Override
	public boolean isLong() {
		return data.getClass() == Long.class || isInt() || isByte();
	}

	@Override
	public boolean isFloat() {
		return data.getClass() == Float.class || isShort();
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public MetaPrimitive setData(Object data) {
		// booleans are stored as a byte 1 / 0
		if (data.getClass().equals(boolean.class) || data instanceof Boolean
				|| data.getClass().equals(boolean.class)) {
			boolean bool = Boolean.parseBoolean(data.toString());
			this.data = (byte) (bool ? 1 : 0);
		} else
			this.data = data;
		return this;
	}

	@Override
	public String getString() {
		return getData().toString();
	}

	/**
	 * Getters parse toString(), so the stored text must fit the target type: a Double 2.5 prints
	 * as 2.5, which getInt rejects with NumberFormatException.
	 */
	@Override
	public int getInt() {
		return Integer.parseInt(getData().toString());
	}

	@Override
	public double getDouble() {
		return Double.parseDouble(getData().toString());
	}

	@Override
	public short getShort() {
		return Short.parseShort(getData().toString());
	}

	@Override
	public byte getByte() {
		return Byte.parseByte(getData().toString());
	}

	@Override
	public long getLong() {
		return Long.parseLong(getData().toString());
	}

	@Override
	public float getFloat() {
		return Float.parseFloat(getData().toString());
	}

	/**
	 * True only when the value parses as the byte 1; setData stores a Boolean true as byte 1, and
	 * text outside the byte range throws NumberFormatException.
	 */
	@Override
	public boolean getBoolean() {
		return getByte() == 1;
	}

	@Override
	public NBTBase toNBT() {

		return new NBTPrimitive().setData(getData());
	}

	@Override
	public void fromNBT(NBTBase nbt) {
		if (nbt == null) {
			mainControl.getApi().getLogger().warn("NBTPrimitive null");
			return;
		}
		if (!(nbt instanceof NBTPrimitive)) {
			mainControl.getApi().getLogger().warn("NBT data type error, should be NBTPrimitive");
			return;
		}
		NBTPrimitive nbtp = (NBTPrimitive) nbt;
		// The NBT value is stored as is, without the boolean-to-byte step of setData.
		this.data = nbtp.getData();
	}

	@Override
	public Object toJSON() {
		return data;
	}
}
