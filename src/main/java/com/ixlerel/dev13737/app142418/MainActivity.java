/*
 * Builds the launcher grid from four parallel static tables indexed by grid position: gallery
 * activity, title resource, asset folder and photo-file array. The base onCreate sets the main
 * layout and the toolbar. Then the RecyclerView gets a two-column ColumnGridLayoutManager and an
 * adapter whose item count is the number of gallery activities.
 */
package com.ixlerel.dev13737.app142418;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The launcher: a grid with one cell a gallery, showing its first photo and its title. A tap
 * opens that gallery.
 */
public class MainActivity extends AndromoActivity {

    /**
     * All four tables must keep the same length and order: a gallery added to this one but not the
     * others makes onBindViewHolder index past an end.
     */
    private static final Class<?>[] GALLERY_ACTIVITIES = {
            Photogallery_1593283891_461292c266_Content.class,
            Photogallery_1593287109_c609dec5ff_Content.class};
    private static final int[] GALLERY_TITLES = {
            R.string.Photogallery_1593283891_461292c266_activity_title,
            R.string.Photogallery_1593287109_c609dec5ff_activity_title};
    /**
     * Each folder ends with a slash because a photo's file name is appended directly, giving for
     * example "Photogallery_1593283891_461292c266/gallery_0/photo1.jpg".
     */
    private static final String[] GALLERY_FOLDERS = {
            "Photogallery_1593283891_461292c266/gallery_0/",
            "Photogallery_1593287109_c609dec5ff/gallery_1/"};
    private static final int[] GALLERY_PHOTO_FILES = {
            R.array.Photogallery_1593283891_461292c266_photo_files,
            R.array.Photogallery_1593287109_c609dec5ff_photo_files};

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView galleries = findViewById(R.id.galleries);
        galleries.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        galleries.setAdapter(new GalleryAdapter());
    }

    private final class GalleryAdapter extends RecyclerView.Adapter<GalleryHolder> {

        @Override
        public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GalleryHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(GalleryHolder holder, final int position) {
            // Only the first file of each gallery is used; an empty photo array would throw here.
            String firstPhoto = getResources().getStringArray(GALLERY_PHOTO_FILES[position])[0];
            // The asset is decoded on the main thread at every bind; loadPhoto returns null when
            // it cannot be read, which leaves the cell without an image.
            holder.photo.setImageDrawable(PhotoViewerFragment.loadPhoto(getResources(), GALLERY_FOLDERS[position] + firstPhoto));
            holder.title.setText(GALLERY_TITLES[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity at the same index as the cell is started by explicit class.
                    startActivity(new Intent(MainActivity.this, GALLERY_ACTIVITIES[position]));
                }
            });
        }

        @Override
        public int getItemCount() {
            return GALLERY_ACTIVITIES.length;
        }
    }

    private static final class GalleryHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView title;

        GalleryHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.gallery_photo);
            title = itemView.findViewById(R.id.gallery_title);
        }
    }
}
