package com.baidu.launcher.i18n.hideapps;

import java.util.List;

/**
 * 手势密码事件响应接口
 */
public interface PatternListener {
    /**
     * 手势被清除的事件
     */
    public void onPatternCleared();

    /**
     * 新手势初始时候的事件
     */
    public void onPatternStart();

    /**
     * 手势新增一个点的事件
     */
    public void onPatternCellAdded();

    /**
     * 一次手势完成的事件
     */
    public void onPatternDetected(List<PatternCell> pattern);
}
