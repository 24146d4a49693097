package com.lordavia.dogwhistle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.dogwhistle.R;

import java.util.List;

/**
 * Sound tiles: one name each.
 */
public class SoundAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;

    public SoundAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sound, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_sound)).setText(names.get(position));
        return convertView;
    }
}
