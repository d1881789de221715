/*
 * Routes every /island subcommand to a handler that checks permissions, license limits and island
 * membership, then replies in chat, opens a GUI menu or changes island data. onCommand first
 * catches the admin schematic paste, which the console may also run, then requires a Player and
 * switches on the lower-cased first argument, falling back to the help list. Handlers reach shared
 * state through the plugin, IslandManager, Messages and PendingInvites, so a change made by one
 * handler is seen by the next. Invites need two calls in order: invite stores a pending entry for
 * the target, and accept later checks it, adds the member and clears it. onTabComplete suggests
 * subcommands and, for a few of them, second arguments.
 */
package net.lorletix.acidisland.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.acid.AcidService;
import net.lorletix.acidisland.acid.AcidSettings;
import net.lorletix.acidisland.bank.BankService;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.gui.menus.AdminIslandInspectMenu;
import net.lorletix.acidisland.gui.menus.AdminPanelMenu;
import net.lorletix.acidisland.gui.menus.BankMenu;
import net.lorletix.acidisland.gui.menus.GeneratorMenu;
import net.lorletix.acidisland.gui.menus.IslandControlPanelMenu;
import net.lorletix.acidisland.gui.menus.IslandRulesMenu;
import net.lorletix.acidisland.gui.menus.IslandSettingsMenu;
import net.lorletix.acidisland.gui.menus.LeaderboardMenu;
import net.lorletix.acidisland.gui.menus.MemberListMenu;
import net.lorletix.acidisland.gui.menus.MissionsMenu;
import net.lorletix.acidisland.gui.menus.PlayerUpgradesMenu;
import net.lorletix.acidisland.gui.menus.PurifierMenu;
import net.lorletix.acidisland.gui.menus.SchematicPickerMenu;
import net.lorletix.acidisland.gui.menus.UpgradesMenu;
import net.lorletix.acidisland.island.DeleteCooldownService;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandGenerator;
import net.lorletix.acidisland.island.IslandManager;
import net.lorletix.acidisland.island.IslandPermission;
import net.lorletix.acidisland.island.ItemCleaner;
import net.lorletix.acidisland.island.MissionObjectiveType;
import net.lorletix.acidisland.island.PendingInvites;
import net.lorletix.acidisland.leaderboard.LeaderboardType;
import net.lorletix.acidisland.license.License;
import net.lorletix.acidisland.license.LicenseKey;
import net.lorletix.acidisland.license.LicenseService;
import net.lorletix.acidisland.license.Limits;
import net.lorletix.acidisland.scoreboard.ScoreboardService;
import net.lorletix.acidisland.suite.SuiteBridge;
import net.lorletix.acidisland.tide.AcidTidePhase;
import net.lorletix.acidisland.tide.AcidTideService;
import net.lorletix.acidisland.util.ChatConfirm;
import net.lorletix.acidisland.util.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * One instance serves as both executor and tab completer, so the subcommand names it dispatches on
 * and the ones it suggests live side by side in this class.
 */
public class IslandCommand implements CommandExecutor, TabCompleter {

    /**
     * Used only for first-argument tab completion; the switch in onCommand also accepts "upgrade"
     * and "tides", which are not listed here and so are never suggested.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList(
            "create", "home", "sethome", "spawn", "end", "invite", "accept", "kick", "delete",
            "panel", "settings", "rules", "missions", "upgrades", "perks", "members", "generator",
            "bank", "scoreboard", "chat", "visit", "like", "top", "admin",
            "acid", "tide", "purifier", "suite", "license", "help"
    );

    private final ShadowAcidIslandPlugin plugin;
    private final IslandManager islandManager;
    private final Messages messages;
    /**
     * Holds invites addressed by the invited player's UUID: handleInvite writes them, and
     * handleAccept reads and clears them.
     */
    private final PendingInvites pendingInvites;

    public IslandCommand(ShadowAcidIslandPlugin plugin, IslandManager islandManager, Messages messages, PendingInvites pendingInvites) {
        this.plugin = plugin;
        this.islandManager = islandManager;
        this.messages = messages;
        this.pendingInvites = pendingInvites;
    }

