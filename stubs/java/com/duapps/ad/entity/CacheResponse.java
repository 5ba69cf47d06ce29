// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the ad server's answer.
package com.duapps.ad.entity;

import java.util.ArrayList;
import java.util.List;

public class CacheResponse {

    /** The ads as the server lists them (empty: no fill). */
    public List<Object> ads = new ArrayList<Object>();
}
