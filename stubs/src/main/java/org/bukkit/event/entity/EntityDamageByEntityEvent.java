// Stand-in for the Bukkit API: one entity hits another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Holds no damage amount or cause, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent {

	private final Entity damager;
	private final Entity entity;
	private boolean cancelled;

	public EntityDamageByEntityEvent(Entity damager, Entity entity) {
		this.damager = damager;
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getDamager() {
		return damager;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
