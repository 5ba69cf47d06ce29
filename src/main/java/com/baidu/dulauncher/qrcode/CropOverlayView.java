/*
 * A view group laid over the camera preview. It dims everything outside a crop rectangle, draws
 * its border and an instruction label, and hosts the shutter, confirm and retake buttons. It moves
 * through modes: INIT_CROP saves the rectangle on first draw, then CROP shows the shutter. ADJUST,
 * entered via showConfirmControls(), allows corner dragging. RESULT is reached by confirm, while
 * retake returns to CROP and restores the saved rectangle. On confirm it builds a mask of the crop
 * region in preview coordinates and sends it, JPEG-compressed and URL-encoded, with the activity's
 * raw data to handleDecodeResult(). The context is always cast to BdCaptureActivity, so it must be
 * one.
 */
package com.baidu.dulauncher.qrcode;

import com.duapps.dulauncher.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.view.BitmapLoader;
import com.baidu.view.PressableBitmapView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CropOverlayView extends ViewGroup implements android.view.View.OnClickListener {

    /**
     * Holds one of the *_MODE constants below; it decides which children are attached, what is
     * drawn and whether drags are accepted.
     */
    private int mode;
    private boolean dragging;
    /**
     * Which corner a drag moves; set on ACTION_DOWN only in ADJUST mode.
     */
    private int dragHandle;
    private Rect bounds;
    private int textOffset;
    /**
     * Recomputed on every measure pass, moved by corner drags and restored from savedRect on
     * retake.
     */
    private Rect cropRect;
    /**
     * Copy of cropRect taken on the first draw; retake restores it.
     */
    private Rect savedRect;
    private Rect frameRect;
    private byte[] imageData;
    private Paint textPaint;
    private Paint borderPaint;
    private Paint maskPaint;
    private Context context;
    private Bitmap maskBitmap;
    private Bitmap capturedBitmap;
    private ConfirmButtonView confirmButton;
    private RetakeButtonView retakeButton;
    private NinePatchDrawable frameDrawable;
    private PressableBitmapView shutterButton;

    static {
        int[] alphaTable = new int[] {
                0, 64, 128, 192, 255, 192, 128, 64
        };
    }

    /**
     * Only the shutter is attached at first; the confirm and retake buttons are created here but
     * added later by showConfirmControls().
     */
    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        this.capturedBitmap = null;
        this.maskBitmap = null;
        setWillNotDraw(false);
        this.mode = INIT_CROP_MODE;
        this.dragging = false;
        this.dragHandle = DRAG_HANDLE_NONE;
        this.imageData = null;
        this.cropRect = new Rect();
        this.savedRect = new Rect();
        this.frameRect = new Rect();
        this.bounds = new Rect();
        this.borderPaint = new Paint();
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(getResources().getColor(R.color.crop_label_font_color));
        this.maskPaint = new Paint();
        this.maskPaint.setColor(0x33000000);
        this.textOffset = (int) getResources().getDimension(R.dimen.crop_label_offset);
        this.confirmButton = new ConfirmButtonView(this, context);
        this.retakeButton = new RetakeButtonView(this, context);
        this.confirmButton.setOnClickListener(this);
        this.retakeButton.setOnClickListener(this);
        // The nine-patch frame outlines the crop rectangle while in ADJUST mode.
        Bitmap frameBitmap = BitmapLoader.getBitmap(getContext(), R.drawable.crop_frame);
        NinePatch frameNinePatch = new NinePatch(frameBitmap, frameBitmap.getNinePatchChunk(), null);
        this.frameDrawable = new NinePatchDrawable(getContext().getResources(), frameNinePatch);
        Bitmap shutterButtonIn = BitmapLoader.getBitmap(getContext(), R.drawable.shutter_button);
        Bitmap shutterButtonOut = shutterButtonIn;
        this.shutterButton = new PressableBitmapView(getContext(), shutterButtonIn, shutterButtonOut);
        this.shutterButton.setOnClickListener(this);

        addView(this.shutterButton);
    }

    public CropOverlayView(Context context) {
        this(context, null);
    }

    @Override
    public final void onClick(View v) {
        if (v.equals(this.shutterButton)) {
            // The shutter acts only in capture state 1, which CapturePictureCallback sets after a
            // picture is taken.
            if (((BdCaptureActivity) this.context).getCaptureState() == 1) {
                ((BdCaptureActivity) this.context).notifyDecodeSucceeded();
            }
        } else if (v.equals(this.confirmButton)) {
            // Confirm switches to RESULT mode and copies the crop rectangle into bounds and
            // frameRect.
            this.capturedBitmap = ((BdCaptureActivity) this.context).getBarcodeBitmap();
            removeView(this.confirmButton);
            removeView(this.retakeButton);
            this.mode = RESULT_MODE;
            this.bounds.left = this.cropRect.left;
            this.bounds.top = this.cropRect.top;
            this.bounds.right = this.cropRect.right;
            this.bounds.bottom = this.cropRect.bottom;
            this.frameRect.left = this.cropRect.left;
            // frameRect is shifted to the preview mode value plus 100. For example, with preview
            // mode 0 and a crop from top 300 to bottom 615, the top is 100 and the bottom is 415.
            this.frameRect.top = ((BdCaptureActivity) this.context).getPreviewMode() + 100;
            this.frameRect.right = this.cropRect.right;
            this.frameRect.bottom = ((BdCaptureActivity) this.context).getPreviewMode()
                    + (this.cropRect.bottom - this.cropRect.top)
                    + 100;

            // crop region rotated into preview coordinates
            Rect frameRect = new Rect();
            // Rotates the screen rectangle into preview coordinates: preview x comes from screen
            // y, and preview y is previewHeight minus screen x, inset 20 px on each side. Example:
            // crop (50,300,470,615) with previewHeight 720 gives left 320, right 595, top 270,
            // bottom 650.
            frameRect.left = this.cropRect.top + 20;
            frameRect.right = this.cropRect.bottom - 20;
            frameRect.top = ((BdCaptureActivity) this.context).getPreviewHeight() - this.cropRect.right + 20;
            frameRect.bottom = ((BdCaptureActivity) this.context).getPreviewHeight() - this.cropRect.left - 20;

            this.imageData = ((BdCaptureActivity) this.context).getRawData();

            Paint maskPaint = new Paint();
            // An RGB_565 bitmap of the preview's size; only the rotated crop region is painted
            // white, the rest keeps its initial pixels.
            this.maskBitmap = Bitmap.createBitmap(((BdCaptureActivity) this.context).getPreviewWidth(),
                    ((BdCaptureActivity) this.context).getPreviewHeight(), Bitmap.Config.RGB_565);

            maskPaint.setColor(0xFFFFFFFF);
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawRect(frameRect, maskPaint);

            byte[] base64CodedImage = null;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            maskBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            try {
                // ISO-8859-1 maps each JPEG byte to one character, so every byte survives before
                // URL encoding. If encoding throws, handleDecodeResult() is skipped, but the
                // stream is still closed.
                base64CodedImage = URLEncoder.encode(stream.toString("ISO-8859-1"), "ISO-8859-1").getBytes();
                ((BdCaptureActivity) this.context).handleDecodeResult(this.imageData, base64CodedImage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }

            invalidate();
        } else if (v.equals(this.retakeButton)) {
            // Retake swaps the confirm and retake buttons back for the shutter, restores the saved
            // rectangle and reports the failure to the activity.
            removeView(this.confirmButton);
            removeView(this.retakeButton);
            addView(this.shutterButton);
            this.mode = CROP_MODE;
            this.cropRect.left = this.savedRect.left;
            this.cropRect.right = this.savedRect.right;
            this.cropRect.top = this.savedRect.top;
            this.cropRect.bottom = this.savedRect.bottom;
            ((BdCaptureActivity) this.context).notifyDecodeFailed();
            invalidate();
        }
    }

    /**
     * Entering ADJUST mode enables corner dragging and the nine-patch frame, and it changes the
     * label text.
     */
    public final void showConfirmControls() {
        removeView(this.shutterButton);
        addView(this.confirmButton);
        addView(this.retakeButton);
        this.mode = ADJUST_MODE;
        invalidate();
    }

    /**
     * Children are measured with a zero spec, so each picks its own size. The crop rectangle is
     * 210 dp wide with a 3:4 height, centered horizontally, its top at 40% of the leftover height,
     * then moved down by textOffset. At density 2 on 1080×1920 that gives 420×315 px, left 330 and
     * top 642 before the offset. Each pass replaces any dragged or restored rectangle.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.shutterButton.measure(0, 0);
        this.retakeButton.measure(0, 0);
        this.confirmButton.measure(0, 0);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float frameWidth = 210 * getResources().getDisplayMetrics().density;
        float frameHeight = frameWidth * (3f / 4f);
        this.cropRect.left = (int) ((width - frameWidth) / 2);
        this.cropRect.right = (int) (this.cropRect.left + frameWidth);
        this.cropRect.top = (int) ((height - frameHeight) * 0.4f);
        this.cropRect.bottom = (int) (this.cropRect.top + frameHeight);

        this.cropRect.offset(0, this.textOffset);
    }

    /**
     * Always returns true, so this view keeps receiving the rest of the gesture after ACTION_DOWN.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Starting a drag
                if (!this.dragging) {
                    // A corner is grabbed within ±25 px of it on both axes. The left edge is
                    // tested first, so it wins when the left and right zones overlap.
                    if (this.mode == ADJUST_MODE) {
                        if (x > this.cropRect.left - 25 && x < this.cropRect.left + 25) { // LEFT
                            // HANDLE
                            if (y > this.cropRect.top - 25 && y < this.cropRect.top + 25) { // TOP
                                // HANDLE
                                this.dragHandle = DRAG_HANDLE_NW;
                                this.dragging = true;
                            } else if (y > this.cropRect.bottom - 25 && y < this.cropRect.bottom + 25) { // BOTTOM
                                // HANDLE
                                this.dragHandle = DRAG_HANDLE_SW;
                                this.dragging = true;
                            }
                        } else if (x > this.cropRect.right - 25 && x < this.cropRect.right + 25) { // RIGHT
                            // HANDLE
                            if (y > this.cropRect.top - 25 && y < this.cropRect.top + 25) { // TOP
                                // HANDLE
                                this.dragHandle = DRAG_HANDLE_NE;
                                this.dragging = true;
                            } else if (y > this.cropRect.bottom - 25 && y < this.cropRect.bottom + 25) { // BOTTOM
                                // HANDLE
                                this.dragHandle = DRAG_HANDLE_SE;
                                this.dragging = true;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending a drag
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag is occurring
                if (this.dragging) {
                    // The grabbed corner follows the finger's position directly, and each move
                    // redraws.
                    if (this.mode == ADJUST_MODE) {
                        if (this.dragHandle == DRAG_HANDLE_NW) {
                            this.cropRect.left = x;
                            this.cropRect.top = y;
                            invalidate();
                        } else if (this.dragHandle == DRAG_HANDLE_SW) {
                            this.cropRect.left = x;
                            this.cropRect.bottom = y;
                            invalidate();
                        } else if (this.dragHandle == DRAG_HANDLE_NE) {
                            this.cropRect.right = x;
                            this.cropRect.top = y;
                            invalidate();
                        } else if (this.dragHandle == DRAG_HANDLE_SE) {
                            this.cropRect.right = x;
                            this.cropRect.bottom = y;
                            invalidate();
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Confirm is centered in the left half and retake in the right half, both vertically centered
     * between the crop bottom and the view bottom. Retake reuses confirm's size because both
     * measure 80×32 dp. Example: width 1080 and a button 160 px wide give x = 190 and x = 730. The
     * shutter sits centered on the bottom edge.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int confirmLeft = (getMeasuredWidth() / 2 - this.confirmButton.getMeasuredWidth()) / 2;
        int confirmTop = (getMeasuredHeight() - this.cropRect.bottom - this.confirmButton.getMeasuredHeight()) / 2
                + this.cropRect.bottom;
        this.confirmButton.layout(confirmLeft, confirmTop, confirmLeft + this.confirmButton.getMeasuredWidth(),
                confirmTop + this.confirmButton.getMeasuredHeight());

        int retakeLeft = getMeasuredWidth()
                / 2
                + (getMeasuredWidth() / 2 - this.confirmButton.getMeasuredWidth())
                / 2;
        int retakeTop = (getMeasuredHeight() - this.cropRect.bottom - this.confirmButton.getMeasuredHeight()) / 2
                + this.cropRect.bottom;
        this.retakeButton.layout(retakeLeft, retakeTop, retakeLeft + this.confirmButton.getMeasuredWidth(),
                retakeTop + this.confirmButton.getMeasuredHeight());

        int shutterLeft = (getMeasuredWidth() - this.shutterButton.getMeasuredWidth()) / 2;
        int shutterTop = (getMeasuredHeight() - this.shutterButton.getMeasuredHeight());
        this.shutterButton.layout(shutterLeft, shutterTop, shutterLeft + this.shutterButton.getMeasuredWidth(),
                shutterTop + this.shutterButton.getMeasuredHeight());
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.cropRect != null) {

            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // dim the four areas around region of interest
            canvas.drawRect(0, 0, getMeasuredWidth(), this.cropRect.top, this.maskPaint);
            // The right and bottom dim areas start one pixel past the rectangle edge, so the
            // border line is not dimmed.
            canvas.drawRect(0, this.cropRect.top, this.cropRect.left, this.cropRect.bottom + 1, this.maskPaint);
            canvas.drawRect(this.cropRect.right + 1, this.cropRect.top, getMeasuredWidth(), this.cropRect.bottom + 1,
                    this.maskPaint);
            canvas.drawRect(0, this.cropRect.bottom + 1, getMeasuredWidth(), getMeasuredHeight(), this.maskPaint);

            // draw border
            this.borderPaint.setColor(0xccffffff);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(2 * metrics.density);
            canvas.drawRect(this.cropRect, this.borderPaint);

            // save the cropRect so we can revert to it later
            if (this.mode == INIT_CROP_MODE) {
                // This runs only on the first draw, so savedRect holds the measured default
                // rectangle.
                this.savedRect.left = this.cropRect.left;
                this.savedRect.right = this.cropRect.right;
                this.savedRect.top = this.cropRect.top;
                this.savedRect.bottom = this.cropRect.bottom;
                this.mode = CROP_MODE;
            }

            // The frame extends 5 px beyond the rectangle on each side, 6 px at the bottom.
            if (this.mode == ADJUST_MODE) {
                this.frameDrawable.setBounds(this.cropRect.left - 5, this.cropRect.top - 5, this.cropRect.right + 5,
                        this.cropRect.bottom + 6);
                this.frameDrawable.draw(canvas);
            }

            // RESULT mode paints the background dark and shows the captured bitmap in a
            // white-framed box.
            if (this.mode == RESULT_MODE) {
                canvas.drawColor(0xff202020);
                Paint paint = new Paint();
                paint.setColor(0xFFFFFFFF);
                Rect r = new Rect(this.cropRect);
                // The box is the top half of the crop rectangle, narrowed by a quarter of its
                // width on each side and then padded 5 px for the white frame. Example: a 420×315
                // crop gives an inner box of 210×157 inside a 220×167 frame.
                r.bottom = r.top + (r.height() >> 1);

                int wInset = r.width() >> 2;
                r.left += wInset;
                r.right -= wInset;

                r.left = r.left - 5;
                r.top = r.top - 5;
                r.right = r.right + 5;
                r.bottom = r.bottom + 5;

                canvas.drawRect(r, paint);

                r.top = r.top + 5;
                r.left = r.left + 5;
                r.right = r.right - 5;
                r.bottom = r.bottom - 5;

                Matrix matrix = new Matrix();

                // The crop rectangle's screen coordinates are used directly as bitmap coordinates,
                // and the region is rotated 90° before being scaled into the box.
                matrix.setRotate(90); // rotating
                Bitmap clipedSourceBitmap = Bitmap.createBitmap(capturedBitmap, this.cropRect.left, this.cropRect.top,
                        this.cropRect.right - this.cropRect.left, this.cropRect.bottom - this.cropRect.top, matrix, true);
                canvas.drawBitmap(clipedSourceBitmap, null, r, null);
            } else {
                // label the mode
                String label = null;
                // INIT mode has already been turned into CROP above, so a label is always chosen
                // here.
                if (this.mode == CROP_MODE) {
                    label = getResources().getString(R.string.crop_instructions);
                } else if (this.mode == ADJUST_MODE) {
                    label = getResources().getString(R.string.crop_instructions_snapshot);
                }

                this.textPaint.setTextSize(22 * metrics.density);
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                int baseline = (int) android.support.v4.app.v.a((this.cropRect.top - this.textOffset), this.textPaint)
                        + this.textOffset;
                // Text wider than the view is split at half its character count into two lines,
                // the first drawn 22 dp higher.
                if (this.textPaint.measureText(label) > getMeasuredWidth()) {
                    String label1 = label.substring(0, label.length() >> 1);
                    String label2 = label.substring(label1.length(), label.length());
                    canvas.drawText(label1, getMeasuredWidth() / 2, baseline - 22 * metrics.density, this.textPaint);
                    canvas.drawText(label2, getMeasuredWidth() / 2, baseline, this.textPaint);
                } else {
                    canvas.drawText(label, getMeasuredWidth() / 2, baseline, this.textPaint);
                }
            }
        }
    }

    /**
     * Mode values; INIT_CROP_MODE uses 5 so it differs from the three modes that follow.
     */
    private static final int INIT_CROP_MODE = 5;
    private static final int CROP_MODE = 0;
    private static final int ADJUST_MODE = 1;
    private static final int RESULT_MODE = 2;

    /**
     * Corner identifiers stored in dragHandle; 0 means no corner is held.
     */
    private static final int DRAG_HANDLE_NE = 3;
    private static final int DRAG_HANDLE_NW = 1;
    private static final int DRAG_HANDLE_SE = 4;
    private static final int DRAG_HANDLE_SW = 2;
    private static final int DRAG_HANDLE_NONE = 0;
}
