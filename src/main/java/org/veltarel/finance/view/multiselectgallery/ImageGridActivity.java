/*
 * Picker for the images of one bucket that receives the bucket's list as an imagelist extra and
 * shows it in reverse order in a grid. On Done it copies the adapter's selected items into the
 * shared GallerySelection.selectedImages, capped at six, and returns result 1232.
 */
package org.veltarel.finance.view.multiselectgallery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.ellalix.log.Logger;

/**
 * ImageGridActivity 这个是显示一个文件夹里面的所有图片时的界面
 * 
 */
public class ImageGridActivity extends AbstractActivity{
	// 显示手机里的所有图片的列表控件
	GridView gridView;
	// 返回
	private TextView backText;
	// 完成按钮
	TextView doneText;

	// gridView的adapter
	ImageGridAdapter adapter;
	// 数据图片集
	List<ImageItem> images = new ArrayList<ImageItem>();

	// 从相册里面取图片的辅助类
	AlbumHelper imageHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		setHasStatusBar(false);
		Logger.logWithTag("titleBarLocation", "activity " + getClass().getSimpleName());
		/**
		 * 获取图片集从传递过来的Intent
		 */
		imageHelper = AlbumHelper.getInstance();
		imageHelper.init(getApplicationContext());
		// The extra is required, because size() is called on it with no null check.
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		int length = list.size();
		// Copies the list in reverse, so [a, b, c] becomes images [c, b, a].
		for (int i = length; i > 0; i--)
		{
		images.add(list.get(i -1));
		}
		initViews();
		/** 完成按钮的监听事件 */
		doneText = (TextView) findViewById(R.id.public_tb_tv_right);
		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Object> selected = new ArrayList<Object>();
				for (Object value : adapter.selectedMap.values()){
					selected.add(value);
				}
				for (int j = 0; j < selected.size(); j++) {
					// The cap counts items already in the shared list: with 4 there and 3
					// selected, only the first 2 are added and the rest are dropped without
					// notice.
					if(GallerySelection.selectedImages.size()<6){
					((List) GallerySelection.selectedImages).add(selected.get(j));
					}
				}
				// AlbumGridActivity finishes itself on 1232, so the user returns past the album
				// list.
				setResult(1232);
				finish();
			}
		});
	}

	/**
	 * 初始化view方法
	 */
	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter receives messageHandler, and message 0 on that handler shows the six-image
		// limit toast.
		adapter = new ImageGridAdapter(this, images, messageHandler);
		gridView.setAdapter(adapter);
		adapter.setOnSelectionChangedListener(new ImageGridAdapter.OnSelectionChangedListener() {
			@Override
			public void onSelectionChanged(int count) {
				// The Done label shows the current selection count, for example 完成(3).
				doneText.setText("完成" + "(" + count +")");
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap here only redraws the grid.
				adapter.notifyDataSetChanged();
			}
		});
		backText = (TextView) findViewById(R.id.public_tb_tv_left);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AlbumGridActivity ignores 1231, so the album list stays open.
				setResult(1231);
				finish();
			}
		});

	}

	/**
	 * This handler is created while the activity is constructed on the main thread, so its
	 * messages are handled on that thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "最多上传6张图片", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

}
