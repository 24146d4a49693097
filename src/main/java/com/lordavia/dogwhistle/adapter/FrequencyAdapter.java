package com.lordavia.dogwhistle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.dogwhistle.R;
import com.lordavia.dogwhistle.javabean.Rater;

import java.util.List;

/**
 * Command tiles: name and rate. The last entry is always the add tile.
 */
public class FrequencyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Rater> raters;

    public FrequencyAdapter(Context context, List<Rater> raters) {
        this.context = context;
        this.raters = raters;
    }

    @Override
    public int getCount() {
        return raters.size();
    }

    @Override
    public Object getItem(int position) {
        return raters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frequency, parent, false);
        }
        TextView actionText = (TextView) convertView.findViewById(R.id.tv_item_action);
        TextView rateText = (TextView) convertView.findViewById(R.id.tv_item_rate);
        if (position == raters.size() - 1) {
            actionText.setText("+");
            rateText.setText(R.string.add_command);
        } else {
            Rater rater = raters.get(position);
            actionText.setText(rater.getAction());
            rateText.setText(rater.getRate() + "Hz");
        }
        return convertView;
    }
}
