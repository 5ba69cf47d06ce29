/*
 * Serializable holder for a list of BdRecommendVideoInfo in the public videos field, which starts
 * as an empty ArrayList.
 */
package com.baidu.launcher.i18n.folder.recommendvideo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class RecommendVideoList implements Serializable{
	/**
	 * Because the zone is set to GMT, a millisecond duration such as 83000 formats as 01:23 with
	 * no zone offset.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

	static {
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	}

	private long lastPosition = -1;
	public List<BdRecommendVideoInfo> videos = new ArrayList<BdRecommendVideoInfo>();
}
