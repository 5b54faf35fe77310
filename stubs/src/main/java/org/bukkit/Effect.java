// Stand-in for the Bukkit API: the effects that Pax's default config.yml names.
package org.bukkit;

public enum Effect {
	HEART, HAPPY_VILLAGER
}
