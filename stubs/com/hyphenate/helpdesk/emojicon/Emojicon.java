// Stand-in for the Easemob helpdesk SDK's Emojicon: one emoji or sticker (its icon, text and image paths).
package com.hyphenate.helpdesk.emojicon;

public class Emojicon {

    public enum Type {
        NORMAL, BIG_EXPRESSION
    }

    private final int icon;
    private final String emojiText;
    private final Type type;
    private String name;
    private String iconPath;
    private String bigIconPath;
    private String iconRemotePath;
    private String bigIconRemotePath;

    public Emojicon(int icon, String emojiText) {
        this(icon, emojiText, Type.NORMAL);
    }

    public Emojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }

    public String getIconRemotePath() {
        return iconRemotePath;
    }

    public String getBigIconRemotePath() {
        return bigIconRemotePath;
    }
}
