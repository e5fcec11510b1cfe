// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;
	private final boolean ambient;
	private final boolean particles;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		// Here ambient defaults to true and a null type is let through, while Bukkit makes the
		// effect not ambient and rejects a null type.
		this(type, duration, amplifier, true, true);
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.particles = particles;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PotionEffect))
			return false;
		PotionEffect other = (PotionEffect) obj;
		return type == other.type && duration == other.duration && amplifier == other.amplifier
				&& ambient == other.ambient && particles == other.particles;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, duration, amplifier, ambient, particles);
	}

	@Override
	public String toString() {
		return type.getName() + ":" + duration + "t-x" + amplifier;
	}
}
