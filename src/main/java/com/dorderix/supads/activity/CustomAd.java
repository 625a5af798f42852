/*
 * Shows a full-screen image or GIF ad, keeping the downloaded file in app-private storage under a
 * name taken from the image URL so it is fetched only once. If that file already exists it is
 * shown at once; otherwise a background thread downloads it, and the completion callback posts the
 * display step back to the UI thread. Tapping the shown ad opens the target URL with an
 * ACTION_VIEW intent. The close button finishes the activity with RESULT_OK and a "result" extra,
 * and the back key is ignored.
 */
package com.dorderix.supads.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorderix.supads.R;
import com.dorderix.supads.utils.PayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CustomAd extends Activity {

    /**
     * Static, so every instance shares one value; onCreate assigns both before anything reads
     * them, and loadAdImage depends on imageUrl to pick a decoder.
     */
    public static String imageUrl;
    public static String targetUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad);
        imageUrl = "https://img-s-msn-com.akamaized.net/tenant/amp/entityid/AA1seon5.img?w=768&h=432&m=6";
        targetUrl = "https://www.adtarget.example/";
        findViewById(R.id.ad_close_btn).setOnClickListener(this::onCloseClick);

        final String adFileName = PayUtils.getFileNameFromUrl(imageUrl);
        final File destAdFile = getFileStreamPath(adFileName);

        // The download runs on a new thread because Android rejects network I/O on the main
        // thread.
        if (destAdFile.exists()) showAdFile(destAdFile);
        else new Thread(() -> downloadAd(adFileName, destAdFile)).start();
    }

    @Override
    public void onBackPressed() { // no back
    }

    private void onCloseClick(View view) {
        gotoNextActivity();
    }

    private void showAdFile(final File adFile) {
        loadAdImage(adFile);
    }

    private void onAdDownloaded(final String adFileName, final File destAdFile) {
        final File srcAdFile = getFileStreamPath(adFileName);
        // The callback may arrive on the worker thread, so showing the file is posted to the UI
        // thread; if no file was written, nothing is shown and the progress bar keeps spinning.
        if (destAdFile.exists()) runOnUiThread(() -> showAdFile(srcAdFile));
    }

    private void downloadAd(final String adFileName, final File destAdFile) {
        PayUtils.downloadFile(this, imageUrl, adFileName, () -> onAdDownloaded(adFileName, destAdFile));
    }

    public final void gotoNextActivity() {
        final Intent intentNew = new Intent();
        intentNew.putExtra("result", "gotoNextActivity");
        // An activity that launched this one for a result receives RESULT_OK with "result" set to
        // "gotoNextActivity".
        setResult(RESULT_OK, intentNew);
        finish();
    }

    private void openGifLink(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
    }

    private void openImageLink(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
    }

    public final void loadAdImage(final File saveFile) {

        // The extension is lowercased before it is compared with ".gif", so a URL ending in ".GIF"
        // also takes the GIF branch; any other extension goes to the bitmap branch.
        final String fileExt = PayUtils.getFileExtension(imageUrl).toLowerCase();

        try {
            if (fileExt.equals(".gif")) {
                final GifImageView gif = findViewById(R.id.ad_gif);
                final GifDrawable gDrawable = new GifDrawable(saveFile.toString());
                gif.setAdjustViewBounds(true);
                gif.setImageDrawable(gDrawable);
                gif.setVisibility(View.VISIBLE);
                gif.setOnClickListener(this::openGifLink);
            } else {
                final ImageView img = findViewById(R.id.ad_img);
                final Bitmap bm;
                try (FileInputStream in = new FileInputStream(saveFile)) {
                    // BitmapFactory returns null for data it cannot decode, and the view then gets
                    // a null bitmap.
                    bm = BitmapFactory.decodeStream(in);
                }
                img.setAdjustViewBounds(true);
                img.setImageBitmap(bm);
                img.setVisibility(View.VISIBLE);
                img.setOnClickListener(this::openImageLink);
            }

            // The progress bar is hidden only after a successful load; an IOException skips this
            // line and is only logged.
            findViewById(R.id.ad_progress_bar).setVisibility(View.INVISIBLE);

        } catch (IOException exception) {
            Log.e("CustomAd", "onCreate: ", exception);
        }
    }
}
