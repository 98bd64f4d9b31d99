/*
 * A full-screen activity that shows one already loaded ad from AdManager. start() launches it with
 * two id extras. onCreate picks a random window animation, finds a ready ad matching both ids and
 * loads its place config. It then shows the ad in the container and attaches a close control
 * chosen by the ad's closeType: a skip label countdown, a circular countdown or a plain close
 * button. Each lookup failure goes through closeAd, which reports the close if an ad was matched
 * and finishes. currentAd, placeConfig and countdownAnimator are shared across these callbacks,
 * and onDestroy cancels the animator and destroys the ad.
 */
package com.ai.assistant.powerful.chat.bot.audience.nativeads.full;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.mia.activity.AdHelpers;

import com.ai.assistant.powerful.chat.bot.audience.base.BaseAdActivity;
import com.ai.assistant.powerful.chat.bot.audience.view.AdShareLayout;
import com.ai.assistant.powerful.chat.bot.audience.view.CircleProgressView;
import com.ai.chat.bot.aichat.R;

import java.util.ArrayList;
import java.util.Random;

import app.ads.AdManager;

import ads2.AdBase;
import p3.RewardAd;

import s3.DensityUtils;

import adconfig.AdPlaceConfig;

import z3.AdDismissListener;
import z3.CircleAnimatorListener;
import z3.CircleUpdateListener;
import z3.CloseListener;
import z3.CountdownCallback;
import z3.NativeIntAdShowOptions;
import z3.NoOpClickListener;
import z3.ProgressClickListener;
import z3.SkipAnimatorListener;
import z3.SkipCallback;
import z3.SkipCountdownUpdater;

public class NativeIntAd extends BaseAdActivity {

    /**
     * The matched ad, or null until onCreate finds one; closeAd, finishWithReward and onDestroy
     * all check for null.
     */
    public AdBase currentAd;
    /**
     * The matched ad's place settings. showTime is in seconds, showCloseSize is in dp, and
     * backgroundColor and isBack are also read from it. It stays null until onCreate loads it.
     */
    public AdPlaceConfig placeConfig;
    public static final int NO_VALUE = 0;
    /**
     * Holds the countdown started by either countdown method so onDestroy can cancel it; onCreate
     * starts at most one of them.
     */
    public ValueAnimator countdownAnimator;

