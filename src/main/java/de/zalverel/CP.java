/*
 * Handles the /pax command for players. With no arguments it sends the help lines from MSG. With
 * one argument it lists friends or reloads the config and rebuilds the MSG strings. With two it
 * adds, removes, accepts or denies a friend by name. All state lives in the P instance: its
 * friends map, keyed by player name, and its waiting list of Request objects; accept and deny take
 * the matching Request out of that list. Console senders only get the players-only message, and
 * permission checks are left to paxL, which sees the command first.
 */
package de.zalverel;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CP implements CommandExecutor {
	P plugin;

	public CP(P p) {
		this.plugin = p;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdl, String[] args) {

		if (sender instanceof Player) {

			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("pax")) {
				if (args.length == 0) {
					for (String s : MSG.helpList) {
						p.sendMessage(s);
					}
					return true;
				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("list")) {
						// Relies on the empty list paxL puts in the map when the player joins, so
						// a player with no friends gets the empty message rather than a blank
						// list.
						if (plugin.friends.get(p.getName()).isEmpty()) {
							p.sendMessage(MSG.empty);
							return true;
						}
						p.sendMessage(MSG.list.replaceAll("%list", friendList(p).toString()));
						return true;
					} else if (args[0].equalsIgnoreCase("reload")) {
						plugin.reloadConfig();
						// Constructing MSG rereads every static message string from the freshly
						// reloaded config; the instance itself is not kept, and this branch ends
						// at the final return.
						new MSG(plugin);
						p.sendMessage(MSG.reload);
					} else {
						p.sendMessage(MSG.cmdne);
						return true;
					}
				} else if (args.length == 2) {
					if (args[0].equalsIgnoreCase("add")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							p.sendMessage(MSG.playernotonline);
							return true;
						}
						// hasAdded uses contains, so the typed name must match the stored name's
						// case exactly.
						if (plugin.hasAdded(p, args[1])) {
							p.sendMessage(MSG.aa.replaceAll("%t", args[1]));
							return true;
						}
						// addRequest ignores a duplicate pending request; otherwise it messages
						// both players and starts the expiry timer.
						plugin.addRequest(p, Bukkit.getPlayer(args[1]));
					} else if (args[0].equalsIgnoreCase("remove")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							p.sendMessage(MSG.playernotonline);
							return true;
						}
						if (!plugin.hasAdded(p, args[1])) {
							p.sendMessage(MSG.na.replaceAll("%t", args[1]));
							return true;
						}
						plugin.removeFriend(p, args[1]);
					} else if (args[0].equalsIgnoreCase("accept")) {
						// aus dem request weg und adden.

						if (!plugin.hasSendRequest(Bukkit.getPlayer(args[1]), p)) {
							p.sendMessage(MSG.norequest.replace("%p", args[1]));
							return true;
						}

						if (plugin.hasAdded(p, args[1])) {
							p.sendMessage(MSG.aa.replaceAll("%t", args[1]));
							return true;
						}

						plugin.addFriend(p, Bukkit.getPlayer(args[1]));

						// Iterates over a shallow copy of waiting so that removing from the real
						// list cannot disturb the loop; only the first matching request is
						// removed.
						Iterator<Request> iter = ((ArrayList<Request>) plugin.waiting.clone()).iterator();

						while (iter.hasNext()) {
							Request r = iter.next();
							// Compared by reference against the Player objects stored when the
							// request was made.
							if (r.getRequester() == Bukkit.getPlayer(args[1]) && r.getReciever() == p) {
								plugin.waiting.remove(r);
								break;
							}
						}
						return true;
					} else if (args[0].equalsIgnoreCase("deny")) {
						// wegtun
						if (!plugin.hasSendRequest(Bukkit.getPlayer(args[1]), p)) {
							p.sendMessage(MSG.norequest.replace("%p", args[1]));
							return true;
						}
						if (plugin.hasAdded(p, args[1])) {
							p.sendMessage(MSG.aa.replaceAll("%t", args[1]));
							return true;
						}

						// Same lookup and removal as in accept, but no friendship is created.
						Iterator<Request> iter = ((ArrayList<Request>) plugin.waiting.clone()).iterator();

						while (iter.hasNext()) {
							Request r = iter.next();
							if (r.getRequester() == Bukkit.getPlayer(args[1]) && r.getReciever() == p) {
								plugin.waiting.remove(r);
								break;
							}
						}
						p.sendMessage(MSG.reqDeny.replaceAll("%p", args[1]));
						// The requester may have logged off since sending, so the notice goes out
						// only while they are online.
						if (Bukkit.getPlayer(args[1]) != null) {
							Bukkit.getPlayer(args[1]).sendMessage(MSG.reqDenied.replaceAll("%t", p.getName()));
						}
						return true;
					}
				}
			}
		} else {
			sender.sendMessage(MSG.ofp);
		}
		return true;
	}

	/**
	 * Joins the player's friend names with ", ": for [x, y] the loop builds "x, y, " and the last
	 * two characters are cut, giving "x, y"; lists of zero or one name skip the separator and give
	 * "" or "x".
	 */
	public StringBuilder friendList(Player p) {
		StringBuilder sb = new StringBuilder();
		ArrayList<String> al = plugin.friends.get(p.getName());
		if (al.size() < 2) {
			for (String s : al) {
				sb.append(s);
			}
			return sb;
		} else {
			for (String s : al) {
				sb.append(s);
				sb.append(", ");
			}
			sb.setLength(sb.length() - 2);
			return sb;
		}
	}
}
