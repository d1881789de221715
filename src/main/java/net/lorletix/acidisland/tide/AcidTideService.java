/*
 * Runs the tide cycle on a scheduler task that fires once per second. start() stops any running
 * cycle, reads acid_tides.yml, passes its crystal section to the crystal service, clears leftover
 * crystals and enters the first phase. Each tick lowers secondsLeft and sends the warning once
 * when it reaches warningSeconds. At zero it moves to the next phase and wraps around, then
 * refreshes the boss bar and lets the crystal service spawn if the phase allows it. index,
 * secondsLeft and warned are shared by tick and the query methods that report the current damage
 * and purifier multipliers.
 */
package net.lorletix.acidisland.tide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * The tide itself.
 *
 * Runs a cycle of phases: a clock, a boss bar that says how long is left, and
 * a phase name to announce. A phase changes three numbers — how hard the
 * water bites, how hard the rain bites, and the purifier's draw — and spawns
 * crystals while it says so.
 */
public class AcidTideService {

    private final ShadowAcidIslandPlugin plugin;
    /**
     * Built once in the constructor and kept across restarts. load() configures it and tick()
     * drives it.
     */
    private final AcidCrystalService crystals;

    private List<AcidTidePhase> phases = List.of();
    private boolean enabled;
    private boolean bossBarEnabled;
    private boolean announce;
    private int warningSeconds;

    /**
     * Null when the bar is disabled or the cycle is stopped. updateBossBar checks for this.
     */
    private BossBar bossBar;
    private BukkitTask task;

    /** Index of the current phase within {@link #phases}. */
    private int index;
    private int secondsLeft;
    /**
     * Keeps the warning to one per phase. It is reset whenever a new phase starts.
     */
    private boolean warned;

