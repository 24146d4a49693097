/*
 * Fills a list or grid with background images, one drawable resource id per item.
 */
package com.lordavia.dogwhistle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lordavia.dogwhistle.R;

import java.util.List;

/**
 * Background tiles: one drawable resource each.
 */
public class BackgroundAdapter extends ArrayAdapter<Integer> {

    public BackgroundAdapter(Context context, List<Integer> drawableIds) {
        super(context, R.layout.item_background, drawableIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given and inflates only otherwise; with no view holder,
        // findViewById runs on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_background, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_item_bg)).setImageResource(getItem(position));
        return convertView;
    }
}
