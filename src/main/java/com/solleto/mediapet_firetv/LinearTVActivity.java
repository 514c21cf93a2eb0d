/*
 * Fills a two-column vertical grid with media tiles taken from the "content" array of
 * Globals.extra, shuffled first by Globals.shuffleJsonArray. Each JSON entry becomes a MediaTile
 * from its posterURL, title and mediaURL. The tile is added to a MediaChoiceAdapter, which the
 * RecyclerView then displays. Back presses are ignored.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinearTVActivity extends MSAppCompatActivity {
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String platformGroup;
    String cell;

    RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_selection);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");

        recyclerView = findViewById(R.id.rvmedia);

        // Two spans, vertical orientation and no reversal give rows of two tiles, read top to
        // bottom.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(LinearTVActivity.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(3, 20, true));

        MediaChoiceAdapter mediaChoiceAdapter = new MediaChoiceAdapter(this);

        try {
            JSONArray tiles = Globals.extra.getJSONArray("content");

            JSONArray shuffledTiles = Globals.shuffleJsonArray(tiles);

            for(int i=0;i<shuffledTiles.length();i++){
                // getString throws when a tile lacks any of the three keys, which ends the loop:
                // tiles already added stay, and the rest are dropped.
                JSONObject tileData = shuffledTiles.getJSONObject(i);
                MediaTile t = new MediaTile(
                        tileData.getString("posterURL"),
                        tileData.getString("title"),
                        tileData.getString("mediaURL")
                );
                mediaChoiceAdapter.addTile(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is attached after the loop, so the grid shows whatever was added, or nothing
        // if "content" is missing.
        recyclerView.setAdapter(mediaChoiceAdapter);
    }
}
