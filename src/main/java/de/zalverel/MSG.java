/*
 * Loads every player-facing message from the plugin config into static fields, so other classes
 * read them as MSG.name without holding an instance. Each text has '&' color codes translated and
 * gets a leading color: red for errors, green for success and gold for deny notices. Constructing
 * an instance runs enable at once; P does this on start and CP on reload, and the static fields
 * keep whatever was loaded last. Placeholders such as %p and %t stay in the strings and are filled
 * in by the callers.
 */
package de.zalverel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class MSG {

	P plugin;

	public MSG(P p) {
		plugin = p;
		enable();
	}

	/**
	 * These stay null until the first MSG is constructed, so no message can be sent before
	 * onEnable creates one.
	 */
	public static String ofp;
	public static String list;
	public static String reload;
	public static String noperm;

	public static String playernotonline;

	public static String requested;
	public static String request;

	public static String reqTimeout;
	public static String recTimeout;

	public static String rF;
	public static String rFo;

	public static String friend;
	public static String aa;
	public static String na;

	public static String reqDeny;
	public static String reqDenied;

	public static String empty;
	public static String norequest;
	public static String cmdne;

	/**
	 * Seconds before a friend request expires; P multiplies it by 20 to get the scheduler delay in
	 * ticks.
	 */
	public static int timeout;

	/**
	 * When true, paxL plays the effects named in particle when a player hits a mutual friend.
	 */
	public static boolean particles;

	public static ArrayList<String> helpList = new ArrayList<>();

	/**
	 * Effect names, upper-cased in paxL before lookup, so the config may use any case; unknown
	 * names are skipped there.
	 */
	public static List<String> particle;

	public void enable() {
		ofp = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("OnlyForPlayers"));

		list = ChatColor.GREEN
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Friendlist"));

		reload = ChatColor.GREEN
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("reload"));

		noperm = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("NoPermission"));

		playernotonline = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("PlayerNotOnline"));

		requested = ChatColor.GREEN
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("RequestSend"));
		// Each %n in this text becomes a line break before the color codes are translated.
		request = ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',
				plugin.getConfig().getString("RequestRecieved").replaceAll("%n", "\n"));

		reqTimeout = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("TimeoutmessageRequester"));
		recTimeout = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("TimeoutmessageReciever"));

		rF = ChatColor.GREEN
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("removedFriendMessage"));
		rFo = ChatColor.GREEN
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("removedFriendMessageOther"));

		friend = ChatColor.GREEN
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("FriendAdded"));
		aa = ChatColor.RED + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("AlreadyAdded"));
		na = ChatColor.RED + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("NotAdded"));

		reqDeny = ChatColor.GOLD
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DeniedRequest"));
		reqDenied = ChatColor.GOLD
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("hasDeniedRequest"));

		cmdne = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("CommandNotExists"));

		empty = ChatColor.RED + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ListEmpty"));

		norequest = ChatColor.RED
				+ ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("NoRequest"));

		timeout = plugin.getConfig().getInt("TimeOut");
		
		particle = plugin.getConfig().getStringList("ParticleList");
		particles = plugin.getConfig().getBoolean("Particle");

		// Cleared first so that a reload replaces the help lines instead of appending to them;
		// unlike the other messages, help lines get no leading color.
		helpList.clear();
		for (String s : plugin.getConfig().getStringList("Help")) {
			helpList.add(ChatColor.translateAlternateColorCodes('&', s));
		}
	}

}
