// Stand-in for a Minecraft server: loads one plugin jar and plays players' actions typed at its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final List<Player> players = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler(this);
	private JavaPlugin plugin;

	public Server() {
		// A second Server silently replaces the static one, whereas Bukkit refuses to set its
		// server twice.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader, File serverFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(serverFolder, "plugins/" + description.get("name")));
		// Only command names are taken from plugin.yml; Bukkit also registers their aliases and
		// refuses a sender lacking a command's permission before the executor runs.
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name.toLowerCase(), new Command(name));
		}
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	public synchronized Player join(String name, String... permissions) {
		Player p = new Player(name, permissions);
		players.add(p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public synchronized void chat(String name, String message) {
		PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(getPlayer(name), message);
		pluginManager.callEvent(e);
		if (!e.isCancelled()) {
			dispatch(e.getPlayer(), message.substring(1));
		}
	}

	public synchronized boolean hit(String damager, String target) {
		EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(getPlayer(damager), getPlayer(target));
		pluginManager.callEvent(e);
		System.out.println(target + (e.isCancelled() ? " is not hurt" : " is hurt"));
		return !e.isCancelled();
	}

	public synchronized void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = getCommand(words[0]);
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
			return;
		}
		// The executor's result is dropped, so a false return sends no usage text, unlike Bukkit.
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void stop() {
		pluginManager.disablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()),
				new File("."));
		CommandSender console = message -> System.out.println("[console] " + message);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split(" +");
			try {
				if (words[0].equals("join") && words.length > 1) {
					server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
				} else if (words[0].equals("chat") && words.length > 2) {
					server.chat(words[1], line.substring(line.indexOf('/')));
				} else if (words[0].equals("hit") && words.length > 2) {
					server.hit(words[1], words[2]);
				} else if (!words[0].isEmpty()) {
					server.dispatch(console, line);
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}
}
