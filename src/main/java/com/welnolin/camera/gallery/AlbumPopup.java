/*
 * Shows an album list in a PopupWindow. The constructor inflates the layout, builds a window 350dp
 * tall and wires an AlbumAdapter into a vertical RecyclerView. Callers pass albums, the current
 * selection and a click listener through to that adapter, then call show and dismiss to toggle the
 * window. A tap on the ll_root view dismisses it.
 */
package com.welnolin.camera.gallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welnolin.camera.R;
import com.welnolin.camera.gallery.adapter.AlbumAdapter;
import com.welnolin.camera.gallery.model.AlbumBean;

import java.util.List;

import org.ellalix.utils.AppUtils;

public class AlbumPopup {

    private Context context;

    private View contentView;

    private PopupWindow popupWindow;

    private AlbumAdapter adapter;

    public AlbumPopup(Context context) {
        this.context = context;

        adapter = new AlbumAdapter(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_spinner, null);
        // The window is 350dp tall and show shifts it up by the same 350dp, so the popup's bottom
        // edge meets the anchor's top edge.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.context, 350F));
        popupWindow.setAnimationStyle(R.style.popup_window_anim_style);

        // Clicks that reach the ll_root view close the popup, not only clicks on a list row.
        contentView.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_album);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void setAlbumListener(AlbumAdapter.OnAlbumItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnAlbumItemClickListener(listener);
        }
    }

    public void setAlbums(List<AlbumBean> albums) {
        if (adapter != null) {
            adapter.setAlbums(albums);
        }
    }

    public void selectAlbum(AlbumBean albumBean) {
        if (adapter != null) {
            adapter.selectAlbum(albumBean);
        }
    }

    /**
     * The window's top goes 350dp above the anchor's top-left point on screen. For example, an
     * anchor at y=1800px with 350dp converted to 1050px puts the top at y=750. A second call while
     * the popup is showing does nothing.
     */
    public void show(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - AppUtils.dpToPx(context, 350F));
        }
    }

    public boolean isShowing() {
        // Reads popupWindow without the null check that show and dismiss use; the constructor
        // always assigns it.
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
