/*
 * Runs the settings screen, which has feedback, store and more-apps entries, a rotating promo
 * banner, an ad slot, and a popup that changes the app background. The popup's three buttons lead
 * to the camera (request 0, through ImageCapture), the system gallery (request 1, after a storage
 * permission check) or BgSelectActivity (request 4). onActivityResult then writes the chosen path
 * or library index to SharedPrefs and sets MusicPlay_name to 2 for an image path or 3 for a
 * library pick. The AdSession created in setupAd follows the activity's pause, resume and destroy
 * calls. Views must be found in initViews before listeners and ads are wired.
 */
package com.lordavia.dogwhistle.activty;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lordavia.ad.AdConfig;
import com.lordavia.ad.AdSession;
import com.lordavia.ad.AdSessionFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.config.CoreConfig;
import com.lordavia.core.base.BaseActivity;
import com.lordavia.core.utils.FeedbackHelper;
import com.lordavia.dogwhistle.R;
import com.lordavia.dogwhistle.javabean.RateEntry;
import com.lordavia.dogwhistle.utils.FileUtils;
import com.lordavia.dogwhistle.utils.ImageCapture;
import com.lordavia.dogwhistle.utils.SharedPrefs;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SettingActivity extends BaseActivity {

    private LinearLayout buyProLayout;
    private LinearLayout opinionLayout;
    private LinearLayout moreAppLayout;
    private LinearLayout luckyLayout;
    private LinearLayout bgChangeLayout;
    /**
     * Dimming overlay shown while the background popup is open; the popup's dismiss listener hides
     * it again.
     */
    private FrameLayout popDarkBg;

    private Toolbar toolbar;
    /**
     * Last image path chosen through the camera or the gallery; it is copied into the File_path_bg
     * preference.
     */
    private String bgPath;
    private ViewGroup adsContainer;
    /**
     * Stays null unless setupAd finds a strategy that is shown, so each lifecycle callback checks
     * it before use.
     */
    private AdSession adController;

    /**
     * Bundle key read in onCreate to restore imageUri after the activity is recreated.
     */
    private String savedImageUriKey = "SAVED_INSTANCE_TAKE_IMAGE_URI";

    /**
     * Resolved when the activity is constructed; in this class its value is only logged after a
     * camera result.
     */
    File photoFile = FileUtils.getImageFile();

    /**
     * Shared by the three popup buttons: the view id picks the image source, and each source later
     * reports back through onActivityResult with the request code used here.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_library_bg:
                    Intent intent = new Intent(SettingActivity.this, BgSelectActivity.class);
                    // Request code 4 is matched in onActivityResult, which reads the
                    // Version_dev_select extra from the returned intent.
                    startActivityForResult(intent, 4);
                    break;
                case R.id.btn_camera_bg:
                    // From Android 6.0 camera and storage access are runtime permissions, so the
                    // camera only opens from the grant callback; older versions granted them at
                    // install time.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestCameraPermission();
                    } else {
                        openCamera();
                    }
                    break;
                case R.id.btn_photos_bg:
                    checkStoragePermission();
                    break;
            }
        }
    };

    private Uri imageUri = null;
    /**
     * Built with this activity so that its intent can be started here and its path read back in
     * onActivityResult; its state is saved and restored together with the activity.
     */
    ImageCapture imagePicker = new ImageCapture(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lollipop and later draw the layout under a transparent status bar; earlier versions can
        // only make the status bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_setting);
        // Restores the URI saved under savedImageUriKey; on a fresh start imageUri stays null.
        if (savedInstanceState != null) {
            Parcelable parcelable = savedInstanceState.getParcelable(savedImageUriKey);
            if (parcelable != null) {
                imageUri = (Uri) parcelable;
            }
        }
        // Order matters: bindListeners uses the layouts and setupAd uses adsContainer, and both
        // are found in initViews.
        initViews();
        bindListeners();
        setupAd();
        // With ads disabled the banner is hidden and its entries are never built.
        if (!CoreConfig.getInstance().isAdEnabled()) {
            findViewById(R.id._test_banner).setVisibility(View.GONE);
        } else {
            loadBanner();
        }
    }

    /**
     * Shows each banner item as the drawable resource its RateEntry holds, cropped to fill the
     * image view.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object item, ImageView imageView) {
            imageView.setImageResource(((RateEntry) item).getRate());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Builds the promo list and starts the banner, which advances every three seconds; a click
     * opens the store with the clicked entry's action.
     */
    private void loadBanner() {
        Banner banner = findViewById(R.id._test_banner);
        List<RateEntry> rateEntryList = new ArrayList<>();
        List<RateEntry> list = new ArrayList<>();
        rateEntryList.add(new RateEntry(R.drawable.banner_0, getString(R.string.apk_fakecall)));
        rateEntryList.add(new RateEntry(R.drawable.banner_1, getString(R.string.apk_gifmaker)));
        rateEntryList.add(new RateEntry(R.drawable.banner_2, getString(R.string.apk_distance_meter)));
        rateEntryList.add(new RateEntry(R.drawable.banner_3, getString(R.string.apk_qrcode)));
        rateEntryList.add(new RateEntry(R.drawable.banner_4, getString(R.string.apk_whitenoise)));
        rateEntryList.add(new RateEntry(R.drawable.banner_5, getString(R.string.apk_cattoy)));
        rateEntryList.add(new RateEntry(R.drawable.banner_6, getString(R.string.apk_night_light)));
        rateEntryList.add(new RateEntry(R.drawable.banner_7, getString(R.string.apk_timehelper)));
        rateEntryList.add(new RateEntry(R.drawable.banner_8, getString(R.string.apk_metaldetect)));
        rateEntryList.add(new RateEntry(R.drawable.banner_9, getString(R.string.apk_notepad)));
        // pick five distinct entries at random
        Random random = new Random();
        // Each pass draws from the entries still left and removes the one taken, so no entry
        // repeats: the first draw picks from 10, the fifth from 6. The bound 10 - i relies on
        // exactly ten entries being added above.
        for (int i = 0; i < 5; i++) {
            int num = random.nextInt(10 - i);
            list.add(rateEntryList.get(num));
            rateEntryList.remove(num);
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes the shuffled list, which is the same list passed to
                // setImages, so positions line up with the images.
                CoreConfig.getInstance().openStoreApp(SettingActivity.this, list.get(position).getAction());
            }
        });
        banner.setBannerStyle(1);

        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(list);
        banner.start();
        banner.startAutoPlay();
        if (!CoreConfig.getInstance().isAdEnabled()) {
            banner.setVisibility(View.GONE);
        }
    }

    private void setupAd() {
        // Looks up the ad strategy for the settings page; a null strategy leaves the container as
        // laid out and adController null.
        AdStrategy strategy = AdConfig.getInstance().getStrategy("setting_page");
        if (strategy == null) {
            return;
        }
        // A strategy that is not shown hides the container, so the empty slot takes no space.
        if (!strategy.isShow()) {
            adsContainer.setVisibility(View.GONE);
            return;
        }
        adsContainer.setVisibility(View.VISIBLE);
        adController = AdSessionFactory.create(strategy);
        adController.show(adsContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adController != null) {
            adController.resume();
       }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }

    private void initViews() {
        popDarkBg = findViewById(R.id.bg_pop_dark);
        popDarkBg.setVisibility(View.GONE);
        opinionLayout = findViewById(R.id.ll_opinion);
        buyProLayout = findViewById(R.id.ll_buypro);
        moreAppLayout = findViewById(R.id.ll_moreapp);
        luckyLayout = findViewById(R.id.ll_lucy);
        bgChangeLayout = findViewById(R.id.ll_bgchange);
        toolbar = findViewById(R.id.toolbar_more);
        toolbar.setTitle(R.string.settings);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        // The pro entry stays visible only when ads and pro are both enabled; for example, ads on
        // and pro off hides it.
        if (!CoreConfig.getInstance().isAdEnabled() || !CoreConfig.getInstance().isProEnabled()) {
            buyProLayout.setVisibility(View.GONE);
        }
        // The more-apps entry depends on the ads setting alone.
        if (!CoreConfig.getInstance().isAdEnabled()) {
            moreAppLayout.setVisibility(View.GONE);
        }
        adsContainer = findViewById(R.id.ll_ads);
    }

    private void bindListeners() {
        opinionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackHelper.sendFeedback(SettingActivity.this);
            }
        });
        buyProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.getInstance().openStoreApp(SettingActivity.this, "com.lordavia.dogwhistle.pro");
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.getInstance().openMoreApp(SettingActivity.this, "M.T Player");
            }
        });
        luckyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bgChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row becomes the popup's anchor, so the popup opens just below it.
                showBgDialog(v);
            }
        });
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves the prefs untouched. The toast shows
     * for every OK result, even when nothing was stored, except a gallery pick that gives no path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is routed by the request code given when each picker was started: 0 for the
        // camera, 1 for the gallery and 4 for the built-in library.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The camera writes to a file that ImageCapture chose when it built the
                    // intent, so the path comes from the helper rather than from data; a null path
                    // stores nothing.
                    String imagePath = imagePicker.getImagePath();
                    if (imagePath != null) {
                        bgPath = imagePath;
                        Log.d("test", bgPath);
                        // photoFile is null when the Pictures folder could not be made.
                        Log.d("test", String.valueOf(photoFile));
                        SharedPrefs.putString("File_path_bg", bgPath);
                        // Value 2 marks the background as a custom image path; the library case
                        // sets 3 instead.
                        SharedPrefs.putInt("MusicPlay_name", 2);
                    }
                    break;
                case 1:
                    FileUtils.getMediaFile(1);
                    // The gallery returns a content URI, which is queried for its file path
                    // column.
                    Uri selectedImageUri = data.getData();
                    String[] projection = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                            null);
                    int columnIndex = cursor
                            .getColumnIndex(projection[0]);
                    // An empty cursor, or one without the data column, gives no path: nothing is
                    // stored.
                    if (!cursor.moveToFirst() || columnIndex < 0) {
                        cursor.close();
                        return;
                    }
                    bgPath = cursor.getString(columnIndex);
                    cursor.close();
                    SharedPrefs.putString("File_path_bg", bgPath);
                    SharedPrefs.putInt("MusicPlay_name", 2);
                    break;
                case 4:
                    // Reads the library index from the result, with 0 when the extra is missing.
                    SharedPrefs.putInt("Version_dev_select", data.getIntExtra("Version_dev_select", 0));
                    SharedPrefs.putInt("MusicPlay_name", 3);
            }
            Toast.makeText(this, R.string.updatesuccess, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param out
     * Save information
     */
    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Lets ImageCapture keep its pending photo state across recreation, since the activity may
        // be destroyed while the camera app is in front.
        imagePicker.saveState(out);
    }

    /**
     * @param in
     * Restoring Information
     */
    @Override
    protected void onRestoreInstanceState(Bundle in) {
        super.onRestoreInstanceState(in);
        // Mirrors saveState, so getImagePath still answers when the camera result reaches a
        // recreated activity.
        imagePicker.restoreState(in);
    }

    /**
     * Asks for storage and camera together through AndPermission; only a grant opens the camera,
     * and a denial does nothing.
     */
    private void requestCameraPermission() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        openCamera();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                })
                .start();
    }

    // 检查读取SD卡的权限
    public void checkStoragePermission() {
        // Once the permission is granted, the gallery opens at once. Otherwise the request is made
        // with code 2, also after an earlier denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            // 如果没有读写SD卡的权限,就申请读写SD的权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            pickFromGallery();
        }
    }

    /**
     * Request code 1 routes the picked image to the gallery branch of onActivityResult.
     */
    private void pickFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 1);
    }


    /**
     * Open Camera
     *
     */
    private void openCamera() {
        // createIntent can throw IOException, and startActivityForResult throws
        // ActivityNotFoundException when no app handles the intent; either is only logged, and no
        // result comes back.
        try {
            startActivityForResult(imagePicker.createIntent(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the background-source popup anchored to the tapped row and dims the screen behind it
     * until the popup is dismissed.
     */
    private void showBgDialog(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.dlg_select, null);
        Button btn_camera = contentView.findViewById(R.id.btn_camera_bg);
        Button btn_photos = contentView.findViewById(R.id.btn_photos_bg);
        Button btn_library = contentView.findViewById(R.id.btn_library_bg);
        btn_camera.setOnClickListener(clickListener);
        btn_photos.setOnClickListener(clickListener);
        btn_library.setOnClickListener(clickListener);
        // The last argument makes the popup focusable, so it receives key events such as Back and,
        // with the background set below, closes on an outside touch.
        PopupWindow window = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        window.setTouchable(true);

        window.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.i("popup", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popDarkBg.setVisibility(View.GONE);
            }

        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        window.setBackgroundDrawable(getResources().getDrawable(
                R.color.white));

        // 设置好参数之后再show
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The overload with a gravity argument exists from KitKat on; both calls shift the
            // popup 40 pixels up over its anchor.
            window.showAsDropDown(view, 0, -40, Gravity.RIGHT);
        } else {
            window.showAsDropDown(view, 0, -40);
        }
        // Shown last, after the popup is on screen; the dismiss listener above hides it again.
        popDarkBg.setVisibility(View.VISIBLE);
    }
}
