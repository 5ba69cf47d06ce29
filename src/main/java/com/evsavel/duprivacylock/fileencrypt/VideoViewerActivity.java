/*
 * Full-screen video viewer that pages through media ids like the image viewer and adds inline
 * playback over the current page. The state field (STOPPED, PLAYING, PAUSED) is driven by
 * onPlayClicked, stopPlayback and the VideoView listeners. prepareVideo swaps the page's preview
 * for the VideoView and sets the video path once per sourceSet cycle. ProgressHandler calls
 * updateProgress on a timer while the video plays. The playback position survives pause and resume
 * through savedPosition, and survives recreation through the saved instance state.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;

import java.util.Iterator;

public class VideoViewerActivity extends BaseActivity {
    android.support.v4.view.ViewPager viewPager;
    FilePreviewPagerAdapter adapter;
    TextView counterView;
    String counterFormat;
    ImageLoader imageLoader;
    private View bottomBar;
    private boolean controlsVisible;
    private boolean finishing;
    int resultCode = 0;
    private ViewAnimator controlsSwitcher;
    private TextView elapsedView;
    VideoView videoView;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    ImageView playButton;
    boolean videoError;
    TextView durationView;
    int screenWidth;
    /**
     * Starts as STOPPED. onPlayClicked switches on this value to decide what a press does.
     */
    PlaybackState state = PlaybackState.STOPPED;
    /**
     * Video position in ms captured in onPause. A non-zero value makes onResume reload the video
     * and seek back to it.
     */
    private int savedPosition;
    int duration;
    /**
     * True once setVideoPath has been called for the current source. stopPlayback and onResume
     * clear it to force a reload.
     */
    boolean sourceSet;
    /**
     * Created as the field is initialised, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    Handler progressHandler = new ProgressHandler(this);
    private BroadcastReceiver headsetReceiver = new AudioStateReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early exit in onCreate never registers the receiver, and unregistering a receiver
        // that was never registered throws, so the call is wrapped.
        try {
            unregisterReceiver(headsetReceiver);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes adapter.screenSize after a configuration change such as rotation, and takes
        // screenWidth from its x.
        this.adapter.screenSize = android.support.v4.app.v.g(this);
        this.screenWidth = this.adapter.screenSize.x;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a non-zero saved position triggers a reload, so a video paused at 0 ms is not
        // restored here.
        if (this.savedPosition != 0) {
            // Clearing sourceSet forces prepareVideo to set the path again before the seek.
            this.sourceSet = false;
            prepareVideo();
            this.videoView.seekTo(this.savedPosition);
            // Restored as PAUSED with controls child 0, so playback waits for the next play press.
            this.state = PlaybackState.PAUSED;
            this.controlsSwitcher.setDisplayedChild(0);

            return;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("state", this.state.ordinal());
        outState.putInt("position", this.viewPager.getCurrentItem());
        outState.putInt("videoPosition", this.videoView.getCurrentPosition());

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses through onPlayClicked, so the state and the button follow its PLAYING to PAUSED
        // branch.
        if (this.videoView.isPlaying()) {
            onPlayClicked(this.playButton);

        }

        // With a source set but position 0, savedPosition keeps its earlier value. With no source
        // set, it is cleared.
        if (this.sourceSet) {
            if (this.videoView.getCurrentPosition() > 0) {
                this.savedPosition = this.videoView.getCurrentPosition();

                return;

            }
        } else {
            this.savedPosition = 0;


        }
    }

    /**
     * Rebuilds adapter.ids without id i, copying from back to front, and returns the new count. It
     * expects i to occur exactly once, so the n-1 other ids fill the n-1 slots. Example: ids
     * [4,8,6] with i=8 sets remaining[1]=6, skips 8, then sets remaining[0]=4, giving [4,6] and
     * returning 2.
     */
    int removeItem(int i) {
        int[] remaining = new int[(this.adapter.ids.length - 1)];
        int src = this.adapter.ids.length - 1;
        int dst = remaining.length - 1;
        while (src >= 0) {
            if (this.adapter.ids[src] != i) {
                int next = dst - 1;
                remaining[dst] = this.adapter.ids[src];
                dst = next;
            }
            src--;
        }
        this.adapter.ids = remaining;
        this.adapter.notifyDataSetChanged();
        return remaining.length;
    }

    /**
     * Reports 0 while STOPPED and the VideoView position in ms otherwise. The return value lets
     * ProgressHandler line up its next tick.
     */
    final int updateProgress() {
        int i = 0;
        if (this.state != PlaybackState.STOPPED) {
            i = this.videoView.getCurrentPosition();

        }

        this.progressBar.setProgress(i);

        // Elapsed time is shown in whole seconds, so 61999 ms is shown as 01:01.
        this.elapsedView.setText(DateUtils.formatElapsedTime(i / 1000));

        return i;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);

        // finishing tells setupViews to skip all of its work after this early exit.
        if (SharedImageLoader.getInstance() == null) {
            this.finishing = true;
            Intent intent = new Intent();
            intent.putExtra("selectedIDs", new int[0]);
            setResult(this.resultCode, intent);
            finish();

            return;

        }

        int j = getIntent().getIntExtra("action", CryptMode.ENCRYPT.ordinal());
        FileUtils2.mode = CryptMode.values()[j];

        int i = getIntent().getIntExtra("media", MediaType.IMAGE.ordinal());
        // With the default IMAGE media type, the image config is installed even in this viewer.
        if (MediaType.values()[i] == MediaType.IMAGE) {
            FileUtils2.config = new ImageMediaConfig();

            return;

        }

        FileUtils2.config = new VideoMedia();
    }

    protected final void setupViews(Bundle savedState) {
        if (!this.finishing) {
            // Same loader settings as the image viewer, plus a VideoThumbnailDecoder passed in as
            // the image decoder.
            DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(false).resetViewBeforeLoading(true).build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getBaseContext()).threadPoolSize(3)
                    .defaultDisplayImageOptions(defaultDisplayImageOptions).imageDecoder(new VideoThumbnailDecoder(this))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSizePercentage(20).build();

            this.imageLoader = new DefaultDisplayListener();
            this.imageLoader.init(config);

            int mediaId = getIntent().getIntExtra("id", 0);
            int[] ids = getIntent().getIntArrayExtra("IDs");
            int[] selectedIds = getIntent().getIntArrayExtra("selectedIDs");

            this.viewPager = ((android.support.v4.view.ViewPager) findViewById(R.id.pager));
            this.adapter = new FilePreviewPagerAdapter(this.viewPager, this, this.imageLoader, ids, selectedIds, FileUtils2.mode);
            this.viewPager.setAdapter(this.adapter);

            // The starting page comes from the id extra only on a fresh start. On a restore, the
            // page is set further down from the saved state.
            if (savedState == null) {
                for (int j = 0; ; j++) {
                    if (j >= ids.length) {
                        break;
                    }
                    if (ids[j] == mediaId) {
                        this.viewPager.setCurrentItem(j);

                        break;

                    }

                }
            }


            this.counterView = ((TextView) findViewById(R.id.viewer_selection_counter));
            if (this.counterView != null) {
                this.counterFormat = this.counterView.getText().toString();
                this.counterView.setText(String.format(this.counterFormat, this.adapter.selectedIds.size()));

            }


            this.bottomBar = findViewById(R.id.viewer_sel_container);

            this.screenWidth = android.support.v4.app.v.g(this).x;


            int i = this.viewPager.getCurrentItem();


            this.controlsSwitcher = ((ViewAnimator) findViewById(R.id.viewer_controls_switcher));

            // The duration text comes from the MediaItem. With no item, duration stays 0 and is
            // shown as 00:00.
            MediaItem item = this.adapter.source.getItem(this.adapter.ids[i]);
            if (item != null) {
                this.duration = ((int) item.duration);

            }
            this.elapsedView = ((TextView) findViewById(R.id.viewer_video_elapsed_time));
            this.durationView = ((TextView) findViewById(R.id.viewer_video_duration_time));

            this.durationView.setText(DateUtils.formatElapsedTime(this.duration / 1000));
            this.elapsedView.setText(DateUtils.formatElapsedTime(0L));
            this.playButton = ((ImageView) findViewById(R.id.viewer_video_play_btn));
            this.videoView = ((VideoView) findViewById(R.id.viewer_video_view));

            // The VideoView stays hidden until prepareVideo shows it over the page.
            this.videoView.setVisibility(View.INVISIBLE);

            this.progressBar = ((ProgressBar) findViewById(R.id.viewer_video_progressbar));

            this.progressBar.setProgress(0);


            this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
            this.videoView.setOnErrorListener(new VideoErrorListener(this));
            this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
            // Registered only on this non-finishing path, which is why onDestroy tolerates the
            // receiver being absent.
            registerReceiver(this.headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));

            this.viewPager.setOnPageChangeListener(new PagerPageListener(this));

            findViewById(R.id.viewer_controls_inner_container).setOnTouchListener(new SeekTouchListener(this));

            if (savedState != null) {
                // The saved state is only logged. It is then overwritten with PAUSED, so a
                // restored video always waits for a play press.
                this.state = PlaybackState.values()[savedState.getInt("state")];
                i = savedState.getInt("position");


                Log.i("preview", "restoring: state=" + this.state + ", position=" + i);

                this.viewPager.setCurrentItem(i);
                int videoPosition = savedState.getInt("videoPosition");

                this.state = PlaybackState.PAUSED;

                // prepareVideo runs after setCurrentItem, so it loads the restored page's video.
                // seekTo then jumps to the saved position in ms.
                prepareVideo();

                this.videoView.seekTo(videoPosition);


                // prepareVideo already made the preview INVISIBLE; GONE also frees its layout
                // space.
                this.adapter.getCurrentPageView().setVisibility(View.GONE);


            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void onImageClicked(View view) {
        this.controlsVisible = (!this.controlsVisible);
        view = findViewById(R.id.viewer_top_container);

        if (view != null) {
            if (this.controlsVisible) {
                view.setVisibility(View.VISIBLE);

            } else {
                view.setVisibility(View.INVISIBLE);
            }

        }


        view = findViewById(R.id.viewer_controls_container);
        if (view != null) {
            if (this.controlsVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }

        }

    }

    public void onSelectClicked(View view) {
        boolean bool = !((ImageView) view).isSelected();

        ((ImageView) view).setSelected(bool);
        if (bool) {
            this.adapter.selectedIds.add(this.adapter.ids[this.viewPager.getCurrentItem()]);

        } else {
            this.adapter.selectedIds.remove(this.adapter.ids[this.viewPager.getCurrentItem()]);

        }

        this.counterView.setText(String.format(this.counterFormat, this.adapter.selectedIds.size()));
        // Same colour rule as the image viewer: opaque counter text while items are selected, top
        // alpha bit cleared when none are.
        if (this.adapter.selectedIds.size() > 0) {
            this.bottomBar.setEnabled(true);
            this.counterView.setEnabled(true);
            this.counterView.setTextColor(-1);
        } else {
            this.bottomBar.setEnabled(false);
            this.counterView.setEnabled(false);
            this.counterView.setTextColor(Integer.MAX_VALUE);

        }

    }

    public void onBackClicked(View view) {
        finishWithSelection();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithSelection();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    final void finishWithSelection() {
        Intent intent = new Intent();
        // The ids come out in HashSet iteration order, which is not defined.
        int[] selected = new int[this.adapter.selectedIds.size()];
        Iterator<Integer> iterator = this.adapter.selectedIds.iterator();
        int j = 0;
        while (iterator.hasNext()) {
            selected[j] = iterator.next().intValue();
            j++;
        }
        intent.putExtra("selectedIDs", selected);
        setResult(this.resultCode, intent);
        finish();
    }


    public void onPlayClicked(View view) {
        // STOPPED loads and starts the video, and VideoPreparedListener starts the ticker once the
        // video is ready. PAUSED resumes the stored player and restarts the ticker itself, because
        // onPrepared does not fire again. PLAYING pauses, and the ticker stops on its own since
        // ProgressHandler reschedules only while playing.
        switch (state) {
            case STOPPED:
                try {
                    prepareVideo();
                    videoView.start();
                    state = PlaybackState.PLAYING;
                    playButton.setBackgroundResource(R.drawable.btn_pause);
                    controlsSwitcher.setDisplayedChild(1);
                } catch (Exception localException) {
                    // Any failure while loading or starting brings the preview page back, and
                    // state stays STOPPED.
                    adapter.getCurrentPageView().setVisibility(View.VISIBLE);
                    localException.printStackTrace();
                }
                return;
            case PAUSED:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    state = PlaybackState.PLAYING;
                    playButton.setBackgroundResource(R.drawable.btn_pause);
                    progressHandler.sendMessageDelayed(progressHandler.obtainMessage(2), 100L);
                    controlsSwitcher.setDisplayedChild(1);
                    return;
                }
                // With no stored player (never prepared, or cleared by VideoErrorListener), a play
                // press falls back to a full stop.
                stopPlayback();
                return;
            case PLAYING:
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.btn_play);
                state = PlaybackState.PAUSED;
                return;
            default:
                break;
        }
    }

    /**
     * Returns the viewer to STOPPED: the preview page is visible, the VideoView hidden, and
     * sourceSet cleared so the next play reloads the path.
     */
    final void stopPlayback() {
        viewPager.getCurrentItem();

        adapter.getCurrentPageView().setVisibility(View.VISIBLE);
        state = PlaybackState.STOPPED;
        sourceSet = false;
        playButton.setBackgroundResource(R.drawable.btn_play);
        videoView.setVisibility(View.INVISIBLE);

        if (controlsSwitcher.getDisplayedChild() != 0) {
            controlsSwitcher.setDisplayedChild(0);
        }

    }

    public void onShowHideControls(View v) {
        // Moves the controls switcher on to its next child.
        controlsSwitcher.showNext();
    }

    /**
     * Does nothing while sourceSet is true, so the current page's path is loaded only once per
     * cycle.
     */
    final void prepareVideo() {
        if (!sourceSet) {
            int index = viewPager.getCurrentItem();

            // The preview is hidden, not removed, so stopPlayback can show it again.
            adapter.getCurrentPageView().setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(adapter.source.getItem(adapter.ids[index]).path);
            sourceSet = true;
        }

    }
}
