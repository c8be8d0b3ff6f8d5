/*
 * Shows a 54-slot paged inventory with one paper item per attribute group (buff) of a player, but
 * only for groups whose buffs.<key>.display flag is true in the config. The static control adapter
 * must be set through setControl before any instance is built, because the constructor reads it at
 * once. Each item's lore comes from a template. Ordinary lines get the group's time, name,
 * remaining and offline-cancel tokens plus player placeholders. The {attributes} and
 * {attributetotal} lines expand into one line per attribute, or per summed attribute, each
 * formatted with the configured attribute line.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTime;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BuffWindow extends Window implements AdapterWindow {

    /**
     * Set by the first setControl call only; later calls keep the first adapter.
     */
    static private MainControlAdapter control;

    public static void setControl(MainControlAdapter control) {
        if (BuffWindow.control == null) {
            BuffWindow.control = control;
        }
    }

    /**
     * Lore template for buffs that have no item in the config. It is static, so it is shared by
     * every window built afterwards.
     */
    public final static List<String> defaultLore = EmptyLists.newArrayList();

    static{
        defaultLore.add("&fName: &b{name}");
        defaultLore.add("&fTime: &b{time}");
        defaultLore.add("&fRemaining: &b{remaining} &fms");
        defaultLore.add("&fOffline Cancel: &b{offlinecancel}");
        defaultLore.add("{attributes}");
    }

    private final PlayerData playerData;
    /**
     * Template rendered once per attribute when a lore line is {attributes} or {attributetotal};
     * read from attribute-line.
     */
    private final String attributeLine;

    public BuffWindow(AutoSaveConfig config, AdapterPlayer player) {
        BukkitPxRpgAPI api = control.getBukkitApi();
        setTitle(config.getString("title", "%player_name%'s buff"));
        // Six rows. The bottom row holds the paging buttons at 45 and 53 plus the slots 46 to 52
        // registered below.
        setSize(54);
        setPlayer(api.toBukkitPlayer(player));
        //next button
        AdapterItemStack next = api.buildAdapterItemStack(Material.PAPER, "next", EmptyLists.newArrayList(), 0, 63, true, 0);
        // The paper default is used only when the config has no item under next; the same pattern
        // applies to last.
        AdapterItemStack nextItem = config.getItemStack("next", next);
        ItemStack nextItemStack = api.toBukkitItemStack(nextItem);
        //next
        Button nextButton = new Button();
        nextButton.setDisplayItem(nextItemStack);
        nextButton.setSlot(53);
        setNext(nextButton);
        //last button | previous
        AdapterItemStack last = api.buildAdapterItemStack(Material.PAPER, "last", EmptyLists.newArrayList(), 0, 63, true, 0);
        AdapterItemStack lastItem = config.getItemStack("last", last);
        ItemStack lastItemStack = api.toBukkitItemStack(lastItem);
        //previous
        Button lastButton = new Button();
        lastButton.setDisplayItem(lastItemStack);
        lastButton.setSlot(45);
        setUp(lastButton);
        //attribute line
        attributeLine = config.getString("attribute-line", " &7- &f{attribute.name}: {attribute.value.display}");
        //EmptySlots
        for (int i = 0; i < 7; i++) {
            addRefusedEmptySlots(i + 46);
        }
        playerData = control.getApi().getPlayerDataManager().getPlayerData(player);
        // Without loaded player data the window keeps only its paging buttons and shows no buffs.
        if (playerData == null) {
            return;
        }
        //get all buffs
        for (String key : playerData.getAttributeGroupKeys()) {
            // A missing display flag defaults to false, so groups are hidden unless the config
            // enables them.
            if (!config.getBoolean("buffs." + key + ".display", false)) {
                continue;
            }
            AttributeGroup ag = playerData.getAttributeGroup(key);
            AdapterItemStack item = api.buildAdapterItemStack(Material.PAPER, key, defaultLore, 0, 63, true, 0);
            // The default is named after the group key and carries defaultLore; an item configured
            // at buffs.<key> replaces it whole.
            AdapterItemStack buffItem = config.getItemStack("buffs." + key, item);
            //fill lore and name
            buffItem.setLore(buildLoreLines(buffItem.getLore(), ag, player));
            // The name gets only the group tokens, while lore lines also pass through the player
            // replacer.
            buffItem.setDisplayName(replaceTokens(buffItem.getDisplayName(), ag));
            ItemStack buffItemStack = api.toBukkitItemStack(buffItem);
            //build button
            Button buffButton = new Button();
            buffButton.setDisplayItem(buffItemStack);
            addButton(buffButton);
        }
    }

    /**
     * Returns one line per attribute in the group, in the group's order. Each line is rendered by
     * an attribute replacer chained with a player replacer. A group without attributes yields no
     * lines.
     */
    private List<String> buildLore(String line, AttributeGroup ag, AdapterPlayer player) {
        List<String> newLore = EmptyLists.newArrayList();
        for (Attribute attr : ag.getAttributes()) {
            TextReplacerAttribute tra = new TextReplacerAttribute(attr);
            tra.append(new TextReplacerPlayer(player));
            newLore.add(tra.calculatedText(line));
        }
        return newLore;
    }

    /**
     * sum up the values of the same attribute
     */
    private List<String> buildTotalLore(String line, AttributeGroup ag, AdapterPlayer player) {
        List<String> newLore = EmptyLists.newArrayList();
        // Keyed first by attribute id, then by the percentage flag as "true" or "false". This
        // keeps flat and percentage values of the same attribute summed apart.
        Map<String, Map<String, Attribute>> atts = EmptyLists.newHashMap();
        for (Attribute attr : ag.getAttributes()) {
            if (!atts.containsKey(attr.getId())) {
                atts.put(attr.getId(), EmptyLists.newHashMap());
            }
            Map<String, Attribute> map = atts.get(attr.getId());
            if (!map.containsKey(Boolean.toString(attr.isPercentage()))) {
                // The first attribute seen for a key is cloned with all six bounds zeroed, so the
                // additions below count it once. For example, two flat entries with the same id
                // and min 3 and 5 give one line with min 8.
                Attribute clone = attr.clone();
                clone.setMinMin(0);
                clone.setMinMax(0);
                clone.setMin(0);
                clone.setMaxMin(0);
                clone.setMaxMax(0);
                clone.setMax(0);
                map.put(Boolean.toString(attr.isPercentage()), clone);
            }
            Attribute attribute = map.get(Boolean.toString(attr.isPercentage()));
            attribute.setMinMin(attr.getMinMin() + attribute.getMinMin());
            attribute.setMinMax(attr.getMinMax() + attribute.getMinMax());
            attribute.setMin(attr.getMin() + attribute.getMin());
            attribute.setMaxMin(attr.getMaxMin() + attribute.getMaxMin());
            attribute.setMaxMax(attr.getMaxMax() + attribute.getMaxMax());
            attribute.setMax(attr.getMax() + attribute.getMax());
        }
        // Output order follows HashMap iteration, so summed lines need not keep the group's
        // attribute order.
        for (Map.Entry<String, Map<String, Attribute>> entry : atts.entrySet()) {
            Map<String, Attribute> value = entry.getValue();
            for (Attribute attr : value.values()) {
                TextReplacerAttribute tra = new TextReplacerAttribute(attr);
                tra.append(new TextReplacerPlayer(player));
                newLore.add(tra.calculatedText(line));
            }
        }
        return newLore;
    }

    private String replaceTokens(String line, AttributeGroup ag) {
        // Time and remaining stay "0" for groups without a timer and for timed groups whose
        // duration is -1.
        String time = "0", remaining = "0";
        if (ag instanceof AttributeGroupTime) {
            AttributeGroupTime ag2 = (AttributeGroupTime) ag;
            if (ag2.getDuration() != -1) {
                time = Long.toString(ag2.getDuration());
                remaining = Long.toString(ag2.getRemainingTime());
            }
        }
        // Plain case-sensitive replacements; {name} is filled from the group's note.
        return line
                .replace("{time}", time)
                .replace("{name}", ag.getNote())
                .replace("{remaining}", remaining)
                .replace("{offlinecancel}", Boolean.toString(ag.isOffLineCancel()));
    }

    private List<String> buildLoreLines(List<String> lore, AttributeGroup ag, AdapterPlayer player) {
        List<String> newLore = EmptyLists.newArrayList();
        TextReplacerPlayer trp = new TextReplacerPlayer(player);
        for (String s : lore) {
            // A placeholder must be the whole line, ignoring case, to expand into several lines;
            // embedded in other text it is treated as an ordinary line.
            if (s.equalsIgnoreCase("{attributes}")) {
                newLore.addAll(buildLore(attributeLine, ag, player));
                continue;
            }
            if (s.equalsIgnoreCase("{attributetotal}")) {
                newLore.addAll(buildTotalLore(attributeLine, ag, player));
                continue;
            }
            // Group tokens are replaced before player placeholders.
            s = replaceTokens(s, ag);
            s = trp.calculatedText(s);
            newLore.add(s);
        }
        return newLore;
    }

    @Override
    public void onClose(Player player) {
        super.onClose(player);
    }

    @Override
    public void open(AdapterPlayer player) {
        open();
    }
}
