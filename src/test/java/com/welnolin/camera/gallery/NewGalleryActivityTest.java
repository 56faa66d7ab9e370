package com.welnolin.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import com.welnolin.camera.activity.PreviewPicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** The gallery lists the phone's pictures, picks up to the configured count in tap order and hands the paths back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewGalleryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's media store: three pictures on disk. */
    public static class Pictures extends ContentProvider {
        public static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{i + 1, paths[i], 9000, 1700000000L - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToTheLimitInTapOrder() throws Exception {
        Pictures.paths = new String[3];
        for (int i = 0; i < 3; i++) {
            File f = folder.newFile("p" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[9000]);
            out.close();
            Pictures.paths[i] = f.getAbsolutePath();
        }
        Robolectric.buildContentProvider(Pictures.class).create("media");
        GalleryConfig.getInstance().maxSelectCount = 2;

        final NewGalleryActivity activity = Robolectric.buildActivity(NewGalleryActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_picture);
        assertTrue(SignedIn.waitUntil(() -> list.getAdapter().getItemCount() == 3));
        // each picture is a square tile of the grid, whatever the photo's size
        assertTrue(Until.holds(() -> list.getChildCount() == 3 && list.getChildAt(0).getWidth() > 0
                && list.getChildAt(0).getWidth() == list.getChildAt(0).getHeight()));

        tap(list, 2);
        tap(list, 0);
        tap(list, 1);
        Lists.tap(activity.findViewById(R.id.btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(Pictures.paths[2], Pictures.paths[0]),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(NewGalleryActivity.EXTRA_RESULT_SELECTION_PATH));
    }

    @Test
    public void previewOfAPhotoThatWasNotSavedStaysOpen() throws Exception {
        // the scanner hands over the path even when writing the photo failed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPicActivity.class);
        intent.putExtra("path", new File(folder.getRoot(), "unsaved.jpg").getAbsolutePath());
        PreviewPicActivity activity = Robolectric.buildActivity(PreviewPicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(activity.isFinishing());
    }

    /** Taps the picture at this position as the album lays it out, scrolled to as a user would. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
