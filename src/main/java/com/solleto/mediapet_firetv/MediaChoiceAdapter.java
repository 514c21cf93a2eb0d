/*
 * Fills a RecyclerView gallery from an in-memory list of MediaTile entries. onCreateViewHolder
 * inflates media_choice_layout, and onBindViewHolder sets the tile's title and its poster, loaded
 * by Picasso, then tags the item view with the tile's media URL. A click reads that tag back,
 * stores it under SELECTED_MEDIA in the app's private shared preferences and calls
 * SplashActivity.next with the adapter's context. addTile appends without any notify call, so the
 * RecyclerView only picks up new tiles on its next data refresh.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// This adapter assigns each Tile in the Gallery to an image and text pair
public class MediaChoiceAdapter extends RecyclerView.Adapter<MediaChoiceAdapter.ViewHolder> {

    /**
     * Used to open the preferences file and passed to SplashActivity.next when a tile is clicked.
     */
    private Context context;

    /**
     * List order is adapter position: getItemCount reports its size and onBindViewHolder indexes
     * it directly.
     */
    private ArrayList<MediaTile> tiles = new ArrayList<>();

    // Below to store the selection
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    public MediaChoiceAdapter(Context context){
        super();
        this.context = context;

        // One preferences file and one editor are created here and shared by every click listener
        // this adapter attaches.
        sharedPref = this.context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE );
        editor = sharedPref.edit();
    }

    /**
     * Holds the title and poster views found once per inflated row, so rebinding a recycled row
     * skips the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView imageView;

        public ViewHolder(View view){
            super(view);

            textView = view.findViewById(R.id.tvMedia);
            imageView = view.findViewById(R.id.ivMedia);
        }

        public TextView getTextView() {
            return textView;
        }
        public ImageView getImageView(){ return imageView; }
    }


    //Creates new views
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){

        //Creates a new view then set in a View Holder
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.media_choice_layout, viewGroup, false);

        return new ViewHolder(view);
    }

    //Binds ViewHolder object with data items
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position){

        viewHolder.getTextView().setText(tiles.get(position).mediaTitle);
        // Picasso loads asynchronously, and a new load into the same recycled ImageView replaces
        // any request still pending for it.
        Picasso.get().load(tiles.get(position).posterUrl).into(viewHolder.getImageView());

        // The listener reads the URL back from the clicked view's tag instead of capturing the
        // bound position.
        viewHolder.itemView.setTag(tiles.get(position).mediaUrl);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tileUrl = v.getTag().toString();
                editor.putString("SELECTED_MEDIA", tileUrl);
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // next screen can already read the value.
                editor.apply();

                Log.i("MediaChoiceAdapter", tileUrl);

                SplashActivity.next(context);
            }
        });
    }

    @Override
    public int getItemCount(){
        return tiles.size();
    }


    public void addTile(MediaTile tile){
        this.tiles.add(tile);
    }
}
