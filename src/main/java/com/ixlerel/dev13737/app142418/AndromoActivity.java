/*
 * Gives every screen one onCreate sequence, steered by hooks whose defaults describe a plain
 * screen. Detail screens get a style overlay first, then the subclass sets its layout, the toolbar
 * becomes the action bar when enabled, and the up arrow shows when a parent is reachable.
 * onDelayedAdLoad is then queued on the decor view. The home item returns to the first class in
 * getParentClassNamesArray and finishes this activity.
 */
package com.ixlerel.dev13737.app142418;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;

/**
 * Base of the app's screens: the detail theme overrides, the layout, the toolbar with its up
 * arrow, and a delayed ad load.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells which theme family the theme applied to a context belongs to.
     */
    public static class ThemeHelper {

        /**
         * True when the context's theme names the given family in its themeFamily attribute.
         */
        public boolean usesTheme(Context context, String family) {
            TypedValue value = new TypedValue();
            // resolveAttribute returns false when the theme has no themeFamily, so the string is
            // then never compared.
            return context.getTheme().resolveAttribute(R.attr.themeFamily, value, true)
                    && family.equals(String.valueOf(value.string));
        }
    }

    /**
     * Sets the activity's layout; called from onCreate.
     */
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so the window and every view inflated later read the
            // overridden attributes; force true lets it replace values the base theme already set.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // When enabled, the layout set just above must contain R.id.toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when no toolbar was set and the theme gives no action bar;
        // the up arrow is then skipped.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // post queues the hook behind the main-thread work already pending, so it runs once per
        // onCreate and after the content is set.
        getWindow().getDecorView().post(this::onDelayedAdLoad);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, and a home press with no parents, get an empty array and fall through to
        // super.
        String[] parents = item.getItemId() == android.R.id.home ? getParentClassNamesArray() : new String[0];
        if (parents.length > 0) {
            Intent up = new Intent().setClassName(this, parents[0]);
            // CLEAR_TOP with SINGLE_TOP brings back an existing parent and drops the screens above
            // it, instead of stacking a new copy.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(up);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Runs once after the layout is shown, so that ads load after the content.
     */
    public void onDelayedAdLoad() {
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    /**
     * Class names of the activities that up navigation returns to; the first is used.
     */
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    protected String getActivityTypeForAnalytics() {
        return "";
    }

    protected String getActivityTitleForAnalytics() {
        return "";
    }
}
