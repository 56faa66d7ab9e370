/*
 * Shows a document, whose path arrives as the "file_key" extra, inside an X5ReaderView, with
 * another app reached through ACTION_VIEW as the fallback. loadFile shows the loading view and
 * sets the title, and once storage write permission is granted it asks the reader to load the
 * file. The render callbacks then show either the reader or the status view. Tapping the status
 * view retries: it reloads when X5 is initialized and otherwise hands the path to an external
 * viewer.
 */
package org.veltarel.finance.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.util.List;

import org.ellalix.utils.FileUtils2;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.finance.x5.X5Initializer;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;

public class TBSReaderViewActivity extends AbstractActivity implements TbsReaderView.ReaderCallback, X5ReaderView.RenderListener {
	private X5ReaderView readerView;
	private TextView titleView;
	private ImageView backButton;
	private LoadingLayout loadingLayout;
	private TextView statusView2;
	private String filePath;

	/**
	 * The key is passed through unchanged and read back in loadFile.
	 */
	public static void start(Context context, String fileKey) {
		Intent intent = new Intent(context, TBSReaderViewActivity.class);
		intent.putExtra("file_key", fileKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tbsreader_view);
		backButton = (ImageView) findViewById(R.id.iv_render_back);
		titleView = (TextView) findViewById(R.id.tv_render_title);
		statusView2 = (TextView) findViewById(R.id.tv_status);

		loadingLayout = (LoadingLayout) findViewById(R.id.ll_loading);
		readerView = (X5ReaderView) findViewById(R.id.x5ReadView);
		loadFile();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSReaderViewActivity.this.finish();
			}
		});
		readerView.setRenderOfficeListener(this);
		statusView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retry();
			}
		});

	}

	private void loadFile() {
		Bundle extras = getIntent().getExtras();
		// Reset first, so that without the extra filePath stays empty, the status view is shown,
		// and openExternal later ignores it.
		filePath = "";
		if (extras != null && !TextUtils.isEmpty(extras.getString("file_key"))) {
			filePath = extras.getString("file_key");
		}
		loadingLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(filePath)) {
			titleView.setText(FileUtils2.getFileName(filePath));
			checkPermissionAndRender(filePath);
		} else {
			showStatus();
		}
	}

	private void retry() {
		if (X5Initializer.x5Initialized) {
			loadFile();
		} else {
			openExternal(filePath);
		}
	}

	/**
	 * Does nothing for an empty key; after a successful start this screen finishes, so back
	 * returns to the caller.
	 */
	private void openExternal(String fileKey) {
		if (!TextUtils.isEmpty(fileKey)) {
			Uri uri = Uri.parse(fileKey);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				this.startActivity(intent);
				finish();
			} catch (RuntimeException e) {
				// No viewer can take this Uri; the status view stays for a retry.
			}
		}
	}

	/**
	 * A denial shows the status view and passes the denied permissions to PermissionUtil. Only a
	 * grant starts loading, and its outcome arrives through onRenderSuccess or onRenderFail.
	 */
	private void checkPermissionAndRender(final String path) {
		PermissionRequester.with(this)
				.request()
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.onGranted(new PermissionCallback<List<String>>() {
					@Override
					public void onAction(List<String> strings) {
						readerView.loadDocument(path);
					}
				})
				.onDenied(new PermissionCallback<List<String>>() {
					@Override
					public void onAction(List<String> denied) {
						showStatus();
						PermissionUtil.handlePermissionDenied(TBSReaderViewActivity.this, denied);
					}
				})
				.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (readerView != null) {
			readerView.release();
		}
	}

	@Override
	public void onCallBackAction(Integer integer, Object o, Object o1) {

	}

	@Override
	public void onRenderSuccess() {
		showReader();
	}

	/**
	 * Without X5, or for codes 101 and 102, an external viewer is tried first. The status view is
	 * shown in every case and stays up if that attempt fails.
	 */
	@Override
	public void onRenderFail(int code, String renderFileKey) {
		//如果没有x5的情况下就用外部应用打开
		if (!X5Initializer.x5Initialized || code == 101 || code == 102) {
			openExternal(filePath);
		}
		showStatus();
	}

	/**
	 * showReader and showStatus each hide the loading view and leave exactly one of the reader and
	 * status views visible.
	 */
	private void showReader() {
		loadingLayout.setVisibility(View.GONE);
		statusView2.setVisibility(View.GONE);
		readerView.setVisibility(View.VISIBLE);
	}

	private void showStatus() {
		loadingLayout.setVisibility(View.GONE);
		readerView.setVisibility(View.GONE);
		statusView2.setVisibility(View.VISIBLE);
	}
}
