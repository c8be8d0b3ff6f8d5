/*
 * Builds a window listing a player's suits, adding one button per suit key. Each button's item
 * comes from the config key "items.<template>", with a paper item as the fallback, and its name
 * and lore are generated by the suit's registered template or, if that template is not registered,
 * by the manager's default. The nine bottom-row slots are refused as empty slots. The static
 * adapter must be set before construction, and open only shows the prebuilt window.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuitManager;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SuitWindow implements AdapterWindow {
    private static MainControlAdapter adapter;
    private final Window window;
    /**
     * Only the first adapter is kept.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter) {
        if (adapter == null)
            adapter = mainControlAdapter;
    }
    public SuitWindow(AutoSaveConfig config, PlayerData pd){
        //Title
        String title = config.getString("title", "%player_name%'s suits");
        window = new Window((Player) pd.getPlayer().getObject(),title);
        // Slots 45 to 53 are refused as empty slots.
        for (int i = 0; i<9; i++)
            window.addRefusedEmptySlots(i+45);

        PlayerSuit ps = pd.getPlayerSuit();
        TemplatePlayerSuitManager pstm = adapter.getApi().getPlayerSuitTemplateManager();

        ItemStack def = new ItemStack(Material.PAPER);
        AdapterItemStack defItem = adapter.getBukkitApi().toPxRpgItemStack(def);
        defItem.setHide(63);
        defItem.setUnbreakable(true);

        for (String suitKey : ps.getAllSuitKeys()){
            Suit suit = ps.getSuit(suitKey);
            String temp = suit.getSuitTemplate();
            // The default template is used whenever the suit's template name is not registered.
            TemplatePlayerSuit pst = pstm.getDefault();
            if (pstm.isRegistered(temp))
                pst = pstm.getRegister(temp);

            AdapterItemStack item = config.getItemStack("items."+temp,defItem);
            // With no template at all, the item keeps the name and lore from the config or from
            // the fallback paper.
            if (pst != null) {
                item.setLore(pst.spawnLore(pd.getPlayerSuit(), suit));
                item.setDisplayName(pst.spawnName(pd.getPlayerSuit(), suit));
            }
            Button button = new Button();
            button.setDisplayItem(adapter.getBukkitApi().toBukkitItemStack(item));
            window.addButton(button);
        }
    }



    @Override
    public void open(AdapterPlayer player) {
        window.open();
    }

}
