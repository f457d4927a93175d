// Stand-in for the host: chat text, literal or translated.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class Component {
    /**
     * Filled by the loader from each mod's assets/<modid>/lang/en_us.json.
     */
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private final String key;
    private final String text;
    private ChatFormatting style;

    private Component(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public static Component translatable(String key) {
        return new Component(key, null);
    }

    public static Component literal(String text) {
        return new Component(null, text);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    /**
     * Returns only the colour last set, whereas Minecraft's getStyle returns a whole Style object.
     */
    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        return key == null ? text : TRANSLATIONS.getOrDefault(key, key);
    }
}
