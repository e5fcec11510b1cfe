// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), RESET('r');

	private final String code;

	ChatColor(char code) {
		this.code = "\u00A7" + code;
	}

	@Override
	public String toString() {
		return code;
	}
}
