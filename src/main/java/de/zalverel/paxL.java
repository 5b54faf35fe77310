/*
 * Handles three server events for the plugin. It cancels damage between two players when each has
 * the other in their friends list, optionally showing configured effects. It checks /pax
 * permissions before the command runs and cancels the command when the needed permission is
 * missing. It also gives each joining player an empty friends list if they have none.
 */
package de.zalverel;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class paxL implements Listener {
	P plugin;

	public paxL(P p) {
		this.plugin = p;
	}

	@EventHandler
	public void dmg(EntityDamageByEntityEvent e) {
		// Both directions must hold, so a one-sided entry gives no protection; hasAdded needs map
		// entries for both players, which join provides.
		if (e.getEntity() instanceof Player && e.getDamager() instanceof Player
				&& plugin.hasAdded((Player) e.getEntity(), ((Player) e.getDamager()).getName())
				&& plugin.hasAdded((Player) e.getDamager(), ((Player) e.getEntity()).getName())) {

			Player pp = (Player) e.getEntity();
			if (MSG.particles) {
				for (String s : MSG.particle) {
					Effect ef = null;
					try {
						// valueOf throws for an unknown name; the catch logs it and moves on to
						// the next name.
						ef = Effect.valueOf(s.toUpperCase());
						for (Player ppp : Bukkit.getOnlinePlayers()) {
							// Each online player is shown the effect six times at the hit player's
							// location, with data value 4.
							ppp.playEffect(pp.getLocation(), ef, 4);
							ppp.playEffect(pp.getLocation(), ef, 4);
							ppp.playEffect(pp.getLocation(), ef, 4);
							ppp.playEffect(pp.getLocation(), ef, 4);
							ppp.playEffect(pp.getLocation(), ef, 4);
							ppp.playEffect(pp.getLocation(), ef, 4);
						}
					} catch (Exception ee) {
						System.out.println("Invalid Particle!");
					}
				}
			}

			e.setCancelled(true);
		}
	}

	@EventHandler
	public void perm(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// convert drops the command word: "/pax add x" gives [add, x], and a plain "/pax" gives an
		// empty array.
		String[] args = convert(e.getMessage().split(" "));
		System.out.println(args);
		// Only commands starting with /pax are checked; any other command passes through
		// unchanged.
		if (!e.getMessage().toLowerCase().startsWith("/pax"))
			return;
		if (args.length == 0) {
			if (!p.hasPermission("Pax.help")) {
				p.sendMessage(MSG.noperm);
				e.setCancelled(true);
			}
			return;
		} else if (args.length == 1) {
			if (args[0].equalsIgnoreCase("list")) {
				if (!p.hasPermission("Pax.list")) {
					p.sendMessage(MSG.noperm);
					e.setCancelled(true);
				}
				return;
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (!p.hasPermission("Pax.reload")) {
					p.sendMessage(MSG.noperm);
					e.setCancelled(true);
				}
				return;
			} else {
				// Unknown subcommands get the not-exists message here but are not cancelled, so
				// the command still reaches CP.
				p.sendMessage(MSG.cmdne);
				return;
			}
		} else if (args.length == 2) {
			if (args[0].equalsIgnoreCase("add")) {
				if (!p.hasPermission("Pax.add")) {
					p.sendMessage(MSG.noperm);
					e.setCancelled(true);
				}
				return;
			} else if (args[0].equalsIgnoreCase("remove")) {
				if(!p.hasPermission("Pax.remove")){
					p.sendMessage(MSG.noperm);
					e.setCancelled(true);
				}
				return;
			} else if(args[0].equalsIgnoreCase("accept")){
				if(!p.hasPermission("Pax.accept")){
					p.sendMessage(MSG.noperm);
					e.setCancelled(true);
				}
				return;
			} else if(args[0].equalsIgnoreCase("deny")){
				if(!p.hasPermission("Pax.deny")){
					p.sendMessage(MSG.noperm);
					e.setCancelled(true);
				}
				return;
			} else{
				p.sendMessage(MSG.cmdne);
				return;
			}
		} else{
			p.sendMessage(MSG.cmdne);
			return;
		}
	}

	/**
	 * Returns an empty array for a single word; otherwise it keeps every word that does not start
	 * with '/', which also drops any later argument beginning with a slash.
	 */
	public String[] convert(String[] args) {
		if (args.length == 1) {
			return new String[0];
		}
		ArrayList<String> res = new ArrayList<>();
		for (String s : args) {
			if (!s.startsWith("/"))
				res.add(s);
		}
		return res.toArray(new String[res.size()]);
	}

	@EventHandler
	public void join(PlayerJoinEvent e) {
		// A list is created only when none exists, so friends loaded from friends.yml are kept.
		if (plugin.friends.get(e.getPlayer().getName()) == null) {
			plugin.friends.put(e.getPlayer().getName(), new ArrayList<String>());
		}
	}

	/**
	 * Sends any object as text through String.valueOf; the array overload sends one message per
	 * element.
	 */
	public void sM(Player p, Object o) {
		p.sendMessage(String.valueOf(o));
	}

	public void sM(Player p, Object[] o) {
		for (Object oo : o) {
			p.sendMessage(String.valueOf(oo));
		}
	}

}
