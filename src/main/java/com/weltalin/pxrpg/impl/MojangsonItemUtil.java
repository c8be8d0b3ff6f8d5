/*
 * Converts item stacks to and from Mojangson text, the string form of NBT, by calling the server's
 * MojangsonParser through reflection. The parse method is looked up once when the class loads.
 * toMojangson returns the text "null" when no tag is saved, and fromMojangson returns null if
 * parsing or conversion throws.
 */
package com.weltalin.pxrpg.impl;

import java.lang.reflect.Method;

import org.bukkit.inventory.ItemStack;

public class MojangsonItemUtil
{
	private static Method parseMethod;
	static {
		// If the lookup throws, the error is printed and parseMethod is left null.
		try {
			parseMethod = ReflectionUtil.getMethod(command.getNmsClass("MojangsonParser"), "parse", new Class[]{String.class});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private MojangsonItemUtil()
	{
	}
	
	public static String toMojangson(ItemStack itemStack)
	{
		Object savedTag = NbtHelper.getSavedTag(itemStack);
		return savedTag != null ? savedTag.toString() : "null";
	}
	
	public static ItemStack fromMojangson(String mojangson)
	{
		ItemStack itemStack = null;
		try {
			// The parsed tag is turned into a server item and then into a Bukkit stack. An
			// exception at any step is printed and leads to a null result.
			Object nbtTag = ReflectionUtil.invokeMethod(parseMethod, null, new Object[]{mojangson});
			Object nmsItem = NbtHelper.toNmsItem(nbtTag);
			itemStack = (ItemStack)command.toBukkit(nmsItem);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return (itemStack);
	}

	
}
