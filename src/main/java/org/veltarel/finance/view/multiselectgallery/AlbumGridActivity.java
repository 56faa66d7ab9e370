package org.veltarel.finance.view.multiselectgallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.ellalix.log.Logger;

/**
 * 这个是进入相册显示所有图片的界面
 * 
 */
public class AlbumGridActivity extends AbstractActivity {
	// 显示手机里的所有图片的列表控件
	GridView gridView;
	// 返回按钮
	private TextView backText;
	// gridView的adapter
	AlbumAdapter adapter;
	// “添加图片”的默认图
	public static Bitmap addPicBitmap;
	List<ImageBucket> albums;
	private AlbumHelper albumHelper;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		setHasStatusBar(false);
		Logger.logWithTag("titleBarLocation", "activity " + getClass().getSimpleName());
		// The helper must be initialised before loadData reads the buckets.
		albumHelper = AlbumHelper.getInstance();
		albumHelper.init(getApplicationContext());
		// Data has to load before initViews, because the adapter is built from albums.
		loadData();
		initViews();
	}

	private void loadData(){
		// 获取所有的相册文件夹 ImageBucket信息
		albums = albumHelper.getImageBuckets(true);
		// Static field, decoded again on every onCreate. Other classes read the latest instance.
		addPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_commit_add_pic_nor);
	}
	
	private void initViews(){
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new AlbumAdapter(this, albums);
		gridView.setAdapter(adapter);

		backText = (TextView) findViewById(R.id.public_tb_tv_left);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里判断是否有相册图片，有的话就进入
				if (albums != null && position < albums.size()) {
					Intent intent = new Intent(AlbumGridActivity.this,
							ImageGridActivity.class);
					// The key "imagelist" must match what ImageGridActivity reads. That activity
					// shows the list in reverse order.
					intent.putExtra("imagelist", (Serializable) albums.get(position).imageList);
					// Request code 1230 is not checked on return; only the result code is.
					startActivityForResult(intent,1230);
				}

			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// ImageGridActivity returns 1232 from its done button, so this screen closes too. Its back
		// button returns 1231, which leaves the album list open.
		switch (resultCode) {
		case 1232:
			finish();
			break;
		default:
			break;
		}
	}
}
