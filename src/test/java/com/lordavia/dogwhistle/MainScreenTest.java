/*
 * Robolectric tests of MainActivity's seek bar, play button, command grid, sound grid and back
 * key, plus testaudioActivity. Each test gets a fresh MainActivity from start(). Tone playback
 * runs on background threads. Tests find a loop thread by taking a snapshot of live threads before
 * an action: newThreads requires exactly one new "Thread-" thread. After stopping playback,
 * joinAll waits for that thread to end, and await polls for conditions set off the main thread.
 * Private state such as player, track, frequency, playing, beatReady and soundPool is read and
 * replaced by reflection through field, set and find.
 */
package com.lordavia.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordavia.dogwhistle.activty.MainActivity;
import com.lordavia.dogwhistle.activty.testaudioActivity;
import com.lordavia.dogwhistle.application.BaseApplication;
import com.lordavia.dogwhistle.audio.ToneGenerator;
import com.lordavia.dogwhistle.javabean.Rater;
import com.lordavia.dogwhistle.javabean.RaterDao;
import com.lordavia.dogwhistle.utils.FrequencyFormat;
import com.lordavia.dogwhistle.utils.SharedPrefs;
import com.lordavia.dogwhistle.view.MyAudioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    /**
     * Stands in for the player's track so the test can see that the writing loop runs, by counting
     * write calls instead of producing sound.
     */
    static class CountingTrack extends AudioTrack {
        final AtomicInteger writes = new AtomicInteger();

        CountingTrack() {
            // Uses a mono, 16-bit, 44100 Hz stream-mode track with a 4096-byte buffer.
            super(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096, MODE_STREAM);
        }

        @Override
        public int write(short[] data, int offset, int size) {
            writes.incrementAndGet();
            // Returning the full size tells the writer that every sample was accepted.
            return size;
        }
    }

    // Seek bar: label follows progress (floor 1333Hz) and the tone is rebuilt on release (floor 1333).
    @Test
    public void seekBarSetsLabelAndTone() throws Exception {
        SeekBar bar = a.findViewById(R.id.seekbar_audio);
        drag(bar, 0.5f);
        int p = bar.getProgress();
        assertTrue("progress " + p, p > 40 && p < 60);
        // The label uses integer arithmetic, 12800 * progress / 100. For example, progress 47
        // gives 601600 / 100 = 6016, shown as "6016Hz".
        assertEquals(12800 * p / 100 + "Hz", label());
        assertEquals(12800 * p / 100, frequency(), 0);
        // Near the left end the computed value falls below the floor, and both label and tone are
        // clamped to 1333. For example, progress 5 would give 640.
        drag(bar, 0.04f);
        assertTrue(bar.getProgress() < 10);
        assertEquals("1333Hz", label());
        assertEquals(1333, frequency(), 0);
    }

    // Play button: tap starts the writing loop, next tap stops it, in each mode; the mode label cycles; pause stops it too.
    @Test
    public void playButtonStartsAndStopsEachMode() throws Exception {
        MyAudioButton button = a.findViewById(R.id.img_button_play);
        TextView type = a.findViewById(R.id.tv_type_audio);
        CountingTrack track = new CountingTrack();
        set(field(a, "player"), "track", track);
        // The fourth entry repeats the first because three taps on the mode label cycle back to
        // Continuous.
        String[] modes = {"Continuous", "Long pulse", "Short pulse", "Continuous"};
        for (int mode = 0; mode < 3; mode++) {
            assertEquals(modes[mode], type.getText().toString());
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            int writes = track.writes.get();
            button.performClick();
            // While playing, the button shows button_start. After the stopping tap it shows
            // button_pause.
            assertEquals(R.drawable.button_start, shadowOf(button.getDrawable()).getCreatedFromResId());
            // Waits until the new loop has written at least once more than before the tap.
            await(() -> track.writes.get() > writes);
            List<Thread> loop = newThreads(before);
            button.performClick();
            assertEquals(R.drawable.button_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
            joinAll(loop);
            type.performClick();
            assertEquals(modes[mode + 1], type.getText().toString());
        }
        // Starts playback once more, and then pausing the activity must end the loop and leave
        // beatReady true.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        button.performClick();
        List<Thread> loop = newThreads(before);
        controller.pause();
        joinAll(loop);
        await(() -> (Boolean) field(a, "beatReady"));
    }

    // Seek while playing: the running tone loop survives the tone being rebuilt.
    @Test
    public void seekWhilePlayingKeepsLoopAlive() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Routes uncaught exceptions from the loop thread into errors, because otherwise a crash
        // there would not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            MyAudioButton button = a.findViewById(R.id.img_button_play);
            SeekBar bar = a.findViewById(R.id.seekbar_audio);
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            button.performClick();
            List<Thread> loop = newThreads(before);
            // Twenty drags alternating between 30% and 70% rebuild the tone repeatedly while the
            // loop is writing.
            for (int i = 0; i < 20; i++) drag(bar, i % 2 == 0 ? 0.3f : 0.7f);
            assertEquals(12800 * bar.getProgress() / 100, frequency(), 0);
            assertEquals("[]", errors.toString());
            assertTrue(loop.get(0).isAlive());
            button.performClick();
            joinAll(loop);
        } finally {
            controller.pause();
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    // Command tap: label shows the rate, tone rebuilt at the whole-percent frequency, a short burst plays;
    // while the play button plays, its loop goes on with the new tone.
    @Test
    public void commandTapPlaysItsRate() throws Exception {
        GridView grid = a.findViewById(R.id.grid_list);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        tap(grid, 0);
        List<Thread> burst = newThreads(before);
        assertEquals("5000Hz", label());
        // The tap shows the command's 5000Hz, but the tone uses the whole-percent value. 5000 *
        // 100 / 12800 gives progress 39, and 12800 * 39 / 100 = 4992.
        assertEquals(4992, frequency(), 0);
        assertEquals(39, ((SeekBar) a.findViewById(R.id.seekbar_audio)).getProgress());
        // The burst ends on its own and clears the playing flag. Only then is the burst thread
        // joined.
        await(() -> !(Boolean) field(a, "playing"));
        joinAll(burst);
        MyAudioButton button = a.findViewById(R.id.img_button_play);
        before = Thread.getAllStackTraces().keySet();
        button.performClick();
        List<Thread> loop = newThreads(before);
        tap(grid, 1);
        Thread.sleep(500);
        assertTrue(loop.get(0).isAlive());
        // 5888 is 12800 * 46 / 100, the whole-percent tone for the second command. The loop keeps
        // running with it after the tap.
        assertEquals(5888, frequency(), 0);
        button.performClick();
        joinAll(loop);
    }

    // Add command: add tile -> AddRateDialog -> name saved with the label's frequency, add tile stays last.
    @Test
    public void addTileSavesCommandAtLabelFrequency() throws Exception {
        GridView grid = a.findViewById(R.id.grid_list);
        // Reads the current frequency from the label, such as "1333Hz" giving 1333, to use as the
        // expected rate.
        int rate = Integer.parseInt(label().replace("Hz", ""));
        addCommand(grid, "Heel", rate);
        drag((SeekBar) a.findViewById(R.id.seekbar_audio), 0.5f);
        // A command saved with an empty name shows the action "action", as the check on item 9
        // below expects.
        addCommand(grid, "", Integer.parseInt(label().replace("Hz", "")));
        // Both new commands are inserted before the add tile, so they sit at 8 and 9 and the add
        // tile moves to 10.
        assertEquals("Heel", item(grid, 8).getAction());
        assertEquals("action", item(grid, 9).getAction());
    }

    // Delete: first long-press asks (cancel keeps, confirm deletes and sets the flag), then deletes at once; never the add tile.
    @Test
    public void longPressDeletesCommands() throws Exception {
        GridView grid = a.findViewById(R.id.grid_list);
        RaterDao dao = BaseApplication.getRaterDao();
        Rater first = item(grid, 0);
        longPress(grid, 0);
        deleteDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Nine grid items are the eight stored commands plus the add tile, so cancelling deleted
        // nothing.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(8, dao.count());
        assertFalse(SharedPrefs.getBoolean("Version_dev_name"));
        longPress(grid, 0);
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(8, grid.getAdapter().getCount());
        assertNull(dao.load(first.getId()));
        // Confirming a deletion sets the Version_dev_name flag. Later long-presses then delete
        // without showing a dialog.
        assertTrue(SharedPrefs.getBoolean("Version_dev_name"));
        Rater second = item(grid, 0);
        int dialogs = ShadowDialog.getShownDialogs().size();
        longPress(grid, 0);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(7, grid.getAdapter().getCount());
        // The column count follows the item count, so the grid stays a single row.
        assertEquals(7, grid.getNumColumns());
        assertNull(dao.load(second.getId()));
        // Index 6 is now the add tile. Its long-press deletes nothing, and the tile stays last.
        longPress(grid, 6);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("add", item(grid, 6).getAction());
        assertEquals(6, dao.count());
    }

    // Sound grid: shown by the Sounds button; a tile plays its own raw sound.
    @Test
    public void soundTilePlaysItsSound() throws Exception {
        View sounds = null;
        for (View v : a.findViewById(R.id.ll_top_main).getTouchables()) {
            // Finds the Sounds control by matching its text among the touchable views of the top
            // bar.
            if (v instanceof TextView && a.getString(R.string.sounds).contentEquals(((TextView) v).getText())) sounds = v;
        }
        sounds.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_main_sound).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.grid_list).getVisibility());
        GridView grid = a.findViewById(R.id.grid_list_sound);
        ShadowSoundPool pool = shadowOf((SoundPool) field(a, "soundPool"));
        tap(grid, 0);
        assertTrue(pool.wasResourcePlayed(R.raw.dog1));
        tap(grid, 5);
        assertTrue(pool.wasResourcePlayed(R.raw.wolf));
        // Tapping tile 5 played only the wolf sound and did not replay dog1.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.dog1).size());
    }

    // Back key asks before leaving: no stays, yes finishes.
    @Test
    public void backKeyAsksBeforeLeaving() {
        back().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        back().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    // testaudioActivity: seek value shown on start/stop tracking; the button plays dog1.
    @Test
    public void testAudioScreenShowsSeekValueAndPlays() throws Exception {
        testaudioActivity t = Robolectric.buildActivity(testaudioActivity.class).setup().get();
        SeekBar bar = t.findViewById(R.id.seekbar_test);
        TextView text = t.findViewById(R.id.tv_test);
        // Setting progress from code does not change the text. The text changes only when tracking
        // starts or stops.
        bar.setProgress(1234);
        assertEquals("0", text.getText().toString());
        touch(bar, MotionEvent.ACTION_DOWN, 0.75f);
        // At touch-down the text shows 1234, the progress from before the touch moved the thumb.
        assertEquals("1234", text.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, 0.75f);
        assertTrue(bar.getProgress() > 7000 && bar.getProgress() < 8000);
        assertEquals(String.valueOf(bar.getProgress()), text.getText().toString());
        // Clicks every Button in the window, which covers the screen's play button.
        for (View v : t.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button) v.performClick();
        }
        assertTrue(shadowOf((SoundPool) field(t, "soundPool")).wasResourcePlayed(R.raw.dog1));
    }

    /**
     * Taps the add tile (the last item), checks the dialog found under fragment tag "11" shows the
     * rate in Khz, and enters the name. It then confirms and checks three things: one more item
     * appears before the add tile, the column count grows with it, and the DAO record holds the
     * same action and rate.
     */
    private void addCommand(GridView grid, String name, int rate) throws Exception {
        int n = grid.getAdapter().getCount();
        tap(grid, n - 1);
        Dialog d = ((DialogFragment) a.getFragmentManager().findFragmentByTag("11")).getDialog();
        assertTrue(d.isShowing());
        assertEquals(FrequencyFormat.formatKhz(rate) + "Khz", ((TextView) d.findViewById(R.id.tv_dlg_hz)).getText().toString());
        ((EditText) d.findViewById(R.id.edit_add_action)).setText(name);
        d.findViewById(R.id.btn_sure_add).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(n + 1, grid.getAdapter().getCount());
        assertEquals(n + 1, grid.getNumColumns());
        Rater added = item(grid, n - 1);
        assertEquals(rate, added.getRate());
        assertEquals("add", item(grid, n).getAction());
        Rater saved = BaseApplication.getRaterDao().load(added.getId());
        assertEquals(added.getAction(), saved.getAction());
        assertEquals(rate, saved.getRate());
    }

    private android.app.AlertDialog deleteDialog() {
        // The delete confirmation is found as the dialog fragment with tag "22".
        return (android.app.AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("22")).getDialog();
    }

    private android.support.v7.app.AlertDialog back() {
        // Records the dialog count first, so the check below proves that the back press opened
        // exactly one dialog and did not finish the activity.
        int shown = ShadowDialog.getShownDialogs().size();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(a.isFinishing());
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Rater item(GridView grid, int p) {
        return (Rater) grid.getAdapter().getItem(p);
    }

    private static void tap(GridView grid, int p) {
        // Passes the position as both the position and the item id.
        grid.performItemClick(grid.getChildAt(p), p, p);
        idle();
    }

    private static void longPress(GridView grid, int p) {
        // A command's long-press is consumed, so no tap follows it; the add tile's is not.
        boolean command = p < grid.getAdapter().getCount() - 1;
        assertEquals(command, grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(p), p, p));
        idle();
    }

    private static void drag(SeekBar bar, float at) {
        touch(bar, MotionEvent.ACTION_DOWN, at);
        touch(bar, MotionEvent.ACTION_UP, at);
    }

    private static void touch(SeekBar bar, int action, float at) {
        // Maps a fraction of the track to an x coordinate between the paddings. For example, at =
        // 0 lands on the left padding edge and at = 1 lands on the right one.
        float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0);
        // Asserts that the seek bar consumed the event. The event is recycled afterwards because
        // obtain takes it from a shared pool.
        assertTrue(bar.dispatchTouchEvent(e));
        e.recycle();
        idle();
    }

    private String label() {
        return ((TextView) a.findViewById(R.id.tv_hz_main)).getText().toString();
    }

    private float frequency() {
        // Reads the player's private float frequency, the value the current tone was built with.
        return (Float) field((ToneGenerator) field(a, "player"), "frequency");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 300 tries, about three seconds, and then asserts once more
        // so that a timeout fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    private static List<Thread> newThreads(Set<Thread> before) {
        List<Thread> found = new ArrayList<>();
        for (Thread t : new HashSet<>(Thread.getAllStackTraces().keySet())) {
            // Unnamed Java threads are named "Thread-N" by default. The filter keeps those and
            // ignores other new threads such as pool or framework threads.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) found.add(t);
        }
        assertEquals(1, found.size());
        return found;
    }

    private static void joinAll(List<Thread> threads) throws InterruptedException {
        for (Thread t : threads) {
            // Waits up to three seconds per thread, then fails if the thread is still running.
            t.join(3000);
            assertFalse(t.isAlive());
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // Searches the object's class and then its superclasses, so fields declared in a
            // parent class are found too.
            return (T) find(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so a renamed field fails the test
            // instead of passing unnoticed.
            throw new AssertionError(e);
        }
    }

    private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
        find(o.getClass(), name).set(o, value);
    }

    private static Field find(Class<?> c, String name) throws NoSuchFieldException {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            // Once the top of the hierarchy has no superclass, the original NoSuchFieldException
            // is rethrown.
            if (c.getSuperclass() == null) throw e;
            return find(c.getSuperclass(), name);
        }
    }
}
