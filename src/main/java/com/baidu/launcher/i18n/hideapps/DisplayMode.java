package com.baidu.launcher.i18n.hideapps;

/**
 * 手势密码按钮显示状态
 */
public enum DisplayMode {

    /**
     * 指示手势密码校验成功状态
     */
    Correct,

    /**
     * 指示手势动画播放状态
     */
    Animate,

    /**
     * 指示手势密码校验失败状态
     */
    Wrong
}
