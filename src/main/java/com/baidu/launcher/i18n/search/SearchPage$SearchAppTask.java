package com.baidu.launcher.i18n.search;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.android.text.pinyin.PinyinConverter;
import com.baidu.launcher.i18n.hideapps.HideAppsManager;
import com.baidu.util.StringUtil;
import com.baidu.view.ViewUtil;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Filters all apps by the typed key off the UI thread, then shows the matches in sugAppSearch.
 */
class SearchPage$SearchAppTask extends AsyncTask<String, Void, ArrayList<AppEntry>> {
  final SearchPage searchPage;

  SearchPage$SearchAppTask(SearchPage page) {
    this.searchPage = page;
  }

  protected void onPostExecute(ArrayList<AppEntry> searchResults) {
    if (this.searchPage.sugAppSearch != null) {
      if ((searchResults != null) && (searchResults.size() > 0)) {
        this.searchPage.sugAppSearch.update(searchResults);
        // 0 is View.VISIBLE. A null or empty result falls through to 8, View.GONE.
        this.searchPage.sugAppSearch.setVisibility(0);
        return;
      }
      this.searchPage.sugAppSearch.setVisibility(8);
    }
  }

  @SuppressLint({"DefaultLocale"})
  protected ArrayList<AppEntry> doInBackground(String... params) {
    ArrayList<AppEntry> result = null;
    try {
      String key = params[0];
      ArrayList<AppEntry> apps = AppSettings.getInstance().getAllApps();
      // Removals go to a shallow copy, so the original list can be iterated while matches are
      // dropped.
      result = (ArrayList) apps.clone();
      key = key.toLowerCase();
      // An empty key keeps every app, unsorted.
      if (!TextUtils.isEmpty(key)) {
        for (AppEntry info : apps) {
          String label = info.title.toString().toLowerCase();
          int rank = 0;
          rank = getAppRank(label, key);
          if (rank <= 0) {
            rank = getAppRankSpelling(label, key);
          }

          // Only apps that match and are not hidden survive.
          if (rank > 0 && !HideAppsManager.getInstance().containsApp(info)) {
            continue;
          }
          result.remove(info);
        }

        Collections.sort(result, new SearchPage$SearchAppTask$1(this, key));
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, such as missing params, gives an empty list, which onPostExecute hides.
      result = new ArrayList<AppEntry>();
    }

    return result;
  }

  /**
   * Checks run in order, so a prefix scores 30 even if the label also ends with the key. A
   * suffix-only match scores 10, below a match in the middle at 20.
   */
  final int getAppRank(String label, String key) {
    if (label.startsWith(key)) {
      return 30;
    } else if (label.endsWith(key)) {
      return 10;
    } else if (label.contains(key)) {
      return 20;
    }

    return 0;
  }

  /**
   * Key must be non-empty. Pinyin only counts when the key's first letter is among the syllable
   * initials. Dividing by 10 yields 1 to 3, always below any direct match.
   */
  final int getAppRankSpelling(String label, String key) {
    String[] pinyin = toPinYin(label);
    String fullPinyinStr = pinyin[0];
    String letterStr = pinyin[1];
    int index = letterStr.indexOf(key.charAt(0));
    if ((index != -1) && (!StringUtil.isBlank(fullPinyinStr))) {
      return getAppRank(fullPinyinStr, key) / 10;
    }
    return 0;
  }


  /**
   * Returns the full pinyin and the initials, both lower case. Only type 2 tokens are kept, so
   * both strings may be empty.
   */
  private String[] toPinYin(String label) {
    ArrayList<ViewUtil> list = PinyinConverter.getInstance().tokenize(label);
    StringBuilder fullPinyinSb = new StringBuilder();
    StringBuilder letterSb = new StringBuilder();
    if ((list != null) && (list.size() > 0)) {
      for (ViewUtil item : list) {
        if (item.type == 2) {
          fullPinyinSb.append(item.text);
          letterSb.append(item.text.charAt(0));
        }
      }
    }
    return new String[]{
      fullPinyinSb.toString().toLowerCase(),
      letterSb.toString().toLowerCase()};
  }
}
