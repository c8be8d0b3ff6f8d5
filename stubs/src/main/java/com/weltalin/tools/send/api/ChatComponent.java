// Stand-in for the helper library com.weltalin.tools: a chat text with extras, an optional hover text and an optional item.
package com.weltalin.tools.send.api;

import com.weltalin.tools.send.itemstack.ItemName;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ChatComponent {
    private String text = "";
    private String hoverText;
    private ItemStack item;
    private final List<ChatComponent> extra = new ArrayList<>();

    public ChatComponent() {
    }

    /** The item's name as text, with the item attached (shown on hover in a real client). */
    public static ChatComponent fromItem(ItemStack item) {
        ChatComponent c = new ChatComponent();
        String name = ItemName.getName(item);
        c.text = name == null ? "" : name;
        c.item = item == null ? null : item.clone();
        return c;
    }

    public ChatComponent setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public ChatComponent setHoverText(String hoverText) {
        this.hoverText = hoverText;
        return this;
    }

    public ChatComponent addExtra(ChatComponent component) {
        if (component != null) {
            extra.add(component);
        }
        return this;
    }

    public ChatComponent addExtra(String text) {
        return addExtra(new ChatComponent().setText(text));
    }

    /** The text followed by the extras' plain text, in order. */
    public String toPlainText() {
        StringBuilder sb = new StringBuilder(text);
        for (ChatComponent c : extra) {
            sb.append(c.toPlainText());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toPlainText();
    }
}
