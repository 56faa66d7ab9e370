// Stand-in for the data binding adapters' ViewBindingAdapter: sets a view's background.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
