// Stand-in for the helper library com.weltalin.tools: a written book opened to a player; nothing is rendered, the opened books are recorded.
package com.weltalin.tools.book;

import com.weltalin.tools.send.api.ChatComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class BookBase {
    /** A book as it was opened: the reader and a copy of its lines. */
    public record Opened(Player player, List<ChatComponent> lines) {
    }

    private static final List<Opened> OPENED = Collections.synchronizedList(new ArrayList<>());

    private final List<ChatComponent> lines = Collections.synchronizedList(new ArrayList<>());

    public BookBase() {
    }

    public void addLine(ChatComponent line) {
        if (line != null) {
            lines.add(line);
        }
    }

    public void addLine(String line) {
        addLine(new ChatComponent().setText(line));
    }

    public List<ChatComponent> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    public void open(Player player) {
        OPENED.add(new Opened(player, getLines()));
    }

    /** Every book opened so far, oldest first (a copy). */
    public static List<Opened> getOpened() {
        synchronized (OPENED) {
            return new ArrayList<>(OPENED);
        }
    }

    public static void clearOpened() {
        OPENED.clear();
    }
}
