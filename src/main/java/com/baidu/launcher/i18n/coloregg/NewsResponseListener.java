/*
 * Parses the news reply, which nests status "s" and data "d" under "meta". It hands the first item
 * of d.list to the callback as a BBNewsInfo tagged with the requested category. Any other outcome
 * gives the callback null.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.Response;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class NewsResponseListener implements Response.Listener {

	private NewsCallback callback;
	private int category;

	NewsResponseListener(NewsCallback callback, int category) {
		this.callback = callback;
		this.category = category;
	}

	@Override
	public final void onResponse(Object response) {
		BBNewsInfo info = null;
		String result = (String) response;
		try {
			// An empty body skips parsing and falls through to the null callback below.
			if (TextUtils.isEmpty(result) == false) {
				Gson gson = new Gson();
				JsonObject parentObj = new JsonParser().parse(result)
						.getAsJsonObject();
				JsonObject metaObj = parentObj.get("meta").getAsJsonObject();
				String status = metaObj.get("s").getAsString();
				if (status.equals("1")) {
					JsonObject dataObj = metaObj.get("d").getAsJsonObject();
					JsonArray listArray = dataObj.get("list").getAsJsonArray();
					// An empty list also falls through to the null callback.
					if (listArray.isJsonNull() == false
							&& listArray.size() != 0) {
						JsonObject firstNews = listArray.get(0)
								.getAsJsonObject();
						info = gson.fromJson(firstNews.toString(),
								BBNewsInfo.class);
						// The category is set only when there is a callback to receive the item.
						if (callback != null) {
							info.setCategory(category);
							callback.onNewsLoaded(info);
						}
						return;
					}
				} else {
					// A non-success status is delivered as a null callback.
					if (callback != null) {
						callback.onNewsLoaded(null);
					}
					return;
				}
			}
			// Reached for an empty body or an empty list.
			if (callback != null) {
				callback.onNewsLoaded(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing key or malformed JSON lands here; info is still null unless the item had
			// already been parsed.
			if (callback != null) {
				callback.onNewsLoaded(info);
			}
		}
	}

}
