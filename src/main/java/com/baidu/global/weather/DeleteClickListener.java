/*
 * Click handler bound to one row's delete icon; it removes the CityInfo captured when that row was
 * bound, through the adapter's owning dialog.
 */
package com.baidu.global.weather;

import android.view.View;

import com.baidu.global.location.CityInfo;

final class DeleteClickListener implements View.OnClickListener{
    private LocationAdapter2 adapter;
    private CityInfo location;

    DeleteClickListener(LocationAdapter2 la, CityInfo li) {
        this.adapter = la;
        this.location = li;
    }

    public final void onClick(View paramView){
      this.adapter.dialog.removeLocation(this.location);
    }
}
