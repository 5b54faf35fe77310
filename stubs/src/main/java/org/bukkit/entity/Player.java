// Stand-in for the Bukkit API: an online player, who prints and keeps what he is sent.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {

	public final List<String> messages = new CopyOnWriteArrayList<>();
	private final String name;
	private final Set<String> permissions;
	private final Location location = new Location();

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public Location getLocation() {
		return location;
	}

	public void playEffect(Location location, Effect effect, int data) {
		// Bukkit shows the effect to this player; here it becomes a chat line, so tests can count
		// it.
		sendMessage("effect " + effect);
	}
}
