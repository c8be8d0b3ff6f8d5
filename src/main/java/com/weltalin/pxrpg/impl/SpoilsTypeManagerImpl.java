/*
 * Computes numerical loot from the formulas in fight.spoils-numerical.<type> of the main config,
 * builds the reward message and hands the total to the type's SpoilsExecutor. The share path
 * splits loot among team members in range when sharing is on and the TEAM relation API is enabled.
 * It then feeds each member's shared result into the single-player path, which applies the base
 * formula and add entries. The last overload sums the values, fills the message and runs the
 * executor. The datas map passed down collects add entries and is written into along the way.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.compatible.TeamAPI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.fight.SpoilsExecutor;
import com.weltalin.pxrpg.api.fight.SpoilsMessage;
import com.weltalin.pxrpg.api.fight.SpoilsType;
import com.weltalin.pxrpg.api.fight.SpoilsTypeManager;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SpoilsTypeManagerImpl extends AbstractRegister<SpoilsType> implements SpoilsTypeManager {
	private final MainControlAdapter mainControl;

	public SpoilsTypeManagerImpl(MainControlAdapter iMainControlAdapter) {
		mainControl = iMainControlAdapter;
	}

	@Override
	public String getType() {
		return "SpoilsTypeManager";
	}

	@Override
	public void giveNumericalShareSpoils(AdapterPlayer player, SpoilsType type, double value, int level) {
		// A zero value returns before the null checks, so nulls passed with value 0 do not throw.
		if(value==0) {
			return;
		}
		Checks.requireNonNull(player, "player");
		Checks.requireNonNull(type, "type");
		PxRpgAPI pxRpgApi = mainControl.getApi();
		Config config = pxRpgApi.getConfigManager().getMainConfig();
		String path = "fight.spoils-numerical."+type.getType()+".";
		RelationManager rm = pxRpgApi.getRelationManager();
		if((!config.getBoolean(path+"share.enable", false))||(!rm.isEnableAPI(RelationType.TEAM))) {
			// A fresh mutable map is passed because giveNumericalSpoils puts add entries into it.
			giveNumericalSpoils(player, type, value, level, EmptyLists.newHashMap());
			return;
		}
		TeamAPI api = (TeamAPI) pxRpgApi.getRelationManager().getAPI(RelationType.TEAM);
		if(!api.hasTeam(player)) {
			giveNumericalSpoils(player, type, value, level, EmptyLists.newHashMap());
			return;
		}
		double range = config.getDouble(path+"share.range", 30);
		Collection<AdapterPlayer> players = api.getTeamPlayers(player);
		List<AdapterPlayer> playersIsRange = EmptyLists.newArrayList();
		for(AdapterPlayer ap : players) {
			// The rewarded player is always counted; other members must be in the same world and
			// within share.range, which defaults to 30.
			if(ap.equals(player)) {
				playersIsRange.add(ap);
				continue;
			}else {
				if(ap.getLocation().getWorld().equals(player.getLocation().getWorld())
						&&ap.getLocation().distance(player.getLocation())<=range) {
					playersIsRange.add(ap);
					continue;
				}
			}
		}
		// team.amount and team.amount.share both hold the in-range count, while team.average.level
		// comes from the team API for the whole team.
		int teamAmount = playersIsRange.size();
		int teamAverageLevel = api.getAverageLevel(player);
		int max = 0;
		for(AdapterPlayer ap:playersIsRange) {
			max+= ap.getLevel();
		}
		int teamShareAmount = playersIsRange.size();
		// Average level over the in-range members: levels 10 and 20 give 15.
		double teamAmountAverageLevel = max/teamShareAmount;
		for(AdapterPlayer ap:playersIsRange) {
			Map<String, SpoilsMessage> datas = EmptyLists.newHashMap();

			TextReplacerPlayer trp = new TextReplacerPlayer(ap);
			trp.setReplace("{initial.value}", value)
			.setReplace("{spoils.level}", level)
			.setReplace("{team.amount}", teamAmount)
			.setReplace("{team.amount.share}", teamShareAmount)
			.setReplace("{team.average.level}", teamAverageLevel)
			.setReplace("{team.average.level.share}", teamAmountAverageLevel);
			// share.formula defaults to the initial value, so without it every in-range member
			// receives the full value.
			String formula = config.getString(path+"share.formula", "{initial.value}");
			double result = trp.calculated(formula);

			Config addConfig = config.getConfig(path+"share.add");
			for(String key:addConfig.getKeys(false)) {
				if(!addConfig.isConfig(key)) {
					continue;
				}
				Config add = addConfig.getConfig(key);
				String addFormula = add.getString("formula", "{initial.value}");
				String display = add.getString("display", "");
				TextReplacerPlayer trp1 = new TextReplacerPlayer(ap);
				trp1.setReplace("{spoils.level}", level)
				.setReplace("{initial.value}", value)
				.setReplace("{add.value}", result)
				.setReplace("{team.amount}", teamAmount)
				.setReplace("{team.amount.share}", teamShareAmount)
				.setReplace("{team.average.level}", teamAverageLevel)
				.setReplace("{team.average.level.share}", teamAmountAverageLevel);
				double addResult = trp1.calculated(addFormula);
				if(addResult==0) {
					continue;
				}
				SpoilsMessage sm = SpoilsMessageImpl.of(display, addResult);
				datas.put(key, sm);
			}
			// A member gets nothing when both the shared result and every add entry are zero.
			if(result==0&&datas.isEmpty()) {
				continue;
			}
			// The shared result becomes the initial value of the single-player path, so the base
			// formula and add section are applied on top of the share ones.
			giveNumericalSpoils(ap, type, result, level, datas);
		}
	}


	@Override
	public void giveNumericalSpoils(AdapterPlayer player, SpoilsType type, double value, int level,
			Map<String, SpoilsMessage> datas) {
		// Start time for the spoils-info debug log, which is written even when nothing is given.
		final long time = System.currentTimeMillis();
		Checks.requireNonNull(player, "player");
		Checks.requireNonNull(type, "type");

		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		String path = "fight.spoils-numerical."+type.getType()+".";

		String formula = config.getString(path+"formula", "{initial.value}");
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		trp.setReplace("{spoils.level}", level).setReplace("{initial.value}", value);
		double result = trp.calculated(formula);

		Config addConfig = config.getConfig(path+"add");
		for(String key:addConfig.getKeys(false)) {
			if(!addConfig.isConfig(key)) {
				continue;
			}
			Config add = addConfig.getConfig(key);
			String addFormula = add.getString("formula", "{initial.value}");
			String display = add.getString("display", "");
			TextReplacerPlayer trp1 = new TextReplacerPlayer(player);
			// {add.value} is the base formula's result, so an add formula such as {add.value}*0.1
			// yields a tenth of it.
			trp1.setReplace("{spoils.level}", level).setReplace("{initial.value}", value).setReplace("{add.value}", result);
			double addResult = trp1.calculated(addFormula);
			if(addResult==0) {
				continue;
			}
			SpoilsMessage sm = SpoilsMessageImpl.of(display, addResult);
			datas.put(key, sm);
		}
		// Skips the executor and message when the base result is zero and no add entry remains.
		if(result!=0||!datas.isEmpty()) {
			giveNumericalSpoils(player, type, result, datas);
		}
		mainControl.getApi().getLogger().debug("Loot handling, player [{0}], type [{1}], time consuming [{2}] ms", "spoils-info",player.getName(),type.getType(),System.currentTimeMillis()-time);
	}

	@Override
	public void giveNumericalSpoils(AdapterPlayer player, SpoilsType type, double value,
			Map<String, SpoilsMessage> datas) {
		Checks.requireNonNull(player, "player");
		Checks.requireNonNull(type, "type");

		// sum is the total handed to the executor: a base of 10 plus add entries of 2 and 3 gives
		// 15.
		double sum = value;
		for(SpoilsMessage s: datas.values()) {
			sum += s.getValue();
		}
		if(sum==0) {
			return;
		}
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		final String path = "fight.spoils-numerical."+type.getType()+".";
		String msg = config.getString(path+"msg", "");
		// An empty msg returns here, before the executor runs.
		if(msg.length()==0) {
			return;
		}

		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		trp.setReplace("{value}", value).setReplace("{sum.value}", sum);
		msg = trp.calculatedText(msg);
		// Matches tokens of the form {add.<key>.<field>}; groups 1 and 2 are the key and field,
		// and group 0 is the whole token to replace.
		final String REGEX_ADD = "\\{add\\.([^\\{\\}]*?)\\.([^\\{\\}]*?)\\}";
		Map<Integer, List<String>> map1 = mainControl.getApi().getUtil().regexFromGroup(msg, REGEX_ADD, 0, 1, 2);
		List<String> list1 = map1.get(1);
		// Each token is resolved from datas. display inserts the entry's display text with {value}
		// filled in, and value inserts the number, so {add.crit.value} with 5 gives 5.0. Unknown
		// keys, zero values, blank displays and other fields erase the token.
		for(int i=0;i<list1.size();i++) {
			String key = list1.get(i);
			if(datas.containsKey(key)) {
				String t = map1.get(2).get(i);
				SpoilsMessage sm = datas.get(key);
				if(sm.getValue()!=0) {
					if(t.equalsIgnoreCase("display")) {
						String locMsg = sm.getDisplay();
						if(locMsg.trim().length()>0) {
							TextReplacerPlayer trp1 = new TextReplacerPlayer(player);
							trp1.setReplace("{value}", sm.getValue());
							locMsg = trp1.calculatedText(locMsg);
							msg = msg.replace(map1.get(0).get(i), locMsg);
							continue;
						}
					}else if(t.equalsIgnoreCase("value")) {
						msg = msg.replace(map1.get(0).get(i), Double.toString(sm.getValue()));
						continue;
					}
				}
			}
			msg = msg.replace(map1.get(0).get(i),"");
		}
		SpoilsExecutor se = type.getSpoilsExecutor();
		try {
			// The message is sent only when make returns true; an exception is printed and nothing
			// is sent.
			if(se.make(player, sum)) {
				player.sendOldMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
