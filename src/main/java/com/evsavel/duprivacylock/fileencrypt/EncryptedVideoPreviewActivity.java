/*
 * Plays encrypted videos in a pager and restores or deletes the one on the current page. The
 * restore path matches the image preview. It restores through FileProtector, refreshes the saved
 * counts, and removes the id using the base class's removeItem. It then toasts, reports, and
 * finishes when that returns zero. Playing and decrypting each bump their own counter.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StatsReporter;

public class EncryptedVideoPreviewActivity extends VideoViewerActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vidview_encrypted);
        this.resultCode = -1;
        // Views are set up from the saved state bundle, which may be null on a first launch.
        setupViews(bundle);
    }

    @Override
    public void onPlayClicked(View view) {
        super.onPlayClicked(view);
        // Counted only after the base class has handled playback.
        DasManager.getInstance().increment(102036);
    }

    public void onDecryptClicked(View view) {
        DasManager.getInstance().increment(102037);
        // Here the adapter resolves ids through its source, and the current page picks the id.
        MediaItem item = this.adapter.source.getItem(this.adapter.ids[this.viewPager.getCurrentItem()]);
        FileProtector.recoverFile(this, item.id);
        FileUtils.saveEncryptedCounts(this);
        // The returned value is the number of ids left, checked below to close the screen once it
        // reaches zero.
        int removeItem = removeItem(item.id);
        String format = String.format(getString(R.string.imgs_restored_to_gallery), new Object[]{Integer.valueOf(1)});
        Toast toast = new Toast(this);
        toast.setDuration(0);
        View inflate = getLayoutInflater().inflate(R.layout.transient_notification, (ViewGroup) findViewById(R.id.toast_layout));
        ((TextView) inflate.findViewById(R.id.toast_text)).setText(Html.fromHtml(format));
        toast.setView(inflate);
        toast.setGravity(17, 0, 0);
        toast.show();
        StatsReporter.getInstance().report(FileUtils2.isImageMode() ? "310010" : "310011");
        setResult(-1);
        if (removeItem == 0) {
            finish();
        }
    }

    public void onDeleteClicked(View view) {
        ChoiceDialog choiceDialog = new ChoiceDialog(this);

        // A separate listener class from the image screen handles the choice for videos.
        choiceDialog.setClickListener(new ConfirmClickListener2(this, choiceDialog));
        choiceDialog.show();
    }
}
