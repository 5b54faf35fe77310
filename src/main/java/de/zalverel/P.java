/*
 * Plugin entry point that wires the parts together and owns the shared state: the friends map of
 * player name to friend names, and the waiting list of pending Request objects. On enable it
 * copies the default config and friends.yml into the data folder when they are missing, registers
 * the command executor and listener, loads the messages, then reads friends.yml into the map. On
 * disable it writes the map back. Adding or removing a friend updates both players' lists.
 */
package de.zalverel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class P extends JavaPlugin {

	@Override
	public void onDisable() {
		saveFriends();
	}

	@Override
	public void onEnable() {

		saveMyConfig();

		this.getCommand("pax").setExecutor(new CP(this));
		this.getServer().getPluginManager().registerEvents(new paxL(this), this);
		new MSG(this);

		saving = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "friends.yml"));
		loadFriends();
	}

	public ArrayList<Request> waiting = new ArrayList<>();
	public HashMap<String, ArrayList<String>> friends = new HashMap<>();

	FileConfiguration saving;

	public FileConfiguration config;

	public void addRequest(Player req, Player rec) {
		final Request r = new Request(req, rec);
		// While one request from this sender to this receiver is waiting, a second one is ignored.
		if (hasSendRequest(req, rec)) {
			return;
		}
		waiting.add(r);
		req.sendMessage(MSG.requested.replaceAll("%t", rec.getName()));
		rec.sendMessage(MSG.request.replaceAll("%p", req.getName()));
		// After 20 * timeout ticks the request expires if it is still waiting; accept and deny
		// remove it first, and then the task does nothing. With timeout 30 the delay is 600 ticks.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				if (waiting.contains(r)) {
					waiting.remove(r);
					req.sendMessage(MSG.reqTimeout.replaceAll("%t", rec.getName()));
					rec.sendMessage(MSG.recTimeout.replaceAll("%p", req.getName()));
				}
			}
		}, 20 * MSG.timeout);

	}

	public boolean hasAdded(Player p, String fn) {
		if (friends.get(p.getName()).contains(fn)) {
			return true;
		}
		return false;
	}

	public void removeFriend(Player re, String rec) {
		// Loops over a copy so entries can be removed from the real list; the name match here
		// ignores case.
		Iterator<String> iter = ((ArrayList<String>) friends.get(re.getName()).clone()).iterator();
		while (iter.hasNext()) {
			String s = iter.next();
			if (s.equalsIgnoreCase(rec)) {
				friends.get(re.getName()).remove(s);
				re.sendMessage(MSG.rF.replaceAll("%t", rec));
				friends.get(rec).remove(re.getName());
				Bukkit.getPlayer(rec).sendMessage(MSG.rFo.replaceAll("%p", re.getName()));
			}
		}
	}

	public boolean hasSendRequest(Player p, Player s) {
		for (Request r : waiting) {
			// Order matters: p must be the sender and s the receiver, and both are matched by
			// reference.
			if (r.getRequester() == p && r.getReciever() == s) {
				return true;
			}
		}
		return false;
	}

	public void addFriend(Player p, Player p2) {
		ArrayList<String> pa = new ArrayList<>();
		ArrayList<String> p2a = new ArrayList<>();
		// A player with no entry starts with a new list; put then stores each list, which is the
		// same object again when it already existed.
		if (friends.containsKey(p.getName())) {
			pa = friends.get(p.getName());
		}
		if (friends.containsKey(p2.getName())) {
			p2a = friends.get(p2.getName());
		}
		pa.add(p2.getName());
		p2a.add(p.getName());
		friends.put(p.getName(), pa);
		friends.put(p2.getName(), p2a);
		p.sendMessage(MSG.friend.replaceAll("%p", p2.getName()));
		p2.sendMessage(MSG.friend.replaceAll("%p", p.getName()));
	}

	public void saveFriends() {
		for (String p : friends.keySet()) {
			List<String> f = friends.get(p);
			// Each key is set and the whole file is saved again on every pass; an empty map saves
			// nothing.
			saving.set(p, f);
			try {
				saving.save(new File(this.getDataFolder(), "friends.yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadFriends() {
		for (String s : saving.getKeys(false)) {
			friends.put(s, (ArrayList<String>) saving.getStringList(s));
		}
	}

	public void saveMyConfig() {
		// saveDefaultConfig and saveResource copy files bundled in the plugin jar, and the false
		// flag keeps any existing friends.yml.
		if (!new File(this.getDataFolder(), "config.yml").exists()) {
			this.saveDefaultConfig();
		}
		if (!new File(this.getDataFolder(), "friends.yml").exists()) {
			this.saveResource("friends.yml", false);
		}
	}

}
