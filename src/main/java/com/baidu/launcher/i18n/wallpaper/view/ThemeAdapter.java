/*
 * Grid adapter for themes. The list starts with a built-in default entry, and the constructor then
 * extends it once with each activity that resolves the theme intent and passes ThemeManager's
 * compatibility check. getView binds each entry to a recycled cell and sizes its image from the
 * owning ThemeListView. It highlights the title of the theme saved under the theme_pkg preference
 * and opens the theme explorer on click.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.support.v4.app.v;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.DipUtils;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @brief 简要描述 主题适配器
 */
public final class ThemeAdapter extends BaseAdapter {

	final ThemeListView owner;
	/**
	 * Order matters: index 0 is the default entry, and installed themes follow in the order the
	 * package manager returned them.
	 */
	private LinkedList<ThemeInfo> themes = new LinkedList<ThemeInfo>();

	public ThemeAdapter(ThemeListView parent) {
		super();
		this.owner = parent;

		ThemeInfo defaultTheme = new ThemeInfo();
		defaultTheme.setPkg("default");
		defaultTheme.setTitle(parent.getResources().getString(2131427913));
		themes.add(defaultTheme);

		new ThemeInfo();
		getDownloadedThemeInfo();
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ThemeInfo info = themes.get(position);

		View result = view;
		ThemeViewHolder holder = null;
		// Cells are inflated only when no view is recycled; the holder is stored as the tag and
		// read back on reuse.
		if (result == null) {
			result = LayoutInflater.from(container.getContext()).inflate(2130968813, null);
			holder = new ThemeViewHolder(this);
			holder.image = (ScaleImageView) result.findViewById(R.id.image);
			holder.title = (BdCustomTextView) result.findViewById(R.id.text);
			result.setTag(holder);
		}
		holder = (ThemeViewHolder) result.getTag();
		holder.title.setText(info.getTitle());

		//设定宽高
		holder.image.setImageWidth(owner.itemWidth);
		holder.image.setImageHeight(owner.itemHeight);
		holder.image.setOnClickListener(new ThemeClickListener(this, info));

		int padding8 = (int) DipUtils.dpToPxExact(8.0f);
		// Both paddings start at 8dp; the selected theme instead gets a background and a 20dp
		// right padding.
		int padding20 = padding8;
		ThemeManager.getInstance();
		if (PreferenceUtil.getStringWithDefault("theme_pkg", "default").equals(info.getPkg())) {
			holder.title.setBackgroundResource(2130838344);
			padding20 = (int) DipUtils.dpToPxExact(20.0f);
		} else {
			holder.title.setBackgroundResource(0);
		}
		holder.title.setPadding(padding8, 0, padding20, 0);

		//显示文字与图片
		if (info.getPkg().equals("default")) {
			holder.image.setImageResource(2130838341);
		} else if (info.getPkg().equals("system")) {
			holder.image.setImageResource(2130838346);
		} else {
			Bitmap bm = v.g(info.getPkg(), "lch_theme_thumb");
			if (null != bm) {
				holder.image.setImageBitmap(bm);
			} else {
				holder.image.setImageResource(2130838346);
			}
		}
		return result;
	}

	/**
	 * 获取已安装的主题
	 */
	protected void getDownloadedThemeInfo() {
		Intent themeIntent = new Intent("com.duapps.dulauncher.theme", null);
		final List<ResolveInfo> packages = LauncherApplication.getAppContext().getPackageManager()
				.queryIntentActivities(themeIntent, 0);
		List<ThemeInfo> allThemes = new ArrayList<ThemeInfo>(packages.size());
		for (int i = 0; i < packages.size(); i++) {
			ResolveInfo pkgInfo = packages.get(i);

			if (!ThemeManager.isThemeCompatible(pkgInfo.activityInfo.packageName)) {
				continue;
			}
			ThemeInfo info = new ThemeInfo();
			String title = v.h(pkgInfo.activityInfo.packageName,
					"lch_theme_name");
			// A missing or empty name is stored as an empty string, so this entry's title is never
			// null.
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			info.setTitle(title);
			info.setPkg(pkgInfo.activityInfo.packageName);
			info.setInstalled(true);
			allThemes.add(info);
		}
		themes.addAll(allThemes);
	}
}
