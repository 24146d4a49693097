/*
 * Robolectric tests of SettingActivity's rows and of background selection, following each result
 * through to MainActivity. Helpers start the activity, open the background popup from ll_bgchange,
 * tap one of its buttons and return the resulting start-for-result record. Tests then feed that
 * record back with receiveResult. The outcome is checked in SharedPrefs, in toasts, and in the
 * activity_audio background of a freshly built MainActivity.
 */
package com.lordavia.dogwhistle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lordavia.dogwhistle.activty.BgSelectActivity;
import com.lordavia.dogwhistle.activty.MainActivity;
import com.lordavia.dogwhistle.activty.SettingActivity;
import com.lordavia.dogwhistle.utils.SharedPrefs;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity setting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Uri started(Activity a) {
        // Each call consumes the next started activity, so consecutive calls read the intents in
        // the order they were launched.
        return shadowOf(a).getNextStartedActivity().getData();
    }

    private static PopupWindow openPopup(Activity a) {
        a.findViewById(R.id.ll_bgchange).performClick();
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    private static IntentForResult tapPopup(Activity a, int button) {
        // Opens the popup again on every call, because each tap dismisses it or starts another
        // screen.
        openPopup(a).getContentView().findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Writes a 3x2 PNG at the path and builds MainActivity. It then polls the looper every 20 ms,
     * up to 250 times, because Glide loads asynchronously. The 3x2 size check proves the
     * background came from that file.
     */
    private static void assertMainShowsPng(String path) throws Exception {
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(path));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bgView = main.findViewById(R.id.activity_audio);
        for (int i = 0; i < 250 && !(bgView.getBackground() instanceof GlideBitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable bg = bgView.getBackground();
        assertTrue("Glide image not set: " + bg, bg instanceof GlideBitmapDrawable);
        assertEquals(3, ((GlideBitmapDrawable) bg).getBitmap().getWidth());
        assertEquals(2, ((GlideBitmapDrawable) bg).getBitmap().getHeight());
    }

    // Guards the feedback, buy-pro and more-apps rows.
    @Test
    public void rowsOpenMailAndStore() {
        SettingActivity a = setting();
        a.findViewById(R.id.ll_opinion).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The feedback row builds a mailto SENDTO intent whose subject includes the app name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(a.getString(R.string.app_name)));
        a.findViewById(R.id.ll_buypro).performClick();
        assertEquals("market://details?id=com.lordavia.dogwhistle.pro", started(a).toString());
        a.findViewById(R.id.ll_moreapp).performClick();
        Uri more = started(a);
        // The more-apps row opens a store search whose q parameter is a publisher query.
        assertEquals("search", more.getHost());
        assertEquals("pub:M.T Player", more.getQueryParameter("q"));
    }

    // Guards the promo banner: a tap opens the store page of the entry being shown.
    @Test
    public void bannerTapOpensShownEntry() {
        SettingActivity a = setting();
        int[] pics = {R.drawable.banner_0, R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3,
                R.drawable.banner_4, R.drawable.banner_5, R.drawable.banner_6, R.drawable.banner_7,
                R.drawable.banner_8, R.drawable.banner_9};
        // apks is parallel to pics: the banner picture at index k opens the store entry named by
        // string k.
        int[] apks = {R.string.apk_fakecall, R.string.apk_gifmaker, R.string.apk_distance_meter,
                R.string.apk_qrcode, R.string.apk_whitenoise, R.string.apk_cattoy, R.string.apk_night_light,
                R.string.apk_timehelper, R.string.apk_metaldetect, R.string.apk_notepad};
        Banner banner = a.findViewById(R.id._test_banner);
        for (int turn = 0; turn < 2; turn++) {
            int shown = -1;
            for (int i = 0; i < banner.getChildCount(); i++) {
                if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
                    // Records the drawable resource of the visible child, which is the entry
                    // currently on screen.
                    shown = shadowOf(((ImageView) banner.getChildAt(i)).getDrawable()).getCreatedFromResId();
                }
            }
            // Finds that picture in pics. A result of -1 would mean the shown image is not one of
            // the banner pictures.
            int k = java.util.Arrays.stream(pics).boxed().toList().indexOf(shown);
            assertTrue(k >= 0);
            banner.performClick();
            assertEquals("market://details?id=" + a.getString(apks[k]), started(a).toString());
            // Advances the main looper clock by three seconds, so the second turn checks whichever
            // entry is shown after that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
    }

    // Guards the background row: the source popup with its three buttons, dimming while open.
    @Test
    public void backgroundRowShowsPopup() {
        SettingActivity a = setting();
        PopupWindow popup = openPopup(a);
        assertTrue(popup.isShowing());
        // The dim overlay bg_pop_dark is visible while the popup is open and gone after dismissal.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bg_pop_dark).getVisibility());
        View c = popup.getContentView();
        assertEquals("Camera", ((Button) c.findViewById(R.id.btn_camera_bg)).getText().toString());
        assertEquals("Gallery", ((Button) c.findViewById(R.id.btn_photos_bg)).getText().toString());
        assertEquals("Library", ((Button) c.findViewById(R.id.btn_library_bg)).getText().toString());
        popup.dismiss();
        assertEquals(View.GONE, a.findViewById(R.id.bg_pop_dark).getVisibility());
    }

    // Guards the library background: BgSelectActivity's pick reaches MainActivity's background.
    @Test
    public void libraryPickBecomesMainBackground() {
        SettingActivity a = setting();
        IntentForResult req = tapPopup(a, R.id.btn_library_bg);
        // The library button starts BgSelectActivity with request code 4.
        assertEquals(4, req.requestCode);
        assertEquals(BgSelectActivity.class.getName(), req.intent.getComponent().getClassName());
        BgSelectActivity sel = Robolectric.buildActivity(BgSelectActivity.class, req.intent).setup().get();
        GridView grid = sel.findViewById(R.id.grid_list_picture);
        // Tapping picture 2 finishes the selector with RESULT_OK, and its result intent is passed
        // back to the settings page.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(sel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        assertEquals("Background updated", ShadowToast.getTextOfLatestToast());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawable bg = main.findViewById(R.id.activity_audio).getBackground();
        // A fresh MainActivity's background is built from bg_main1, the resource for library item
        // 2.
        assertEquals(R.drawable.bg_main1, shadowOf(bg).getCreatedFromResId());
    }

    // Guards the gallery background: the picked image's DATA path is stored and shown by MainActivity;
    // a pick with no row stores nothing.
    @Test
    public void galleryPickBecomesMainBackground() throws Exception {
        // With storage permission granted, the gallery button starts the pick intent directly,
        // with request code 1.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity a = setting();
        IntentForResult req = tapPopup(a, R.id.btn_photos_bg);
        assertEquals(1, req.requestCode);
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        String path = new File(a.getCacheDir(), "picked.png").getPath();
        // Stands in for the media provider. A URI ending in "0" returns an empty cursor, and any
        // other URI returns one row whose DATA column holds path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] sa, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                if (!"0".equals(u.getLastPathSegment())) c.addRow(new Object[]{path});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] sa) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
        });
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0")));
        // A pick that resolves to no row leaves File_path_bg unset and shows no toast.
        assertFalse(SharedPrefs.getPrefs().contains("File_path_bg"));
        assertNull(ShadowToast.getLatestToast());
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Picking item 7 resolves to path through the DATA column, and that path is stored.
        assertEquals(path, SharedPrefs.getString("File_path_bg"));
        assertMainShowsPng(path);
    }

    // Guards the camera background: the capture's output file becomes MainActivity's background.
    @Test
    public void cameraShotBecomesMainBackground() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SettingActivity a = setting();
        IntentForResult req = tapPopup(a, R.id.btn_camera_bg);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // Returns null data, because the image is expected in the file named by EXTRA_OUTPUT.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        String path = SharedPrefs.getString("File_path_bg");
        // The stored file's name matches the last segment of the content URI the camera was asked
        // to write to.
        assertEquals(out.getLastPathSegment(), new File(path).getName());
        assertMainShowsPng(path);
    }

    // Guards the error branches: a cancelled result stores nothing; no storage permission asks for it,
    // again after a denial.
    @Test
    public void cancelStoresNothingAndDeniedStorageAsks() {
        SettingActivity a = setting();
        IntentForResult req = tapPopup(a, R.id.btn_library_bg);
        // A cancelled result is ignored even though it carries a selection extra, so no preference
        // is stored and no toast appears.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("Version_dev_select", R.drawable.bg_main2));
        assertFalse(SharedPrefs.getPrefs().contains("MusicPlay_name"));
        assertFalse(SharedPrefs.getPrefs().contains("Version_dev_select"));
        assertNull(ShadowToast.getLatestToast());
        openPopup(a).getContentView().findViewById(R.id.btn_photos_bg).performClick();
        // Without storage permission, the gallery button requests it with code 2.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        Object first = shadowOf(a).getLastRequestedPermission();
        // After the rationale flag is set, as after a denial, a second tap makes a new permission
        // request.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        openPopup(a).getContentView().findViewById(R.id.btn_photos_bg).performClick();
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        // Drains every started intent, checking that none of them opened the picker while
        // permission was missing.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, i.getAction());
        }
    }
}
