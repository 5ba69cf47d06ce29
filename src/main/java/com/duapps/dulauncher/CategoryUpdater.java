/*
 * Assigns each app in a set of folders to a category in CategoryStore. For every folder in the
 * sparse array, each app entry's package name is saved under that folder's key. The array is then
 * cleared and the elapsed milliseconds are logged under the tag "initData".
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.util.SparseArray;

import com.baidu.launcher.i18n.appcategory.CategoryStore;
import com.baidu.util.log.ErrorLogger;

import java.util.Iterator;
import java.util.List;

final class CategoryUpdater implements Runnable {
   private SparseArray array;

   CategoryUpdater(SparseArray array) {
      this.array = array;
   }

   @Override
   public final void run() {
      long startTime = System.currentTimeMillis();
      int size = this.array.size();

      for(int i = 0; i < size; ++i) {
         FolderInfo folderInfo = (FolderInfo)this.array.valueAt(i);
         int key = this.array.keyAt(i);
         List items = folderInfo.allItems;
         // Folders whose item list is null or empty are skipped, and only AppEntry items with a
         // package name are saved; other ItemInfo kinds are ignored.
         if(items != null && !items.isEmpty()) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
               ItemInfo item = (ItemInfo)iterator.next();
               if(item instanceof AppEntry) {
                  ComponentName componentName = ((AppEntry)item).componentName;
                  if(componentName != null && componentName.getPackageName() != null) {
                     // The category is the folder's array key as a decimal string; for example,
                     // key 12 saves "12" for every app in that folder.
                     CategoryStore.getInstance().saveCategory(componentName.getPackageName(), String.valueOf(key));
                  }
               }
            }
         }
      }

      // Clearing empties the array the caller passed in, so running this object a second time
      // saves nothing.
      this.array.clear();
      long endTime = System.currentTimeMillis();
      ErrorLogger.logErrorWithTag("initData", "更新appsCategory表耗时:" + (endTime - startTime));
   }
}
