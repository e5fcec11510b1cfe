// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit;

public enum DyeColor {
	CYAN((byte) 9);

	private final byte woolData;

	DyeColor(byte woolData) {
		this.woolData = woolData;
	}

	/** The wool (and stained glass) data value. */
	@Deprecated
	public byte getData() {
		return woolData;
	}
}
