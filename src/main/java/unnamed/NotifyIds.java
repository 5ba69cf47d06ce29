/*
 * Re-exports the launcher's R.id values for the notice dialog and splash views as constants of
 * this package, so the notify code can find those views by these names.
 */
package unnamed;

import com.duapps.dulauncher.R;

/**
 * The views of the notice dialog and splash layouts.
 */
public final class NotifyIds {

    public static final int notify_share_btn_layout = R.id.notify_share_btn_layout;
    public static final int btn_close = R.id.btn_close;
    public static final int push_image = R.id.push_image;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_share = R.id.btn_share;
    public static final int share_list = R.id.share_list;
    /**
     * These two share buttons match the targets whose display NotifyTracker counts as weixin and
     * weibo.
     */
    public static final int btn_weixin_pyq = R.id.btn_weixin_pyq;
    public static final int btn_sina_weibo = R.id.btn_sina_weibo;
    public static final int button_layer = R.id.button_layer;
    public static final int btn_splash_ok = R.id.btn_splash_ok;
    public static final int btn_splash_timer = R.id.btn_splash_timer;
    public static final int btn_splash_skip = R.id.btn_splash_skip;
    public static final int splash_progress = R.id.splash_progress;

    private NotifyIds() {
    }
}