    /**
     * Exceptions from building or starting the intent are caught and printed, so the caller gets
     * no failure signal.
     */
    public static void start(Context context, String adPlaceId, String adPlacementId) {
        try {
            Intent intent = new Intent(context, NativeIntAd.class);
            intent.putExtra("ad_place_id", adPlaceId);
            intent.putExtra("ad_placement_id", adPlacementId);
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The countdown runs from showTime in milliseconds down to 0 over the same span. For
     * example, 5 s animates 5000 to 0 over 5000 ms. A value of 0 gives a zero-length animation.
     */
    public final void showCircleCountdown(ViewGroup adContainer, final CountdownCallback countdownCallback) {
        final CircleProgressView circleProgress = adContainer.findViewById(R.id.ad_native_circle_progress_view);
        int countdownTimeMilliseconds = placeConfig.showTime * 1000;
        countdownAnimator = ValueAnimator.ofInt(countdownTimeMilliseconds, 0);
        countdownAnimator.setDuration(countdownTimeMilliseconds);
        // The maximum equals the animator's start value, so the values from 5000 down to 0 all lie
        // within a maximum of 5000.
        circleProgress.setMaxProgress(countdownTimeMilliseconds);
        circleProgress.setOnClickListener(new ProgressClickListener());
        countdownAnimator.addListener(new CircleAnimatorListener(circleProgress, countdownCallback));
        countdownAnimator.addUpdateListener(new CircleUpdateListener(circleProgress));
        countdownAnimator.start();
    }

    /**
     * The media layout gets zero side and top margins and a bottom margin from the ad_dp16
     * resource. Layout errors are only printed, so the label setup and countdown still run.
     */
    public final void showSkipCountdown(ViewGroup adContainer, final SkipCallback callback) {
        final TextView skipCountdown = adContainer.findViewById(R.id.ad_native_skip);
        try {
            FrameLayout adNativeMediaViewLayout = adContainer.findViewById(R.id.ad_native_media_view_layout);
            if (adNativeMediaViewLayout != null) {
                LinearLayout.LayoutParams adNativeMediaViewLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                adNativeMediaViewLayoutParams.leftMargin = NO_VALUE;
                adNativeMediaViewLayoutParams.rightMargin = NO_VALUE;
                adNativeMediaViewLayoutParams.topMargin = NO_VALUE;
                adNativeMediaViewLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.ad_dp16);
                adNativeMediaViewLayout.setLayoutParams(adNativeMediaViewLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        skipCountdown.setVisibility(View.VISIBLE);
        // showCloseSize is in dp and sets the label's height; 0 or less falls back to 30 dp.
        int closeSize = placeConfig.showCloseSize;
        int height;
        if (closeSize <= NO_VALUE) {
            height = DensityUtils.dp2px(30);
        } else {
            height = DensityUtils.dp2px(closeSize);
        }
        ((GradientDrawable) skipCountdown.getBackground()).setColor(Color.parseColor(placeConfig.backgroundColor));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.topMargin = DensityUtils.dp2px(2.0F);
        skipCountdown.setLayoutParams(layoutParams);
        // This is the same millisecond countdown as the circle version: a showTime of 3 animates
        // 3000 to 0 over 3000 ms.
        int countdownTimeMilliseconds = placeConfig.showTime * 1000;
        countdownAnimator = ValueAnimator.ofInt(countdownTimeMilliseconds, 0);
        countdownAnimator.setDuration(countdownTimeMilliseconds);
        skipCountdown.setOnClickListener(new NoOpClickListener());
        countdownAnimator.addListener(new SkipAnimatorListener(skipCountdown, callback));
        countdownAnimator.addUpdateListener(new SkipCountdownUpdater(this, skipCountdown));
        countdownAnimator.start();
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored unless the config sets isBack to 1, and also while placeConfig is still
        // null.
        if (placeConfig != null) {
            if (placeConfig.isBack == 1) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_full_native_container_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // nextInt(10) yields 0 to 9, and % 5 maps two of those values onto each case from 0 to 4,
        // so each of the five animations has a 2 in 10 chance.
        switch (new Random().nextInt(10) % 5) {
            case 0:
                params.windowAnimations = R.style.AdSlideInFromLeftAnim;
                break;
            case 1:
                params.windowAnimations = R.style.AdSlideInFromRightAnim;
                break;
            case 2:
                params.windowAnimations = R.style.AdDownToUpAnim;
                break;
            case 3:
                params.windowAnimations = R.style.AdUpToDownAnim;
                break;
            default:
            case 4:
                params.windowAnimations = R.style.AdFadeAnim;
                break;
        }
        getWindow().setAttributes(params);
        // On each early exit before an ad is matched, currentAd is still null, so closeAd only
        // finishes.
        if (getIntent() == null) {
            closeAd();
            return;
        }
        String adPlacementId = getIntent().getStringExtra("ad_placement_id");
        if (TextUtils.isEmpty(adPlacementId)) {
            closeAd();
            return;
        }
        String adPlaceId = getIntent().getStringExtra("ad_place_id");
        if (TextUtils.isEmpty(adPlaceId)) {
            closeAd();
            return;
        }
        AdBase matchedAd;
        if (TextUtils.isEmpty(adPlacementId) || TextUtils.isEmpty(adPlaceId)) {
            matchedAd = null;
        } else {
            matchedAd = null;
            // the last ready ad matching both ids wins
            for (AdBase ad : AdManager.getInstance().ads) {
                // The "ad_placement_id" extra is compared with the ad config's adPlaceId and the
                // "ad_place_id" extra with getPlace(); ads that are not ready are skipped even
                // when both match.
                if (TextUtils.equals(ad.getConfig().adPlaceId, adPlacementId)
                        && TextUtils.equals(ad.getPlace(), adPlaceId)
                        && ad.isReady()) {
                    matchedAd = ad;
                }
            }
        }
        currentAd = matchedAd;
        if (currentAd == null) {
            closeAd();
            return;
        }
        try {
            // The config is looked up by the matched ad's place. A null result or an exception
            // closes the activity before anything is shown.
            placeConfig = AdManager.getInstance().getAdPlace(currentAd.getPlace());
            if (placeConfig == null) {
                closeAd();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeAd();
            return;
        }
        ViewGroup adContainer = findViewById(R.id.ad_native_container);
        try {
            // If show returns false, no countdown or close button is set up.
            if (!currentAd.show(adContainer, 0, true, new NativeIntAdShowOptions(this))) {
                closeAd();
            } else {
                // closeType 1 uses the skip label and 3 uses the circle. Any other value only
                // wires the close button, and if that view is missing the exception is printed and
                // the ad stays up.
                if (currentAd.closeType == 1) {
                    showSkipCountdown(adContainer, new SkipCallback(this));
                } else {
                    if (currentAd.closeType == 3) {
                        showCircleCountdown(adContainer, new CountdownCallback(this));
                    } else {
                        try {
                            View closeButton = adContainer.findViewById(R.id.ad_native_close);
                            closeButton.setOnClickListener(new CloseListener(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Set on every path where show and the close setup did not throw, including when show
            // returned false.
            currentAd.dismissListener = new AdDismissListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            closeAd();
        }
        // Runs on every path that gets past placeConfig loading, including after a failed show,
        // and replaces whatever contentLayout holds with a new AdShareLayout.
        FrameLayout contentLayout = findViewById(R.id.contentLayout);
        contentLayout.removeAllViews();
        AdShareLayout shareLayout = new AdShareLayout(this, null, 0);
        contentLayout.addView(shareLayout);
    }

    @Override
    public final void onDestroy() {
        // The ad is destroyed on every destroy, including after closeAd has finished the activity,
        // and a running countdown is cancelled without its end callback.
        super.onDestroy();
        if (countdownAnimator != null) {
            // Listeners are removed first because ValueAnimator.cancel notifies onAnimationCancel
            // and onAnimationEnd, which would otherwise reach the countdown callbacks.
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        if (currentAd != null) {
            currentAd.destroy();
        }
    }

    /**
     * reportClose reaches the ad only when one was matched; finish runs in every case.
     */
    public final void closeAd() {
        if (currentAd != null) {
            currentAd.reportClose();
        }
        finish();
    }

    /**
     * onRewarded is called only for place id "reward". RewardAd instances are also passed to
     * AdHelpers.logReward, whose failures are only logged, so closeAd always runs.
     */
    public final void finishWithReward() {
        if (currentAd != null) {
            if (TextUtils.equals(currentAd.getPlace(), "reward")) {
                currentAd.onRewarded();
            }
        }
        try {
            // The instanceof check also covers a null currentAd, which is never an instance of
            // RewardAd.
            if (currentAd instanceof RewardAd) {
                RewardAd rewardAd = (RewardAd) currentAd;
                AdHelpers.logReward(rewardAd.getPlace(), rewardAd.getConfig(), rewardAd.getRewardInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeAd();
    }


}
