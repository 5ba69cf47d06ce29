/*
 * Hosts the user's own themes and wallpapers as two tabs, a theme fragment then a wallpaper
 * fragment, in a view pager with a sliding tab strip. Each fragment is created with this activity,
 * which implements ListLoadCallback. When onLoadFinish is called, it opens the system image picker
 * with request code 1. onActivityResult then turns the picked URI into a file path and opens
 * WallpaperExplorerActivity in Picker mode with that path. onLoadStart and onLoadSuccess only set
 * the transition animation.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.baidu.launcher.i18n.indicator.SlidingTabLayout;
import com.baidu.launcher.i18n.wallpaper.ListLoadCallback;
import com.baidu.launcher.i18n.wallpaper.WallpaperPageFragment;
import com.baidu.launcher.i18n.wallpaper.WallpaperPageType;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.BaseFragmentActivity;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

public class MyWallpaperActivity extends BaseFragmentActivity implements ListLoadCallback {

    /**
     * Filled in matching order in onCreate: index 0 is the theme page and index 1 the wallpaper
     * page.
     */
    List<WallpaperPageFragment> tabs = null ;
    List<String> tabTitles = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_mine);
		// 返回按钮点击事件
		findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));

		tabs = new ArrayList<WallpaperPageFragment>();
		tabTitles = new ArrayList<String>();

		tabs.add(WallpaperPageFragment.newInstance(WallpaperPageType.Theme, this));
		tabTitles.add(getString(R.string.wallpaper_tab_my_theme));
		tabs.add(WallpaperPageFragment.newInstance(WallpaperPageType.Wallpaper, this));
        tabTitles.add(getString(R.string.wallpaper_tab_my_wallpaper));
		WallpaperPagerAdapter2 adapter = new WallpaperPagerAdapter2(this, getSupportFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);

		SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.setViewPager(viewPager);
		
		// A "type" extra of 1 opens on the wallpaper tab. Any other value, or no intent, ends on
		// the theme tab after passing through index 1.
		if (getIntent() != null && getIntent().getIntExtra("type", 0) == 1) {
		    viewPager.setCurrentItem(1);
		} else {
		    viewPager.setCurrentItem(1);
		    viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every failure while handling the result is caught as Throwable and logged instead of
		// propagating out of the callback.
		try {
			super.onActivityResult(requestCode, resultCode, intent);
			if (requestCode == 1) { // 选择本地图片
				if (resultCode == RESULT_OK) { // 选择了图片
					// 图片的URI，可能有多种形式
					if (intent != null) {
						Uri fullPhotoUri = intent.getData();

						if (fullPhotoUri != null) {
							final String picPath;
							// Content URIs are resolved through the MediaStore DATA column; any
							// other scheme, such as a file URI, uses the URI's path as is. A URI
							// with no scheme throws here and ends in the outer catch.
							if (fullPhotoUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
								Cursor cursor = null;
								try {
									String[] filePathColumn = { MediaStore.Images.Media.DATA };

									cursor = getContentResolver().query(fullPhotoUri,
											filePathColumn, null, null, null);

									if (cursor != null) {
										int columnIndex = cursor
												.getColumnIndexOrThrow(filePathColumn[0]);
										// On an empty cursor getString throws, and the outer catch
										// logs it, so nothing is opened.
										cursor.moveToFirst();
										picPath = cursor.getString(columnIndex);
									} else {
										picPath = null;
									}
								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}
							} else {
								picPath = fullPhotoUri.getPath();
							}
							// A null path, from a null cursor or a null DATA value, stops here
							// without opening anything.
							if (picPath != null) {
								Intent intentExplorer = new Intent(LauncherApplication.getAppContext(),
										WallpaperExplorerActivity.class);
								intentExplorer.putExtra("extra_pic_path", picPath);
								intentExplorer.putExtra("extra_from",
										ExplorerMode.Picker.toString());
								startActivity(intentExplorer);
								overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
								// Reports a statistics event once the explorer has been started.
								PvAlarmScheduler.getInstance().sendEvent("060003", "-2");
							}
						}
					}
				}
			}
		} catch (Throwable tr) {
			ErrorLogger.logThrowable(tr);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onLoadStart() {
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public final void onLoadSuccess() {
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public final void onLoadFinish() {

        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        // Set the type to pick only images
        galleryIntent.setType("image/*");
        try {
            // Request code 1 must match the check in onActivityResult. If no app handles
            // ACTION_PICK, the start throws and only the stack trace is printed.
            startActivityForResult(galleryIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
