// Stand-in for the helper library com.weltalin.tools: sends a chat component to a player (as its plain text).
package com.weltalin.tools.send.api;

import org.bukkit.entity.Player;

public final class SendAPI {
    private SendAPI() {
    }

    public static void sendTellraw(Player player, ChatComponent component) {
        if (player != null && component != null) {
            player.sendMessage(component.toPlainText());
        }
    }
}
