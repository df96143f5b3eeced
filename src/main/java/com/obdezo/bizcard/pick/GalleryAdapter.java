/*
 * Backs the gallery grid with a list of GalleryItem objects whose selected flags hold the user's
 * choices. Each cell is inflated once and reused through a ViewHolder tag. getView loads the
 * thumbnail from the item's file path through the shared ImageLoader and, in multi-select mode,
 * shows the check icon and border for selected items. replaceItems swaps the whole list and
 * refreshes the grid, and getSelectedItems collects flagged items in list order.
 */
package com.obdezo.bizcard.pick;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import com.obdezo.bizcard.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * The adapter owns this list; replaceItems copies references into it, so later changes to the
     * caller's list do not affect it.
     */
    private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * When false, getView never touches the icon and border, so they stay as the layout inflates
     * them.
     */
    private boolean multiSelect;

    public class ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        View border;
    }

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;

        // Per-cell options: RGB_565 bitmaps scaled exactly to the view, cached in memory and
        // rotated by their EXIF data.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        displayOptions = builder.build();
    }

    public void replaceItems(ArrayList<GalleryItem> list) {
        try {
            // A null list makes addAll throw after clear; the exception is caught and the grid
            // refreshes empty.
            this.items.clear();
            this.items.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag and updates the given cell directly, so the change shows without
     * notifyDataSetChanged; view must be a cell made by getView, because its tag holds the
     * ViewHolder.
     */
    public void toggleSelection(View view, int position) {
        if (items.get(position).selected) {
            items.get(position).selected = false;
        } else {
            items.get(position).selected = true;
        }

        if (items.get(position).selected) {
            ((ViewHolder) view.getTag()).selectedIcon.setVisibility(View.VISIBLE);
            ((ViewHolder) view.getTag()).border.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) view.getTag()).selectedIcon.setVisibility(View.GONE);
            ((ViewHolder) view.getTag()).border.setVisibility(View.GONE);
        }
    }

    public int getCount() {
        return items.size();
    }

    public GalleryItem getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * Scans every item on each call; the multi-pick listener calls it on every tap.
     */
    public ArrayList<GalleryItem> getSelectedItems() {
        ArrayList<GalleryItem> list = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected)
                list.add(items.get(i));
        }

        return list;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Recycled cells keep their ViewHolder, so the view lookups run only for newly inflated
        // cells.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, null);
            holder = new ViewHolder();

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);
            holder.border = convertView.findViewById(R.id.layoutborder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.thumbnail.setTag(position);

        try {
            imageLoader.displayImage("file://" + items.get(position).path,
                    holder.thumbnail, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // A placeholder is set when loading starts, so a recycled cell does
                            // not show its previous image while the new one loads.
                            holder.thumbnail.setImageResource(R.drawable.noresult);
                            super.onLoadingStarted(imageUri, view);
                        }
                    });

            // The marks are set on every bind because cells are reused; without this, a recycled
            // cell could keep another item's selection marks.
            if (multiSelect) {
                if (items.get(position).selected) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    holder.border.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                    holder.border.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
