/*
 * Hosts the camera scan screen and turns decoded text into the matching result screen. onCreate
 * fixes the orientation, builds the layout from CaptureRootLayout and creates a CameraHandler.
 * Camera-side classes then call the public setters and notify methods, which mostly store values
 * or post numbered messages to that handler. handleDecodedText re-parses the text with the static
 * parse, which the result activities also call. It then starts one activity per result type,
 * passing the raw text as "parsedResult", or hands URIs to GoidProvider. The activity finishes
 * whenever it pauses, so each scan runs in a fresh instance.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.log.ErrorLogger;
import com.daldato.common.dufamily.GoidProvider;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdCaptureActivity extends BaseActivity {

    /**
     * Created in onCreate and set to null in onDestroy. The methods that post to it without a null
     * check must not run after destruction.
     */
    private CameraHandler captureHandler;
    private boolean focusRequested = false;
    private CaptureLayout cameraManager;
    private Bitmap barcodeBitmap = null;
    /**
     * 0 at start. setCaptureState sets it to 1, and notifyDecodeSucceeded sets it to 2.
     */
    private int captureState = 0;
    /**
     * The starting value of resultStatus; no other value is assigned to that field here.
     */
    private static final int CAPTURE_RESULT_FAILURE = 0;
    private byte[] bitmapData = null;
    private int resultStatus;
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int rotation = 0;
    private byte[] previewData = null;
    /**
     * Returned by getResultStatus. It stays 0 until handleDecodedText receives non-null text, then
     * becomes 1.
     */
    private int scanState;
    private String deviceModel;
    
    /**
     * Returns false for a few device models, matched by substring of Build.MODEL, and true for
     * every other model. contains is case-sensitive, which is why one model appears in two
     * spellings.
     */
    public static boolean isNotBlacklistedDevice() {
        String deviceModel = Build.MODEL;

        if (deviceModel.contains("Nexus One")
                || deviceModel.contains("w910") || deviceModel.contains("W910")) {
            return false;
        }

        return true;
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        resultStatus = CAPTURE_RESULT_FAILURE;
        scanState = 0;
        deviceModel = Build.MODEL;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Portrait needs API level 8 or later and is skipped for two models matched by substring.
        // Every other case falls back to landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                && !deviceModel.contains("5830i")
                && !deviceModel.contains("S5360")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        // cameraManager is the inner layout of this root view. Overlays and header are added to it
        // after the root is set as content and the handler exists.
        CaptureRootLayout rootView = new CaptureRootLayout(this);
        cameraManager = rootView.getCaptureLayout();
        setContentView(rootView);
        captureHandler = new CameraHandler(this);
        cameraManager.addOverlays();

        cameraManager.addHeader();
        Intent myIntent = BdCaptureActivity.this.getIntent();

        if (null != myIntent) {
            myIntent.getStringExtra("from");
        }
    }
  
    /**
     * Reports the capture layout's header height.
     */
    public final int getPreviewMode() {
        return cameraManager.getHeaderHeight();
    }
  
    public final void setFocusRequested() {
        focusRequested = true;
    }

    public final int getDefaultState() {
        return 0;
    }

    /**
     * 0 is the QR scan, the only mode that anything starts (the picture mode for text is not).
     */
    public final int getScanMode() {
        return 0;
    }
  
    /**
     * Returns scanState, not resultStatus.
     */
    public final int getResultStatus() {
        return scanState;
    }
  
    public final int getCaptureState() {
        return captureState;
    }
  
    // The argument is ignored; the state always becomes 1.
    public final void setCaptureState(int captureState) {
        this.captureState = 1;
    }
  
    public final void startPreview() {
        cameraManager.resetHint();
    }
    
    public final void setBarcodeResult(Bitmap barcode, byte[] bitmapByteBbuff) {
        this.barcodeBitmap = barcode;
        this.bitmapData = bitmapByteBbuff;
    }
  
    public final Bitmap getBarcodeBitmap() {
        return barcodeBitmap;
    }
  
    public final byte[] getRawData() {
        return bitmapData;
    }

    public final void notifyDecodeFailed() {
        // Posts message code 13. captureHandler must still be non-null, so this cannot follow
        // onDestroy.
        captureHandler.obtainMessage(13).sendToTarget();

    }

    /**
     * The message is posted before the state becomes 2, so the handler may run before or after
     * that update.
     */
    public final void notifyDecodeSucceeded() {
        captureHandler.obtainMessage(10).sendToTarget();
        captureState = 2;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        
        // Posts code 14 on every resume. The null check matters only if onResume ever followed
        // onDestroy.
        if (captureHandler != null) {
            Message focueMessage = captureHandler.obtainMessage(14);
            captureHandler.sendMessage(focueMessage);
        }
    }

    /**
     * Without a surface, shows an error dialog whose button goes to CaptureDialogClickListener.
     * With a surface, it sets the holder to push buffers, which camera preview requires on older
     * platform versions, hands it to the handler and makes the view visible. Any throwable is
     * logged and ends the activity.
     */
    public final void initCamera(boolean hasSurface) {
        try {
            if (!hasSurface) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.bd_qr_error);
                builder.setTitle(R.string.bd_no_camera);
                builder.setMessage(R.string.bd_open_camera_fail);
                builder.setPositiveButton(R.string.bd_ok, new CaptureDialogClickListener(this));
                builder.show();
            } else {
                SurfaceView surfaceView = cameraManager.getSurfaceView();
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                captureHandler.initialize(surfaceHolder, this);
                surfaceView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e);
            finish();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        
        // Finishing on every pause means that leaving the screen always reaches onDestroy and
        // stops the camera handler; returning needs a new launch.
        if (!isFinishing()) {
            finish();
        }
    }
  
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // A failing stop() is only printed, so destruction goes on. The handler is set to null
        // afterwards, so onResume and handleDecodedText skip it.
        try {
        if (captureHandler != null) {
            captureHandler.stop();
            captureHandler = null;
        }
        } catch(Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }
  
    public final void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }
  
    public final int getPreviewWidth() {
        return previewWidth;
    }
  
    public final int getPreviewHeight() {
        return previewHeight;
    }
  
    public final ScanFrameView getViewfinderView() {
        return cameraManager.getViewfinder();
    }

    public final void handleDecodeResult(byte[] rawResult, byte[] bestPreviewData) {
        // Keeps the frame only when both arrays are present, so a null result leaves the earlier
        // frame in place. The raw result, null or not, is posted with code 11 either way.
        if (rawResult != null && bestPreviewData != null) {
            previewData = bestPreviewData;
        }
        
        captureHandler.obtainMessage(11, rawResult).sendToTarget();
    }
  
    public final byte[] getPreviewData() {
        // Returns the last stored preview frame, or null if none has been stored yet.
        if (previewData != null) {
            return previewData;
        }
        
        return null;
    }
    
  public final void handleDecodedText(String decodeResult) {
      // Null text ends the screen. Otherwise scanState becomes 1 and decoding is paused. If
      // autofocus has succeeded at least once, code 7 is posted before routing by type.
      if (decodeResult == null) {
          finish();
      } else {
          scanState = 1;
          
          if (captureHandler != null) {
              captureHandler.pauseDecoding();
              
              if (focusRequested) {
                  captureHandler.obtainMessage(7).sendToTarget();
              }            
          }
          
          // Each typed case passes the decoded text as the "parsedResult" extra and finishes; the
          // target screen parses it again (ZXing's parsed results are not Serializable).
          ParsedResult result = parse(decodeResult);
          // result cannot be null here, because decodeResult was checked above. ZXing's
          // ResultParser falls back to a text result when no typed parser matches.
          ParsedResultType resultType = result.getType();
          Intent intent = null;
          switch(resultType) {
          case EMAIL_ADDRESS:
              EmailAddressParsedResult emailParsedResult = (EmailAddressParsedResult)result;
              intent = new Intent(this, BdEmailActivity.class);
              intent.putExtra("parsedResult", decodeResult);
              startActivity(intent);
              finish();
              break;
          case SMS:
              SMSParsedResult smsParsedResult = (SMSParsedResult)result;
              intent = new Intent(this, BdSMSActivity.class);
              intent.putExtra("parsedResult", decodeResult);
              startActivity(intent);
              finish();
              break;
          case ADDRESSBOOK:
              AddressBookParsedResult contactParsedResult = (AddressBookParsedResult)result;
              intent = new Intent(this, BdAddressBookActivity.class);
              intent.putExtra("parsedResult", decodeResult);
              startActivity(intent);
              finish();
              break;
          case TEXT:
              TextParsedResult textParsedResult = (TextParsedResult)result;
              intent = new Intent(this, BdTextActivity.class);
              intent.putExtra("parsedResult", decodeResult);
              startActivity(intent);
              finish();
              break;
          case TEL:
              TelParsedResult telParsedResult = (TelParsedResult)result;
              intent = new Intent(this, BdPhoneNumActivity.class);
              intent.putExtra("parsedResult", decodeResult);
              startActivity(intent);
              finish();
              break;
          // URIs open directly, with no result screen. On success an event is sent and the
          // activity stays open until it pauses; on failure it finishes.
          case URI:
              String text = result.getDisplayResult();
              GoidProvider gp = new GoidProvider();
              if(gp.openUrl(this, text)) {
                  PvAlarmScheduler.getInstance();
                  PvAlarmScheduler.sendEvent("130002", new String[0]);
              } else {
                  finish();
              }
              break;
          case WIFI:
              WifiParsedResult wifiParsedResult = (WifiParsedResult)result;
              intent = new Intent(this, BdWifiActivity.class);
              intent.putExtra("parsedResult", decodeResult);
              startActivity(intent);
              finish();
              break;
              // Other result types, such as product, ISBN, geo or calendar, start nothing and
              // leave the paused scan screen open.
              default:
                  break;
          }
      }
  }
  
  /** Parses decoded text into ZXing's typed result; null for null text. */
  static ParsedResult parse(String text) {
      // The Result carries only the text and the QR format, with no raw bytes or points;
      // ResultParser works from the text alone.
      return text == null ? null : ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
  }

  public final void finishCapture() {
      this.finish();
  }
  
  public final void setRotation(int rotation) {
      // CaptureAutoFocusCallback resets this to 0 on each focus callback.
      this.rotation = rotation;
  }
  
  public final int getRotation() {
      return rotation;
  }
}
