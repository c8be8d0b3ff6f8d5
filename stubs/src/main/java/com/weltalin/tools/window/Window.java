// Stand-in for the helper library com.weltalin.tools: a chest window of fixed and paged buttons over a Bukkit inventory.
package com.weltalin.tools.window;

import com.weltalin.tools.ListenerHook;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Layout: fixed buttons sit at their own slots. The next/previous buttons (default: PAPER at the
 * last slot and the first slot of the bottom row; setNext/setUp(null) removes them, and a slot
 * outside the window means that default) are always shown while set. Paged buttons fill, in
 * order, every other slot that is not an empty (player) slot or a refused slot; the same Button
 * may be added more than once.
 * <p>
 * Clicks and drags are handled by {@link WindowListener}: a click on a shown button is cancelled
 * and runs the button's Run for that ClickType (paging buttons turn the page); other clicks in the
 * window are cancelled except on empty slots; shift-clicks are cancelled while prohibitShift
 * (default true); an allowed change calls {@link #changeItem()} on the next tick. Closing calls
 * {@link #onClose(Player)}.
 */
public class Window implements InventoryHolder {
    private static final Map<UUID, Window> OPEN = new ConcurrentHashMap<>();

    private Player player;
    private String title = "";
    private int size = 54;
    private Inventory inventory;
    private final List<Button> fixedButtons = new ArrayList<>();
    private final List<Button> buttons = new ArrayList<>();
    private Button next;
    private Button up;
    private boolean nextSet;
    private boolean upSet;
    private final Set<Integer> emptySlots = new TreeSet<>();
    private final Set<Integer> refusedSlots = new TreeSet<>();
    private boolean prohibitShift = true;
    private int page;
    private final Map<Integer, Button> shown = new HashMap<>();

    public Window() {
    }

    public Window(Player player) {
        this.player = player;
    }

    public Window(Player player, String title) {
        this.player = player;
        setTitle(title);
    }

    private static Button pagingButton(String name) {
        ItemStack item = new ItemStack(Material.PAPER);
        try {
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(name);
                item.setItemMeta(meta);
            }
        } catch (RuntimeException ignored) {
            // no item factory: plain paper
        }
        return new Button(-1, item);
    }

    // ---- set-up ----

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        rebuildInventory();
    }

    /** Rounded up to whole rows of 9, between 9 and 54. */
    public void setSize(int size) {
        this.size = Math.max(9, Math.min(54, (size + 8) / 9 * 9));
        rebuildInventory();
    }

    public void addFixedButton(Button button) {
        fixedButtons.add(button);
    }

    public void addButton(Button button) {
        buttons.add(button);
    }

    public void setNext(Button next) {
        this.next = next;
        nextSet = true;
    }

    /** The next-page button, a default one unless setNext was called; null means no paging. */
    public Button getNext() {
        if (!nextSet) {
            setNext(pagingButton("next page"));
        }
        return next;
    }

    public void setUp(Button up) {
        this.up = up;
        upSet = true;
    }

    /** The previous-page button, a default one unless setUp was called; null means no paging. */
    public Button getUp() {
        if (!upSet) {
            setUp(pagingButton("previous page"));
        }
        return up;
    }

    /** A slot the player may put items in and take them from. */
    public void addEmptySlot(int slot) {
        emptySlots.add(slot);
    }

    /** Slots kept free of paged buttons; the player may not use them. */
    public void addRefusedEmptySlots(int... slots) {
        for (int slot : slots) {
            refusedSlots.add(slot);
        }
    }

    public void setProhibitShift(boolean prohibitShift) {
        this.prohibitShift = prohibitShift;
    }

    // ---- inventory and drawing ----

    @Override
    public Inventory getInventory() {
        if (inventory == null) {
            inventory = Bukkit.createInventory(this, size, title);
        }
        return inventory;
    }

    /** Title or size changed after the inventory was made: make a new one, keeping what fits. */
    private void rebuildInventory() {
        if (inventory == null) {
            return;
        }
        Inventory old = inventory;
        inventory = Bukkit.createInventory(this, size, title);
        for (int i = 0; i < Math.min(old.getSize(), size); i++) {
            inventory.setItem(i, old.getItem(i));
        }
    }

    private int pagingSlot(Button b, int fallback) {
        int s = b.getSlot();
        return s >= 0 && s < size ? s : Math.max(0, fallback);
    }

    private int nextSlot() {
        return pagingSlot(getNext(), size - 1);
    }

    private int upSlot() {
        return pagingSlot(getUp(), size - 9);
    }

    /** Slots that paged buttons fill, in order. */
    private List<Integer> pagedSlots() {
        Set<Integer> taken = new TreeSet<>(emptySlots);
        taken.addAll(refusedSlots);
        for (Button b : fixedButtons) {
            taken.add(b.getSlot());
        }
        if (getNext() != null) {
            taken.add(nextSlot());
        }
        if (getUp() != null) {
            taken.add(upSlot());
        }
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!taken.contains(i)) {
                slots.add(i);
            }
        }
        return slots;
    }

    /** Number of pages of paged buttons (at least 1). */
    public int getPageCount() {
        int per = pagedSlots().size();
        return per == 0 ? 1 : Math.max(1, (buttons.size() + per - 1) / per);
    }

    public void setPage(int page) {
        this.page = Math.max(0, Math.min(page, getPageCount() - 1));
        updataDisplay();
    }

    /** The button drawn at a slot, or null. */
    public Button getButtonAt(int slot) {
        synchronized (shown) {
            return shown.get(slot);
        }
    }

    /** Redraws every button from its current ItemStack (a copy is put in the inventory). */
    public void updataDisplay() {
        Inventory inv = getInventory();
        synchronized (shown) {
            for (int slot : shown.keySet()) {
                if (slot < inv.getSize()) {
                    inv.setItem(slot, null);
                }
            }
            shown.clear();
            List<Integer> slots = pagedSlots();
            int from = page * slots.size();
            for (int i = 0; i < slots.size() && from + i < buttons.size(); i++) {
                shown.put(slots.get(i), buttons.get(from + i));
            }
            for (Button b : fixedButtons) {
                if (b.getSlot() >= 0 && b.getSlot() < size) {
                    shown.put(b.getSlot(), b);
                }
            }
            if (getUp() != null) {
                shown.put(upSlot(), up);
            }
            if (getNext() != null) {
                shown.put(nextSlot(), next);
            }
            for (Map.Entry<Integer, Button> e : shown.entrySet()) {
                ItemStack item = e.getValue().getDisplayItem();
                inv.setItem(e.getKey(), item == null ? null : item.clone());
            }
        }
    }

    /** Draws the buttons and shows the window to its player. */
    public void open() {
        if (player == null) {
            return;
        }
        Inventory inv = getInventory();
        updataDisplay();
        ListenerHook.ensureRegistered(WindowListener.INSTANCE);
        player.openInventory(inv);
        OPEN.put(player.getUniqueId(), this);
    }

    // ---- hooks ----

    /** Called (on the next tick) after the player changed items in the window's empty slots. */
    public void changeItem() {
    }

    /** Called when the player closes the window. */
    public void onClose(Player player) {
    }

    // ---- event handling (called by WindowListener) ----

    void handleClick(InventoryClickEvent event, Player clicker) {
        int raw = event.getRawSlot();
        boolean inTop = raw >= 0 && raw < getInventory().getSize();
        ClickType type = event.getClick();
        Button button = inTop ? getButtonAt(raw) : null;
        if (button != null) {
            event.setCancelled(true);
            if (button == next) {
                setPage(page + 1);
            } else if (button == up) {
                setPage(page - 1);
            } else {
                Run run = button.getRun(type);
                if (run != null) {
                    run.run(this, button, type, clicker);
                }
            }
            return;
        }
        boolean shift = type == ClickType.SHIFT_LEFT || type == ClickType.SHIFT_RIGHT;
        if ((shift && prohibitShift) || type == ClickType.DOUBLE_CLICK || (inTop && !emptySlots.contains(raw))) {
            event.setCancelled(true);
            return;
        }
        if (inTop || shift) {
            ListenerHook.runNextTick(WindowListener.INSTANCE, this::changeItem);
        }
    }

    void handleDrag(InventoryDragEvent event) {
        int topSize = getInventory().getSize();
        boolean touchesTop = false;
        for (int raw : event.getRawSlots()) {
            if (raw < topSize) {
                if (!emptySlots.contains(raw)) {
                    event.setCancelled(true);
                    return;
                }
                touchesTop = true;
            }
        }
        if (touchesTop) {
            ListenerHook.runNextTick(WindowListener.INSTANCE, this::changeItem);
        }
    }

    void handleClose(Player closer) {
        OPEN.remove(closer.getUniqueId(), this);
        onClose(closer);
    }
}
