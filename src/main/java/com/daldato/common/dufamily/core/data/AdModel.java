/*
 * Holds one placement's ads in a list that starts empty; toString shows only the count.
 */
package com.daldato.common.dufamily.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the family ad loader: the ads of one placement.
 */
public class AdModel {
    public List<AdData> list = new ArrayList<AdData>();

    @Override
    public String toString() {
        return "AdModel{list=" + list.size() + "}";
    }
}
