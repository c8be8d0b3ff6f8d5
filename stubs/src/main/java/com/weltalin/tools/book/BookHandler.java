// Stand-in for the helper library com.weltalin.tools: builds book text that shows a hover text.
package com.weltalin.tools.book;

import com.weltalin.tools.send.api.ChatComponent;

public final class BookHandler {
    private BookHandler() {
    }

    public static ChatComponent regHoverEvent(String text, String hoverText) {
        return new ChatComponent().setText(text).setHoverText(hoverText);
    }
}
