/*
 * Lets the user pick up to config.maxSelectCount pictures from a 4-column grid and returns their
 * file paths with RESULT_OK. On create it loads pictures through PictureLoader, then fills both
 * the grid and the AlbumPopup. Choosing an album swaps the grid's pictures and the title. The
 * selection lives in selectedPictures alongside each PictureBean's isCheck flag, and adding or
 * removing a picture refreshes the confirm button. The overlay view is shown and hidden together
 * with the popup. Back, or the left toolbar icon, closes an open popup before leaving.
 */
package com.welnolin.camera.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.camera.R;
import com.welnolin.camera.gallery.adapter.AlbumAdapter;
import com.welnolin.camera.gallery.adapter.PictureAdapter;
import com.welnolin.camera.gallery.model.AlbumBean;
import com.welnolin.camera.gallery.model.PictureBean;

import java.util.ArrayList;
import java.util.List;

public class NewGalleryActivity extends Activity implements View.OnClickListener,
        AlbumAdapter.OnAlbumItemClickListener, PictureAdapter.OnPictureItemClickListener {

    /**
     * 图片选择结果地址列表
     */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     *导航栏标题
     */
    private TextView titleView;

    /**
     * 相册栏布局，点击时展开或关闭相册
     */
    private LinearLayout albumLayout;

    /**
     * 当前相册名称
     */
    private TextView albumNameView;

    /**
     * 确认按钮
     */
    private Button confirmButton;

    private View overlayView;

    private RecyclerView pictureList;

    private GalleryConfig config;
    private List<PictureBean> selectedPictures = new ArrayList<>();
    private PictureLoader loader;
    private PictureAdapter pictureAdapter;
    private AlbumPopup albumPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gallery);

        // Reads the shared instance the builder filled before launch, so the limit here is
        // whatever setMaxSelectCount set.
        config = GalleryConfig.getInstance();
        initViews();
        bindListeners();
        // Order matters: bindListeners and initData both use views that initViews looks up.
        initData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        albumLayout = (LinearLayout) findViewById(R.id.ll_album);
        albumNameView = (TextView) findViewById(R.id.tv_album);
        ImageView albumIcon = (ImageView) findViewById(R.id.iv_album);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        overlayView = findViewById(R.id.view_picture_overlay);

        pictureList = (RecyclerView) findViewById(R.id.rv_picture);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        pictureList.setLayoutManager(layoutManager);
        pictureList.setHasFixedSize(true);

        // Chooses the album icon drawable by whether SkinManager reports an external skin.
        if (SkinManager.getInstance().isExternalSkin()) {
            albumIcon.setImageResource(R.drawable.deal_mall_night);
        } else {
            albumIcon.setImageResource(R.drawable.deal_mall);
        }

        // Runs before any selection exists, so the button starts disabled with the plain label and
        // gray background.
        updateConfirmButton();
    }

    private void bindListeners() {
        albumLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
    }

    private void initData() {
        loader = new PictureLoader();
        pictureAdapter = new PictureAdapter(this);
        pictureList.setAdapter(pictureAdapter);
        albumPopup = new AlbumPopup(this);

        pictureAdapter.setOnPictureItemClickListener(this);
        albumPopup.setAlbumListener(this);

        loadPictures();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left toolbar icon works like back: it closes an open album popup first and finishes
        // only when no popup is showing.
        if (id == R.id.public_tb_tv_icon1_left) {
            if (!isFinishing()) {
                if (albumPopup.isShowing()) {
                    hideAlbum();
                } else {
                    finish();
                }
            }
        } else if (id == R.id.view_picture_overlay) {
            hideAlbum();
        } else if (id == R.id.ll_album) {
            openOrCloseAlbum();
        } else if (id == R.id.btn_confirm) {
            // Builds the result from selectedPictures in the order they were picked, using each
            // PictureBean's _data path. Picking A then B returns [A's path, B's path].
            Intent intent = new Intent();
            List<String> result = new ArrayList<>();
            for (int i = 0, size = selectedPictures.size(); i < size; i++) {
                result.add(selectedPictures.get(i)._data);
            }
            // The cast is valid because result was created as an ArrayList just above.
            intent.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, (ArrayList<String>) result);
            setResult(RESULT_OK, intent);
            hideAlbum();
            finish();
        }
    }

    private void loadPictures() {
        // PictureLoader posts this callback to the main looper, so it can update both adapters
        // directly.
        loader.load(getContentResolver(), new PictureLoader.LoadCallback() {
            @Override
            public void onLoaded(List<PictureBean> pictures, List<AlbumBean> albums) {
                albumPopup.setAlbums(albums);
                pictureAdapter.setPictures(pictures);
            }
        });
    }

    private void showAlbumTitle(String title) {
        titleView.setText(title);
        albumNameView.setText(title);
    }

    public void updateConfirmButton() {

        // With two pictures picked and the default limit of 9, the label reads 确定2/9 on the green
        // background. With none picked, the button is disabled and gray.
        if (selectedPictures != null && selectedPictures.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            confirmButton.setText("确定" + selectedPictures.size() + "/" + config.maxSelectCount);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("确定");
            confirmButton.setBackgroundResource(R.drawable.tr_corner_bg_gray_light);
        }
    }

    public void openOrCloseAlbum() {
        if (albumPopup.isShowing()) {
            hideAlbum();
        } else {
            showAlbum();
        }
    }

    private void showAlbum() {
        // 显示蒙层
        overlayView.setVisibility(View.VISIBLE);
        // 显示相册列表
        albumPopup.show(albumLayout);
    }

    private void hideAlbum() {
        //关闭蒙层
        overlayView.setVisibility(View.GONE);
        //关闭相册列表
        albumPopup.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (albumPopup.isShowing()) {
            hideAlbum();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPictureItemClickListener(int position, PictureBean data) {
        // A picture not yet in the list is added only while the count is below the limit. At the
        // limit the tap is ignored and isCheck is left unchanged; for example, with a limit of 9
        // and 9 chosen, a tenth tap changes nothing.
        if (!selectedPictures.contains(data)) {
            if (selectedPictures.size() < config.maxSelectCount) {
                selectedPictures.add(data);
                updateConfirmButton();
                data.isCheck = !data.isCheck; //取当前值的反
                pictureAdapter.notifyItemChanged(position);
            }
        } else {
            // For a picture already in the list, the flag flips first, and the picture is removed
            // only if that flip left it unchecked.
            data.isCheck = !data.isCheck; //取当前值的反
            pictureAdapter.notifyItemChanged(position);
            if (!data.isCheck) { //如果取消选中，删除该图片
                selectedPictures.remove(data);
                updateConfirmButton();
            }
        }
    }

    @Override
    public void onAlbumItemClickListener(int position, AlbumBean albumBean) {
        // The popup is showing when one of its items is tapped, so this call closes it along with
        // the overlay.
        openOrCloseAlbum();
        showAlbumTitle(albumBean.name);
        // Replaces only the grid contents. selectedPictures is kept, so pictures chosen in another
        // album stay selected and counted.
        pictureAdapter.setPictures(albumBean.pictures);
        albumPopup.selectAlbum(albumBean);
    }
}
