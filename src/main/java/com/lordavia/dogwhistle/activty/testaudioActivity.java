/*
 * Test screen that loads one sound clip into a SoundPool when created and plays it when testclick
 * is called, alongside a seek bar whose value is echoed to a text view. onCreate builds and fills
 * the pool, testclick plays from it and onDestroy releases it.
 */
package com.lordavia.dogwhistle.activty;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordavia.dogwhistle.R;

public class testaudioActivity extends AppCompatActivity {
	private SoundPool soundPool;

	private static boolean isLoaded;
	SeekBar seekBar;
	private TextView progressText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testaudio);
		progressText= findViewById(R.id.tv_test);
		seekBar= findViewById(R.id.seekbar_test);
		// Progress runs from 0 to 10000, and the label shows the raw integer, for example "7500",
		// not a scaled value.
		seekBar.setMax(10000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			// The label changes only when a drag starts and when it ends, not while the thumb
			// moves.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				progressText.setText(seekBar.getProgress()+"");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				progressText.setText(seekBar.getProgress() + "");
			}
		});
		// API 21 and up use the builder with two simultaneous streams and music-stream attributes;
		// older releases use the legacy constructor with five streams and quality 5.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        }
		
        // Loading runs asynchronously at priority 0.
        soundPool.load(this, R.raw.dog1, 0);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool's native resources once the screen is destroyed.
		soundPool.release();
	}
	public void testclick(View v){
		// Plays sample ID 1 at full left and right volume, priority 0, no loop and normal rate.
		soundPool.play(1,1,1, 0, 0, 1);
	}
}
