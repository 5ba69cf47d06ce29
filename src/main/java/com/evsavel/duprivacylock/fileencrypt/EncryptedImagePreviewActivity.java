/*
 * Shows encrypted images in a pager and restores or deletes the image on the current page.
 * Decrypting restores the file through FileProtector, refreshes the saved counts, and drops the id
 * from the adapter. It then shows a centered short toast, reports a statistic, and sets RESULT_OK,
 * closing once no ids remain. Deleting goes through a ChoiceDialog whose listener holds both this
 * activity and the dialog.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StatsReporter;

public class EncryptedImagePreviewActivity extends ImageViewerActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base class may already be finishing, and in that case no layout or pager wiring is
        // done.
        if (!isFinishing()) {
            setContentView(R.layout.image_preview);
            // -1 is RESULT_OK.
            this.resultCode = -1;
            initViews();
            this.viewPager.setOnPageChangeListener(new ViewPagerChangeListener(this));
        }
    }

    /**
     * Copies the ids from back to front, skipping i, into an array one shorter. The id must appear
     * exactly once. For example, ids {5, 7, 9} with i = 7 become {5, 9} and 2 is returned.
     */
    final int removeItem(int i) {
        int[] remaining = new int[(this.adapter.ids.length - 1)];
        int src = this.adapter.ids.length - 1;
        int dst = remaining.length - 1;
        while (src >= 0) {
            if (this.adapter.ids[src] != i) {
                int next = dst - 1;
                remaining[dst] = this.adapter.ids[src];
                dst = next;
            }
            src--;
        }
        this.adapter.ids = remaining;
        this.adapter.notifyDataSetChanged();
        return remaining.length;
    }

    public void onDecryptClicked(View view) {
        // The current page index selects the id, and the loader resolves the id to an item.
        MediaItem item = this.adapter.loader.getItem(this.adapter.ids[this.viewPager.getCurrentItem()]);
        FileProtector.recoverFile(this, item.id);
        FileUtils.saveEncryptedCounts(this);
        int removeItem = removeItem(item.id);
        String format = String.format(getString(R.string.imgs_restored_to_gallery), new Object[]{Integer.valueOf(1)});
        Toast toast = new Toast(this);
        // Duration 0 is LENGTH_SHORT, and gravity 17 below is Gravity.CENTER.
        toast.setDuration(0);
        View inflate = getLayoutInflater().inflate(R.layout.transient_notification, (ViewGroup) findViewById(R.id.toast_layout));
        ((TextView) inflate.findViewById(R.id.toast_text)).setText(Html.fromHtml(format));
        toast.setView(inflate);
        toast.setGravity(17, 0, 0);
        toast.show();
        // The reported key differs between image mode and the other mode.
        StatsReporter.getInstance().report(FileUtils2.isImageMode() ? "310010" : "310011");
        setResult(-1);
        // A return of zero means the last id was removed, so nothing is left to show.
        if (removeItem == 0) {
            finish();
        }
    }

    public void onDeleteClicked(View view) {
        ChoiceDialog choiceDialog = new ChoiceDialog(this);

        choiceDialog.setClickListener(new DeleteClickListener(this, choiceDialog));
        choiceDialog.show();
    }
}
