/*
 * An activity that finishes itself as soon as it is created, showing nothing.
 */
package com.duapps.dulauncher.activity;

import android.app.Activity;
import android.os.Bundle;

public class DXHome2 extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        finish();
    }
}
