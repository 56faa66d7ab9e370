// Stand-in for Android-Skin-Loader's inflater factory: an activity's layouts are inflated through it, and it
// keeps the views whose background or text colour names a resource, to show them in the skin's values.
package cn.feng.skin.manager.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Makes each view of a layout as the inflater would, and notes its background and textColor when they
 * name a colour or drawable resource. {@link #applySkin()} shows the noted resources as the loaded skin
 * package has them (and those the skin had set back as the app's own once it no longer names them); a
 * view made while a skin is loaded is shown in it at once.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    /** Where a view whose name has no package is looked for, as the phone's inflater looks. */
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    private final Map<View, List<Item>> views = new WeakHashMap<View, List<Item>>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        List<Item> items = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeNameResource(i);
            String attr = res == android.R.attr.background ? "background" : res == android.R.attr.textColor ? "textColor" : null;
            int id = attr == null ? 0 : attrs.getAttributeResourceValue(i, 0);
            if (id != 0) {
                String type = context.getResources().getResourceTypeName(id);
                if ("color".equals(type) || "drawable".equals(type)) {
                    if (items == null) {
                        items = new ArrayList<Item>();
                    }
                    items.add(new Item(attr, id, type));
                }
            }
        }
        if (items == null || "fragment".equals(name)) {
            return null; // the inflater makes it as usual
        }
        View view = create(name, context, attrs);
        if (view != null) {
            views.put(view, items);
            if (SkinManager.getInstance().isExternalSkin()) {
                apply(view, items);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /** Shows every noted view in the skin now loaded (the app's own values where it names none). */
    public void applySkin() {
        for (Map.Entry<View, List<Item>> e : new ArrayList<Map.Entry<View, List<Item>>>(views.entrySet())) {
            apply(e.getKey(), e.getValue());
        }
    }

    public void clean() {
        views.clear();
    }

    private static View create(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (name.indexOf('.') >= 0) {
            try {
                return inflater.createView(context, name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                // the next place
            }
        }
        return null;
    }

    private static void apply(View view, List<Item> items) {
        SkinManager skin = SkinManager.getInstance();
        for (Item item : items) {
            boolean named = skin.names(item.id, item.type);
            if (!named && !item.skinned) {
                continue;
            }
            item.skinned = named;
            if ("textColor".equals(item.attr)) {
                if (view instanceof TextView && "color".equals(item.type)) {
                    ((TextView) view).setTextColor(skin.getColorStateList(item.id));
                }
            } else if ("color".equals(item.type)) {
                view.setBackgroundColor(skin.getColor(item.id));
            } else {
                view.setBackground(skin.getDrawable(item.id));
            }
        }
    }

    /** An attribute of a view that names a resource, and whether the skin now shows it. */
    private static final class Item {
        final String attr;
        final int id;
        final String type;
        boolean skinned;

        Item(String attr, int id, String type) {
            this.attr = attr;
            this.id = id;
            this.type = type;
        }
    }
}
