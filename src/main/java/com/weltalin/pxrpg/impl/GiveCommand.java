/*
 * Handles the give command. It resolves a target player and a registered item id from the
 * arguments, then builds parameters for level, bind type and quality, creates the item and hands
 * the stack to the player. Positional arguments follow the parameters list order: player, id,
 * level, bind, quality, amount; only the first two are required. The item passes through the item
 * manager, conversion to a Bukkit stack, rendering and conversion back to an AdapterItemStack
 * before delivery. A null result or failure at any step stops the command.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class GiveCommand extends BaseCommand {
	/**
	 * Names that route to this command.
	 */
	private final List<String> commands = EmptyLists.newEmptyArrayList();

	/**
	 * Argument names in positional order, used as usage help.
	 */
	private final List<String> parameters;

	public GiveCommand() {
		commands.add("give");
		commands.add("gv");
		parameters = EmptyLists.newEmptyArrayList();
		parameters.add("player");
		parameters.add("id");
		parameters.add("level");
		parameters.add("bind");
		parameters.add("quality");
		parameters.add("amount");
	}

	@Override
	public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
		if (args.size() < 1) {
			sender.sendMessage("Please enter the player is name");
			return;
		}
		if (args.size() < 2) {
			sender.sendMessage("Please enter item ID");
			return;
		}
		// Index 0 is the player name and index 1 the item id.
		String playerName = args.get(0);
		AdapterPlayer player = PxUtil.findPlayer(playerName);
		if (player == null) {
			sender.sendMessage("The player does not exist or is not online", playerName);
			return;
		}
		String id = args.get(1);
		ItemManager icm = ApiProvider.getApi().getItemManager();
		if (!icm.isRegistered(id)) {
			ApiProvider.getApi().getLogger().debug("This item does not exist in the configuration, please check [{0}]", "config", id);
			sendGenerationFailed(sender, id);
			return;
		}
		// Joins the raw arguments, each followed by a space; the result is only quoted in the
		// amount debug message.
		StringBuffer sb = new StringBuffer();
		for (String string : oldArgs) {
			sb.append(string).append(" ");

		}
		String all = sb.toString();
		ParameterResolver pr = new ParameterResolver();
		TextReplacerPlayer trp = new TextReplacerPlayer(player);
		if (args.size() > 2) {
			// Level is passed as typed, while bind and quality below are first run through the
			// player's text replacer.
			pr.putParameter("level", args.get(2));
		}
		BindTypeManager btm = ApiProvider.getApi().getBindTypeManager();
		BindType bt = btm.getDefault();
		if (args.size() > 3) {
			String bind = trp.calculatedText(args.get(3));
			// An unknown bind type is reported but does not stop the command; the default bind
			// type is kept.
			if (!btm.isRegistered(bind)) {
				//不存在该绑定类型
				sender.sendMessage("Binding type is not registered [{0}], will use default binding type [{1}]", bind, bt.getType());
			} else {
				bt = btm.getRegister(bind);
			}
		}
		pr.putParameter("bind", bt.getType());
		ItemQuality itemQuality = ApiProvider.getApi().getItemQualityManager().getDefault();
		if (args.size() > 4) {
			String itemQualityStr = trp.calculatedText(args.get(4));
			// Unlike bind, an unknown quality stops the command without giving anything.
			if (!ApiProvider.getApi().getItemQualityManager().isRegistered(itemQualityStr)) {
				sender.sendMessage("Item quality type [{0}] does not exist", itemQualityStr);
				return;
			}
			itemQuality = ApiProvider.getApi().getItemQualityManager().getRegister(itemQualityStr);
		}
		pr.putParameter("quality", itemQuality.getType());
		int amount = 1;
		if (args.size() > 5) {
			// The amount is evaluated for the player and cast to int. Any result below 1, such as
			// 0 or -3, is raised to 1.
			amount = (int) trp.calculated(args.get(5));
			if (amount < 1) {
				ApiProvider.getApi().getLogger().debug("Number calculation is less than 1, automatically replaced by 1, instruction: [{0}]", "config", all);
				amount = 1;
			}
		}
		ItemConfig ic = icm.getRegister(id);
		ItemInter item;
		// Exceptions from item creation are printed and reported as a generation failure rather
		// than passed on.
		try {
			item = icm.createItem(ic, player, trp, pr);
		} catch (Exception e) {
			e.printStackTrace();
			sendGenerationFailed(sender, id);
			return;
		}
		if (item == null) {
			ApiProvider.getApi().getLogger().warn("Item generation failed, please check the error report");
			sendGenerationFailed(sender, id);
			return;
		}

		BukkitPxRpgAPI api = ((PxRpg) ApiProvider.getPlugin().getObject()).getBukkitPxRpgAPI();
		ItemStack itemStack = api.toBukkitItem(item);
		if (itemStack == null) {
			ApiProvider.getApi().getLogger().warn("Item generation failed, please check the error report");
			sendGenerationFailed(sender, id);
			return;
		}
		// Rendering may return null; in that case nothing is given and no message is sent.
		itemStack = api.renderItem(itemStack, item);
		if (itemStack == null) {
			return;
		}
		// The amount is set after rendering, on the final stack that is converted and given.
		itemStack.setAmount(amount);
		AdapterItemStack pxrpgItemStack = ApiProvider.getBukkitApi().toPxRpgItemStack(itemStack);
		ApiProvider.getApi().getUtil().giveItemStack(player, pxrpgItemStack);
	}

	@Override
	public List<String> getCommands() {
		return commands;
	}

	@Override
	public List<String> getParametersIntroduce() {
		return parameters;
	}

	@Override
	public String getCommandIntroduce() {
		return "Give the designated player an item";
	}

	@Override
	public String getPermission() {
		return "give";
	}

	@Override
	public boolean playerCanRun() {
		return true;
	}

	@Override
	public boolean consoleCanRun() {
		return true;
	}

}
