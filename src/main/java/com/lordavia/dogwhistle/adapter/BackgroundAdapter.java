package com.lordavia.dogwhistle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordavia.dogwhistle.R;

import java.util.List;

/**
 * Background tiles: one drawable resource each.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> drawableIds;

    public BackgroundAdapter(Context context, List<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_background, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_item_bg)).setImageResource(drawableIds.get(position));
        return convertView;
    }
}
