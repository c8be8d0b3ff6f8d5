/*
 * Builds a written-book window that lists a player's attributes. The constructor reads the page
 * lines, the per-attribute line template and the hover templates from config, and uses built-in
 * defaults for any missing key. open() runs asynchronously: it looks up the player's data, expands
 * each page line with player placeholders, and replaces an "{attributes}" line with one chat
 * component per viewable registered attribute. Each component can carry hover text that splits the
 * attribute total into basic, equip, suit and other sources, each shown as a flat value and as a
 * percentage variant. setMainControl must be called before any window is built, because every
 * method reaches the plugin API through that static field.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.tools.book.BookBase;
import com.weltalin.tools.book.BookHandler;
import com.weltalin.tools.send.api.ChatComponent;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AttributeBookWindow extends BookBase implements AdapterWindow{

	/**
	 * Shared by every window. Only a call made while the field is still null takes effect, so the
	 * first non-null control stays for good.
	 */
	private static MainControlAdapter mainControl;
	public static void setMainControl(MainControlAdapter iMainControlAdapter) {
		if(mainControl == null) {
			mainControl = iMainControlAdapter;
		}
	}
	
	private final List<String> texts;
	private final String attributeText;
	private final String attributeHoverText;
	private final List<String> attributeHoverTexts;
	
	/**
	 * Each default below applies only when its config key is missing. The default page is a
	 * player-name line followed by the attribute block.
	 */
	public AttributeBookWindow(AutoSaveConfig config, PlayerData pd) {
		List<String> texts = EmptyLists.newArrayList();
			texts.add("player name: %player_name%");
			texts.add("{attributes}");
		this.texts = config.getStringList("texts", texts);
		
		// The default line puts the attribute name before the hover marker, so the hover component
		// follows the name.
		attributeText = config.getString("attribute.text", "{attribute.name}: {attribute.hover}");
		List<String> hoverTexts = EmptyLists.newArrayList();
		// This is the visible text of the hover component, expanded with attribute and player
		// placeholders in buildAttributeComponent.
		attributeHoverText = config.getString("attribute.hover-text", "{attribute.value.display}");
			hoverTexts.add("total: {total.value}   |   {total.sign}");
			hoverTexts.add("basci: {basic.value}   |   {basic.sign}");
			hoverTexts.add("equip: {equip.value}   |   {equip.sign}");
			hoverTexts.add("suit: {suit.value}   |   {suit.sign}");
			hoverTexts.add("other: {other.value}   |   {other.sign}");
		// These lines become the hover body: buildHoverText fills their placeholders and joins
		// them with newlines.
		attributeHoverTexts = config.getStringList("attribute.hover-texts",hoverTexts);
	}

	
	/**
	 * Does nothing when the player has no data. Otherwise lines are added in template order, and
	 * the book is then opened for the matching Bukkit player.
	 */
	public void open(AdapterPlayer player) {
		new BukkitRunnable() {
			@Override
			public void run() {
				PlayerData pd = mainControl.getApi().getPlayerDataManager().getPlayerData(player);
				if(pd == null) {
					return;
				}
				TextReplacerPlayer trp = new TextReplacerPlayer(player);
				for(String s : texts) {
					// The marker is matched ignoring case and must be the whole line; a line that
					// only contains it is expanded as ordinary text.
					if(s.equalsIgnoreCase("{attributes}")) {
						AttributeConfigManager am = mainControl.getApi().getAttributeManager();
						// Attributes whose config is not viewable come back null and add no line.
						for(String id : am.getKeys()) {
							ChatComponent cc = buildAttributeComponent(attributeText,pd,id);
							if(cc!=null) {
								addLine(cc);
							}
						}
					}else {
						String text = trp.calculatedText(s);
						addLine(text);
					}
				}
				Player p = mainControl.getBukkitApi().toBukkitPlayer(player);
				// The qualified super reference reaches BookBase's open from inside the anonymous
				// runnable.
				AttributeBookWindow.super.open(p);
			}
		}.runTaskAsynchronously(mainControl.getBukkitApi().toBukkitPlugin(mainControl.getPlugin()));
	}
	
	/**
	 * Builds a fresh attribute holding a min/max range. pre sets the percentage flag, which
	 * separates the "sign" variant from the flat "value" variant.
	 */
	private Attribute createAttribute(String id,AttributeConfig ac,boolean pre,double min,double max) {
		Attribute attribute = new AttributeImpl();
		attribute.setId(id);
		attribute.setAttributeConfig(ac);
		attribute.setPercentage(pre);
		attribute.setMin(min);
		attribute.setMax(max);
		return attribute;
	}
	
	/**
	 * Any source of attribute totals works here: whole player data, class set, equipment, suit or
	 * group. The total call with true becomes min and with false becomes max, both at the given
	 * level.
	 */
	private Attribute summarizeAttribute(AttributeSummary summary,String id,AttributeConfig ac,boolean pre,int level) {
		double min = summary.getAttributeTotal(id, pre, true, level);
		double max = summary.getAttributeTotal(id, pre, false, level);
		return createAttribute(id,ac,pre,min,max);
	}
	
	/**
	 * Attribute placeholders come first, then the player replacer is chained on.
	 */
	private String replaceAttributeText(AdapterPlayer p,Attribute attribute,String text) {
		TextReplacerAttribute tra = new TextReplacerAttribute(attribute);
		tra.append(new TextReplacerPlayer(p));
		return tra.replace(text);
	}
	
	/**
	 * Renders ten range strings, value and sign for total, basic, equip, suit and other, each
	 * through the display placeholder. Each hover line then has its matching markers substituted.
	 */
	private StringBuffer buildHoverText(PlayerData pd,String id) {
		AdapterPlayer p = pd.getPlayer();
		AttributeConfig ac = mainControl.getApi().getAttributeManager().getRegister(id);
		
		// Each range is rendered with only its display form; the surrounding words come from the
		// hover templates.
		String line = "{attribute.value.display}";
		Attribute value_total = summarizeAttribute(pd, id, ac, false,pd.getLevel());
		Attribute sign_total = summarizeAttribute(pd, id, ac, true,pd.getLevel());
		TextReplacerAttribute tra = new TextReplacerAttribute(value_total);
			tra.append(new TextReplacerPlayer(pd.getPlayer()));
		Attribute value_basic = summarizeAttribute(pd.getMainClass().getClasses(), id, ac, false,pd.getLevel());
		Attribute sign_basic = summarizeAttribute(pd.getMainClass().getClasses(), id, ac, true,pd.getLevel());
		Attribute value_equip = summarizeAttribute(pd.getEquip(), id, ac, false,pd.getLevel());
		Attribute sign_equip = summarizeAttribute(pd.getEquip(), id, ac, true,pd.getLevel());
		Attribute value_suit = summarizeAttribute(pd.getPlayerSuit(), id, ac, false,pd.getLevel());
		Attribute sign_suit = summarizeAttribute(pd.getPlayerSuit(), id, ac, true,pd.getLevel());
		// The "other" source starts at a zero range and adds each attribute group's range. For
		// example, groups with 1–2 and 3–5 give other 4–7; with no groups it stays 0–0.
		Attribute value_other = createAttribute(id, ac, false, 0, 0);
		Attribute sign_other = createAttribute(id, ac, true, 0, 0);
		for(String s :pd.getAttributeGroupKeys()) {
			AttributeGroup group = pd.getAttributeGroup(s);
			Attribute lv = summarizeAttribute(group, id, ac, false,pd.getLevel());
			Attribute ls = summarizeAttribute(group, id, ac, true,pd.getLevel());
			value_other.setMin(value_other.getMin()+lv.getMin());
			value_other.setMax(value_other.getMax()+lv.getMax());
			sign_other.setMin(sign_other.getMin()+ls.getMin());
			sign_other.setMax(sign_other.getMax()+ls.getMax());
		}
		
		
		String basic_value = replaceAttributeText(p, value_basic, line);
		String basic_sign = replaceAttributeText(p, sign_basic, line);
		String equip_value = replaceAttributeText(p, value_equip, line);
		String equip_sign= replaceAttributeText(p, sign_equip, line);
		String suit_value = replaceAttributeText(p, value_suit, line);
		String suit_sign= replaceAttributeText(p, sign_suit, line);
		String total_value = replaceAttributeText(p, value_total, line);
		String total_sign= replaceAttributeText(p, sign_total, line);
		String other_value = replaceAttributeText(p, value_other, line);
		String other_sign= replaceAttributeText(p, sign_other, line);

		
		StringBuffer sb = new StringBuffer();
		// A newline goes before every line but the first. An empty template list gives an empty
		// buffer.
		for(int i = 0;i<attributeHoverTexts.size();i++) {
			if(i!=0) {
				sb.append("\n");
			}
			String b = attributeHoverTexts.get(i);
				// The replacement is literal, so a placeholder not listed here stays in the output
				// as typed.
				b=b.replace("{basic.value}", basic_value)
					.replace("{basic.sign}", basic_sign)
					.replace("{suit.value}", suit_value)
					.replace("{suit.sign}", suit_sign)
					.replace("{total.value}", total_value)
					.replace("{total.sign}",total_sign)
					.replace("{equip.value}", equip_value)
					.replace("{equip.sign}",equip_sign)
					.replace("{other.value}", other_value)
					.replace("{other.sign}",other_sign);
			sb.append(b);
		}
		return sb;
	}
	
	/**
	 * Returns null when the attribute is configured as hidden. A template holding the hover marker
	 * is split around it, and each piece is built by recursion; the pieces contain no marker, so
	 * they take the plain branch. The one hover component is inserted after pieces for as long as
	 * unused markers remain.
	 */
	private ChatComponent buildAttributeComponent(String template,PlayerData pd,String id) {
		AttributeConfig ac = mainControl.getApi().getAttributeManager().getRegister(id);
		if(!ac.isView()) {
			return null;
		}
		// The flat total drives the visible text; the sign variant appears only in the hover.
		Attribute att = summarizeAttribute(pd, id, ac, false,pd.getLevel());
		TextReplacerAttribute tra = new TextReplacerAttribute(att);
		tra.append(new TextReplacerPlayer(pd.getPlayer()));
		ChatComponent cc = new ChatComponent();
		if(template.contains("{attribute.hover}")) {
			StringBuffer sb = buildHoverText(pd, id);
			ChatComponent regHoverEvent = BookHandler.regHoverEvent(tra.replace(attributeHoverText), sb.toString());
			List<String> split = mainControl.getApi().getUtil().split(template, "{attribute.hover}");
			// Counts the markers. The marker is 17 characters long, so a template that shrinks by
			// 34 when the markers are removed has 2.
			int hovers = (template.length() - template.replace("{attribute.hover}", "").length()) / "{attribute.hover}".length();
				for(String b : split) {
					cc.addExtra(buildAttributeComponent(b, pd, id));
					// The hover component follows a piece once for each marker in the template.
					if(hovers-- > 0) {
						cc.addExtra(regHoverEvent);
					}
				}
		}else {
		// Without a marker, the whole template becomes one plain text extra.
		String text = tra.calculatedText(template);
		cc.addExtra(text);
		}
		return cc;
	}
}
