/*
 * Full-screen tip popup that shows a title, a message and an animated image from resource ids, and
 * is dismissed by its known button. BasePopup's show calls init, which inflates the layout and
 * wires this object as key, touch, click and dismiss listener. init then starts the image
 * animation and shows the window centred on the launcher's root content view.
 */
package com.baidu.launcher.i18n.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

public class TipPopup extends BasePopup implements View.OnClickListener {

    private int layoutResId = 0;
    private int titleResId = 0;
    private int messageResId = 0;
    private int imageResId = 0;

    public TipPopup(int titleResId, int messageResId, int imageResId) {
        this(titleResId,
                messageResId,
                imageResId,
                R.layout.base_tip_layout);
    }

    /**
     * The layoutResId argument is not used; base_tip_layout is assigned every time.
     */
    private TipPopup(int titleResId, int messageResId, int imageResId, int layoutResId) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.imageResId = imageResId;
        this.layoutResId = R.layout.base_tip_layout;
    }

    @Override
    public void init() {
        // Zero means no layout is set, so the default layout is used.
        if (this.layoutResId == 0) {
            this.layoutResId = R.layout.base_tip_layout;
        }
        mContentView = LayoutInflater.from(LauncherApplication.getAppContext()).inflate(
                layoutResId, null);
        mContentView.setOnTouchListener(this);
        mContentView.setOnKeyListener(this);
        // -1 is MATCH_PARENT for both width and height, and focusable true lets the content view
        // receive key events such as back and menu.
        mPopup = new PopupWindow(mContentView, -1, -1, true);
        mPopup.setTouchable(true);
        mPopup.setAnimationStyle(R.style.PopwindowSlideView);
        mPopup.setOnDismissListener(this);
        final View parentView = Launcher.getInstance().getRootContentView();
        BdCustomTextView titleView = (BdCustomTextView)mContentView.findViewById(R.id.title);
        titleView.setText(titleResId);
        BdCustomTextView messageView = (BdCustomTextView)mContentView.findViewById(R.id.message);
        messageView.setText(messageResId);
        ImageView imageView = (ImageView)mContentView.findViewById(R.id.image);
        imageView.setImageResource(imageResId);
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // imageResId must point to an animation-list drawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable)imageView.getDrawable();
        anim.start();

        Button knownButton = (Button)mContentView.findViewById(R.id.known);
        knownButton.setOnClickListener(this);
        // Clicks on the content are absorbed and do nothing; dismissing by click is left to the
        // known button.
        mContentView.setOnClickListener(new EmptyClickListener(this));
        // Any Throwable raised while showing is logged instead of being propagated.
        try {
            mPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the known button registers this listener, so a click on it dismisses the popup.
        dismissPopwin();
    }
}
