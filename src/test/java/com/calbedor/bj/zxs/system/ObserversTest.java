/*
 * Drives three app mechanisms under Robolectric through the system channels they listen on. The
 * screenshot test installs MediaStoreProvider under the media store authority, writes a real PNG,
 * fills the provider's static fields, then signals a change on the external images URI and checks
 * that the open screen shows a preview whose click starts the editor with the file's path. The
 * network test feeds connectivity broadcasts through a shadowed ConnectivityManager, and the
 * locale test sets AppApplication.textFont before each launch.
 */
package com.calbedor.bj.zxs.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MyDownloadActivity;
import com.calbedor.bj.zxs.activity.ScreenshotEditActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.netstate.NetChangeObserver;
import com.calbedor.bj.zxs.netstate.NetWorkUtil;
import com.calbedor.bj.zxs.netstate.NetworkStateReceiver;
import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the app registers with the system (L46): the screenshot observer with its preview, the
 * network observer, and the script setting each screen applies to its locale.
 */
@RunWith(RobolectricTestRunner.class)
public class ObserversTest {

    /** The system's media store, holding the one picture just saved. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can set the row before signalling a change; the instance Robolectric
         * creates reads them on each query.
         */
        static String path;
        /**
         * Value of the row's DATE_TAKEN column, in milliseconds since the epoch.
         */
        static long taken;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI, projection, selection and sort: every query answers the same single
            // row, with the data path and the time taken in that column order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN});
            cursor.addRow(new Object[]{path, taken});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Inserts, deletes and updates change nothing; only query matters to these tests.
         */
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
    public void screenshotShowsAPreviewThatOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under MediaStore.AUTHORITY so the app's media store queries reach
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity screen = AppTestSupport.launch(new Intent(app, MyDownloadActivity.class)).get();
        // The file sits under a Screenshots folder in the app's files directory; its parent is
        // created first because FileOutputStream does not create folders.
        File shot = new File(app.getFilesDir(), "Screenshots/Screenshot_20240612.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Writes a real 36×64 PNG so the editor later has a file it can decode into its
            // ImageView.
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row is filled only after the file exists, then the change is signalled: the
        // notification is what makes the observer query.
        MediaStoreProvider.path = shot.getPath();
        // Current time, so the row's time taken is the moment of the change.
        MediaStoreProvider.taken = System.currentTimeMillis();
        screen.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The observer reacts on its own schedule, so the test polls for up to 10 000 ms until the
        // preview is shown.
        assertTrue(AppTestSupport.waitFor(() -> screen.findViewById(R.id.rl_screenshot).isShown(), 10_000));

        screen.findViewById(R.id.rl_screenshot).performClick();
        // The click only records the started intent; the editor is launched from that intent below
        // to check that it loads the picture.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenshotEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shot.getPath(), edit.getStringExtra("snap_shot_path_key"));
        Activity editor = AppTestSupport.launch(edit).get();
        ImageView image = (ImageView) editor.findViewById(R.id.screenshot_image);
        assertTrue(AppTestSupport.waitFor(() -> image.getDrawable() != null, 10_000));
    }

    @Test
    public void networkObserverHearsEachChangeOfTheNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        List<NetWorkUtil.NetType> heard = new ArrayList<>();
        // Records each reported type in order, so both the count and the sequence can be checked.
        NetChangeObserver observer = new NetChangeObserver() {
            @Override
            public void onNetTypeChanged(NetWorkUtil.NetType type) {
                heard.add(type);
            }
        };
        // Both steps are needed: the receiver turns broadcasts into callbacks, and the observer
        // list decides who gets them.
        NetworkStateReceiver.registerReceiver(app);
        NetworkStateReceiver.registerObserver(observer);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The active network Robolectric starts with, kept as the connected case to switch back
        // to.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        // Sequence none, none, connected: the repeated none brings no second callback, so three
        // broadcasts give two entries, NONE then a connected type.
        for (NetworkInfo active : new NetworkInfo[]{none, none, wifi}) {
            shadowOf(connectivity).setActiveNetworkInfo(active);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts are delivered on the main looper; idling runs the receiver before the
            // next network is set.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, heard.size());
        assertEquals(NetWorkUtil.NetType.NONE, heard.get(0));
        assertFalse(heard.get(1) == NetWorkUtil.NetType.NONE);

        // After removal a change to none adds nothing, so the count stays at two.
        NetworkStateReceiver.unregisterObserver(observer);
        shadowOf(connectivity).setActiveNetworkInfo(none);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        // Undoes the registration with the application made at the start.
        NetworkStateReceiver.unregisterReceiver(app);
    }

    @Test
    public void scriptSettingSetsTheLocaleOfTheScreenAndTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // textFont is set before the launch so the new screen starts with it.
        AppApplication.textFont = AppConstant.fanLanguage;
        Activity traditional = AppTestSupport.launch(new Intent(app, MyDownloadActivity.class)).get();
        // Both the screen's and the application's configuration carry the chosen locale.
        assertEquals(Locale.TRADITIONAL_CHINESE, traditional.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().getLocales().get(0));
        AppApplication.textFont = AppConstant.jianLanguage;
        // A second launch after switching the field shows the new value is applied to a later
        // screen as well.
        Activity simplified = AppTestSupport.launch(new Intent(app, MyDownloadActivity.class)).get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, simplified.getResources().getConfiguration().getLocales().get(0));
    }
}
