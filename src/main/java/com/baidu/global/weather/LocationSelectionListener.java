/*
 * Callback that receives the CityInfo the user picked in the location dialog.
 */
package com.baidu.global.weather;

import com.baidu.global.location.CityInfo;

public abstract interface LocationSelectionListener
{
   void onLocationSelected(CityInfo location);
}
