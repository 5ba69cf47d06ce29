/*
 * Holds a mutable pair of int coordinates, which toString prints as "Coordinate: [x,y]".
 */
package com.baidu.launcher.i18n.luckyscratch;

final class Coordinate {
    public int x;
    public int y;
    public Coordinate(final FlowerView view, final int x, final int y) {
        super();
        this.x = x;
        this.y = y;
    }
    
    @Override
    public final String toString() {
        return "Coordinate: [" + x + "," + y + "]";
    }
}
