/*
 * Checks the first screen under Robolectric: it writes a 4×4 PNG into app-private storage, starts
 * CustomAd from the app's launch intent, then checks the shown image, the released file handle,
 * the view intent on click, the ignored back press and the close result. All steps share one
 * activity, so the close click must come last because it finishes it.
 */
package com.dorderix.supads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorderix.supads.R;

import java.io.File;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the ad as the launcher does, from a cached image, then opens and closes it. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdTest {

    @Test
    public void showsCachedAdOpensTargetAndClosesWithResult() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The image is written before the activity is built so that it already exists when setup
        // runs the lifecycle.
        try (OutputStream out = app.openFileOutput("AA1seon5.img", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry is not CustomAd.
        assertEquals(CustomAd.class.getName(), launch.getComponent().getClassName());
        final CustomAd activity = Robolectric.buildActivity(CustomAd.class, launch).setup().get();

        final ImageView img = activity.findViewById(R.id.ad_img);
        assertEquals(View.VISIBLE, img.getVisibility());
        // A width of 4 shows the drawable came from the written 4×4 bitmap.
        assertEquals(4, img.getDrawable().getIntrinsicWidth());
        assertFalse(activity.findViewById(R.id.ad_progress_bar).isShown());
        // Walks the process's open descriptors; none resolving to the cache file shows the image
        // stream was closed after reading.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().endsWith("AA1seon5.img"));
        }

        img.performClick();
        final Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(CustomAd.targetUrl, opened.getDataString());

        activity.onBackPressed();
        // Back is expected to be ignored, leaving the activity open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ad_close_btn).performClick();
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals("gotoNextActivity", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }
}
