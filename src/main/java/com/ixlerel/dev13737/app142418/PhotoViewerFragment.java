/*
 * One gallery page, configured through newInstance: the path and title go into the arguments, the
 * caption into the shared CaptionStore, and the starting caption visibility under the key that
 * saved state also uses. onCreate takes that visibility from saved state when present, otherwise
 * from the arguments. onCreateView then loads the photo, fills both texts and applies the
 * visibility without animation. setCaptionsVisible may be called at any time: it always records
 * the choice, and touches the panel only while the view exists.
 */
package com.ixlerel.dev13737.app142418;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One gallery page: the asset photo with its title and caption. The captions can be hidden.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    /**
     * Shared by the arguments and the saved state, so onCreate reads either bundle with this one
     * key.
     */
    private static final String STATE_CAPTIONS_VISIBLE = "captionsVisible";

    private boolean captionsVisible;
    private View captionPanel;

    /**
     * The caption goes into captionStore under the asset path, where the page finds it again
     * when the pager recreates it.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, CaptionStore captionStore) {
        // Written before the fragment exists; a later newInstance for the same path overwrites the
        // caption every page of that path reads.
        captionStore.putCaption(path, caption);
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a toggle made after creation survives
        // recreation; with the key absent the captions show.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsVisible = state.getBoolean(STATE_CAPTIONS_VISIBLE, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        String path = getArguments().getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        photo.setImageDrawable(loadPhoto(getResources(), path));
        // A long press on the photo builds its context menu through this fragment; the chosen
        // items reach the host activity's onContextItemSelected, as GalleryActionsTest drives
        // them.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(getArguments().getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption))
                .setText(CaptionStore.getInstance(getContext()).getCaption(path));
        // setText(null) shows empty text, so a path with no stored caption gives a blank caption
        // rather than an error.
        captionPanel = view.findViewById(R.id.caption_panel);
        // Without animation, so a recreated page shows the stored state at once.
        setCaptionsVisible(captionsVisible, false);
        return view;
    }

    /**
     * The asset photo at path, or null when it cannot be read.
     */
    static Drawable loadPhoto(Resources resources, String path) {
        try (InputStream in = resources.getAssets().open(path)) {
            // try-with-resources closes the asset stream. decodeStream returns null for data it
            // cannot decode, which yields a drawable without a bitmap rather than null.
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, a call made between views only records the choice, and the next
        // onCreateView applies it.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. Before the view
     * exists, the setting is kept for it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel == null) {
            return;
        }
        // Cancelling first stops an earlier fade, and its end action, from finishing after this
        // call.
        captionPanel.animate().cancel();
        if (animate) {
            if (captionPanel.getVisibility() != View.VISIBLE) {
                // When fading in from hidden, the panel starts fully transparent and visible, so
                // the fade is seen from zero.
                captionPanel.setAlpha(0f);
                captionPanel.setVisibility(View.VISIBLE);
            }
            // The end action reads captionsVisible when the fade ends, so the latest setting
            // decides the final state; a hide ends as GONE.
            captionPanel.animate().alpha(visible ? 1f : 0f).withEndAction(this::applyCaptionsVisible);
        } else {
            applyCaptionsVisible();
        }
    }

    private void applyCaptionsVisible() {
        if (captionPanel != null) {
            // Alpha goes back to 1 after a fade out, so a later show without animation is not left
            // transparent.
            captionPanel.setAlpha(1f);
            captionPanel.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);
        }
    }
}
