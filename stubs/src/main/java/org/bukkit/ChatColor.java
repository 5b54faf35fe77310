// Stand-in for the Bukkit API: the colours Pax uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// The code letter keeps its case here, unlike Bukkit, which lowercases it.
		return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-Fa-fK-Ok-oRr])", "\u00A7");
	}
}
