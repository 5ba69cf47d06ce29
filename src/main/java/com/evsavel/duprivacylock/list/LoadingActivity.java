/*
 * Shows an app selection screen. onCreate starts LoadAppsTask on a worker thread behind a
 * non-cancelable progress dialog, and UiHandler2 on the main looper later attaches the list
 * adapter and dismisses the dialog. Row taps go to ItemClickListener, which updates appList and
 * selectedCount. Confirm either opens AppLockListActivity at once or first shows ConfirmDialog,
 * whose callback sets loadTask; onStart handles that task when the activity returns. The chosen
 * records are written to the apps provider before the list opens.
 */
package com.evsavel.duprivacylock.list;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.apps.AppLoadTask;
import com.evsavel.duprivacylock.settings.ConfirmDialog;
import com.evsavel.duprivacylock.receiver.AppRecord;
import com.evsavel.duprivacylock.intercept.ActivityInterceptService;
import com.evsavel.duprivacylock.whitelist.LockManager;

import java.util.ArrayList;
import java.util.Locale;

public class LoadingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to the main looper so messages from the loading thread update views on the UI thread.
     */
    Handler      handler = new UiHandler2( this, Looper.getMainLooper( ) );

    ListView                            listView;
    /**
     * Static so ItemClickListener and UiHandler2 can read it without a reference to the list.
     */
    static int                          selectedCount = 0;

    AppDatabase                             appLoader;

    /**
     * Indexed by the row tag's appIndex in ItemClickListener.
     */
    ArrayList<AppRecord>                    appList;


    Button                       confirmButton;
    private Button                       cancelButton;
    PackageListAdapter         adapter = null;

    AppLoadTask loadTask;

    ProgressDialog progressDialog;


    // Short pause; the argument is not used.
    void waitBriefly( final int step ) {
        try {
            Thread.sleep( 50 );
        } catch ( InterruptedException e ) {
            e.printStackTrace( );
        }
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
    	
        super.onCreate( savedInstanceState );
        this.setContentView(R.layout.loading_dialog);

        if( appLoader == null )
        {
            appLoader = new AppDatabase( getApplicationContext( ) );
        }


        listView = (ListView) findViewById( R.id.applist );


        if( null == appList )
        {
            appList = new ArrayList<>( );
        }


        listView.setOnItemClickListener( new ItemClickListener( this ) );

        confirmButton = (Button) this.findViewById( R.id.confirm );
        confirmButton.setOnClickListener( this );


        cancelButton = (Button) findViewById( R.id.cancelbuttons );
        cancelButton.setOnClickListener( this );
        progressDialog = new ProgressDialog( LoadingActivity.this, R.style.MyDialogStyle );

        progressDialog.setMessage( getResources( ).getString( R.string.app_refreshing ) );
        progressDialog.setCancelable( false );
        progressDialog.show( );
        // Reset before loading because the static count outlives earlier instances.
        selectedCount = 0;
        // Loading runs off the UI thread, and UiHandler2 receives its message.
        new Thread( loadTask1 ).start( );
    }

    @Override
    public void onStart( ) {

        // LoadCallbackListener sets loadTask, so this branch runs when the activity returns after
        // ConfirmDialog was confirmed; clearing the field makes the check run once per confirm.
        if(android.support.v4.app.v.o())
        {
            if(loadTask != null) {
                loadTask.cancelPending( );
                loadTask = null;
                boolean accessGranted = android.support.v4.app.v.h(this);
                if (accessGranted) {
                    startAppListActivity();
                }
            }
        }
        isFinishing( );
        super.onStart();
        isFinishing( );
    }

    private void startAppListActivity() {
        startService( new Intent( LoadingActivity.this, ActivityInterceptService.class ) );
        // for guess current lang
        int languageIdx = 0;
        Locale locale      = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Japanese maps to 1, which makes ExpandableAppAdapter use the alphabet with '#'; Chinese
        // maps to 2 and everything else to 0.
        if (language.equalsIgnoreCase("ja"))
        {
            languageIdx = 1;
        }
        else if (language.equalsIgnoreCase("zh"))
        {
            languageIdx = 2;
        }
        else
        {
            languageIdx = 0;
        }
        HomeActivity.languageIndex = languageIdx;

        // The chosen states are written before the list screen opens, and finish removes this
        // screen from the back stack.
        resetLockStates();
        startActivity( new Intent(LoadingActivity.this, AppLockListActivity.class) );
        finish();
    }

    @Override
    public void onResume( ) {

        super.onResume( );
    }

    @Override
    protected void onStop( ) {
    	
        super.onStop();
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event)
    {
        // Back opens HomeActivity and finishes, and the event is still passed to the superclass
        // afterwards.
        switch( event.getKeyCode( ) )
        {
            case KeyEvent.KEYCODE_BACK:
                startActivity( new Intent( this, HomeActivity.class ) );
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Runnable loadTask1 = new LoadAppsTask(this);

    @Override
    public void onClick( final View v ) {

        if( v.getId( ) == R.id.confirm )
        {
            DasManager.getInstance().increment(100516);
    	
    	    // When this check holds, the list opens only after the dialog callback and the
    	    // following onStart; otherwise it opens at once.
    	    if(android.support.v4.app.v.o())
    	    {
    		    ConfirmDialog confirmDialog = new ConfirmDialog(LoadingActivity.this);
    		    confirmDialog.setCanceledOnTouchOutside(false);
    		    confirmDialog.setCallback(new LoadCallbackListener(LoadingActivity.this));
    		    confirmDialog.show();
    	    }
    	    else
    	    {
    	        startAppListActivity();
    	    }
        }
    	
        if( v.getId( ) == R.id.cancelbuttons )
        {
            DasManager.getInstance().increment(100517);

            Intent intents = new Intent(this, HomeActivity.class);
            startActivity(intents);
            finish();
        }
    }


    /**
     * Writes lock = 0 for each record with status 0, matching rows by packageName, and whitelisted
     * packages also get isAllowedRemotely(package, false); records with status 1 are not written.
     */
    private void resetLockStates()
    {
        final int size = appList.size();
        for(int i = 0; i < size; i++)
        {
            AppRecord appRecord = appList.get(i);
            if(appRecord.status == 0)
            {
                final ContentValues values = new ContentValues( );
                values.put("lock", 0);
                getApplicationContext( ).getContentResolver( ).update(
                        BasePreferences.getAppsProviderUri( getApplicationContext( ) ),
                        values,
                        "packageName = ?", new String[] { appRecord.packageName }
                );
                final boolean allowed = LockManager.getInstance().isWhitelisted(appRecord.packageName);
                if(allowed)
                LockManager.getInstance().isAllowedRemotely(appRecord.packageName, false);
            }
        }
    }
}