    public AcidTideService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
        this.crystals = new AcidCrystalService(plugin);
    }

    public AcidCrystalService crystals() {
        return crystals;
    }

    // ------------------------------------------------------------- lifecycle --

    /**
     * Start the cycle from its first phase. Calling it again restarts the
     * cycle with the file read anew.
     */
    public void start() {
        // Stopping first means a second start cannot leave two timer tasks or two boss bars
        // behind, and any live crystals are dissolved.
        stop();
        load();
        // When disabled, nothing is scheduled and no bar is created, so isEnabled reports false.
        if (!enabled || phases.isEmpty()) {
            return;
        }
        // Runs after load() so the crystal material compared against the saved positions comes
        // from the new config.
        crystals.removeLeftovers();

        index = 0;
        secondsLeft = phases.get(0).durationSeconds();
        warned = false;

        if (bossBarEnabled) {
            bossBar = Bukkit.createBossBar(" ", BarColor.BLUE, BarStyle.SEGMENTED_10);
        }
        // Passing true skips the phase-change announcement for the phase the session starts in.
        enterPhase(current(), true);

        // ticks once per second
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 20L, 20L);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
        // Called even when no task was running, so crystals are cleared on every stop and restart.
        crystals.dissolveAll();
    }

    public void reload() {
        start();
    }

    // --------------------------------------------------------------- loading --

    private void load() {
        File file = new File(plugin.getDataFolder(), "acid_tides.yml");
        if (!file.isFile()) {
            // Copies the bundled default file when none exists. false means an existing file is
            // never overwritten.
            plugin.saveResource("acid_tides.yml", false);
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        enabled = yaml.getBoolean("enabled", true);
        bossBarEnabled = yaml.getBoolean("bossbar", true);
        announce = yaml.getBoolean("announce", true);
        // A negative value is clamped to 0, and 0 switches the warning off because tick requires
        // it to be above zero.
        warningSeconds = Math.max(0, yaml.getInt("warning-seconds", 60));

        // A missing section arrives as null, which turns crystals off.
        crystals.load(yaml.getConfigurationSection("crystals"));

        List<AcidTidePhase> loaded = new ArrayList<>();
        for (Map<?, ?> raw : yaml.getMapList("phases")) {
            AcidTidePhase phase = readPhase(raw);
            if (phase != null) {
                loaded.add(phase);
            }
        }
        // The neutral fallback applies only when the tide is enabled. A disabled file with no
        // phases leaves the list empty.
        if (loaded.isEmpty() && enabled) {
            plugin.getLogger().warning("acid_tides.yml defines no valid phase: the tide stays neutral.");
            loaded = List.of(AcidTidePhase.NEUTRAL);
        }
        phases = List.copyOf(loaded);
    }

    private AcidTidePhase readPhase(Map<?, ?> raw) {
        Object id = raw.get("id");
        // A phase with no id, or only whitespace as its id, is dropped with a warning instead of
        // being added.
        if (id == null || id.toString().isBlank()) {
            plugin.getLogger().warning("acid_tides.yml: a phase has no 'id': skipped.");
            return null;
        }
        String name = string(raw, "name", id.toString());
        // Durations below 5 seconds become 5. A value of 2 gives 5, and a non-numeric value falls
        // back to 600.
        int duration = Math.max(5, number(raw, "duration-seconds", 600).intValue());
        // Lowercasing with Locale.ROOT makes "Storm" and "STORM" the same id whatever the server
        // locale.
        return new AcidTidePhase(
                id.toString().toLowerCase(Locale.ROOT),
                name,
                barColor(string(raw, "color", "BLUE")),
                duration,
                Math.max(0D, number(raw, "damage-multiplier", 1D).doubleValue()),
                Math.max(0D, number(raw, "rain-damage-multiplier", 1D).doubleValue()),
                bool(raw, "crystals", false),
                Math.max(0D, number(raw, "purifier-drain-multiplier", 1D).doubleValue()),
                bool(raw, "force-storm", false));
    }

    private static String string(Map<?, ?> raw, String key, String fallback) {
        Object value = raw.get(key);
        return value == null ? fallback : value.toString();
    }

    /**
     * Accepts a real boolean or text. Any text other than "true" in any case reads as false.
     */
    private static boolean bool(Map<?, ?> raw, String key, boolean fallback) {
        Object value = raw.get(key);
        if (value instanceof Boolean b) {
            return b;
        }
        return value == null ? fallback : Boolean.parseBoolean(value.toString());
    }

    /**
     * Accepts a number or numeric text, so "1.5" gives 1.5. Unparseable text gives the fallback.
     */
    private static Number number(Map<?, ?> raw, String key, Number fallback) {
        Object value = raw.get(key);
        if (value instanceof Number n) {
            return n;
        }
        if (value != null) {
            try {
                return Double.valueOf(value.toString());
            } catch (NumberFormatException ignored) {
                // falls through to the default
            }
        }
        return fallback;
    }

    private BarColor barColor(String name) {
        try {
            // Matching ignores case, so "red" gives RED.
            return BarColor.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException notAColor) {
            plugin.getLogger().warning("acid_tides.yml: '" + name
                    + "' is not a boss bar colour (use PINK, BLUE, RED, GREEN, YELLOW, PURPLE or WHITE). Using BLUE.");
            return BarColor.BLUE;
        }
    }

    // ----------------------------------------------------------------- clock --

    private void tick() {
        if (phases.isEmpty()) {
            return;
        }
        secondsLeft--;

        // The warning fires only when the countdown hits warningSeconds exactly. A 30-second phase
        // with a 60-second warning never gets one.
        if (!warned && warningSeconds > 0 && secondsLeft == warningSeconds) {
            warned = true;
            announceNext();
        }

        if (secondsLeft <= 0) {
            // Wraps past the last phase. With 3 phases, index 2 becomes 0.
            index = (index + 1) % phases.size();
            secondsLeft = current().durationSeconds();
            warned = false;
            enterPhase(current(), false);
        }

        updateBossBar();
        // Runs after any phase change so the crystal service sees the new phase. It also flushes
        // crystal state on every tick, even when spawning is off.
        crystals.tick(current().crystals());
    }

    private void enterPhase(AcidTidePhase phase, boolean firstOfTheSession) {
        if (phase.forceStorm()) {
            World world = Bukkit.getWorld(plugin.getAcidIslandWorldName());
            if (world != null) {
                world.setStorm(true);
                world.setThundering(false);
                // Weather duration is in ticks, so a 600-second phase gives 12000.
                world.setWeatherDuration(phase.durationSeconds() * 20);
            }
        }
        // a phase without crystals removes any that are still in the world
        if (!phase.crystals()) {
            crystals.dissolveAll();
        }
        updateBossBar();
        // Players are only told about real phase changes, never about the phase the session starts
        // in.
        if (!firstOfTheSession && announce) {
            Messages messages = plugin.getMessages();
            String line = messages.line("tide.changed",
                    Map.of("%phase%", messages.translate(phase.displayName())));
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (inAcidWorld(player)) {
                    player.sendMessage(messages.getPrefix() + line);
                    player.playSound(player.getLocation(),
                            phase.crystals() ? Sound.ENTITY_ELDER_GUARDIAN_CURSE : Sound.BLOCK_BEACON_POWER_SELECT,
                            0.6f, 1.0f);
                }
            }
        }
    }

    private void announceNext() {
        if (!announce) {
            return;
        }
        Messages messages = plugin.getMessages();
        // Uses the same wrap as tick, so the warning names the phase that will actually follow.
        AcidTidePhase next = phases.get((index + 1) % phases.size());
        String line = messages.line("tide.incoming", Map.of(
                "%phase%", messages.translate(next.displayName()),
                "%seconds%", String.valueOf(warningSeconds)));
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (inAcidWorld(player)) {
                player.sendMessage(messages.getPrefix() + line);
            }
        }
    }

    private void updateBossBar() {
        if (bossBar == null) {
            return;
        }
        AcidTidePhase phase = current();
        Messages messages = plugin.getMessages();

        bossBar.setColor(phase.color());
        bossBar.setTitle(messages.line("tide.bossbar", Map.of(
                "%phase%", messages.translate(phase.displayName()),
                "%time%", formatTime(secondsLeft))));
        // Progress is time left over duration, clamped to 0..1, so 300 of 600 gives 0.5.
        // Math.max(1, ...) avoids dividing by zero.
        bossBar.setProgress(Math.max(0D, Math.min(1D, (double) secondsLeft / Math.max(1, phase.durationSeconds()))));

        // Membership is recomputed on every update, so a player changing worlds gains or loses the
        // bar within a second.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (inAcidWorld(player)) {
                bossBar.addPlayer(player);
            } else {
                bossBar.removePlayer(player);
            }
        }
    }

    private boolean inAcidWorld(Player player) {
        // Compares by world name only.
        return player.getWorld().getName().equals(plugin.getAcidIslandWorldName());
    }

    // --------------------------------------------------------------- queries --

    public boolean isEnabled() {
        // False when disabled and also when no phase was loaded.
        return enabled && !phases.isEmpty();
    }

    public AcidTidePhase current() {
        if (phases.isEmpty()) {
            return AcidTidePhase.NEUTRAL;
        }
        // floorMod keeps the lookup in range for any value of index.
        return phases.get(Math.floorMod(index, phases.size()));
    }

    public AcidTidePhase next() {
        if (phases.isEmpty()) {
            return AcidTidePhase.NEUTRAL;
        }
        return phases.get((index + 1) % phases.size());
    }

    public int secondsLeft() {
        // Hides the brief negative or zero value from callers.
        return Math.max(0, secondsLeft);
    }

    public List<AcidTidePhase> phases() {
        return phases;
    }

    /** Position of the current phase within the whole cycle. */
    public int indexOfCurrent() {
        return phases.isEmpty() ? 0 : Math.floorMod(index, phases.size());
    }

    /**
     * The current phase's damage multiplier.
     *
     * @param water true for sea water, false for rain
     */
    public double damageMultiplier(boolean water) {
        AcidTidePhase phase = current();
        return water ? phase.damageMultiplier() : phase.rainMultiplier();
    }

    /** The current phase's purifier draw multiplier. */
    public double purifierDrainMultiplier() {
        return current().purifierDrainMultiplier();
    }

    /**
     * The countdown in the shape that fits the time left: {@code 42s} under a
     * minute, {@code 9:32} from a minute on.
     */
    public static String formatTime(int seconds) {
        // Negative input shows as "0s", and 125 gives "2:05".
        int safe = Math.max(0, seconds);
        if (safe < 60) {
            return safe + "s";
        }
        return String.format("%d:%02d", safe / 60, safe % 60);
    }
}
