package org.ellalix.emoji;

/**
 * One cell of the emoji panel: a drawable, the "[code]" text it stands for and the drawable's
 * name. A delete cell has only the delete drawable; a padding cell has nothing.
 */
public class Emoji {
    private int resId;
    private String code;
    private String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
