// Bukkit API stand-in: PotionEffectType (1.21 names).
package org.bukkit.potion;

import java.util.*;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    /**
     * Only these nine effect types exist here, while Bukkit defines many more.
     */
    public static final PotionEffectType SPEED = of("SPEED"), SLOWNESS = of("SLOWNESS"), HASTE = of("HASTE"), JUMP_BOOST = of("JUMP_BOOST"),
            REGENERATION = of("REGENERATION"), FIRE_RESISTANCE = of("FIRE_RESISTANCE"), WATER_BREATHING = of("WATER_BREATHING"),
            NIGHT_VISION = of("NIGHT_VISION"), CONDUIT_POWER = of("CONDUIT_POWER");
    private static PotionEffectType of(String name) {
        PotionEffectType type = new PotionEffectType() {
            @Override public String getName() { return name; }
        };
        BY_NAME.put(name, type);
        return type;
    }
    public abstract String getName();
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase(Locale.ROOT)); }
    @Override public String toString() { return getName(); }
}
