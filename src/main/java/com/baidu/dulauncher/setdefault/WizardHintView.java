/*
 * Draws a two-bubble hint overlay placed by two given rectangles, with a title naming the app and
 * a message built from text, and fades the bubbles in one after the other. As a
 * ThreadedFrameLayout, it also starts the thread that later removes the resolver overlay.
 */
package com.baidu.dulauncher.setdefault;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.R;

final class WizardHintView extends ThreadedFrameLayout {
	public WizardHintView(
			Context context, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2, String text, boolean left) {
		super(context);

		final int padding = (int) DipUtils.dpToPxExact(4.0f);
		final int additionalWidth = DipUtils.getScreenWidth() /4;
		final int addiontalHeight = (int) DipUtils.dpToPxExact(28.0f);
		// Rectangles grow a quarter screen wider, 4 dp plus 28 dp taller, and move 4 dp left and
		// 28 dp up; the first one widens and moves only when left is false, though its height
		// always grows. At density 1 on a 1080 px screen, h2 40 becomes 72 and w2 200 becomes 470.
		if (!left) {
			w1 = w1 + additionalWidth;
			x1 = x1 - padding;
			y1 = y1 - addiontalHeight;
		}
		w2 = w2 + additionalWidth;
		h1 = h1 + padding + addiontalHeight;
		x2 = x2 - padding;
		y2 = y2 - addiontalHeight;
		h2 = addiontalHeight + (padding + h2);

		appContext = context.getApplicationContext();
		final LayoutInflater inflater = LayoutInflater.from(appContext);
		inflater.inflate(R.layout.wizard_hint, this);
		
		firstBubble = findViewById(R.id.wizard_first_bubble);
		firstBubble.setAlpha(0.0f);

		secondBubble = findViewById(R.id.wizard_second_bubble);
		secondBubble.setAlpha(0.0f);

		titleText = (BdCustomTextView) findViewById(R.id.wizard_hint_title);
		messageText = (BdCustomTextView) findViewById(R.id.wizard_hint_message);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) firstBubble.getLayoutParams();
		// Each bubble is sized to its offset plus its rectangle, and padding pushes its content to
		// the rectangle's top-left corner.
		params.width = w1 + x1;
		params.height = h1 + y1;
		firstBubble.setPadding(x1, y1, 0, 0);

		params = (FrameLayout.LayoutParams) secondBubble.getLayoutParams();
		params.width = w2 + x2;
		params.height = h2 + y2;
		secondBubble.setPadding(x2, y2, 0, 0);

		titleText.setText(String.format(context.getString(R.string.set_default_wizard_hint_title), context.getString(R.string.app_name)));
		messageText.setText(String.format(context.getString(R.string.set_default_wizard_hint_message_1), text));

		Animator[] animators = new Animator[2];
		animators[0] = ObjectAnimator.ofFloat(firstBubble, "alpha", new float[] { 0.0f, 1.0f });
		animators[0].setDuration(300);

		animators[1] = ObjectAnimator.ofFloat(secondBubble, "alpha", new float[] { 0.0f, 1.0f });
		animators[1].setDuration(300);
		final AnimatorSet aSet = new AnimatorSet();
		aSet.playTogether(animators[1]);
		animators[1].setStartDelay(500);
		// Played in sequence after a 500 ms set delay: the first bubble fades in over 300 ms, then
		// the second waits its own 500 ms and fades in over 300 ms.
		aSet.playSequentially(animators);
		aSet.setStartDelay(500);
		aSet.start();
	}

	private Context appContext;
	private View firstBubble;
	private View secondBubble;
	private BdCustomTextView titleText;
	private BdCustomTextView messageText;
}
