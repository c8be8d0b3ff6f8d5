// Stand-in for VexView's static API: keeps each player's open GUI and each world's text tags in memory.
package lk.vexview.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexEventCallable;
import lk.vexview.tag.components.VexTextTag;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** Players and worlds are keyed by UUID. Creating a new VexView plug-in instance clears both. */
public final class VexViewAPI {
    private static final Map<UUID, OpenedVexGui> OPEN = new ConcurrentHashMap<>();
    private static final Map<UUID, Map<String, VexTextTag>> TAGS = new ConcurrentHashMap<>();

    private VexViewAPI() {
    }

    public static void reset() {
        OPEN.clear();
        TAGS.clear();
    }

    /**
     * Shows the GUI, closing the one open before (with its onGuiClosed). Calls onGuiOpened when the
     * GUI is a VexEventCallable.
     */
    public static void openGui(Player player, VexGui gui) {
        closeGui(player);
        OPEN.put(player.getUniqueId(), new OpenedVexGui(player, gui));
        if (gui instanceof VexEventCallable) {
            ((VexEventCallable) gui).onGuiOpened(player);
        }
    }

    /** The GUI the player has open, or null. */
    public static OpenedVexGui getPlayerCurrentGui(Player player) {
        return player == null ? null : OPEN.get(player.getUniqueId());
    }

    /**
     * Test helper (the player closes the screen): forgets the open GUI and calls onGuiClosed when it
     * is a VexEventCallable. Returns false when nothing was open.
     */
    public static boolean closeGui(Player player) {
        OpenedVexGui old = OPEN.remove(player.getUniqueId());
        if (old == null) {
            return false;
        }
        if (old.getVexGui() instanceof VexEventCallable) {
            ((VexEventCallable) old.getVexGui()).onGuiClosed(player);
        }
        return true;
    }

    /** Adds the tag to the world; a tag with the same id is replaced. */
    public static void addWorldTag(World world, VexTextTag tag) {
        Map<String, VexTextTag> tags = TAGS.computeIfAbsent(world.getUID(), w -> new LinkedHashMap<>());
        synchronized (tags) {
            tags.put(tag.getId(), tag);
        }
    }

    public static void removeWorldTag(World world, String id) {
        Map<String, VexTextTag> tags = TAGS.get(world.getUID());
        if (tags != null) {
            synchronized (tags) {
                tags.remove(id);
            }
        }
    }

    /** Test helper: the world's tags, in the order they were added. */
    public static List<VexTextTag> getWorldTags(World world) {
        Map<String, VexTextTag> tags = TAGS.get(world.getUID());
        if (tags == null) {
            return new ArrayList<>();
        }
        synchronized (tags) {
            return new ArrayList<>(tags.values());
        }
    }
}
