/*
 * Builds one clickable chat line with the BungeeCord chat API: the legacy-coloured question, then
 * a bold green [Conferma] and a bold red [Annulla] with a space between them. Each button runs its
 * command when clicked and shows its hover text.
 */
package net.lorletix.acidisland.util;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

/** One chat line with a question and two clickable buttons that run commands. */
public final class ChatConfirm {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ChatConfirm() {
    }

    /**
     * @param message already coloured text (section codes) shown before the buttons
     */
    public static void ask(Player player, String message, String confirmCommand, String cancelCommand,
                           String confirmHover, String cancelHover) {
        // fromLegacyText turns the section-coded message into components, and the trailing space
        // keeps it apart from the first button.
        TextComponent line = new TextComponent(TextComponent.fromLegacyText(message + " "));
        line.addExtra(button("[Conferma]", ChatColor.GREEN, confirmCommand, confirmHover));
        line.addExtra(new TextComponent(" "));
        line.addExtra(button("[Annulla]", ChatColor.RED, cancelCommand, cancelHover));
        player.spigot().sendMessage(line);
    }

    private static TextComponent button(String label, ChatColor color, String command, String hover) {
        TextComponent button = new TextComponent(label);
        button.setColor(color);
        button.setBold(true);
        // RUN_COMMAND makes the client send the value as if typed, so the command must carry its
        // leading slash, as the callers' commands do.
        button.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        button.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(hover)));
        return button;
    }
}
