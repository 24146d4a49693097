package com.lordavia.dogwhistle.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.lordavia.dogwhistle.activty.MainActivity;

/**
 * Streams a mono 16-bit 44100 Hz sine tone from a 1024-sample buffer. MainActivity plays it from
 * a loop thread while the UI thread rebuilds or releases the track, so these calls take turns.
 */
public class ToneGenerator {

    AudioTrack track;
    float frequency;
    float phase = 0;
    float phaseStep;
    short[] buffer=new short[1024];
    
    public synchronized void playTone(){
        if(track!=null){
           
            track.play();
            MainActivity.autoFrequency=true;
            writeBuffer();
        }
    }
    
    public void writeBuffer(){
        Log.d("testaudio","????========");
        // Writes only after playTone() has set MainActivity.autoFrequency.
        if(track!=null && MainActivity.autoFrequency ) {
            Log.d("testaudio","??========");
            track.write(buffer, 0, buffer.length);
        }
    }

    /**
     * Phase carries over between calls, so buffers join without a jump. For 1333 Hz the step is
     * 2π·1333/44100, about 0.190 radians per sample.
     */
    public synchronized void generateTone(int freq) {


        for (int i = 0; i < buffer.length; i++) {
            frequency = freq;
            // frequencies below 1333 Hz are raised to 1333 Hz
            if(frequency<1333){
                frequency=1333;
            }
            phaseStep = 2 * (float) Math.PI * frequency / 44100;
            buffer[i] = (short) ((float)Math.sin(phase) * 0x7FFF);
            phase += phaseStep;
        }
        int min=AudioTrack.getMinBufferSize(44100,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, min,
                AudioTrack.MODE_STREAM);
    }

    /**
     * After release, playTone and writeBuffer do nothing until generateTone builds a new track.
     */
    public synchronized void release(){
        if(track!=null){
            track.stop();
            track.release();
            track = null;
        }
    }

}
