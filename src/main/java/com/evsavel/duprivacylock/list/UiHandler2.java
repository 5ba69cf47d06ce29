/*
 * Receives the loading thread's message on the main looper and refreshes LoadingActivity's screen.
 */
package com.evsavel.duprivacylock.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.R;

final class UiHandler2 extends Handler {
    private LoadingActivity activity;

    UiHandler2( final LoadingActivity activity, final Looper myLooper ) {
        super( myLooper );
        this.activity = activity;
    }

    @Override
    public final void handleMessage( final Message msg ) {

        switch( msg.what )
        {
            // Code 17 writes selectedCount into the confirm label. It then creates and attaches
            // PackageListAdapter on the first message or refreshes it on later ones, and dismisses
            // the progress dialog if it is still showing. Any other code goes straight to the
            // superclass.
            case 17:
                final String firstSettings = String.format("%s(%d)", activity.getString(R.string.select_confirm), LoadingActivity.selectedCount);
                activity.confirmButton.setText(firstSettings);

                if( activity.adapter != null )
                {
                    activity.adapter.notifyDataSetChanged();
                }
                else
                {
                    activity.adapter = new PackageListAdapter(activity, activity) ;
                    activity.listView.setAdapter( activity.adapter );
                }

                if(activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
                break;
        }
        super.handleMessage(msg);
    }
}
