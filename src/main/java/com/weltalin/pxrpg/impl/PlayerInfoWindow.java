/*
 * Builds a one-row window showing a single paper item whose name and lore summarize a player's
 * classes and viewable attributes. The static adapter must be set before construction, because the
 * constructor uses it for placeholder replacement and for the attribute registry. All text is
 * computed once in the constructor, and open only shows the prebuilt window, so the figures do not
 * refresh while it is open.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInfoWindow implements AdapterWindow {
    private static MainControlAdapter adapter;

    /**
     * Only the first adapter is kept, and later calls are ignored.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter) {
        if (adapter == null) {
            adapter = mainControlAdapter;
        }
    }

    private final Window window;
    private final PlayerData playerData;

    public PlayerInfoWindow(AutoSaveConfig config, PlayerData pd) {
        this.playerData = pd;
        String title = config.getString("title", "%player_name%'s info");
        String name = config.getString("name", "%player_name%'s info");
        int slot = config.getInt("slot", 5);

        // The player is put under the key "AdapterPlayer" so the replace manager can fill player
        // placeholders such as %player_name% in the title, the name and each attribute line.
        Map<String, Object> data = EmptyLists.newHashMap();
        data.put("AdapterPlayer", pd.getPlayer());
        title = adapter.getApi().getReplaceManager().replace(title, data);
        name = adapter.getApi().getReplaceManager().replace(name, data);


        window = new Window((Player) pd.getPlayer().getObject(), title) {

        };
        window.setSize(9);
        window.setNext(null);
        window.setUp(null);
        List<String> lore = EmptyLists.newArrayList();
        PlayerClass mainPc = playerData.getMainClass();
        lore.add("main: " + mainPc.getClasses().getDisplay());
        // The counter i rises for every class, including any with the main class's type, so
        // numbering keeps each class's list position: classes [A(main), B, C] give "2.B" and
        // "3.C".
        int i = 0;
        for (PlayerClass pc : playerData.getClasses()) {
            i++;
            // Classes are compared by type, so any class sharing the main class's type is left out
            // of the numbered lines.
            if (!pc.getClasses().getType().equals(mainPc.getClasses().getType())) {
                lore.add(i + "." + pc.getClasses().getDisplay());
            }
        }
        for (String key : adapter.getApi().getAttributeManager().getKeys()) {
            AttributeConfig ac = adapter.getApi().getAttributeManager().getRegister(key);
            String id = ac.getId();
            String display = ac.getName();
            boolean isView = ac.isView();
            // Only attributes registered with view enabled produce a lore line.
            if (isView) {
                StringBuffer sb = new StringBuffer("&f");
                // The first flag selects the part shown as a percentage, scaled by 100, and the
                // second selects the value shown as the low end of the range.
                double min = Math.round(playerData.getAttributeTotal(id, false, true, playerData.getLevel()));
                double max = Math.round(playerData.getAttributeTotal(id, false, false, playerData.getLevel()));
                double minSign = Math.round(playerData.getAttributeTotal(id, true, true, playerData.getLevel()) * 100);
                double maxSign = Math.round(playerData.getAttributeTotal(id, true, false, playerData.getLevel()) * 100);
                // Math.round yields a long that is stored as a double, so numbers print with ".0":
                // min 10, max 15, minSign 5, maxSign 5 give "<name>: 10.0-15.0  |  5.0%", and
                // equal bounds print a single value.
                sb.append(display).append(": ").append(min);
                if (min != max)
                    sb.append("-").append(max);
                sb.append("  |  ").append(minSign);
                if (minSign != maxSign)
                    sb.append("-").append(maxSign);
                sb.append("%");
                lore.add(adapter.getApi().getReplaceManager().replace(sb.toString(), data));
            }
        }

        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta im = item.getItemMeta();
        im.setLore(lore);
        im.setDisplayName(name);
        item.setItemMeta(im);
        // The config key "slot" sets where the summary item sits, with a default of 5.
        window.addFixedButton(new Button(slot, item));
    }

    @Override
    public void open(AdapterPlayer player) {
        window.open();
    }
}
