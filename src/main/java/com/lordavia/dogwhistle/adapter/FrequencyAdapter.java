/*
 * Fills a grid of whistle commands, each tile showing its action name and its rate followed by
 * "Hz"; the last position is always drawn as an add tile, whatever item it holds.
 */
package com.lordavia.dogwhistle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordavia.dogwhistle.R;
import com.lordavia.dogwhistle.javabean.Rater;

import java.util.List;

/**
 * Command tiles: name and rate. The last entry is always the add tile.
 */
public class FrequencyAdapter extends ArrayAdapter<Rater> {

    public FrequencyAdapter(Context context, List<Rater> raters) {
        super(context, R.layout.item_frequency, raters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_frequency, parent, false);
        }
        TextView actionText = convertView.findViewById(R.id.tv_item_action);
        TextView rateText = convertView.findViewById(R.id.tv_item_rate);
        // The caller's list needs one extra entry at the end for the add tile; that entry's data
        // is never shown.
        if (position == getCount() - 1) {
            actionText.setText("+");
            rateText.setText(R.string.add_command);
        } else {
            actionText.setText(getItem(position).getAction());
            // Concatenating "Hz" turns the rate into text, so setText takes a string rather than a
            // resource id.
            rateText.setText(getItem(position).getRate() + "Hz");
        }
        return convertView;
    }
}
