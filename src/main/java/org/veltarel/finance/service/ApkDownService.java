/*
 * Downloads an APK from a URL given in the start intent and shows progress in a custom status-bar
 * notification. onStart reads the extras, prepares the NotificationManager and a PendingIntent,
 * then hands the values to an ApkDownloadTask. The task's constructor posts a 0% notification,
 * doInBackground runs downloadApk off the main thread, and onPostExecute turns the notification
 * into a tap-to-install entry or an error entry before stopping the service. ApkFiles checks free
 * space and picks the target file under an app folder on external storage, refusing names that
 * resolve outside that folder.
 */
package org.veltarel.finance.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ellalix.utils.StorageUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;

/**
 * 更新apk的下载服务
 * 
 */
@SuppressWarnings("deprecation")
public class ApkDownService extends Service {

	private String apkName = null;
	private String apkUrl = null;
	private int apkId = 0;
	private Bitmap apkImage = null;
	/**
	 * Both are set in onStart before the task is built, and the task's constructor reads them, so
	 * that order must be kept.
	 */
	private NotificationManager notificationManager = null;
	private PendingIntent contentIntent = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no download details, so the service stops instead of staying idle.
		if (intent == null) {
			stopSelf();
			return;
		}

		apkName = intent.getStringExtra("apkname");
		apkUrl = intent.getStringExtra("apkurl");
		apkId = intent.getIntExtra("apkid", 0);
        apkImage = intent.getParcelableExtra("apkimage");

		// Without a URL there is nothing to fetch, and stopping here skips creating the
		// notification.
		if (apkUrl == null || apkUrl.equals("")) {
			stopSelf();
			return;
		}

		notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);

        // 启动异步任务进行下载
        new ApkDownloadTask(apkName, apkUrl, apkId, apkImage).execute();
	}

	// 下载
	public File downloadApk(Notification notification, String apkUrl, String apkName, int apkId) {
		// Fetches apkUrl into the file chosen by ApkFiles, updating the notification about every
		// 5%. It returns that file only when the status is 200, a body exists and at least the
		// advertised length was read; every other path returns null.
		HttpGet request = null;
		try {
			URI uri = new URI(apkUrl);
			request = new HttpGet(uri);
		} catch (URISyntaxException e) {

            // A string the URI parser rejects is retried with spaces replaced by '+', through the
            // HttpGet(String) constructor.
            apkUrl = apkUrl.replace(' ', '+');
			request = new HttpGet(apkUrl);

            e.printStackTrace();
        }
		HttpClient client = new DefaultHttpClient();
		File apkFile = null;
		FileOutputStream fos = null;
		InputStream in = null;
		try {
			HttpResponse response = client.execute(request);

			if (response == null || response.getStatusLine().getStatusCode() != 200) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}

            // 获取长度
			long length = entity.getContentLength();
			// The advertised length drives both the free-space check and the percentage. With no
			// room, chooseApkFile returns null and the request is aborted before the body is read.
			apkFile = ApkFiles.chooseApkFile(length, apkName);
			if (apkFile == null) {
				// 没有存储空间了
				// 停止下载
				request.abort();
				return null;
			} else {
				in = entity.getContent();
				if (in == null) {
					return null;
				}

				// 开始下载
				fos = new FileOutputStream(apkFile, false);
				byte[] buf = new byte[4096];
				int ch = -1;
				long percent = 0L;
				long count = 0L;
				while ((ch = in.read(buf)) > 0) {
					fos.write(buf, 0, ch);
					count += ch;

					// 5%更新一次进度条
					if (percent != 0 && (int) (count * 100 / length) < percent) {
						continue;
					}
					percent += 5;

					notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, (int) (count * 100 / length), false);
					notification.contentView.setTextViewText(R.id.update_notification_progresstext, ApkFiles.formatProgress(count, length));
					notificationManager.notify(apkId, notification);
				}
				fos.flush();
				if (count < length) {
					return null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			apkFile = null;
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs after every return above, so each call releases its own client's connections.
			client.getConnectionManager().shutdown();
		}
		return apkFile;
	}

	// 下载异步任务
	class ApkDownloadTask extends AsyncTask<Void, Void, Integer> {
		private String apkName;
		private String apkUrl;
		private int notificationId;
		private Notification notification;
		private File apkFile;

		public ApkDownloadTask(String apkName, String apkUrl, int notificationId, Bitmap bm) {
			this.apkName = apkName;
			this.apkUrl = apkUrl;
			this.notificationId = notificationId;

			// The constructor runs on the thread that creates the task, here onStart, so the
			// initial 0% notification is posted before any network work begins.
			notification = new Notification();
			notification.icon = R.drawable.ic_icon;
			notification.when = System.currentTimeMillis();
			notification.tickerText = "正在下载" + apkName;

			notification.contentIntent = contentIntent;
			notification.contentIntent.cancel();
			notification.contentView = new RemoteViews(getPackageName(), R.layout.updata_notification);
			notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, 0, false);
			notification.contentView.setTextViewText(R.id.update_notification_progresstext, "");
			notification.contentView.setTextViewText(R.id.update_title_text, apkName);
            if(bm != null) {
                notification.contentView.setImageViewBitmap(R.id.update_image, bm);
            }

			notificationManager.notify(notificationId, notification);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread. A file maps to 0 and null maps to -1, the two
			// codes onPostExecute handles.
			apkFile = ApkDownService.this.downloadApk(notification, apkUrl, apkName, notificationId);
			return (apkFile != null ? 0 : -1);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result.intValue() == 0) {// 下载成功
				// On success the tap action becomes an ACTION_VIEW intent for the file with the
				// APK MIME type, and auto-cancel removes the entry once tapped.
				Uri uri = Uri.fromFile(apkFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(ApkDownService.this, 0, installIntent, 0);
				notification.tickerText = apkName + "下载完成";
				notification.when = System.currentTimeMillis();
				notification.contentIntent = contentIntent;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
				notification.contentView.setTextViewText(R.id.update_notification_progresstext, getString(R.string.update_notice_finish));
				notification.defaults = notification.DEFAULT_SOUND;

				notificationManager.notify(notificationId, notification);
				ApkDownService.this.stopSelf();
			} else if (result.intValue() == -1) {// 下载失败
				notification.tickerText = apkName + "下载失败";
				notification.when = System.currentTimeMillis();
				notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
				notification.contentView.setTextViewText(R.id.update_notification_progresstext, getString(R.string.update_notice_error));
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = notification.DEFAULT_SOUND;

				notificationManager.notify(notificationId, notification);
				ApkDownService.this.stopSelf();
			}
		}
	}

	public static class ApkFiles {

		/**
		 * 格式化进度
		 * 
		 * @param current
		 *            当前字节数
		 * @param total
		 *            总字节数
		 */
		public static String formatProgress(long current, long total) {
			// Bytes are shown in MiB with two decimals; for example, 5,242,880 of 10,485,760 gives
			// "5.00M/10.00M".
			double currentSize = current / 1024.0 / 1024.0;
			double totalSize = total / 1024.0 / 1024.0;
			return String.format("%.2f", currentSize) + "M" + "/" + String.format("%.2f", totalSize) + "M";
		}

		/**
		 * 获取用来存放Apk的文件夹
		 */
		public static File getApkDir() {
			// Creates veltarel/ and then apk/ one level at a time, since mkdir makes only the last
			// path element. A failed mkdir is not reported.
			String path = Environment.getExternalStorageDirectory().getPath() + "/veltarel/";
			File veltarelRoot = new File(path);
			if (!veltarelRoot.exists()) {
				veltarelRoot.mkdir();
			}

			path += "apk/";
			File apkDir = new File(path);
			if (!apkDir.exists()) {
				apkDir.mkdir();
			}
			return apkDir;
		}

		/**
		 * 缓存文件夹（如压缩后的图片），与apk文件夹同在veltarel目录下
		 */
		public static File getCacheDir() {
			File cacheDir = new File(getApkDir().getParentFile(), "cache");
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
			return cacheDir;
		}

		/**
		 * 选择一个空闲的存放Apk的路径
		 * 
		 * @param length
		 *            客户端下载到的Apk的总大小
		 */
		public static File chooseApkFile(long length, String apkName) {
			// One extra MiB of headroom is required: for a 20,000,000-byte APK the free space must
			// exceed 21,048,576 bytes. External storage is tried first, then internal, and null
			// means neither has room.
			length += 1024 * 1024;// 这里多预留1M的空间
			if (StorageUtils.hasExternalStorage()) {// 有外部存储
				if (StorageUtils.getExternalAvailableSize() > length) {
					return createApkFile(true, apkName);
				} else {
					if (StorageUtils.getInternalAvailableSize() > length) {
						return createApkFile(false, apkName);
					}
				}
			} else {
				if (StorageUtils.getInternalAvailableSize() > length) {
					return createApkFile(true, apkName);
				}
			}
			return null;
		}

		public static File createApkFile(boolean isExternal, String apkName) {
			File apkDir = getApkDir();
			String apkPath = apkDir.getPath();

			// The name comes from the intent, so the resolved path is checked to stay inside the
			// apk folder before anything is created.
			File apkFile = new File(apkPath, apkName + ".apk");
			if (!isInsideDir(apkDir, apkFile)) {
				return null;
			}
			// An existing file of the same name is deleted and recreated so the download starts
			// from an empty file. createNewFile failures are only logged, and the File is returned
			// anyway.
			if (!apkFile.exists()) {
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				apkFile.delete();
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return apkFile;
		}

		private static boolean isInsideDir(File dir, File file) {
			try {
				// The trailing separator keeps a sibling such as apk2 from matching the prefix.
				// Example: name "../x" gives .../veltarel/apk/../x.apk, which is canonically
				// .../veltarel/x.apk; it lacks the .../veltarel/apk/ prefix and is refused.
				String base = dir.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

}
