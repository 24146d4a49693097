/*
 * Runs the main screen of a tone and sound-effect player. A seek bar chooses a percentage of a
 * 12800 Hz ceiling, and the ToneGenerator is rebuilt for that frequency when the finger lifts. A
 * one-row grid of saved named frequencies, read through RaterDao and always ending in an "add"
 * tile, either plays a short burst or opens a dialog that saves the current frequency. A second
 * grid plays sixteen clips preloaded into a SoundPool. The play button starts a background loop
 * that calls playTone, either continuously or in pulses chosen by playMode, until playing is
 * cleared; the loops, their timers and the UI thread share playing, beatOn, beatReady and
 * toneLoop.
 */
package com.lordavia.dogwhistle.activty;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordavia.ad.AdConfig;
import com.lordavia.ad.AdSession;
import com.lordavia.ad.AdSessionFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.base.BaseActivity;
import com.lordavia.core.config.CoreConfig;
import com.lordavia.core.util.ExitHelper;
import com.lordavia.dogwhistle.R;
import com.lordavia.dogwhistle.adapter.FrequencyAdapter;
import com.lordavia.dogwhistle.adapter.SoundAdapter;
import com.lordavia.dogwhistle.application.BaseApplication;
import com.lordavia.dogwhistle.audio.ToneGenerator;
import com.lordavia.dogwhistle.dialog.AddRateDialog;
import com.lordavia.dogwhistle.dialog.DeleteDialog;
import com.lordavia.dogwhistle.utils.SharedPrefs;
import com.lordavia.dogwhistle.javabean.RaterDao;
import com.lordavia.dogwhistle.javabean.Rater;
import com.lordavia.dogwhistle.view.MyAudioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.Query;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SeekBar.OnSeekBarChangeListener, AddRateDialog.ActionListener, DeleteDialog.DeleteListener {
    /**
     * Cleared whenever the user changes the frequency with the seek bar or a frequency tile.
     */
    public static boolean autoFrequency = true;
    /**
     * Position of the latest ACTION_MOVE seen by onTouchEvent.
     */
    float lastTouchX, lastTouchY;
    private ToneGenerator player;
    private SeekBar seekBar;
    private MyAudioButton playButton;
    private TextView hzText;
    private GridView frequencyGrid;
    /**
     * Saved frequencies in id order, followed by one placeholder Rater("add", 0) that is never
     * stored. Every method that changes the list keeps that placeholder as the last element.
     */
    private List<Rater> frequencies;
    private FrequencyAdapter frequencyAdapter;
    private AddRateDialog inputDialog;
    private RelativeLayout backgroundLayout;
    private TextView typeText;
    private GridView soundGrid;
    private SoundAdapter soundAdapter;
    // 控件及控件的显示和隐藏
    private boolean controlsHidden = true;
    private ViewGroup adContainer;
    private AdSession adBanner;
    private List<String> soundNames;
    private SoundPool soundPool;
    /**
     * Stream of the clip started last; it is paused before the next clip plays.
     */
    private int playingStreamId;
    // playing, beatOn and beatReady are read by the tone loop threads, so they are volatile.
    private volatile boolean playing = false;
    // The play button's current loop; an older loop still running ends when it sees a newer one.
    private volatile Thread toneLoop;
    /**
     * Seek bar position from 0 to 100, a percentage of maxFrequency: 50 gives 12800 * 50 / 100 =
     * 6400 Hz.
     */
    private int progress = 0;
    private int maxFrequency = 12800;
    volatile boolean beatOn = true;// 播放状态的一些标志
    volatile boolean beatReady = true;
    /**
     * 0 plays without a break, 1 plays long pulses, 2 plays short pulses; the tone loop reads it
     * on every pass, so a change takes effect while the loop is running.
     */
    private int playMode = 0;// 当前播放音乐模式
    /**
     * Position of the tile that was long-pressed, kept so onConfirm can delete it after the dialog
     * closes.
     */
    private int selectedIndex = 0;

    /**
     * 响应布局控件布局显示和隐藏方法
     */
    public void toggleControls() {
        // controlsHidden starts true, so the call from onCreate shows the frequency controls and
        // hides the sound grid; every later call swaps the two sets.
        if (controlsHidden) {
            typeText.setVisibility(View.VISIBLE);
            hzText.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_seek_main).setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            frequencyGrid.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_main_sound).setVisibility(View.GONE);
            controlsHidden = false;
        } else {
            typeText.setVisibility(View.GONE);
            hzText.setVisibility(View.GONE);
            findViewById(R.id.ll_seek_main).setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            frequencyGrid.setVisibility(View.GONE);
            findViewById(R.id.ll_main_sound).setVisibility(View.VISIBLE);
            controlsHidden = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press opens the exit confirmation, and returning true keeps the activity
        // from finishing by itself; key repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ExitHelper.confirmExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        // The order matters: initSounds loads the lists that initViews lays out and hands to the
        // adapters, and initPlayer and setupListeners use views that initViews looks up.
        initSounds();
        initViews();
        initPlayer();
        setupListeners();
        toggleControls();
        loadBanner();
    }

    private void loadBanner() {
        AdStrategy strategy = AdConfig.getInstance().getStrategy("main_banner");
        // With no "main_banner" strategy, the ad container keeps the visibility set in the layout.
        if (strategy == null) {
            return;
        }
        if (!strategy.isShow()) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            adBanner = AdSessionFactory.create(strategy);
            adBanner.show(adContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adBanner != null)
            adBanner.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBanner != null)
            adBanner.destroy();
        // Frees the loaded clips and the tone generator when the activity is destroyed.
        soundPool.release();
        player.release();
    }

    /**
     * 音频初始化方法
     */
    private void initSounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // Sixteen streams, one for each of the sixteen clips loaded below.
            builder.setMaxStreams(16);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else
            soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 5);
        // The clip grid plays sample id position + 1, which relies on the pool numbering samples
        // from 1 in load order. These loads must therefore stay in the same order as the names
        // added to soundNames.
        soundPool.load(this, R.raw.dog1, 0);
        soundPool.load(this, R.raw.dog2, 0);
        soundPool.load(this, R.raw.dog3, 0);
        soundPool.load(this, R.raw.dog4, 0);
        soundPool.load(this, R.raw.dog_angry, 0);
        soundPool.load(this, R.raw.wolf, 0);
        soundPool.load(this, R.raw.bogu, 0);
        soundPool.load(this, R.raw.phone, 0);
        soundPool.load(this, R.raw.cat1, 0);
        soundPool.load(this, R.raw.cat2, 0);
        soundPool.load(this, R.raw.cat3, 0);
        soundPool.load(this, R.raw.car, 0);
        soundPool.load(this, R.raw.moto, 0);
        soundPool.load(this, R.raw.car_door, 0);
        soundPool.load(this, R.raw.door_close, 0);
        soundPool.load(this, R.raw.doorring, 0);
        soundNames = new ArrayList<>();
        soundNames.add(getString(R.string.dog1));
        soundNames.add(getString(R.string.dog2));
        soundNames.add(getString(R.string.dig3));
        soundNames.add(getString(R.string.dog4));
        soundNames.add(getString(R.string.dog5));
        soundNames.add(getString(R.string.wofl));
        soundNames.add(getString(R.string.bugu));
        soundNames.add(getString(R.string.ringcall));
        soundNames.add(getString(R.string.cat1));
        soundNames.add(getString(R.string.cat2));
        soundNames.add(getString(R.string.cat3));
        soundNames.add(getString(R.string.car));
        soundNames.add(getString(R.string.moto));
        soundNames.add(getString(R.string.cardoor));
        soundNames.add(getString(R.string.dooropen));
        soundNames.add(getString(R.string.doorring));
        // Seeds eight default frequencies from 5000 to 12000 Hz on the first run only. The flag is
        // set before the inserts, and the null id leaves the key for the DAO to assign.
        if (!SharedPrefs.getBoolean("Dog_first_init")) {
            SharedPrefs.putBoolean("Dog_first_init", true);
            BaseApplication.getRaterDao().insert(new Rater(null, "Sit Down", 5000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Jump", 6000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Sit Up", 7000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Roll about", 8000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Get down", 9000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Go Far away", 10000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Follow", 11000));
            BaseApplication.getRaterDao().insert(new Rater(null, "Come Here", 12000));
        }
        // Ordering by id lists the saved frequencies in insertion order; the "add" placeholder is
        // appended only to this in-memory list.
        Query<Rater> query = BaseApplication.getDaoSession().getRaterDao().queryBuilder()
                .orderAsc(RaterDao.Properties.id).build();
        frequencies = query.list();
        frequencies.add(new Rater("add", 0));
    }

    /**
     * 事件监听
     */
    private void setupListeners() {
        frequencyGrid.setOnItemClickListener(this);
        frequencyGrid.setOnItemLongClickListener(this);
        soundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                soundPool.pause(playingStreamId);
                // Plays the sample once, at full volume on both channels and at normal rate.
                playingStreamId = soundPool.play(position + 1, 1, 1, 0, 0, 1);
            }
        });
        playButton.setPlaybackListener(new MyAudioButton.PlaybackListener() {
            @Override
            public void onPlayStart() {
                // 在MyAudio开始播放时要做的事情
                playButton.clearAnimation();
                // Set before the thread starts, because the loop checks playing as soon as it
                // runs.
                playing = true;
                playButton.setImageResource(R.drawable.button_start);
                Log.d("test", "创建了新线程");

                // toneLoop is assigned before start(), so the new thread sees itself as the
                // current loop on its first check and any older loop exits on its next check.
                toneLoop = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Mode 0 plays without pause. Modes 1 and 2 pulse: after a 700 or 300 ms
                        // delay, beatOn goes false for 500 ms. The loop ends when onPlayStop or
                        // onPause clears playing, or when a newer start has replaced it.
                        while (playing && toneLoop == Thread.currentThread()) {
                            switch (playMode) {
                                case 0:
                                    player.playTone();
                                    break;
                                case 1:
                                    if (beatOn) {
                                        // Checked again because playing can be cleared between
                                        // passes.
                                        if (playing) {// 如果点击了关闭 无论何时立即关闭
                                            player.playTone();
                                        }
                                    }
                                    // Only one timer is pending at a time, because beatReady is
                                    // set true again only after the 500 ms pause. Each timer
                                    // ends its own thread when its task runs.
                                    if (beatReady) {
                                        beatReady = false;
                                        Timer timer = new Timer();

                                        timer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                // Cancelling the timer from inside its one-shot task
                                                // ends the timer's thread once the task returns, and
                                                // the 500 ms sleep runs on that thread. While beatOn
                                                // is false, the tone loop keeps cycling without
                                                // playing.
                                                timer.cancel();
                                                beatOn = false;
                                                try {
                                                    Thread.sleep(500);
                                                    beatOn = true;
                                                    beatReady = true;
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }, 700);
                                    }

                                    break;
                                case 2:
                                    if (beatOn) {
                                        if (playing) {// 如果点击了关闭 无论何时立即关闭
                                            player.playTone();
                                        }
                                    }
                                    if (beatReady) {
                                        beatReady = false;
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                timer.cancel();
                                                beatOn = false;
                                                try {
                                                    Thread.sleep(500);
                                                    beatOn = true;
                                                    beatReady = true;
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }, 300);
                                    }
                                    break;
                            }
                        }

                    }
                });
                toneLoop.start();
            }

            @Override
            public void onPlayStop() {
                // 在MyAudio播放结束时要做的事情
                playing = false;
                playButton.setImageResource(R.drawable.button_pause);
                Log.d("testview", "pause=====");
            }
        });
    }

    /**
     * 音频播放器初始化
     */
    private void initPlayer() {
        player = new ToneGenerator();
        // 1333 Hz is the same floor the Hz label uses, so the first tone matches the label shown
        // at progress 0.
        player.generateTone(1333);
        seekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    protected void onPause() {
        // Stops every tone loop and burst whenever the activity leaves the foreground.
        playing = false;
        if (adBanner != null)
            adBanner.pause();
        super.onPause();

    }

    @Override
    protected void onStart() {
        String bgPath = SharedPrefs.getString("File_path_bg");
        // Reapplied on every start, so a background chosen on another screen shows up on return. 0
        // selects the default picture, 1 keeps the current background, 2 loads the saved file path
        // through Glide without blocking, and 3 uses a stored drawable id with bg_main as the
        // fallback. Any other value leaves the background unchanged.
        switch (SharedPrefs.getInt("MusicPlay_name")) {
            case 0:
                backgroundLayout.setBackgroundResource(R.drawable.bg_main);
                break;
            case 1:
                Log.d("MainActivity", "onCreate: checkbg");
                break;
            case 2:
                Glide.with(this).load(bgPath).into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        backgroundLayout.setBackground(resource);
                    }
                });
                break;
            case 3:
                backgroundLayout.setBackgroundResource(SharedPrefs.getInt("Version_dev_select", R.drawable.bg_main));
                break;
        }

        // Resets the button to its stopped image.
        playButton.setImageResource(R.drawable.button_pause);
        super.onStart();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // The ad button is shown only when ads are both enabled and available.
        if (!CoreConfig.getInstance().isAdEnabled() || !CoreConfig.getInstance().isAdAvailable()) {
            findViewById(R.id.img_btn_ad).setVisibility(View.GONE);
        }
        typeText = findViewById(R.id.tv_type_audio);
        backgroundLayout = findViewById(R.id.activity_audio);
        hzText = findViewById(R.id.tv_hz_main);
        playButton = findViewById(R.id.img_button_play);
        seekBar = findViewById(R.id.seekbar_audio);
        frequencyGrid = findViewById(R.id.grid_list);
        soundGrid = findViewById(R.id.grid_list_sound);
        // frequencies was filled by initSounds, so the grid can be sized to its length here.
        layoutGrid(frequencies, frequencyGrid);
        soundAdapter = new SoundAdapter(this, soundNames);
        frequencyAdapter = new FrequencyAdapter(this, frequencies);
        soundGrid.setAdapter(soundAdapter);

        frequencyGrid.setAdapter(frequencyAdapter);
        seekBar.setProgress(progress);
        // With progress 0 the computed value is 0 Hz, so the label shows the 1333 Hz floor.
        hzText.setText((maxFrequency * progress / 100) + "Hz");
        if (maxFrequency * progress / 100 < 1333) {
            hzText.setText("1333Hz");
        }
        adContainer = findViewById(R.id.lv_ads_main);
    }

    /**
     * 设置gridview布局
     */
    private void layoutGrid(List<?> list, GridView gridView) {
        // Lays the grid out as one row with one column per item. Each column is 100 dp, and the
        // grid is 104 dp per item wide; with 9 items at density 2 that is 1872 px wide with 200 px
        // columns. The 5 spacing is in raw pixels.
        int size = list.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int width = (int) ((100 + 4) * size * density);
        int itemWidth = (int) (100 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records where the finger last moved; the event is always passed on to the default
        // handling.
        float curX = event.getX();
        float curY = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                lastTouchX = curX;
                lastTouchY = curY;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only changes made by the user update the stored progress; when a tile moves the bar, the
        // tile handler has already set progress.
        if (fromUser) {
            this.progress = progress;
            Log.d("MainActivity", "onProgressChanged: 为手动变化");

        }
        autoFrequency = false;
        hzText.setText((maxFrequency * this.progress / 100) + "Hz");
        // Example: progress 10 gives 1280 Hz, which is below the floor, so the label shows 1333Hz.
        if (maxFrequency * this.progress / 100 < 1333) {
            hzText.setText("1333Hz");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The tone is rebuilt only when the finger lifts, not on every step of the drag. Example:
        // releasing at 50 builds 6400 Hz.
        player.release();
        player.generateTone(maxFrequency * this.progress / 100);

    }

    /**
     * 接口监听实现
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        selectedIndex = position;
        // The last tile is the "add" placeholder; returning false leaves that press unconsumed.
        if (selectedIndex == frequencies.size() - 1) {
            return false;
        }

        // The first delete asks for confirmation through DeleteDialog. Its onConfirm sets the
        // flag, and from then on a long press deletes at once.
        if (!SharedPrefs.getBoolean("Version_dev_name")) {
            new DeleteDialog().show(getFragmentManager(), "22");
        } else {
            BaseApplication.getRaterDao()
                    .delete(frequencies.get(position));
            // Removes by index, so the placeholder stays at the end.
            frequencies.remove(selectedIndex);
            layoutGrid(frequencies, frequencyGrid);
            frequencyAdapter.notifyDataSetChanged();
        }

        // Consumed, so releasing the press does not also tap the tile that moved into its place.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping the "add" tile takes the number before "H" in the label, e.g. "6400Hz" gives
        // 6400, stores it under "hz_edit" and opens the name dialog.
        if (position == frequencies.size() - 1) {
            int index = hzText.getText().toString().indexOf("H");
            SharedPrefs.putInt("hz_edit", Integer.parseInt(hzText.getText()
                    .toString().substring(0, index)));
            inputDialog = new AddRateDialog();

            inputDialog.show(getFragmentManager(), "11");
            return;
        }
        autoFrequency = false;
        // The rate is rounded down to a whole percent: 5000 Hz gives progress 500000 / 12800 = 39,
        // and the tone is rebuilt at 12800 * 39 / 100 = 4992 Hz.
        progress = frequencies.get(position).getRate() * 100 / maxFrequency;
        // If the position changes, this fires onProgressChanged, which writes the rounded value to
        // the label; the next line then replaces it with the tile's exact rate.
        seekBar.setProgress(progress);
        hzText.setText(frequencies.get(position).getRate() + "Hz");
        player.release();
        player.generateTone(maxFrequency * progress / 100);
        startPlayback();
    }

    private void startPlayback() {
        // A tap plays only a short burst. The loop runs while playing is true, and the timer
        // clears playing after 300 ms. While the play button's loop or a burst already runs, that
        // loop plays the rebuilt tone, and no second loop or timer starts.
        if (playing) {
            return;
        }
        // While a pulse pause is still pending, beatReady is false, so playing stays false and the
        // tap plays nothing.
        playing = beatReady;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                playing = false;

            }
        }, 300);

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (playing) {

                    player.playTone();

                }
            }
        }).start();
    }

    @Override
    public void onActionEntered(String action) {
        // Takes off the "add" placeholder first, so the new frequency lands before it and the
        // placeholder is re-appended as the last item.
        frequencies.remove(frequencies.size() - 1);
        int index = hzText.getText().toString().indexOf("H");
        // The saved rate is the number currently shown in the Hz label, which can be the 1333
        // floor rather than the seek bar's value.
        Rater rater = new Rater(null, action,
                Integer.parseInt(hzText.getText().toString().substring(0, index)));
        BaseApplication.getRaterDao().insert(rater);
        frequencies.add(rater);
        frequencies.add(new Rater("add", 0));
        // The grid is resized to the new length before the adapter redraws it.
        layoutGrid(frequencies, frequencyGrid);
        frequencyAdapter.notifyDataSetChanged();
        Log.d("MainActivity", action);
    }

    @Override
    public void onConfirm() {
        // selectedIndex was saved by the long press, which never selects the placeholder.
        BaseApplication.getRaterDao()
                .delete(frequencies.get(selectedIndex));
        frequencies.remove(selectedIndex);
        layoutGrid(frequencies, frequencyGrid);
        frequencyAdapter.notifyDataSetChanged();
        SharedPrefs.putBoolean("Version_dev_name", true);
    }

    @Override
    public void onCancel() {

    }

    public void typechange(View view) {
        // Cycles 0, 1, 2, 0 and shows the matching mode name.
        playMode++;
        if (playMode > 2) {
            playMode = 0;
        }
        if (playMode < 0) {
            playMode = 2;
        }

        switch (playMode) {
            case 0:
                typeText.setText(R.string.forever);
                break;
            case 1:
                typeText.setText(R.string.longfra);
                break;
            case 2:
                typeText.setText(R.string.shortfra);
                break;
        }
    }

    public void testUi(View v) {
        toggleControls();
    }

    public void gotolucky(View v) {

    }

    public void gotoSetting(View v) {
        // Opens the settings screen; when this activity comes back into view, onStart applies any
        // new background choice.
        startActivity(new Intent(this, SettingActivity.class));
    }

    public void gotoad(View v) {
        AdConfig.getInstance().showAd(this);
    }
}
