/*
 * Supplies one image per world to a Gallery, five worlds in all. Each image is picked at draw time
 * by comparing the world number with the player's current world in Utils, so a
 * notifyDataSetChanged call after progress changes shows newly unlocked worlds. Both image arrays
 * are indexed by position, where position i is world i+1.
 */
package com.torsalio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torsalio.utils.Utils;

public class WorldAdapter extends BaseAdapter {
    /**
     * Never assigned, so it stays 0, and setBackgroundResource(0) leaves each item without a
     * background.
     */
    private int mGalleryItemBackground;
    private Context mContext;

    private final Integer[] mImage = {
            R.drawable.world_1,
            R.drawable.world_2,
            R.drawable.world_3,
            R.drawable.world_4,
            R.drawable.world_5
    };

    /**
     * Index 0 repeats the unlocked world_1 image, so the first world never looks locked.
     */
    private final Integer[] mImageLocked = {
            R.drawable.world_1,
            R.drawable.world_2_locked,
            R.drawable.world_3_locked,
            R.drawable.world_4_locked,
            R.drawable.world_5_locked
    };


    public WorldAdapter(Context context) {
        mContext = context;
    }

    public int getCount() {
        // The count comes from mImage; mImageLocked must be at least as long, or getImage overruns
        // it.
        return mImage.length;
    }

    public Object getItem(int position) {
        return mImage[position];
    }

    public long getItemId(int position) {
        // The drawable resource id doubles as the item id.
        return mImage[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call; convertView is not reused.
        ImageView iv = new ImageView(mContext);

        iv.setImageResource(getImage(position));
        iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
        iv.setBackgroundResource(mGalleryItemBackground);
        return iv;
    }

    // Worlds up to the current one show unlocked images
    private int getImage(int position) {
        // Example: with current world 2, position 1 is world 2 (2 <= 2) and shows unlocked, while
        // position 2 is world 3 (3 > 2) and shows locked.
        int world = position + 1;
        return world <= Utils.getInstance().getCurrentWorld() ? mImage[position] : mImageLocked[position];
    }

}
