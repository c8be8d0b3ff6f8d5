/*
 * Loads suit templates from the "suit" folder into the player suit template manager. Each valid
 * file yields one TemplatePlayerSuit whose type, also used as its id, is the file name from
 * getFileName. fillExample writes a sample layout under the same keys that fromFile reads back.
 * When a key is absent, fromFile falls back to defaults that match the sample, except for name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;

import java.io.File;
import java.util.List;

public class PlayerSuitTemplateLoader extends Loader {

    private final List<String> exampleNames;

    private final MainControlAdapter mainAdapter;

    public PlayerSuitTemplateLoader(MainControlAdapter api) {
        this.mainAdapter = api;
        this.exampleNames = EmptyLists.newArrayList();
        // This is the only example entry. getExampleNames returns this same list, not a copy.
        this.exampleNames.add("示例_套装模板");
    }

    @Override
    public String getType() {
        return "TemplatePlayerSuitLoader";
    }

    @Override
    public String getPath() {
        return "suit";
    }

    /**
     * fromFile obtains each template here, so a subclass can supply another TemplatePlayerSuit
     * implementation.
     */
    public TemplatePlayerSuit createSuit(){
        return new PlayerSuitTemplate();
    }

    @Override
    public Register<TemplatePlayerSuit> getRegister() {
        return mainAdapter.getApi().getPlayerSuitTemplateManager();
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.suitDefaults;
    }

    @Override
    public void fillExample(String def, Config config) {
        // The lore holds & color codes and {...} placeholders as plain strings; nothing here
        // expands them.
        List<String> lore = EmptyLists.newArrayList();
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("&f{suit.name} {suit.done}/{suit.contain}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("&f装备列表:");
        lore.add("{suit.equips}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("&f套装属性:");
        lore.add("{suit.attributes}");
        config.set("name", "&f{suit.name} 套装");
        config.set("lore", lore);
        config.set("equips.display", "&7 - {suit.color}{equip.name}");
        config.set("equips.done-color", "&a");
        config.set("equips.not-color", "&7");
        config.set("attributes.display", "&b[&6{suit.index}&b] {suit.color}{attribute.name}: {attribute.value.display}");
        config.set("attributes.done-color", "&a");
        config.set("attributes.not-color", "&7");
    }

    @Override
    public List<String> getExampleNames() {
        return this.exampleNames;
    }

    protected void logWarning(String context,String... args) {
        // The args are passed to warn as its format arguments, like the {0} placeholder in
        // fromFile's message.
        mainAdapter.getApi().getLogger().warn(context,args);
    }

    @Override
    public List<TemplatePlayerSuit> fromFile(File file) {
        List<TemplatePlayerSuit> res = EmptyLists.newArrayList();
        String nowId = getFileName(file);
        // A null id means the file is skipped: the warning is logged and an empty list, not null,
        // is returned.
        if (nowId == null) {
            logWarning("The file is not a valid configuration file, skip it [{0}]", file.getPath());
            return res;
        }

        TemplatePlayerSuit suit = createSuit();
        // The whole file is one template; its keys are read from the root of this config.
        Config config = mainAdapter.getApi().getConfigManager().createConfig(file);

        suit.setType(nowId);
        suit.setConfig(config);
        suit.setLore(config.getStringList("lore"));
        // When name is absent the fallback is "{item.name}", not the "{suit.name}" text
        // fillExample writes.
        suit.setName(config.getString("name","{item.name}"));
        suit.setEquipDisplay(config.getString("equips.display","&7 - {suit.color}{equip.name}"));
        suit.setEquipDoneColor(config.getString("equips.done-color","&a"));
        suit.setEquipNotColor(config.getString("equips.not-color","&7"));
        suit.setAttributeDisplay(config.getString("attributes.display","&b[&6{suit.index}&b] {suit.color}{attribute.name}: {attribute.value.display}"));
        suit.setAttributeDoneColor(config.getString("attributes.done-color","&a"));
        suit.setAttributeNotColor(config.getString("attributes.not-color","&7"));
        res.add(suit);
        return res;
    }

    public String getSuitType(TemplatePlayerSuit suit) {
        return suit.getType();
    }

    @Override
    public String getId(Object register) {
        // Casts without checking, so a register object that is not a TemplatePlayerSuit throws
        // ClassCastException.
        return getSuitType((TemplatePlayerSuit) register);
    }
}
