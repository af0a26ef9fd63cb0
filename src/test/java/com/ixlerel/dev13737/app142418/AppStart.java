/*
 * Boots the app in Robolectric as the manifest describes it, then reports and renders the
 * launcher. It reads the launch intent, loads its component class by name, and builds the activity
 * through create, start and resume with that intent. Idling the main looper then runs posted work
 * such as the delayed ad load. Native graphics mode draws real pixels, and the qualifiers fix a
 * 360 by 640 dp screen at xhdpi, which is 720 by 1280 px.
 */
package com.ixlerel.dev13737.app142418;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: the application and the launcher activity come
 * from the manifest. Prints what the launcher shows and draws its screen into
 * target/screenshots/launcher.png. Run it with the README's start command; it is not one of the
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the onDelayedAdLoad post and any other queued work before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher: " + launcher.getName() + " \"" + activity.getTitle() + "\"");
        RecyclerView galleries = activity.findViewById(R.id.galleries);
        // getChildCount counts only the cells laid out, so the list shows the galleries visible on
        // screen.
        for (int i = 0; i < galleries.getChildCount(); i++) {
            TextView title = galleries.getChildAt(i).findViewById(R.id.gallery_title);
            System.out.println("gallery " + (i + 1) + ": " + title.getText());
        }

        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap; createBitmap throws if either size is
        // zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screenshots/launcher.png");
        // Creates target/screenshots under the working directory when missing; the result is
        // ignored because the folder may already exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
