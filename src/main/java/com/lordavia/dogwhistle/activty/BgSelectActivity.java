/*
 * Shows a grid of eight built-in background pictures and hands the drawable resource id of the
 * tapped one back to the activity that started it. onCreate fills the id list, binds it to the
 * grid through BackgroundAdapter and installs the click handler, which sets the result and closes
 * the screen. onStart asks the adapter to redraw the grid.
 */
package com.lordavia.dogwhistle.activty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lordavia.dogwhistle.R;
import com.lordavia.dogwhistle.adapter.BackgroundAdapter;

import java.util.ArrayList;
import java.util.List;

public class BgSelectActivity extends AppCompatActivity {
    private BackgroundAdapter bgAdapter;
    /**
     * The list's order is the grid's order, so a grid position is also an index into this list.
     */
    private List<Integer> backgroundIds;
    private GridView pictureGrid;

    @Override
    protected void onStart() {
        // Redraws the grid each time the screen becomes visible again.
        if (bgAdapter != null)
            bgAdapter.notifyDataSetChanged();
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before setContentView and before the adapter is built, so the adapter and the
        // click handler both see all eight ids.
        backgroundIds = new ArrayList<>();
        backgroundIds.add(R.drawable.bg_main);
        backgroundIds.add(R.drawable.bg_main4);
        backgroundIds.add(R.drawable.bg_main1);
        backgroundIds.add(R.drawable.bg_main2);
        backgroundIds.add(R.drawable.bg_main3);
        backgroundIds.add(R.drawable.bg_main5);
        backgroundIds.add(R.drawable.bg_main6);
        backgroundIds.add(R.drawable.bg_main7);
        setContentView(R.layout.activity_bg_select);
        pictureGrid = findViewById(R.id.grid_list_picture);

        bgAdapter = new BackgroundAdapter(this, backgroundIds);
        pictureGrid.setAdapter(bgAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The extra holds the drawable resource id of the tapped picture, found by grid
                // position in backgroundIds.
                intent.putExtra("Version_dev_select",
                        backgroundIds.get(position));
                // RESULT_OK together with the extra is what the starting activity receives;
                // finishing right away means only one pick is ever returned.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
