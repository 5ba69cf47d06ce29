/*
 * Orders Camera.Size values by pixel area, largest first. Equal areas compare as 0, and
 * Collections.sort keeps their original order. The constructor argument is ignored. Because the
 * Comparator is raw, any object that is not a Size throws ClassCastException.
 */
package com.baidu.dulauncher.qrcode;

import android.hardware.Camera;

import java.util.Comparator;

final class PreviewSizeComparator implements Comparator {

    PreviewSizeComparator(CameraSurfaceCallback cameraSurfaceCallback) {
    }

    @Override
    public int compare(Object object1, Object object2) {
        Camera.Size size1 = (Camera.Size) object1;
        Camera.Size size2 = (Camera.Size) object2;
        int aPixels = size1.height * size1.width;
        int bPixels = size2.height * size2.width;

        if (bPixels < aPixels) {
            return -1;
        }

        if (bPixels > aPixels) {
            return 1;
        }

        return 0;
    }

}
