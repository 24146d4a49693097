/*
 * Lists sound names; ArrayAdapter writes each string into the tv_item_sound TextView of
 * item_sound.
 */
package com.lordavia.dogwhistle.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lordavia.dogwhistle.R;

import java.util.List;

/**
 * Sound tiles: one name each.
 */
public class SoundAdapter extends ArrayAdapter<String> {

    public SoundAdapter(Context context, List<String> names) {
        super(context, R.layout.item_sound, R.id.tv_item_sound, names);
    }
}
