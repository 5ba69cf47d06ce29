/*
 * Plain holder of an icon resource id, a width and a height, with no defaults.
 */
package unnamed;

/**
 * How a toolbox list draws app icons: the default icon and the size.
 */
public class IconStyle {
    public int iconRes;
    public int width;
    public int height;
}
