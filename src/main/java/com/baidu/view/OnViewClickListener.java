/*
 * Callback that StatefulDrawableView invokes with itself when a press is released as a click.
 */
package com.baidu.view;

public interface OnViewClickListener
{
    public abstract void onClick(StatefulDrawableView v);
}
