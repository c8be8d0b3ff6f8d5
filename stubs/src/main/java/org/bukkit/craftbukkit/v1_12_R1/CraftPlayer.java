// Stand-in for the Bukkit API (in-memory test server): an online player. Besides the Player API it has what tests drive it with: getMessages(),
// addPermission, click(rawSlot, ClickType[, hotbarButton]), drag(rawSlot -> item), respawn(), isKicked().
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Extends the living entity with what tests steer. Sent messages collect in a list, and explicit
 * permissions, stored lower-cased, win over the server's default for the op state. click and drag
 * fire InventoryClickEvent or InventoryDragEvent on the open view, then apply a simplified default
 * action to the slots and the cursor field. The open view falls back to the player's own CRAFTING
 * view over a five-slot crafting inventory and the player inventory. Death fires PlayerDeathEvent
 * but, unlike other living entities here, leaves the player in its world until respawn.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private String displayName;
    private final CraftPlayerInventory inventory = new CraftPlayerInventory(this);
    private final CraftInventory crafting = new CraftInventory(this, InventoryType.CRAFTING, 5, InventoryType.CRAFTING.getDefaultTitle());
    private final InventoryView craftingView = new InventoryView(crafting, inventory, this);
    private InventoryView openView;
    private ItemStack cursor;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level;
    private float exp;
    private int totalExperience;
    private double healthScale = 20;
    private boolean healthScaled;
    private float walkSpeed = 0.2f;
    private boolean sneaking;
    private volatile boolean online = true;
    private boolean kicked;
    private String kickMessage;

    public CraftPlayer(CraftServer server, String name, UUID uuid, Location location) {
        super(server, EntityType.PLAYER, location, uuid);
        this.name = name;
        this.displayName = name;
    }

    // ---- test driving ----

    /** Every message sent to this player (a live list: tests may read or clear it). */
    public List<String> getMessages() { return messages; }

    /** Grants (true) or denies (false) a permission explicitly. */
    public synchronized void addPermission(String permission, boolean value) { permissions.put(permission.toLowerCase(), value); }

    public synchronized void removePermission(String permission) { permissions.remove(permission.toLowerCase()); }

    public boolean isKicked() { return kicked; }

    void setOnline(boolean online) { this.online = online; }

    // ---- CommandSender / OfflinePlayer ----

    @Override public String getName() { return name; }
    @Override public void sendMessage(String message) { messages.add(message); }
    @Override public boolean isOp() { return server.isOp(getUniqueId()); }
    @Override public void setOp(boolean value) { server.setOp(getUniqueId(), value); }

    @Override
    public synchronized boolean hasPermission(String permission) {
        Boolean explicit = permissions.get(permission.toLowerCase());
        return explicit != null ? explicit : server.permissionDefault(permission, isOp());
    }

    @Override public boolean isOnline() { return online; }
    @Override public Player getPlayer() { return online ? this : null; }

    // ---- Player ----

    @Override public boolean isSneaking() { return sneaking; }
    @Override public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public float getExp() { return exp; }
    @Override public void setExp(float exp) { this.exp = exp; }
    @Override public double getHealthScale() { return healthScale; }

    @Override
    public void setHealthScale(double scale) {
        if (scale <= 0) throw new IllegalArgumentException("Must be greater than 0");
        this.healthScale = scale;
        this.healthScaled = true;
    }

    @Override public boolean isHealthScaled() { return healthScaled; }
    @Override public void setHealthScaled(boolean scale) { this.healthScaled = scale; }
    @Override public float getWalkSpeed() { return walkSpeed; }

    @Override
    public void setWalkSpeed(float value) {
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is too high");
        this.walkSpeed = value;
    }

    @Override
    public void kickPlayer(String message) {
        // Only marks the player kicked and asks the server to remove it; CraftBukkit's kick also
        // fires PlayerKickEvent, which can cancel it, and disconnects the client.
        if (!online) return;
        kicked = true;
        kickMessage = message;
        server.removePlayer(this);
    }

    /**
     * Does nothing here, whereas CraftBukkit resends the inventory contents to the client.
     */
    @Override public void updateInventory() {}
    @Override public GameMode getGameMode() { return gameMode; }

    // ---- death ----

    /** Fires PlayerDeathEvent; clears the inventory unless kept, drops the drops, resets level unless kept. */
    @Override
    protected void die() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) if (item != null) drops.add(item.clone());
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), name + " died");
        server.getPluginManager().callEvent(event);
        if (!event.getKeepInventory()) inventory.clear();
        for (ItemStack drop : drops) if (drop != null && drop.getType() != Material.AIR) getWorld().dropItemNaturally(getLocation(), drop);
        if (!event.getKeepLevel()) {
            level = event.getNewLevel();
            exp = 0;
            totalExperience = event.getNewTotalExp();
        }
    }

    /** Brings a dead player back: fires PlayerRespawnEvent, restores full health, moves to the respawn location. */
    public void respawn() {
        if (!isDead()) return;
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, getWorld().getSpawnLocation(), false);
        setHealth(getMaxHealth());
        server.getPluginManager().callEvent(event);
        teleport(event.getRespawnLocation());
    }

    // ---- inventories ----

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }
    @Override public void setItemInHand(ItemStack item) { inventory.setItemInMainHand(item); }

    @Override
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }

    @Override
    public void setItemOnCursor(ItemStack item) { cursor = CraftInventory.isEmpty(item) ? null : item.clone(); }

    /** The open view; the player's own (CRAFTING) view when nothing else is open. */
    @Override public InventoryView getOpenInventory() { return openView != null ? openView : craftingView; }

    @Override
    public InventoryView openInventory(Inventory inv) {
        // No InventoryOpenEvent is fired, so listeners cannot cancel the opening as they can in
        // CraftBukkit. Opening the player's own inventory or the crafting inventory still closes
        // any other view and returns the CRAFTING view.
        if (openView != null) closeInventory();
        if (inv == inventory || inv == crafting) return craftingView;
        openView = new InventoryView(inv, inventory, this);
        if (inv instanceof CraftInventory) ((CraftInventory) inv).viewers.add(this);
        return openView;
    }

    /** Closes an open inventory (firing InventoryCloseEvent) and puts the cursor item back. */
    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            openView = null;
            if (view.getTopInventory() instanceof CraftInventory) ((CraftInventory) view.getTopInventory()).viewers.remove(this);
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
        // The cursor item goes back into the player inventory, and only the overflow is dropped at
        // the player's location; the game instead drops the whole cursor stack when a window
        // closes. This check also runs when no other view was open, so closing clears a cursor
        // left over from the CRAFTING view.
        if (cursor != null && openView == null) {
            ItemStack back = cursor;
            cursor = null;
            for (ItemStack left : inventory.addItem(back).values()) getWorld().dropItem(getLocation(), left);
        }
    }

    /** Clicks a raw slot of the open view (InventoryView.OUTSIDE for outside the window). */
    public void click(int rawSlot, ClickType click) { click(rawSlot, click, -1); }

    /**
     * Fires InventoryClickEvent; when it is not cancelled, does the plain default action: LEFT swaps
     * or merges cursor and slot, RIGHT picks half or places one, SHIFT_* moves to the other inventory,
     * NUMBER_KEY swaps with hotbar slot hotbarButton, SWAP_OFFHAND swaps with the off hand, DROP and
     * CONTROL_DROP drop one or all (firing PlayerDropItemEvent), DOUBLE_CLICK gathers onto the cursor.
     */
    public void click(int rawSlot, ClickType click, int hotbarButton) {
        InventoryView view = getOpenInventory();
        if (click == ClickType.NUMBER_KEY && (hotbarButton < 0 || hotbarButton > 8)) throw new IllegalArgumentException("Hotbar button must be 0-8");
        if (rawSlot != InventoryView.OUTSIDE && (rawSlot < 0 || rawSlot >= view.countSlots())) throw new IllegalArgumentException("Raw slot " + rawSlot + " is not in the view");
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click, hotbarButton);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || getOpenInventory() != view) return;
        applyClick(view, rawSlot, click, hotbarButton);
    }

    private void applyClick(InventoryView view, int rawSlot, ClickType click, int hotbarButton) {
        if (rawSlot == InventoryView.OUTSIDE) {
            if (cursor != null && (click == ClickType.LEFT || click == ClickType.RIGHT)) {
                ItemStack d = cursor.clone();
                if (click == ClickType.RIGHT) d.setAmount(1);
                cursor.setAmount(cursor.getAmount() - d.getAmount());
                if (cursor.getAmount() <= 0) cursor = null;
                dropFromPlayer(d, null, -1);
            }
            return;
        }
        Inventory inv = view.getInventory(rawSlot);
        int slot = view.convertSlot(rawSlot);
        ItemStack cur = inv.getItem(slot);
        int max = cur == null ? 0 : Math.min(cur.getMaxStackSize(), inv.getMaxStackSize());
        switch (click) {
            case LEFT:
                if (cursor != null && cur != null && cur.isSimilar(cursor)) {
                    int move = Math.min(max - cur.getAmount(), cursor.getAmount());
                    if (move > 0) {
                        cur.setAmount(cur.getAmount() + move);
                        cursor.setAmount(cursor.getAmount() - move);
                        if (cursor.getAmount() <= 0) cursor = null;
                    }
                } else if (cursor != null || cur != null) {
                    ItemStack taken = cur == null ? null : cur.clone();
                    inv.setItem(slot, cursor);
                    cursor = taken;
                }
                break;
            case RIGHT:
                if (cursor == null) {
                    if (cur == null) return;
                    ItemStack picked = cur.clone();
                    picked.setAmount((cur.getAmount() + 1) / 2);
                    cur.setAmount(cur.getAmount() - picked.getAmount());
                    if (cur.getAmount() <= 0) inv.clear(slot);
                    cursor = picked;
                } else if (cur == null || (cur.isSimilar(cursor) && cur.getAmount() < max)) {
                    if (cur == null) {
                        ItemStack one = cursor.clone();
                        one.setAmount(1);
                        inv.setItem(slot, one);
                    } else {
                        cur.setAmount(cur.getAmount() + 1);
                    }
                    cursor.setAmount(cursor.getAmount() - 1);
                    if (cursor.getAmount() <= 0) cursor = null;
                } else if (!cur.isSimilar(cursor)) {
                    ItemStack taken = cur.clone();
                    inv.setItem(slot, cursor);
                    cursor = taken;
                }
                break;
            case SHIFT_LEFT:
            case SHIFT_RIGHT:
                if (cur != null) shiftMove(view, inv, slot, cur);
                break;
            case NUMBER_KEY:
            case SWAP_OFFHAND: {
                int other = click == ClickType.NUMBER_KEY ? hotbarButton : 40;
                if (inv == inventory && slot == other) return;
                ItemStack hot = inventory.getItem(other);
                ItemStack curCopy = cur == null ? null : cur.clone();
                inv.setItem(slot, hot);
                inventory.setItem(other, curCopy);
                break;
            }
            case DROP:
            case CONTROL_DROP: {
                if (cur == null || cursor != null) return;
                ItemStack d = cur.clone();
                d.setAmount(click == ClickType.DROP ? 1 : cur.getAmount());
                cur.setAmount(cur.getAmount() - d.getAmount());
                if (cur.getAmount() <= 0) inv.clear(slot);
                dropFromPlayer(d, inv, slot);
                break;
            }
            case DOUBLE_CLICK:
                if (cursor == null) return;
                for (int raw = 0; raw < view.countSlots() && cursor.getAmount() < cursor.getMaxStackSize(); raw++) {
                    ItemStack it = view.getItem(raw);
                    if (it == null || !it.isSimilar(cursor)) continue;
                    int move = Math.min(cursor.getMaxStackSize() - cursor.getAmount(), it.getAmount());
                    cursor.setAmount(cursor.getAmount() + move);
                    it.setAmount(it.getAmount() - move);
                    if (it.getAmount() <= 0) view.setItem(raw, null);
                }
                break;
            case MIDDLE:
            case CREATIVE:
                if (gameMode == GameMode.CREATIVE && cur != null && cursor == null) {
                    cursor = cur.clone();
                    cursor.setAmount(cur.getMaxStackSize());
                }
                break;
            default:
                break;
        }
    }

    private static int armorSlotFor(Material type) {
        String n = type.name();
        if (n.endsWith("_HELMET")) return 39;
        if (n.endsWith("_CHESTPLATE") || type == Material.ELYTRA) return 38;
        if (n.endsWith("_LEGGINGS")) return 37;
        if (n.endsWith("_BOOTS")) return 36;
        if (type == Material.SHIELD) return 40;
        return -1;
    }

    private static int[] range(int from, int to) {
        int[] out = new int[Math.max(0, to - from)];
        for (int i = 0; i < out.length; i++) out[i] = from + i;
        return out;
    }

    private static int[] concat(int[] a, int[] b) {
        int[] out = new int[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Puts the stack into the given slots (similar stacks first, then empty ones); returns what is left. */
    private static int addTo(Inventory inv, ItemStack item, int[] slots) {
        int left = item.getAmount();
        int max = Math.min(item.getMaxStackSize(), inv.getMaxStackSize());
        for (int s : slots) {
            ItemStack cur = inv.getItem(s);
            if (left > 0 && cur != null && cur.isSimilar(item) && cur.getAmount() < max) {
                int move = Math.min(max - cur.getAmount(), left);
                cur.setAmount(cur.getAmount() + move);
                left -= move;
            }
        }
        for (int s : slots) {
            if (left > 0 && inv.getItem(s) == null) {
                ItemStack copy = item.clone();
                copy.setAmount(Math.min(max, left));
                inv.setItem(s, copy);
                left -= copy.getAmount();
            }
        }
        return left;
    }

    private void shiftMove(InventoryView view, Inventory inv, int slot, ItemStack cur) {
        Inventory top = view.getTopInventory();
        ItemStack moving = cur.clone();
        int left;
        if (inv == top && view.getType() != InventoryType.CRAFTING) {
            left = addTo(inventory, moving, concat(range(27, 36), concat(range(9, 27), range(0, 9))));
        } else if (inv == top) {
            left = addTo(inventory, moving, concat(range(9, 36), range(0, 9)));
        } else if (view.getType() != InventoryType.CRAFTING) {
            left = addTo(top, moving, range(0, top.getSize()));
        } else {
            int armor = armorSlotFor(cur.getType());
            if (armor >= 0 && armor != slot && inventory.getItem(armor) == null) {
                ItemStack one = moving.clone();
                one.setAmount(1);
                inventory.setItem(armor, one);
                left = moving.getAmount() - 1;
            } else if (slot < 9) {
                left = addTo(inventory, moving, range(9, 36));
            } else if (slot < 36) {
                left = addTo(inventory, moving, range(0, 9));
            } else {
                left = addTo(inventory, moving, concat(range(9, 36), range(0, 9)));
            }
        }
        if (left <= 0) inv.clear(slot);
        else cur.setAmount(left);
    }

    /** Drops a stack in front of the player, firing PlayerDropItemEvent; when cancelled the stack goes back. */
    private void dropFromPlayer(ItemStack stack, Inventory from, int slot) {
        org.bukkit.entity.Item item = getWorld().dropItem(getEyeLocation(), stack);
        PlayerDropItemEvent event = new PlayerDropItemEvent(this, item);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) return;
        item.remove();
        ItemStack back = item.getItemStack();
        if (from != null) {
            ItemStack there = from.getItem(slot);
            if (there == null) {
                from.setItem(slot, back);
                return;
            }
            if (there.isSimilar(back)) {
                there.setAmount(there.getAmount() + back.getAmount());
                return;
            }
        }
        if (cursor == null) cursor = back.clone();
        else for (ItemStack left : inventory.addItem(back).values()) getWorld().dropItem(getLocation(), left);
    }

    /**
     * Drags the cursor over raw slots: fires InventoryDragEvent with the new items per raw slot and,
     * unless cancelled, puts them in place and sets the cursor to what is left (or the event's cursor).
     */
    public void drag(Map<Integer, ItemStack> rawSlotItems) {
        InventoryView view = getOpenInventory();
        ItemStack oldCursor = cursor == null ? null : cursor.clone();
        int placed = 0;
        for (Map.Entry<Integer, ItemStack> e : rawSlotItems.entrySet()) {
            ItemStack existing = view.getItem(e.getKey());
            ItemStack now = e.getValue();
            if (now == null) continue;
            placed += now.getAmount() - (existing != null && existing.isSimilar(now) ? existing.getAmount() : 0);
        }
        ItemStack newCursor = null;
        if (oldCursor != null && oldCursor.getAmount() - placed > 0) {
            newCursor = oldCursor.clone();
            newCursor.setAmount(oldCursor.getAmount() - placed);
        }
        InventoryDragEvent event = new InventoryDragEvent(view, newCursor, oldCursor, false, new LinkedHashMap<>(rawSlotItems));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || getOpenInventory() != view) return;
        for (Map.Entry<Integer, ItemStack> e : rawSlotItems.entrySet()) view.setItem(e.getKey(), e.getValue());
        setItemOnCursor(event.getCursor());
    }
}
