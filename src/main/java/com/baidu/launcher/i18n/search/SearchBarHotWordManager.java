/*
 * Picks the text shown in the home screen search bar on each resume: a time-of-day greeting on the
 * first resume of a period, or else a random cached hot word when the network is up.
 * mCurrentIconType records which of these is showing, and the icon getters read it to pick
 * matching drawables. Text changes use a fade out and fade in, with the text swapped at the
 * midpoint. The resume time is kept in preferences so that each greeting appears once per period.
 * Flags set through firstStartLauncher and stopChangeHotWord make the next onResume return early
 * and clear the flag.
 */
package com.baidu.launcher.i18n.search;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable.ConstantState;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.SearchDropTargetBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class SearchBarHotWordManager {
    /**
     * Preference key for the time of the last resume that passed every guard in onResume.
     */
    private static final String LAST_TIME_ONRESUME = "onresume_last_time";
    private static final int ICON_TYPE_SEARCH = 0x001;
    private static final int ICON_TYPE_HOT_WORD = 0x002;
    private static final int ICON_TYPE_GREETING = 0x003;

    /**
     * Set from outside through firstStartLauncher; the next onResume clears it and skips its
     * update.
     */
    private static boolean isInstalledFirstRun = false;

    /**
     * One-shot skip flag: the next onResume clears it and returns without touching the bar.
     */
    private static boolean stopChangeHotword = false;

    /**
     * Updated by onResume, by its delayed greeting runnable, and read by every icon getter.
     */
    static int mCurrentIconType = ICON_TYPE_SEARCH;

    public static void onResume() {
        // The first-run flag is cleared on this path too. No early return stores the resume time,
        // so a pending greeting stays due.
        if (isFirstStartLauncher() || !Launcher.getInstance().isSearchBarVisible()) {
            isInstalledFirstRun = false;
            return;
        }
        if (stopChangeHotword) {
            stopChangeHotword = false;
            return;
        }
        Launcher launcher = Launcher.getInstance();
        if(launcher == null || launcher.getSearchBarView() == null)
            return;
        String greetingMsg = getGreetingMsg();
        View searchBar      = launcher.getSearchBarView();
        final TextView mTextView = (TextView) searchBar.findViewById(R.id.hot_word_view);
        final View searchBtn = searchBar.findViewById(R.id.search);
        // A greeting takes priority; a hot word is tried only when there is no greeting and the
        // network is connected.
        if(TextUtils.isEmpty(greetingMsg) && ClipboardUtil.isNetworkConnected(launcher)) {
            String hotWord = getHotWord();
            if(!TextUtils.isEmpty(hotWord)) {
                launcher.setHotWord(hotWord);
            }
            // The search icon fades along with the text only if a hot word was not already
            // showing. The type becomes hot word only if the animation actually started, which
            // needs the current text to be non-empty and different.
            boolean result = startChangeHotWordAnimator(mTextView, searchBtn, hotWord, mCurrentIconType != ICON_TYPE_HOT_WORD);
            if(result) {
                mCurrentIconType = ICON_TYPE_HOT_WORD;
            }
        } else if(!TextUtils.isEmpty(greetingMsg)) {
            // The greeting is set at once, without the fade animation.
            mTextView.setText(greetingMsg);
            mCurrentIconType = ICON_TYPE_GREETING;
            updateGlobalSearchIcon(true);
            // After 5 seconds the greeting fades to the long-press prompt with the icon, and the
            // type goes back to search even if the animation does not start.
            launcher.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String actionBarMsg = ColorUtil.getString(R.string.long_press_search);
                    mCurrentIconType = ICON_TYPE_SEARCH;
                    startChangeHotWordAnimator(mTextView, searchBtn,
                            actionBarMsg, true);
                }
            }, 5000);
        }
        // Stored only after a full pass, so the next getGreetingMsg compares against this moment.
        setOnResumeLastTime();
    }

    public static ConstantState getLightSearchIconConstantStateJustPng() {
        ConstantState icon = ColorUtil.getDrawable(R.drawable.ic_search_small).getConstantState();
        // Hot word and greeting each replace the default small search icon; any other type keeps
        // it.
        if (isIconTypeHotword()) {
            icon = ColorUtil.getDrawable(R.drawable.search_hotword_light_icon).getConstantState();
        } else if (isIconTypeGreeting()) {
            icon = ColorUtil.getDrawable(R.drawable.search_greeting_light_icon).getConstantState();
        }
        return icon;
    }

    public static ConstantState getDarkSearchIconConstantState() {
        ConstantState icon = ColorUtil.getDrawable(R.drawable.ic_search_menu_dark).getConstantState();
        if (isIconTypeHotword()) {
            icon = ColorUtil.getDrawable(R.drawable.search_hotword_drk_icon).getConstantState();
        } else if (isIconTypeGreeting()) {
            icon = ColorUtil.getDrawable(R.drawable.search_greeting_drk_icon).getConstantState();
        }
        return icon;
    }

    public static ConstantState getLightSearchIconConstantState() {
        ConstantState icon = ColorUtil.getDrawable(R.drawable.ic_search_menu_light).getConstantState();
        if (isIconTypeHotword()) {
            icon = ColorUtil.getDrawable(R.drawable.search_hotword_light_icon_new).getConstantState();
        } else if (isIconTypeGreeting()) {
            icon = ColorUtil.getDrawable(R.drawable.search_greeting_light_icon_new).getConstantState();
        }
        return icon;
    }


    /**
     * In hot word mode the voice slot shows the menu icon; a greeting keeps the voice icon.
     */
    public static ConstantState getLightVoiceIconConstantState() {
        ConstantState icon = ColorUtil.getDrawable(R.drawable.ic_search_voice_light).getConstantState();
        if (isIconTypeHotword()) {
            icon = ColorUtil.getDrawable(R.drawable.ic_search_menu_light).getConstantState();
        }
        return icon;
    }


    public static ConstantState getDarkVoiceIconConstantState() {
        ConstantState icon = ColorUtil.getDrawable(R.drawable.ic_search_voice_dark).getConstantState();
        if (isIconTypeHotword()) {
            icon = ColorUtil.getDrawable(R.drawable.ic_search_menu_dark).getConstantState();
        }
        return icon;
    }

    public static boolean isIconTypeSearch() {
        return mCurrentIconType == ICON_TYPE_SEARCH;
    }

    public static boolean isIconTypeHotword() {
        return mCurrentIconType == ICON_TYPE_HOT_WORD;
    }

    public static boolean isIconTypeGreeting() {
        return mCurrentIconType == ICON_TYPE_GREETING;
    }

    /**
     * Returns true only when an animation was started. That needs a non-null view and both the new
     * and the current text to be non-empty and different; otherwise nothing changes.
     */
    static boolean startChangeHotWordAnimator(final TextView v, final View searchBtn,
                                       final String sNewWord, final boolean isNeedUpdateSearchIcon) {
        boolean isStart = false;
        if(v != null){
            String tvHotword = v.getText().toString();
            if(!TextUtils.isEmpty(sNewWord) && !TextUtils.isEmpty(tvHotword) && !tvHotword.equals(sNewWord)){
                // Alpha goes 1 to 0 to 1 over 1400 ms, so the text is invisible around the 700 ms
                // midpoint, when it is swapped.
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0, 1);
                animator.setDuration(700*2);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    boolean isSetTextView = false;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float val = (Float) animation.getAnimatedValue();
                        v.setAlpha(val);
                        if(isNeedUpdateSearchIcon) {
                            searchBtn.setAlpha(val);
                        }
                        // The flag makes the text swap happen only once, on the first frame at or
                        // past half the duration.
                        if(!isSetTextView) {
                            float radio = animation.getCurrentPlayTime() / (float) animation.getDuration();
                            if (radio >= 0.5f) {
                                isSetTextView = true;
                                v.setText(sNewWord);
                                // The icon message is sent only when the search button was faded
                                // too.
                                updateGlobalSearchIcon(isNeedUpdateSearchIcon);
                            }
                        }
                    }
                });
                animator.start();
                isStart = true;
            }
        }
        return isStart;
    }

    /**
     * Sends handler message 6 only when asked and when both the launcher and its handler exist.
     */
    static void updateGlobalSearchIcon(boolean isGreeting) {
        if(isGreeting && Launcher.getInstance() != null
                && Launcher.getInstance().getHandler() != null) {
            Launcher.getInstance().getHandler()
                    .obtainMessage(6).sendToTarget();
        }
    }

    /**
     * A greeting is returned only on the first resume within its period today: at 15:00 with a
     * last resume at 11:00, 11:00 is before 14:00, so the afternoon greeting is returned; a later
     * resume at 16:00 gets an empty string.
     */
    private static String getGreetingMsg() {
        String greeting = "";
        long onResumeLastTime =  getOnResumeLastTime();
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // Each window includes its start hour and excludes its end hour, so 14:00 exactly is
        // afternoon.
        if(isTimeInInterval(currentTimeInMillis, 4, 14)) {
            if(onResumeLastTime < getHourTimeInMillis(4)) {
                greeting = ColorUtil.getString(R.string.greeting_morning);
            }
        } else if(isTimeInInterval(currentTimeInMillis, 14, 20)) {
            if(onResumeLastTime < getHourTimeInMillis(14)) {
                greeting = ColorUtil.getString(R.string.greeting_afternoon);
            }
        } else if(isTimeInInterval(currentTimeInMillis, 20, 24)) {
            if(onResumeLastTime < getHourTimeInMillis(20)) {
                greeting = ColorUtil.getString(R.string.greeting_night);
            }
        } else if(isTimeInInterval(currentTimeInMillis, 0, 4)) {
            if(onResumeLastTime < getHourTimeInMillis(0)) {
                greeting = ColorUtil.getString(R.string.greeting_night);
            }
        }
        return greeting;
    }

    private static boolean isTimeInInterval(long checkTime, int startHour, int endHour) {
        return checkTime >= getHourTimeInMillis(startHour)
                && checkTime < getHourTimeInMillis(endHour);
    }

    /**
     * Gives today's time at the given hour, with minutes, seconds and milliseconds zeroed.
     * Calendar is lenient by default, so hour 24 rolls to midnight of the next day and closes the
     * 20 to 24 window.
     */
    private static long getHourTimeInMillis(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean isFirstStartLauncher() {
        return isInstalledFirstRun;
    }

    public static void firstStartLauncher(boolean isStart) {
        isInstalledFirstRun = isStart;
    }

    public static void stopChangeHotWord(boolean isStop) {
        stopChangeHotword = isStop;
    }

    /**
     * Picks a random entry from the cached hot searches; returns null when the cache is missing or
     * empty.
     */
    public static String getHotWord() {
        ArrayList<String> hotwordList = SearchPage.SaveHotSearchOrSiteCache.readHotSearchCache();
        String hotWord = null;
        if(hotwordList != null && !hotwordList.isEmpty()) {
            hotWord = hotwordList.get(new Random().nextInt(hotwordList.size()));
        }
        return hotWord;
    }

    private static long getOnResumeLastTime() {
        // The default of 0 makes a resume that was never stored count as earlier than every period
        // start, so a greeting is due.
        return PreferenceUtil.getLongWithDefault(LAST_TIME_ONRESUME, 0);
    }

    private static void setOnResumeLastTime() {
        PreferenceUtil.putLong(LAST_TIME_ONRESUME, Calendar.getInstance().getTimeInMillis());
    }
}
