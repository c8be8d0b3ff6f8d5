/*
 * Static helpers around the Bukkit server. They cover plugin-owned metadata on entities, range
 * checks, and lookup of online players. They also deliver items, dropping any overflow at the
 * player's location and protecting it when an item-protect integration is enabled. Item stack
 * arrays can be serialized to and from byte arrays. setAdapter must be called before the
 * metadata-writing, player and item helpers, since these read the plugin and the bridge APIs from
 * the adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ItemProtectAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class PxUtil {

    /**
     * Holds the first non-null adapter passed to setAdapter.
     */
    private static MainControlAdapter adapter;

    public static void setAdapter(MainControlAdapter mainControlAdapter){
        if (adapter == null) adapter = mainControlAdapter;
    }

    public static void setMetadataValue(Metadatable metadatable,String id,Object value){
        // Stores the value under id, owned by the Plugin instance taken from the adapter. Bukkit
        // replaces any earlier value this same plugin set under that key.
        metadatable.setMetadata(id, new PluginMetadataValue(value, (Plugin) adapter.getPlugin().getObject()));
    }

    public static boolean hasPluginMetadata(Metadatable metadatable,String value){
        // True if any plugin has metadata under the key, not only this one.
        return metadatable.hasMetadata(value);
    }

    public static Object getMetadataValue(Metadatable metadatable,String value){
        if (!hasPluginMetadata(metadatable,value)) return null;
        List<MetadataValue> list = metadatable.getMetadata(value);
        if (list.isEmpty()) return null;
        // Returns the value of the last entry. When several plugins set the same key, this may
        // belong to another plugin.
        return list.get(list.size()-1).value();
    }

    public static void removeMetadataValue(Metadatable metadatable,String value){
        if (metadatable.hasMetadata(value)) metadatable.removeMetadata(value, (Plugin) adapter.getPlugin().getObject());
    }
    //max如果为 -1 说明无穷大
    public static boolean inRange(double check,double min,double max){
        // For example, inRange(5, 0, -1) is true because -1 lifts the upper bound, but inRange(5,
        // 6, -1) is false because min still applies.
        return min <= check && (check <= max || max == -1);
    }

    public static Map<String, AdapterPlayer> getOnlinePlayerMap(){
        // Keyed by exact player name, and a fresh map is built on each call.
        Map<String, AdapterPlayer> list = EmptyLists.newHashMap();
        for (Player p : Bukkit.getOnlinePlayers()){
            list.put(p.getName(),adapter.getBukkitApi().toPxRpgPlayer(p));
        }
        return list;
    }

    public static AdapterPlayer findPlayer(String nameOrUUID){
        Map<String, AdapterPlayer> map = getOnlinePlayerMap();
        // The exact name key is tried first. A scan then compares each name and UUID string, so a
        // UUID argument is matched in the loop. Null is returned if nothing matches.
        if (map.containsKey(nameOrUUID)) return map.get(nameOrUUID);
        for (AdapterPlayer ap : getOnlinePlayerMap().values()){
            if (ap.getName().equals(nameOrUUID) || ap.getUUID().toString().equals(nameOrUUID)){
                return ap;
            }
        }
        return null;
    }

    public static void giveItems(AdapterPlayer player, Collection<ItemStack> items){
        for (ItemStack itemStack : items){
            giveItem(player,itemStack);
        }
    }

    public static void giveItemVarargs(AdapterPlayer player,ItemStack... items){
        for (ItemStack itemStack : items){
            giveItem(player,itemStack);
        }
    }

    public static void giveItem(AdapterPlayer player,ItemStack itemStack){
        Player p = (Player) player.getObject();
        // addItem returns the stacks that did not fit, and each of them is dropped at the player's
        // location instead.
        HashMap<Integer,ItemStack> map = p.getInventory().addItem(itemStack);
        for (Map.Entry<Integer,ItemStack> e : map.entrySet()){
            Item drop = p.getWorld().dropItem(p.getLocation(),e.getValue());
            AdapterItem item = adapter.getBukkitApi().toPxRpgItem(drop);
            RelationManager rm = adapter.getApi().getRelationManager();
            // Protection is applied to a dropped stack only while the item-protect integration is
            // enabled.
            if (rm.isEnableAPI(RelationType.ITEMPROTECT)){
                ItemProtectAPI api = (ItemProtectAPI) rm.getAPI(RelationType.ITEMPROTECT);
                api.createItemProtect(item,player,false,true);
            }
        }
    }

    //序列化及反序列化工具
    //需要使用byte[]存储
    public static ItemStack[] deserializeInventory(byte[] byteInv) {
        // Reads one object and casts it to ItemStack[]. On IOException or ClassNotFoundException
        // the stack trace is printed and null is returned. A stream holding any other type throws
        // ClassCastException.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteInv);
        Object inv = null;
        try {
            BukkitObjectInputStream input = new BukkitObjectInputStream(byteArrayInputStream);
            inv = input.readObject();
            input.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return (ItemStack[])inv;
    }

    /**
     * Writes the whole array as one object, the form that deserializeInventory reads back. On
     * IOException the trace is printed and whatever bytes were written so far are returned.
     */
    public static byte[] serializeInventory(ItemStack[] invArray) {
        ByteArrayOutputStream inv = new ByteArrayOutputStream();
        try {
            BukkitObjectOutputStream bukkitOOS = new BukkitObjectOutputStream(inv);
            bukkitOOS.writeObject(invArray);
            bukkitOOS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inv.toByteArray();
    }
}
