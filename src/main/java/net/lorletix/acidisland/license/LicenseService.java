package net.lorletix.acidisland.license;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HexFormat;
import java.util.logging.Level;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds the licence state of this server: the stored key from license.yml, its verification and
 * the limits that follow. Without a valid key the server runs the FREE limits.
 */
public class LicenseService {

    public enum State { UNLICENSED, ACTIVE, GRACE, EXPIRED, INVALID }

    /** Days an expired licence stays premium; fixed, so no setting can stretch the expiry. */
    public static final int GRACE_DAYS = 7;

    private final ShadowAcidIslandPlugin plugin;
    private final File file;
    private String fingerprint = "";
    private String key;
    private License license;
    private State state = State.UNLICENSED;
    private String reasonKey = "license.reason.none";
    private int graceDaysLeft;
    private Limits limits = Limits.FREE;

    public LicenseService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "license.yml");
    }

    public void start() {
        fingerprint = computeFingerprint();
        reload();
        plugin.getLogger().info("Licence: " + tier() + " (" + state + "), server fingerprint " + fingerprint);
    }

    /** Re-reads the stored key and verifies it again. */
    public void reload() {
        String stored = file.isFile() ? YamlConfiguration.loadConfiguration(file).getString("key") : null;
        evaluate(stored == null || stored.isBlank() ? null : stored.trim());
    }

    private void evaluate(String candidate) {
        key = candidate;
        license = null;
        graceDaysLeft = 0;
        if (candidate == null) {
            setState(State.UNLICENSED, "license.reason.none");
            return;
        }
        LicenseKey.Result result = LicenseKey.verify(candidate, fingerprint);
        license = result.license();
        switch (result.status()) {
            case OK -> setState(State.ACTIVE, "license.reason.active");
            case EXPIRED -> {
                graceDaysLeft = graceDaysLeft(license.expires(), LocalDate.now());
                if (graceDaysLeft > 0) setState(State.GRACE, "license.reason.grace");
                else setState(State.EXPIRED, "license.reason.expired");
            }
            default -> setState(State.INVALID, "license.reason." + result.status().name().toLowerCase().replace('_', '-'));
        }
    }

    private void setState(State state, String reasonKey) {
        this.state = state;
        this.reasonKey = reasonKey;
        this.limits = isPremium() ? Limits.FULL : Limits.FREE;
    }

    /**
     * Days of grace left for a licence that expired on {@code expires}: positive while it expired
     * less than {@link #GRACE_DAYS} days ago, else 0 or less.
     */
    public static int graceDaysLeft(LocalDate expires, LocalDate today) {
        return GRACE_DAYS - (int) ChronoUnit.DAYS.between(expires, today);
    }

    public boolean isPremium() {
        return (state == State.ACTIVE || state == State.GRACE) && license != null
                && license.tier() == License.Tier.PREMIUM;
    }

    public License.Tier tier() { return isPremium() ? License.Tier.PREMIUM : License.Tier.FREE; }

    public State state() { return state; }

    public String reasonKey() { return reasonKey; }

    public int graceDaysLeft() { return graceDaysLeft; }

    public License license() { return license; }

    public Limits limits() { return limits; }

    public String fingerprint() { return fingerprint; }

    public String maskedKey() {
        if (key == null) return "-";
        return key.length() <= 12 ? "****" : key.substring(0, 6) + "..." + key.substring(key.length() - 4);
    }

    /** Logs a feature the licence leaves off and hands {@code allowed} back for the caller's if. */
    public boolean feature(String name, boolean allowed) {
        if (!allowed) plugin.getLogger().info("Feature disabled by the " + tier() + " licence: " + name);
        return allowed;
    }

    /** False, after telling the player, when the feature behind this message key is off. */
    public boolean require(Player player, String featureKey) {
        boolean allowed = switch (featureKey) {
            case "license.feature.upgrades" -> limits.upgrades();
            case "license.feature.player-perks" -> limits.playerPerks();
            case "license.feature.bank" -> limits.bank();
            case "license.feature.leaderboards" -> limits.leaderboards();
            case "license.feature.missions" -> limits.missions();
            case "license.feature.generators" -> limits.generators();
            case "license.feature.schematics" -> limits.schematics();
            case "license.feature.private-dimensions" -> limits.privateDimensions();
            // Any other premium feature needs a premium licence.
            default -> isPremium();
        };
        if (!allowed) {
            plugin.getMessages().send(player, "license.premium-only", "%feature%",
                    plugin.getMessages().line(featureKey));
        }
        return allowed;
    }

    /** Verifies a key and stores it only when it is valid for this server today. */
    public LicenseKey.Result activate(String candidate) {
        String trimmed = candidate == null ? "" : candidate.trim();
        LicenseKey.Result result = LicenseKey.verify(trimmed, fingerprint);
        if (result.ok()) {
            YamlConfiguration yml = new YamlConfiguration();
            yml.set("key", trimmed);
            try {
                yml.save(file);
            } catch (IOException e) {
                plugin.getLogger().log(Level.WARNING, "Could not save license.yml", e);
            }
            evaluate(trimmed);
        }
        return result;
    }

    /**
     * Sends the purchase code and this server's fingerprint to the licence server off the main
     * thread (an async task, blocking send); the answer (a key in the body of a 200) is handled
     * back on the main thread.
     */
    public void claim(Player player, String code) {
        String url = plugin.getConfig().getString("license.server-url", "");
        if (url == null || url.isBlank()) {
            claimFailed(player, "server licenze non configurato");
            return;
        }
        HttpRequest request;
        try {
            request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("code=" + URLEncoder.encode(code, StandardCharsets.UTF_8)
                            + "&server=" + fingerprint))
                    .build();
        } catch (IllegalArgumentException e) {
            claimFailed(player, "indirizzo del server licenze non valido");
            return;
        }
        HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            HttpResponse<String> response;
            try {
                response = client.send(request, HttpResponse.BodyHandlers.ofString());
            } catch (IOException | InterruptedException e) {
                plugin.getLogger().warning("Licence claim failed: " + e);
                Bukkit.getScheduler().runTask(plugin, () -> claimFailed(player, "server licenze non raggiungibile"));
                return;
            }
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (response.statusCode() != 200) {
                    String body = response.body().trim();
                    claimFailed(player, body.isEmpty() ? "HTTP " + response.statusCode() : body);
                    return;
                }
                LicenseKey.Result result = activate(response.body());
                if (result.ok()) {
                    plugin.getMessages().send(player, "license.activate-ok", "%licence%", result.license().describe());
                    plugin.getMessages().send(player, "license.tier", "%tier%", tier().name());
                } else {
                    claimFailed(player, result.status().name());
                }
            });
        });
    }

    private void claimFailed(Player player, String reason) {
        plugin.getLogger().info("Licence claim refused: " + reason);
        plugin.getMessages().send(player, "license.claim-failed", "%reason%", reason);
    }

    /** SHA-256 of the data folder's absolute path and the server port, first 16 hex digits. */
    private String computeFingerprint() {
        String source = plugin.getDataFolder().getAbsolutePath() + ":" + plugin.getServer().getPort();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
