// Stand-in for the Bukkit API: enables and disables plugins and hands events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<>();
	private final Set<Plugin> enabled = new HashSet<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method m : listener.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
						&& m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(listener, event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						// A handler's exception escapes to the caller here, while Bukkit logs it
						// and goes on to the next handler.
						throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
					}
				}
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (enabled.add(plugin)) {
			plugin.onEnable();
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			plugin.onDisable();
		}
	}
}