    /**
     * Always returns true, so Bukkit never prints the command's registered usage text; every error
     * path sends its own message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Admin-only paste over file, with a custom argument layout that
        // does not fit the generic switch below.
        if (args.length >= 2 && args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("pasteschem")) {
            // Checked before the Player test below so the console can paste schematics; every
            // other subcommand needs an in-game player.
            handleAdminPasteSchem(sender, args);
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(messages.get("general.player-only"));
            return true;
        }

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "/island HOME" works; any unknown
        // word, like no argument at all, shows the help list.
        switch (args[0].toLowerCase()) {
            case "create" -> handleCreate(player);
            case "home" -> handleHome(player);
            case "sethome" -> handleSetHome(player);
            case "spawn" -> handleSpawn(player);
            case "end" -> handleEnd(player);
            case "invite" -> handleInvite(player, args);
            case "accept" -> handleAccept(player, args);
            case "kick" -> handleKick(player, args);
            case "delete" -> handleDelete(player, args);
            case "panel" -> handlePanel(player);
            case "settings" -> handleSettings(player);
            case "rules" -> handleRules(player);
            case "missions" -> handleMissions(player);
            case "upgrade", "upgrades" -> handleUpgrades(player);
            case "perks" -> handlePlayerUpgrades(player);
            case "members" -> handleMembers(player);
            case "generator" -> handleGenerator(player);
            case "acid" -> handleAcid(player);
            case "tide", "tides" -> handleTide(player);
            case "purifier" -> handlePurifier(player);
            case "bank" -> handleBank(player, args);
            case "scoreboard" -> handleScoreboardToggle(player);
            case "chat" -> handleChat(player, args);
            case "visit" -> handleVisit(player, args);
            case "like" -> handleLike(player, args);
            case "top" -> handleTop(player, args);
            case "admin" -> handleAdmin(player, args);
            case "suite" -> handleSuite(player);
            case "license" -> handleLicense(player, args);
            default -> sendHelp(player);
        }

        return true;
    }

    /**
     * Checks run in order (permission, existing island, island-count limit, online-player limit),
     * and the first failure ends the command before any world change happens.
     */
    private void handleCreate(Player player) {
        if (!Permissions.canCreateIsland(player)) {
            messages.send(player, "general.no-permission");
            return;
        }
        if (islandManager.hasIsland(player.getUniqueId())) {
            messages.send(player, "island.already-have-one");
            return;
        }
        Limits lic = plugin.limits();
        // The limit is measured against the number of islands on the whole server, not per player,
        // so once the license cap is reached nobody can create one.
        if (!lic.allowsAnotherIsland(islandManager.getAllIslands().size())) {
            plugin.getMessages().send(player, "license.premium-only", "%feature%",
                    plugin.getMessages().line("license.feature.islands"));
            return;
        }
        // The online count includes the player running the command, and both limit failures send
        // the same premium-only message naming the islands feature.
        if (!lic.allowsPlayers(Bukkit.getOnlinePlayers().size())) {
            plugin.getMessages().send(player, "license.premium-only", "%feature%",
                    plugin.getMessages().line("license.feature.islands"));
            return;
        }

        // With schematics on offer, the player picks one in a menu instead of
        // getting the classic flat start.
        if (plugin.limits().schematics() && plugin.getSchematicService().hasSchematics()) {
            new SchematicPickerMenu(plugin, null, player).open(plugin.getMenuManager());
            return;
        }

        messages.send(player, "island.creating");
        // Creation is registered in the manager first, so the island's center exists before the
        // starter blocks and chest are generated around it.
        Island island = islandManager.createIsland(player.getUniqueId());
        IslandGenerator.generate(island.getCenter(), plugin.getConfigManager().getStarterChestItems(), plugin);
        // Home sits one block above the center and half a block in on x and z, so the player
        // stands in the middle of a block; false is the opposite of the flag handleSetHome passes.
        islandManager.setHome(island, island.getCenter().clone().add(0.5, 1, 0.5), false);
        teleportSafely(player, island.getCenter());
        messages.send(player, "island.create-success");
    }

    private void handleSpawn(Player player) {
        // A missing spawn location is reported instead of teleporting, so the player stays where
        // they are.
        Location spawn = plugin.getSpawnLocation();
        if (spawn == null) {
            player.sendMessage(plugin.getMessages().translate("&cLo spawn non è configurato correttamente: contatta un admin."));
            return;
        }
        messages.send(player, "island.teleporting");
        player.teleport(spawn);
    }

    private void handleHome(Player player) {
        // getIslandOf is used rather than getIslandByOwner, so members can go home to the island
        // they belong to, not only owners.
        Island island = islandManager.getIslandOf(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.no-island");
            return;
        }
        messages.send(player, "island.teleporting");
        Location destination = island.getHome();
        // Without a custom home, the player's current yaw and pitch are copied onto the
        // destination so the teleport does not snap their view; a custom home keeps the facing
        // saved with it.
        if (!island.hasCustomHome()) {
            destination.setYaw(player.getLocation().getYaw());
            destination.setPitch(player.getLocation().getPitch());
        }
        player.teleport(destination);
        // Clearing dropped items is on unless the config key is explicitly set to false.
        if (plugin.getConfig().getBoolean("island.clear-drops-on-home-teleport", true)) {
            ItemCleaner.clearDroppedItems(island);
        }
    }

    private void handleSetHome(Player player) {
        // The feature switch is checked before looking up the island, so a disabled server answers
        // the same way to everyone.
        if (!plugin.getConfig().getBoolean("island.allow-sethome", true)) {
            player.sendMessage(plugin.getMessages().translate("&cLa home personalizzata dell'isola è disattivata su questo server."));
            return;
        }
        Island island = islandManager.getIslandOf(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.no-island");
            return;
        }
        // Owners may always set the home; other members need a role granting SET_HOME, and an
        // unknown role id (null definition) counts as no permission.
        if (!island.isOwner(player.getUniqueId())) {
            RoleDefinition role = plugin.getConfigManager().getRole(island.getRoleId(player.getUniqueId()));
            if (role == null || !role.has(IslandPermission.SET_HOME)) {
                player.sendMessage(messages.get("general.no-permission"));
                return;
            }
        }
        // The island world name falls back to "acidisland_world" when the key is missing, and the
        // player must be both in that world and inside this island's bounds.
        String islandWorldName = plugin.getConfig().getString("island.world-name", "acidisland_world");
        if (!player.getWorld().getName().equals(islandWorldName) || !island.isInside(player.getLocation())) {
            player.sendMessage(plugin.getMessages().translate("&cDevi essere sulla tua isola per impostare la home lì."));
            return;
        }
        // The true flag marks the home as custom, the opposite of the false used at creation,
        // which decides whether handleHome keeps the saved facing.
        islandManager.setHome(island, player.getLocation(), true);
        player.sendMessage(plugin.getMessages().translate("&aHome dell'isola impostata qui."));
    }

