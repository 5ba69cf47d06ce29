/*
 * A fixed set of two share targets; neither constant carries any data.
 */
package unnamed;

/**
 * Where a notice may be shared.
 */
public enum SharePlatform {
    WEIXIN,
    WEIBO
}