    private void handleEnd(Player player) {
        Island island = islandManager.getIslandOf(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.no-island");
            return;
        }
        // When the config lets islands use the normal End, no private platform is prepared and the
        // player is pointed to the server's own End.
        if (plugin.getConfig().getBoolean("island.portals.allow-end", false)) {
            player.sendMessage(plugin.getMessages().translate("&7L'End di questa isola è quello condiviso del server: usa il suo portale/sistema normale."));
            return;
        }
        messages.send(player, "island.teleporting");
        // The teleport happens only in the completion callback once the platform is ready; a null
        // destination means the private End could not be provided and the player is told so.
        plugin.getPrivateDimensionService().ensureEndPlatform(island).thenAccept(destination -> {
            if (destination == null) {
                player.sendMessage(plugin.getMessages().translate("&cL'End privato non è disponibile in questo momento."));
                return;
            }
            player.teleport(destination);
        });
    }

    private void handleInvite(Player player, String[] args) {
        // Only the owner can invite, because getIslandByOwner finds no island for plain members.
        Island island = islandManager.getIslandByOwner(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.not-owner");
            return;
        }
        if (args.length < 2) {
            player.sendMessage(messages.get("general.unknown-command"));
            return;
        }
        // The target must be online and typed with the exact name; offline players cannot receive
        // an invite.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            messages.send(player, "general.player-not-found");
            return;
        }
        // Capacity is checked here and again in handleAccept, because other members may join
        // between the invite and its acceptance.
        if (isFull(island)) {
            messages.send(player, "island.island-full", "%max%", String.valueOf(effectiveMaxMembers(island)));
            return;
        }
        pendingInvites.invite(target.getUniqueId(), island);
        messages.send(player, "island.invite-sent", "%player%", target.getName());
        messages.send(target, "island.invite-received", "%player%", player.getName());
        // The mission progress counts one per invite sent, whether or not the invite is ever
        // accepted.
        plugin.getMissionService().track(player, MissionObjectiveType.INVITE_MEMBER, 1);
    }

    private void handleAccept(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(messages.get("general.unknown-command"));
            return;
        }
        // One island per player: an owner or member of an island cannot join a second one.
        if (islandManager.hasIsland(player.getUniqueId())) {
            messages.send(player, "island.already-have-one");
            return;
        }
        Island invite = pendingInvites.getInvite(player.getUniqueId());
        // The second argument names the inviter; the stored invite is only honoured if its
        // island's owner is that player, so "/island accept <owner>" must name the island owner.
        OfflinePlayer inviter = Bukkit.getOfflinePlayer(args[1]);
        if (invite == null || !invite.getOwner().equals(inviter.getUniqueId())) {
            messages.send(player, "island.invite-not-found");
            return;
        }
        if (isFull(invite)) {
            messages.send(player, "island.island-full", "%max%", String.valueOf(effectiveMaxMembers(invite)));
            return;
        }
        // New members get the configured default role, and the pending invite is cleared only
        // after the member was added.
        islandManager.addMember(invite, player.getUniqueId(), plugin.getConfigManager().getDefaultRoleId());
        pendingInvites.clear(player.getUniqueId());
        messages.send(player, "island.invite-accepted", "%player%", args[1]);
    }

    private boolean isFull(Island island) {
        // Adds one to the size of the member list before comparing; with a limit of 4 and 3 listed
        // members, 1 + 3 >= 4, so the island counts as full.
        return 1 + island.getMembers().size() >= effectiveMaxMembers(island);
    }

    /**
     * Max membri dell'isola, compreso il bonus della suite per l'owner,
     * limitato dalla licenza.
     */
    private int effectiveMaxMembers(Island island) {
        // The owner's suite bonus defaults to 0.0, is rounded and clamped at zero, then added to
        // the island's own limit before the license cap applies; for example a limit of 4 with a
        // bonus of 1.6 rounds to 2, wanted is 6, and cappedMembers may lower that.
        double bonus = plugin.getSuiteBridge().hub()
                .multiplier(island.getOwner(), "acidisland.member-limit-bonus", 0.0);
        int wanted = island.getMaxMembers() + (int) Math.max(0L, Math.round(bonus));
        return plugin.limits().cappedMembers(wanted);
    }

    private void handleKick(Player player, String[] args) {
        // Only the owner can kick, and the target is resolved by name through an offline lookup,
        // so members who are not online can still be removed.
        Island island = islandManager.getIslandByOwner(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.not-owner");
            return;
        }
        if (args.length < 2) {
            player.sendMessage(messages.get("general.unknown-command"));
            return;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
        // The owner cannot be kicked from their own island, even if they appear in the membership
        // check.
        if (!island.isMember(target.getUniqueId()) || target.getUniqueId().equals(island.getOwner())) {
            messages.send(player, "island.not-member");
            return;
        }
        islandManager.removeMember(island, target.getUniqueId());
        messages.send(player, "island.kick-success", "%player%", args[1]);
    }

    private void handleDelete(Player player, String[] args) {
        Island island = islandManager.getIslandByOwner(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.not-owner");
            return;
        }

        // Cancel is handled before the cooldown check, so a player on cooldown can still dismiss a
        // pending confirmation.
        if (args.length >= 2 && args[1].equalsIgnoreCase("cancel")) {
            messages.send(player, "island.delete-cancelled");
            return;
        }

        // Island admins bypass the delete cooldown.
        if (!Permissions.isIslandAdmin(player)) {
            long wait = plugin.getDeleteCooldownService().remainingSeconds(player.getUniqueId());
            if (wait > 0) {
                player.sendMessage(plugin.getMessages().translate("&cHai eliminato un'isola da poco: riprova tra &f"
                        + DeleteCooldownService.formatWait(wait) + "&c."));
                return;
            }
        }

        // Deletion only happens with an explicit "confirm" argument; any other second argument, or
        // none, sends the confirmation prompt instead.
        if (args.length >= 2 && args[1].equalsIgnoreCase("confirm")) {
            performDelete(player, island);
            return;
        }

        sendDeleteConfirmation(player);
    }

    private void performDelete(Player player, Island island) {
        // The cooldown is recorded after the island is deleted, so the wait starts from the actual
        // deletion; if no spawn is configured the player is left where they stand.
        islandManager.deleteIsland(island);
        plugin.getDeleteCooldownService().recordDeletion(player.getUniqueId());
        messages.send(player, "island.deleted");
        Location spawn = plugin.getSpawnLocation();
        if (spawn != null) {
            player.teleport(spawn);
        }
    }

    private void sendDeleteConfirmation(Player player) {
        // The two command strings lead back into handleDelete with "confirm" or "cancel", so this
        // prompt and that method work as one two-step flow.
        ChatConfirm.ask(player,
                messages.get("island.delete-confirm"),
                "/island delete confirm",
                "/island delete cancel",
                "Elimina definitivamente la tua isola (azione irreversibile)",
                "Annulla");
    }

    private void handlePanel(Player player) {
        // Each menu command below needs an island the player owns or belongs to; requireIsland has
        // already told the player when there is none, so a null result just stops.
        Island island = requireIsland(player);
        if (island != null) new IslandControlPanelMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleSettings(Player player) {
        Island island = requireIsland(player);
        if (island != null) new IslandSettingsMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleRules(Player player) {
        Island island = requireIsland(player);
        if (island != null) new IslandRulesMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleMissions(Player player) {
        Island island = requireIsland(player);
        if (island != null) new MissionsMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleUpgrades(Player player) {
        // The license gate runs before the island lookup, so an unlicensed server refuses the
        // feature even to players without an island.
        if (!plugin.getLicense().require(player, "license.feature.upgrades")) return;
        Island island = requireIsland(player);
        if (island != null) new UpgradesMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handlePlayerUpgrades(Player player) {
        if (!plugin.getLicense().require(player, "license.feature.player-perks")) return;
        Island island = requireIsland(player);
        if (island != null) new PlayerUpgradesMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleMembers(Player player) {
        Island island = requireIsland(player);
        if (island != null) new MemberListMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleGenerator(Player player) {
        Island island = requireIsland(player);
        if (island != null) new GeneratorMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    // Available without a license gate or an island.
    private void handleAcid(Player player) {
        AcidService acid = plugin.getAcidService();
        // Settings are read once, so every line below describes the same snapshot.
        AcidSettings settings = acid.settings();
        player.sendMessage(messages.get("acid.header"));

        if (!settings.enabled()) {
            player.sendMessage(messages.line("acid.disabled"));
            return;
        }
        // Water damage uses the tide multiplier for true and rain damage the one for false;
        // dividing by 2 turns health points into hearts, so damage 3 with multiplier 1.5 shows 3 *
        // 1.5 / 2 = 2.25 hearts.
        double multiplier = plugin.tideDamageMultiplier(true);
        player.sendMessage(messages.line("acid.damage", Map.of(
                "%hearts%", trim(settings.damage() * multiplier / 2.0),
                "%multiplier%", trim(multiplier))));
        player.sendMessage(messages.line("acid.rain", Map.of(
                "%state%", messages.line(settings.rainEnabled() ? "acid.on" : "acid.off"),
                "%hearts%", trim(settings.rainDamage() * plugin.tideDamageMultiplier(false) / 2.0))));
        // Shows how many protective armour pieces the player wears now against how many the
        // settings need for immunity.
        player.sendMessage(messages.line("acid.armour", Map.of(
                "%worn%", String.valueOf(acid.protectiveArmourPieces(player, settings)),
                "%needed%", String.valueOf(settings.armourPiecesForImmunity()))));
        // The last line depends on the player's own position, telling whether the water there is
        // purified.
        player.sendMessage(messages.line("acid.here", Map.of(
                "%state%", messages.line(plugin.isWaterPurifiedAt(player.getLocation())
                        ? "acid.here-safe" : "acid.here-dangerous"))));
    }

    private void handleTide(Player player) {
        AcidTideService tides = plugin.getAcidTideService();
        // When tides are disabled nothing else is shown, not even the header.
        if (!tides.isEnabled()) {
            messages.send(player, "tide.disabled");
            return;
        }
        player.sendMessage(messages.get("tide.header"));
        player.sendMessage(messages.line("tide.current", Map.of(
                "%phase%", messages.translate(tides.current().displayName()),
                "%time%", AcidTideService.formatTime(tides.secondsLeft()))));

        // The current phase's index picks a different message key for that row, so the list
        // highlights where the cycle stands.
        int current = tides.indexOfCurrent();
        List<AcidTidePhase> phases = tides.phases();
        for (int i = 0; i < phases.size(); i++) {
            AcidTidePhase phase = phases.get(i);
            player.sendMessage(messages.line(i == current ? "tide.list-current" : "tide.list-entry", Map.of(
                    "%phase%", messages.translate(phase.displayName()),
                    "%duration%", AcidTideService.formatTime(phase.durationSeconds()),
                    "%damage%", trim(phase.damageMultiplier()),
                    "%crystals%", messages.line(phase.crystals() ? "acid.on" : "acid.off"))));
        }
    }

    private void handlePurifier(Player player) {
        Island island = requireIsland(player);
        if (island != null) new PurifierMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private static String trim(double value) {
        // Rounds to two decimals and prints whole values without a decimal part: 2.0 becomes "2",
        // and 2.256 becomes 2.26, printed as "2.26".
        double rounded = Math.round(value * 100.0) / 100.0;
        return rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    // Returns the player's island, or null after telling them they have none.
    private Island requireIsland(Player player) {
        Island island = islandManager.getIslandOf(player.getUniqueId());
        if (island == null) {
            messages.send(player, "island.no-island");
            return null;
        }
        return island;
    }

    private void handleAdmin(Player player, String[] args) {
        // The reload permission gates every admin subcommand, including the panel, inspect and the
        // confirm/cancel answers.
        if (!Permissions.canReload(player)) {
            messages.send(player, "general.no-permission");
            return;
        }
        if (args.length < 2) {
            player.sendMessage(messages.getPrefix() + messages.translate("&7Uso: /island admin reload|panel|inspect"));
            return;
        }
        // "config" is an alias for "panel", and both open the same admin GUI.
        if (args[1].equalsIgnoreCase("panel") || args[1].equalsIgnoreCase("config")) {
            new AdminPanelMenu(plugin, player).open(plugin.getMenuManager());
            return;
        }
        if (args[1].equalsIgnoreCase("inspect")) {
            handleAdminInspect(player);
            return;
        }
        // Confirm and cancel are forwarded to the admin confirmation prompt for this player's
        // UUID, which settles whatever question it is holding for them.
        if (args[1].equalsIgnoreCase("confirm")) {
            plugin.getAdminConfirmPrompt().confirm(player.getUniqueId());
            return;
        }
        if (args[1].equalsIgnoreCase("cancel")) {
            plugin.getAdminConfirmPrompt().cancel(player.getUniqueId());
            return;
        }
        // Any second argument other than those above and "reload" gets the usage line, so the
        // reload only runs when asked for by name.
        if (!args[1].equalsIgnoreCase("reload")) {
            player.sendMessage(messages.getPrefix() + messages.translate("&7Uso: /island admin reload|panel|inspect"));
            return;
        }
        plugin.reloadContent();
        player.sendMessage(plugin.getMessages().translate("&aConfigurazione ricaricata (roles/upgrades/missions/menus/messages/config)."));
    }

    // Pastes a WorldEdit schematic file onto the world at the given coords.
    // Works from the console too; requires the reload permission.
    private void handleAdminPasteSchem(CommandSender sender, String[] args) {
        // Uses the same reload permission as the other admin commands, but is checked against the
        // CommandSender so the console can pass.
        if (!Permissions.canReload(sender)) {
            sender.sendMessage(plugin.getMessages().translate("&cNon hai il permesso per farlo."));
            return;
        }
        // Syntax: /island admin pasteschem <file> <world> <x> <y> <z>
        // <file> is relative to <worldedit_folder>/schematics/ and must stay there.
        if (args.length < 7) {
            sender.sendMessage(plugin.getMessages().translate("&7Uso: /island admin pasteschem <file> <mondo> <x> <y> <z>"));
            return;
        }
        // The file name is taken as typed and only resolved against the schematics folder further
        // down.
        String name = args[2];
        World world = Bukkit.getWorld(args[3]);
        if (world == null) {
            sender.sendMessage(plugin.getMessages().translate("&cMondo sconosciuto: '" + args[3] + "'."));
            return;
        }

        double x;
        double y;
        double z;
        // All three coordinates are parsed as doubles before any world change; one bad value stops
        // the command with a single message.
        try {
            x = Double.parseDouble(args[4]);
            y = Double.parseDouble(args[5]);
            z = Double.parseDouble(args[6]);
        } catch (NumberFormatException ignored) {
            sender.sendMessage(plugin.getMessages().translate("&cCoordinate non valide."));
            return;
        }

        Plugin worldEdit = Bukkit.getPluginManager().getPlugin("WorldEdit");
        if (worldEdit == null) {
            sender.sendMessage(plugin.getMessages().translate("&cWorldEdit non è installato."));
            return;
        }
        // The schematics folder lives inside WorldEdit's data folder, so the command fails early
        // when that plugin is not installed.
        File schematicsFolder = new File(worldEdit.getDataFolder(), "schematics");
        File schem = new File(schematicsFolder, name);
        // The containment check runs before the existence check, so a name that resolves outside
        // the folder is refused without telling whether such a file exists.
        if (!isInside(schematicsFolder, schem)) {
            sender.sendMessage(plugin.getMessages().translate("&cIl nome della schematica deve essere un file dentro schematics/, senza percorsi."));
            return;
        }
        if (!schem.exists()) {
            sender.sendMessage(plugin.getMessages().translate("&cFile non trovato: '" + schem.getPath() + "'."));
            return;
        }

        Location destination = new Location(world, x, y, z);
        sender.sendMessage(plugin.getMessages().translate("&eIncollaggio di '" + name + "' avviato su "
                + world.getName() + " (" + (int) x + ", " + (int) y + ", " + (int) z + ")..."));
        plugin.getSchematicService().paste(schem, destination).thenAccept(success -> {
            // The reply is scheduled with runTask so it is sent on the main server thread,
            // whatever thread completes the paste future.
            Bukkit.getScheduler().runTask(plugin, () -> sender.sendMessage(plugin.getMessages().translate(
                    success ? "&aFatto: '" + name + "' incollata." : "&cIncollaggio fallito: controlla la console per l'errore.")));
        });
    }

    // True when `candidate` resolves to a path strictly inside `folder`
    // (canonical, so ".." and symlink tricks can't escape it).
    private static boolean isInside(File folder, File candidate) {
        try {
            // A separator is appended before the prefix test so a sibling folder such as
            // "schematics2" does not pass as inside "schematics"; the folder itself also fails,
            // since its canonical path lacks the trailing separator, and any IOException while
            // resolving counts as outside.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return candidate.getCanonicalPath().startsWith(folderPath);
        } catch (IOException unreadable) {
            return false;
        }
    }

    private void handleAdminInspect(Player player) {
        // The island is found by the admin's own location, not by a name, so they must stand over
        // the island they want to inspect.
        Island island = islandManager.getIslandAt(player.getLocation());
        if (island == null) {
            player.sendMessage(plugin.getMessages().translate(
                    "&cNon sei sopra a nessuna isola: mettiti sull'isola che vuoi ispezionare e riprova."));
            return;
        }
        AdminIslandInspectMenu.openFor(plugin, player, island);
    }

    private void handleBank(Player player, String[] args) {
        if (!plugin.getLicense().require(player, "license.feature.bank")) return;
        Island island = requireIsland(player);
        if (island == null) return;
        // Only "deposit" or "withdraw" followed by an amount acts directly; any other argument
        // shape opens the bank menu instead.
        if (args.length >= 3 && (args[1].equalsIgnoreCase("deposit") || args[1].equalsIgnoreCase("withdraw"))) {
            double amount;
            try {
                // A comma is accepted as the decimal separator, so "12,5" parses as 12.5; anything
                // still unparseable stops with an invalid-amount message.
                amount = Double.parseDouble(args[2].replace(',', '.'));
            } catch (NumberFormatException ignored) {
                player.sendMessage(plugin.getMessages().translate("&cImporto non valido."));
                return;
            }
            BankService.Result result = args[1].equalsIgnoreCase("deposit")
                    ? plugin.getBankService().deposit(player, island, amount)
                    : plugin.getBankService().withdraw(player, island, amount);
            // Every outcome is described to the player, and the new island balance is only shown
            // after a successful transfer.
            player.sendMessage(plugin.getMessages().translate(plugin.getBankService().describe(result)));
            if (result == BankService.Result.SUCCESS) {
                player.sendMessage(plugin.getMessages().translate("&7Saldo banca isola: &e"
                        + plugin.getEconomyService().format(island.getBankBalance())));
            }
            return;
        }
        new BankMenu(plugin, island, player).open(plugin.getMenuManager());
    }

    private void handleScoreboardToggle(Player player) {
        ScoreboardService board = plugin.getScoreboardService();
        // When the sidebar service is inactive, the toggle is refused and the reason is shown,
        // because the sidebar the player sees is drawn elsewhere.
        if (!board.isActive()) {
            player.sendMessage(plugin.getMessages().translate("&7La barra laterale delle isole e' spenta ("
                    + board.inactiveReason() + "): quella che vedi la disegna un altro plugin della suite."));
            return;
        }
        // The new state is the inverse of the current visibility, and the same value is captured
        // for the saved preference so the display and the stored setting agree.
        boolean nowVisible = !plugin.getScoreboardService().isVisible(player.getUniqueId());
        if (nowVisible) {
            plugin.getScoreboardService().show(player);
        } else {
            plugin.getScoreboardService().hide(player);
        }
        // The preference is submitted to the database writer rather than saved inline in this
        // method.
        plugin.getDatabaseWriter().submit(() -> plugin.getPlayerRepository().saveScoreboardEnabled(player.getUniqueId(), nowVisible));
        player.sendMessage(plugin.getMessages().translate(nowVisible ? "&aScoreboard attivata." : "&7Scoreboard disattivata."));
    }

    private void handleLicense(Player player, String[] args) {
        if (!Permissions.canManageLicense(player)) {
            messages.send(player, "general.no-permission");
            return;
        }
        LicenseService license = plugin.getLicense();
        // A null license service is reported instead of used, so every branch below can rely on
        // it.
        if (license == null) {
            player.sendMessage(plugin.getMessages().translate("&cSistema licenze non disponibile."));
            return;
        }

        // Only claim, activate and refresh act; any other second argument falls through to the
        // status report below, like no argument at all.
        if (args.length >= 2) {
            switch (args[1].toLowerCase()) {
                case "claim" -> {
                    if (args.length < 3) {
                        player.sendMessage(plugin.getMessages().translate("&7Uso: &f/island license claim <codice d'acquisto>"));
                        return;
                    }
                    // Strip stray whitespace around a pasted code.
                    license.claim(player, args[2].trim());
                    return;
                }
                case "activate" -> {
                    if (args.length < 3) {
                        player.sendMessage(plugin.getMessages().translate("&7Uso: &f/island license activate <chiave>"));
                        return;
                    }
                    // All remaining arguments are joined without spaces, so a key pasted as "ABCD
                    // EFGH" is activated as "ABCDEFGH".
                    String candidate = String.join("", Arrays.copyOfRange(args, 2, args.length));
                    LicenseKey.Result result = license.activate(candidate);
                    if (result.ok()) {
                        plugin.getMessages().send(player, "license.activate-ok", "%licence%", result.license().describe());
                        plugin.getMessages().send(player, "license.tier", "%tier%", license.tier().name());
                    } else {
                        plugin.getMessages().send(player, "license.claim-failed", "%reason%", result.status().name());
                    }
                    return;
                }
                case "refresh" -> {
                    // Refresh reloads the license state and then reports the tier that results
                    // from it.
                    license.reload();
                    plugin.getMessages().send(player, "license.tier", "%tier%", license.tier().name());
                    return;
                }
            }
        }

        // The status report reads limits, tier, state and reason from the service; grace days only
        // appear while the state is GRACE, and the license line only when one is loaded.
        Limits limits = license.limits();
        player.sendMessage(plugin.getMessages().translate("&8&m                                        "));
        player.sendMessage(plugin.getMessages().translate("&b&lShadowAcidIsland &7- licenza"));
        player.sendMessage(plugin.getMessages().translate("&7Versione: &f" + license.tier().name()
                + " &8(" + license.state().name() + ")"));
        player.sendMessage(plugin.getMessages().translate("&7Motivo: &f" + plugin.getMessages().line(license.reasonKey())));
        if (license.state() == LicenseService.State.GRACE) {
            player.sendMessage(plugin.getMessages().translate("&eTolleranza: &f"
                    + license.graceDaysLeft() + " giorni rimasti"));
        }
        License current = license.license();
        if (current != null) {
            player.sendMessage(plugin.getMessages().translate("&7Licenza: &f" + current.describe()));
        }
        player.sendMessage(plugin.getMessages().translate("&7Chiave: &f" + license.maskedKey()));
        player.sendMessage(plugin.getMessages().translate("&7Impronta server: &f" + license.fingerprint()));
        player.sendMessage(plugin.getMessages().translate("&7Limiti: &f"
                + Limits.describe(limits.maxIslands()) + " isole&7, &f"
                + Limits.describe(limits.maxOnlinePlayers()) + " online&7, &f"
                + Limits.describe(limits.maxIslandMembers()) + " membri"));
        // The claim hint is shown only to servers that are not premium.
        if (!license.isPremium()) {
            player.sendMessage(plugin.getMessages().translate("&7Attiva con: &f/island license claim <codice>"));
        }
        player.sendMessage(plugin.getMessages().translate("&8&m                                        "));
    }

    // Read-only picture of what the suite integration is doing right now.
    private void handleSuite(Player player) {
        // The status page is restricted to staff, even though it only reads state and changes
        // nothing.
        if (!Permissions.isStaff(player)) {
            messages.send(player, "general.no-permission");
            return;
        }

        SuiteBridge suite = plugin.getSuiteBridge();
        player.sendMessage(plugin.getMessages().translate("&8&m                                        "));
        player.sendMessage(plugin.getMessages().translate("&b&lSuite Shadow &7- stato di ShadowAcidIsland"));
        player.sendMessage("");

        for (Map.Entry<String, Boolean> entry : suite.installed().entrySet()) {
            // Boolean.TRUE.equals treats a null map value as absent, so only an explicit true is
            // shown as active.
            boolean present = Boolean.TRUE.equals(entry.getValue());
            player.sendMessage(plugin.getMessages().translate((present ? "&a  + " : "&8  - ")
                    + entry.getKey() + " &8(" + suite.role(entry.getKey()) + ")"
                    + (present ? " &7attivo" : " &7assente")));
        }

        player.sendMessage("");
        for (Map.Entry<String, String> entry : suite.status().entrySet()) {
            player.sendMessage(plugin.getMessages().translate("&7" + entry.getKey() + ": &f" + entry.getValue()));
        }

        ScoreboardService board = plugin.getScoreboardService();
        player.sendMessage(plugin.getMessages().translate("&7Scoreboard isola: &f"
                + (board.isActive() ? "attiva" : "spenta - " + board.inactiveReason())));
        // Storage is reported as the local H2 file when the database says it uses one, otherwise
        // as MySQL.
        player.sendMessage(plugin.getMessages().translate("&7Storage: &f"
                + (plugin.getDatabase().isUsingLocalFile() ? "file locale H2" : "MySQL")));
        player.sendMessage(plugin.getMessages().translate("&8&m                                        "));
    }

    private void handleChat(Player player, String[] args) {
        // With text after "chat", the words are rejoined with single spaces and sent as one
        // island-chat message without changing the mode; with no text, the mode is toggled.
        if (args.length >= 2) {
            String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            plugin.getIslandChatService().sendToIslandChat(player, message);
            return;
        }
        // Toggling reads the current mode and stores its inverse, so running the command twice
        // returns to public chat.
        boolean nowEnabled = !plugin.getIslandChatService().isEnabled(player.getUniqueId());
        plugin.getIslandChatService().setEnabled(player.getUniqueId(), nowEnabled);
        player.sendMessage(plugin.getMessages().translate(nowEnabled
                ? "&bModalità chat isola attivata: da ora i tuoi messaggi vanno solo ai membri della tua isola. Scrivi di nuovo /island chat per disattivarla."
                : "&7Modalità chat isola disattivata: torni alla chat pubblica."));
    }

    private void handleVisit(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(messages.getPrefix() + plugin.getMessages().translate("&7Uso: /island visit <giocatore>"));
            return;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
        // getIslandOf finds the island the named player owns or belongs to, so visiting a member
        // leads to their team's island; an unknown name reports player-not-found.
        Island island = islandManager.getIslandOf(target.getUniqueId());
        if (island == null) {
            messages.send(player, "general.player-not-found");
            return;
        }
        // Members of that island, islands that allow visits, and island admins pass; everyone else
        // is refused.
        if (!island.isMember(player.getUniqueId()) && !island.isVisitsAllowed() && !Permissions.isIslandAdmin(player)) {
            player.sendMessage(plugin.getMessages().translate("&cQuel giocatore ha disattivato le visite alla sua isola."));
            return;
        }
        teleportSafely(player, island.getCenter());
        player.sendMessage(plugin.getMessages().translate("&aSei in visita all'isola di " + args[1] + "."));
    }

    private void handleLike(Player player, String[] args) {
        if (!plugin.getLicense().require(player, "license.feature.leaderboards")) return;
        Island target;
        // With a name the target is that player's island; without one it is the island under the
        // player's feet.
        if (args.length >= 2) {
            OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(args[1]);
            target = islandManager.getIslandOf(targetPlayer.getUniqueId());
        } else {
            target = islandManager.getIslandAt(player.getLocation());
        }
        if (target == null) {
            player.sendMessage(plugin.getMessages().translate("&cNessuna isola trovata (specifica /island like <giocatore>, oppure mettiti sopra un'isola)."));
            return;
        }
        // Members cannot like their own island, which also covers the owner case.
        if (target.isMember(player.getUniqueId())) {
            player.sendMessage(plugin.getMessages().translate("&cNon puoi mettere like alla tua stessa isola."));
            return;
        }
        // The like is toggled asynchronously, and the callback receives whether the like is now
        // set so the reply matches the stored result.
        plugin.getLikeService().toggleLikeAsync(target, player.getUniqueId(), nowLiked ->
                player.sendMessage(plugin.getMessages().translate(nowLiked ? "&aLike aggiunto!" : "&7Like rimosso.")));
    }

    private void handleTop(Player player, String[] args) {
        if (!plugin.getLicense().require(player, "license.feature.leaderboards")) return;
        // Without an argument the level leaderboard is shown; an argument is upper-cased and must
        // match a LeaderboardType constant name exactly.
        LeaderboardType type = LeaderboardType.LEVEL;
        if (args.length >= 2) {
            try {
                type = LeaderboardType.valueOf(args[1].toUpperCase());
            } catch (IllegalArgumentException ignored) {
                player.sendMessage(plugin.getMessages().translate("&cClassifica sconosciuta. Usa: level, bank, money, likes."));
                return;
            }
        }
        new LeaderboardMenu(plugin, player, type).open(plugin.getMenuManager());
    }

    private void teleportSafely(Player player, Location center) {
        // One block above the center plus half a block on x and z puts the player in the middle of
        // the block, keeping their current facing.
        Location destination = center.clone().add(0.5, 1, 0.5);
        destination.setYaw(player.getLocation().getYaw());
        destination.setPitch(player.getLocation().getPitch());
        // Let the suite hub handle the teleport when it does; otherwise
        // teleport directly.
        if (plugin.getSuiteBridge().hub().teleport(player, destination)) {
            return;
        }
        player.teleport(destination);
    }

    private void sendHelp(Player player) {
        // The help text is fixed here rather than taken from messages, so it must be edited by
        // hand when a subcommand changes.
        player.sendMessage(messages.getPrefix() + "Comandi disponibili:");
        player.sendMessage("/island create - crea la tua isola");
        player.sendMessage("/island home - torna alla tua isola");
        player.sendMessage("/island sethome - imposta qui il punto di ritorno della tua isola");
        player.sendMessage("/island spawn - torna alla hub");
        player.sendMessage("/island end - vai nell'End privato della tua isola");
        player.sendMessage("/island invite <giocatore> - invita un giocatore");
        player.sendMessage("/island accept <giocatore> - accetta un invito");
        player.sendMessage("/island kick <giocatore> - espelli un membro");
        player.sendMessage("/island delete confirm - elimina la tua isola");
        player.sendMessage("/island panel - pannello di controllo (accesso a tutto)");
        player.sendMessage("/island settings - impostazioni isola");
        player.sendMessage("/island rules - regole dell'isola (mob, PvP, ora, meteo)");
        player.sendMessage("/island missions - le missioni dell'isola");
        player.sendMessage("/island upgrades - i miglioramenti dell'isola");
        player.sendMessage("/island perks - i tuoi potenziamenti personali");
        player.sendMessage("/island members - membri e ruoli dell'isola");
        player.sendMessage("/island generator - generatore di minerali e prestigi");
        player.sendMessage("/island acid - quanto brucia l'acqua adesso e come proteggersi");
        player.sendMessage("/island tide - la marea acida in corso e tutto il ciclo");
        player.sendMessage("/island purifier - il depuratore: bonifica il mare attorno all'isola");
        player.sendMessage("/island bank [deposit|withdraw <importo>] - banca dell'isola");
        player.sendMessage("/island scoreboard - attiva/disattiva la scoreboard laterale");
        player.sendMessage("/island chat [messaggio] - chat privata dei membri dell'isola");
        player.sendMessage("/island visit <giocatore> - visita l'isola di un altro giocatore");
        player.sendMessage("/island like [giocatore] - metti/togli un like a un'isola");
        player.sendMessage("/island top [level|bank|money|likes] - classifiche");
        player.sendMessage("/island admin reload - ricarica la configurazione (admin)");
        player.sendMessage("/island admin panel - GUI per ispezionare l'isola su cui ti trovi (admin)");
        player.sendMessage("/island admin inspect - stessa cosa, senza passare dal pannello (admin)");
        player.sendMessage("/island suite - cosa ha agganciato del resto della suite Shadow (admin)");
        player.sendMessage("/island license - stato della licenza e attivazione (admin)");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // First-argument suggestions filter SUBCOMMANDS by the typed prefix, compared in lower
        // case.
        if (args.length == 1) {
            String prefix = args[0].toLowerCase();
            return SUBCOMMANDS.stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
        }
        // These subcommands complete with online player names only, so kick and visit never
        // suggest offline players even though both accept them.
        if (args.length == 2 && Arrays.asList("invite", "accept", "kick", "visit", "like").contains(args[0].toLowerCase())) {
            String prefix = args[1].toLowerCase();
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(prefix))
                    .collect(Collectors.toList());
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("license")) {
            return List.of("claim", "activate", "refresh").stream()
                    .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("admin")) {
            return List.of("reload", "panel", "inspect", "confirm", "cancel").stream()
                    .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("bank")) {
            return List.of("deposit", "withdraw").stream()
                    .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("top")) {
            return Arrays.stream(LeaderboardType.values()).map(t -> t.name().toLowerCase())
                    .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        }
        // An empty list rather than null stops Bukkit from falling back to its default player-name
        // completion for every other position.
        return new ArrayList<>();
    }
}
