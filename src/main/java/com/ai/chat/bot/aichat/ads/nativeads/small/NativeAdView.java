/*
 * A FrameLayout that shows one native ad for an ad place, or fallback content when no ad is
 * available. On attach it registers its two @Subscribe handlers with the default EventBus, doing
 * the method lookup and subscription inline. It then calls refreshAd, which shows a cached ad or
 * starts an AdLoader. Load callbacks and the load success or failure events then show the ad, a
 * skeleton placeholder or the ContentConfig fallback. The steps share currentAd, adShown,
 * waitingToShow and lastShowTime. On detach the view unsubscribes and destroys its ad and loader,
 * so the next attach starts fresh.
 */
package com.ai.chat.bot.aichat.ads.nativeads.small;

import ad.AdNetworks;

import adview.AdRenderConfig;
import adview.ContentClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.b1_2;
import androidx.samantha.activity.l_2;

import com.ai.chat.bot.aichat.R;
import com.ai.chat.bot.aichat.ads.event.LoadAdsFailedEvent;
import com.ai.chat.bot.aichat.ads.event.LoadAdsSuccessEvent;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import json.JsonUtil;

import listener.AdListener;
import listener.AdLoadCallback;

import loader.AdLoader;

import manager.AdsManager;

import model.BaseAd;
import model.ContentConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.SubscriberMethodFinder;
import org.greenrobot.eventbus.Subscription;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import place.AdPlace;

import skeleton.SkeletonScreen;

public class NativeAdView extends FrameLayout {
    /**
     * Color resource painted onto the CardView container, by initView and by setAdBackgroundRes.
     * Styled attribute index 0 can replace it.
     */
    public int adBackgroundRes = R.color.ad_color_white;
    /**
     * Theme passed to show(). In showContent, 0 picks the light title and subtitle colors and any
     * other value picks the dark ones.
     */
    public int adTheme = AdsManager.getInstance().defaultTheme;
    public FrameLayout adContainer;
    public boolean attached;
    /**
     * Set to -1 on detach and by the field initializer, meaning no show since attach. inflateAd
     * sets it to the wall-clock time, and refreshAd uses it for the 15-second window.
     */
    public long lastShowTime = -1;
    public SkeletonScreen loadingController;
    /**
     * The ad this view holds. It is destroyed when dropOldAd finds a valid cache, when onLoaded
     * replaces it, and on detach.
     */
    public BaseAd currentAd;
    /**
     * True from inflateAd until a show() exception or detach. While true, the skeleton is not
     * shown and load failures do not swap in fallback content.
     */
    public boolean adShown;
    /**
     * Only showLoading sets this. inflateAd, showContent and the no-content branch of loadAd clear
     * it. Both event handlers act only while it is true.
     */
    public boolean waitingToShow;
    /**
     * Holds what loader.load() returned, so that detach can destroy it.
     */
    public AdLoader adLoader;
    /**
     * Set this before the view is attached: the refresh runs in onAttachedToWindow, and both event
     * handlers compare event ids against this value.
     */
    public String adPlaceId = "home";
    public AdPlace placeConfig;
    /**
     * Passed to setStyle on each inflateAd. Styled attribute index 1 can override it, with the
     * same default of 11.
     */
    public int nativeAdStyle = 11;
    /**
     * Notified at the end of every inflateAd that had an ad, including one whose show() threw.
     */
    public AdsCallback adsCallback;

    /**
     * Each constructor inflates the layout through initView. This one passes null attrs, so the
     * style, background and theme keep their field defaults.
     */
    public NativeAdView(Context context) {
        super(context);
        initView(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        // Events for other ad places are ignored. Events are also ignored unless showLoading has
        // set waitingToShow. When getCachedAd returns null, the held ad stays and nothing changes.
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && waitingToShow) {
            b1_2.h(" adPlaceId = " + adPlaceId + " native ad view on event load ads success event is show ads = " + adShown);
            // dropOldAd destroys the held ad only if the cache still has an ad for this place. The
            // following lookup then takes that cached ad to show.
            dropOldAd();
            BaseAd cached = AdsManager.getInstance().getCachedAd(adPlaceId);
            if (cached != null) {
                currentAd = cached;
                inflateAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        // This handler runs only while waiting and with nothing shown. It shows the fallback
        // content if a ContentConfig exists; otherwise it hides the whole view.
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && waitingToShow) {
            b1_2.h(" adPlaceId = " + adPlaceId + " native ad view on event load ads failed event is show ads = " + adShown);
            if (!adShown) {
                if (AdsManager.getInstance().getContentConfig() != null) {
                    // 显示广告内容失败，展示保底内容
                    this.showContent();
                } else {
                    this.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Registers with the default bus by hand: check for the Android components, find the
     * subscriber methods, subscribe each one, then refresh. Subscribing comes before refreshAd, so
     * a load event posted after the refresh starts finds the handlers in place.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        b1_2.h(" adPlaceId = " + adPlaceId + " native ad view on attached to window");
        EventBus eventBus = EventBus.getDefault();
        // 在 Android 上运行时要求 EventBus 的 Android 组件可用
        boolean androidSdkAvailable;
        try {
            // Looks up Looper.getMainLooper reflectively. On a plain JVM the lookup fails, the
            // flag stays false and the component check is skipped.
            androidSdkAvailable = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            androidSdkAvailable = false;
        }
        if (androidSdkAvailable) {
            boolean androidComponentsAvailable = false;
            try {
                // 让下面的 catch 能够捕获 ClassNotFoundException
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                // The flag becomes true only after this field read returns. If it stays false,
                // registration stops with the RuntimeException below.
                int probe = AndroidComponentsImpl.d;
                androidComponentsAvailable = true;
            } catch (ClassNotFoundException e) {
            }
            if (!androidComponentsAvailable) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        // 查找本类及父类中带 @Subscribe 注解的方法，并缓存结果
        Class<?> subscriberClass = getClass();
        // The cache is keyed by class. The first attach of a NativeAdView scans its methods, and
        // later attaches, from any instance, reuse the stored list.
        Map<Class<?>, List<SubscriberMethod>> methodCache = SubscriberMethodFinder.METHOD_CACHE;
        List<SubscriberMethod> subscriberMethods = methodCache.get(subscriberClass);
        if (subscriberMethods == null) {
            SubscriberMethodFinder.FindState findState = null;
            // Takes the first non-null entry of the four-slot pool and nulls that slot under the
            // lock, so no two callers share one FindState. When the pool is empty a new one is
            // made.
            synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                for (int i = 0; i < 4; i++) {
                    SubscriberMethodFinder.FindState pooled = SubscriberMethodFinder.FIND_STATE_POOL[i];
                    if (pooled != null) {
                        SubscriberMethodFinder.FIND_STATE_POOL[i] = null;
                        findState = pooled;
                        break;
                    }
                }
            }
            if (findState == null) {
                findState = new SubscriberMethodFinder.FindState();
            }
            findState.clazz = subscriberClass;
            findState.skipSuperClasses = false;
            while (findState.clazz != null) {
                Method[] declaredMethods;
                try {
                    // If getDeclaredMethods throws, the fallback getMethods already includes
                    // inherited public methods. skipSuperClasses is then set so the walk does not
                    // visit them twice.
                    declaredMethods = findState.clazz.getDeclaredMethods();
                } catch (Throwable th) {
                    try {
                        declaredMethods = findState.clazz.getMethods();
                    } catch (LinkageError error) {
                        String message = "Could not inspect methods of " + findState.clazz.getName()
                                + ". Please make this class visible to EventBus annotation processor to avoid reflection.";
                        throw new EventBusException(message, error);
                    }
                    findState.skipSuperClasses = true;
                }
                for (Method method : declaredMethods) {
                    int modifiers = method.getModifiers();
                    // 只接受 public 且非 abstract、static、bridge、synthetic 的方法
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        // A handler must take exactly one parameter, and that parameter's type is
                        // the event type it receives.
                        if (parameterTypes.length == 1) {
                            Subscribe subscribe = method.getAnnotation(Subscribe.class);
                            if (subscribe != null) {
                                Class<?> eventType = parameterTypes[0];
                                // The first method for an event type is stored as a Method. On a
                                // second one, the earlier method is passed through findState.a and
                                // replaced by the FindState itself as a marker, so that any later
                                // method goes straight to findState.a. Here the two onEvent
                                // methods take different event types, so each is added on its
                                // first sight.
                                Object existing = findState.anyMethodByEventType.put(eventType, method);
                                boolean add;
                                if (existing == null) {
                                    add = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!findState.a(eventType, (Method) existing)) {
                                            throw new IllegalStateException();
                                        }
                                        findState.anyMethodByEventType.put(eventType, findState);
                                    }
                                    add = findState.a(eventType, method);
                                }
                                if (add) {
                                    ThreadMode threadMode = subscribe.threadMode();
                                    // Records the annotation's thread mode (MAIN for both handlers
                                    // here), priority and sticky flag with the method.
                                    findState.subscriberMethods.add(new SubscriberMethod(method, eventType, threadMode, subscribe.priority(), subscribe.sticky()));
                                }
                            }
                        }
                    }
                }
                if (findState.skipSuperClasses) {
                    findState.clazz = null;
                } else {
                    // The walk stops at framework packages. For NativeAdView the superclass
                    // FrameLayout is in android., so only the class's own methods are scanned.
                    findState.clazz = findState.clazz.getSuperclass();
                    String name = findState.clazz.getName();
                    if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                            || name.startsWith("androidx.")) {
                        findState.clazz = null;
                    }
                }
            }
            // The result is copied before the clearing below, because the FindState goes back to
            // the pool and will be reused.
            subscriberMethods = new ArrayList<>(findState.subscriberMethods);
            findState.subscriberMethods.clear();
            findState.anyMethodByEventType.clear();
            findState.subscriberClassByMethodKey.clear();
            findState.methodKeyBuilder.setLength(0);
            findState.clazz = null;
            findState.skipSuperClasses = false;
            // The FindState returns to the first empty slot. If all four slots are full, it is
            // simply dropped.
            synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                for (int i = 0; i < 4; i++) {
                    if (SubscriberMethodFinder.FIND_STATE_POOL[i] == null) {
                        SubscriberMethodFinder.FIND_STATE_POOL[i] = findState;
                        break;
                    }
                }
            }
            // For a NativeAdView itself, the scan yields the two onEvent handlers, so this
            // exception does not arise.
            if (subscriberMethods.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            // Only a non-empty list is cached, because the throw above comes first.
            methodCache.put(subscriberClass, subscriberMethods);
        }
        synchronized (eventBus) {
            // Each method is subscribed while holding the bus's lock, the same lock the removal in
            // onDetachedFromWindow takes.
            for (SubscriberMethod subscriberMethod : subscriberMethods) {
                eventBus.subscribe(this, subscriberMethod);
            }
        }
        refreshAd();
    }

    /**
     * Unregisters from the default bus inline, then releases the ad and the loader.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        b1_2.h(" adPlaceId = " + adPlaceId + " native ad view on detached from window");
        // 取消本视图的事件订阅
        EventBus eventBus = EventBus.getDefault();
        synchronized (eventBus) {
            // typesBySubscriber lists the event types this view subscribed to. For each type,
            // every subscription whose subscriber is this view is marked inactive and removed.
            List<Class<?>> subscribedTypes = eventBus.typesBySubscriber.get(this);
            if (subscribedTypes != null) {
                for (Class<?> eventType : subscribedTypes) {
                    List<Subscription> subscriptions = eventBus.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            Subscription subscription = subscriptions.get(i);
                            if (subscription.subscriber == this) {
                                subscription.active = false;
                                // Removing an entry shifts later entries down, so i and size both
                                // drop by one and the same index is read again. For example, in
                                // [A, this, B], removing at i=1 brings B to index 1, which is
                                // checked next.
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                eventBus.typesBySubscriber.remove(this);
            } else {
                // Reached on a detach with no registration, for example when the registration in
                // onAttachedToWindow threw before subscribing.
                eventBus.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(getClass()));
            }
        }
        b1_2.h("adPlaceId = " + adPlaceId + " native ad view destroy native ad");
        // Detaching destroys the current ad and the loader, and the next attach refreshes at once.
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        adShown = false;
        lastShowTime = -1;
        if (adLoader != null) {
            adLoader.destroy();
        }
    }


    /**
     * Applies to the next show() or showContent call; a shown ad is not restyled.
     */
    public void setAdTheme(int adTheme) {
        this.adTheme = adTheme;
    }

    /**
     * Takes effect at the next inflateAd.
     */
    public void setNativeAdStyle(int nativeAdStyle) {
        this.nativeAdStyle = nativeAdStyle;
    }

    /**
     * Only stores the id. While the view is attached, nothing reloads until the next refreshAd,
     * and events for the old id are ignored from now on.
     */
    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    // 存在有效缓存广告时，释放当前广告
    public final void dropOldAd() {
        // The held ad is destroyed only if all three hold: the place is enabled, its cacheCount is
        // non-zero and a cached ad exists. An exception during the lookup is printed and counts as
        // no cache, so the current ad is kept.
        boolean hasValidCache = false;
        if (AdsManager.getInstance().isAdPlaceEnabled(adPlaceId)) {
            try {
                AdPlace adPlace = AdsManager.getInstance().getAdPlace(adPlaceId);
                if (adPlace != null && adPlace.cacheCount != 0 && AdsManager.getInstance().getCachedAd(adPlaceId) != null) {
                    b1_2.h("adPlaceId = " + adPlaceId + " has valid cache ads.");
                    hasValidCache = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hasValidCache) {
            if (currentAd != null) {
                currentAd.destroy();
                currentAd = null;
            }
        }
    }

    public final void inflateAd() {
        // Does nothing while currentAd is null, so the caller decides what happens when there is
        // no ad.
        if (currentAd != null) {
            setVisibility(VISIBLE);
            b1_2.h("adPlaceId = " + adPlaceId + " do inflate ad, is attached = " + attached + " style = " + nativeAdStyle);
            currentAd.setStyle(nativeAdStyle);
            // adShown and lastShowTime are set before show(). If show() throws, the view is hidden
            // and adShown cleared, but it still counts as shown for the 15-second window.
            adShown = true;
            lastShowTime = System.currentTimeMillis();
            try {
                // The ad is reported as consumed before show(), even if show() then throws.
                AdsManager.getInstance().consumeCachedAd(currentAd);
                AdRenderConfig config = new AdRenderConfig();
                currentAd.show(adContainer, adTheme, false, config);
                // The listener is attached after show() returns. A show() that throws skips it and
                // goes to the catch.
                currentAd.adListener = new AdListener() {
                    @Override
                    public void onAdLoadFailed(String errorMessage) {
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                        // The click is handled as a task posted to the view's handler, not run
                        // inline in the callback.
                        getHandler().post(new l_2(this, 1));
                    }

                    @Override
                    public void onAdClosed() {
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                adShown = false;
                this.setVisibility(GONE);
            }
            // Cleared even when show() failed, so later load events for this place are ignored
            // until showLoading runs again.
            waitingToShow = false;
            try {
                if (loadingController != null) {
                    loadingController.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adsCallback != null) {
                adsCallback.onAdShown();
            }
        }
    }

    public final void loadAd(AdPlace adPlace) {
        // If a load for this place is already running, no second loader starts. The view shows
        // fallback content if a ContentConfig exists, or else the skeleton.
        boolean loading = AdsManager.getInstance().isLoading(adPlace);
        b1_2.h("adPlaceId = " + adPlace.id + " ad place loading = " + loading);
        if (!loading) {
            // Enablement is checked against the view's adPlaceId, not adPlace.id.
            if (AdsManager.getInstance().isAdPlaceEnabled(adPlaceId)) {
                // 立即加载广告
                b1_2.h("adPlaceId = " + adPlace.id + " native ad view load instant ad");
                // The callback is set before load() is called, so onLoading can show the skeleton
                // during that call.
                AdLoader loader = new AdLoader(getContext(), adPlace, false);
                loader.callback = new AdLoadCallback() {
                    @Override
                    public void onLoading() {
                        showLoading();
                    }

                    @Override
                    public void onLoaded(BaseAd ad, boolean swipe) {
                        // A newly loaded ad replaces the shown one, which is destroyed.
                        dropOldAd();
                        if (currentAd != null) {
                            currentAd.destroy();
                        }
                        currentAd = ad;
                        inflateAd();
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // Fallback content is used only if nothing is shown; showContent itself
                        // hides the view when no ContentConfig exists.
                        if (!adShown) {
                            showContent();
                        }
                    }
                };
                // adLoader keeps load()'s return value, not the loader built above. That value is
                // what detach destroys.
                adLoader = loader.load();
            } else {
                // The place is disabled: show fallback content if any. Otherwise only the skeleton
                // is hidden, and visibility is left as it is.
                if (AdsManager.getInstance().getContentConfig() != null) {
                    showContent();
                } else {
                    // 没有自定义广告内容，隐藏加载占位
                    waitingToShow = false;
                    try {
                        if (loadingController != null) {
                            loadingController.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (AdsManager.getInstance().getContentConfig() != null) {
                showContent();
            } else {
                showLoading();
            }
        }
    }


    public final void refreshAd() {
        // A disabled place hides the view and returns before any of the lookups below.
        if (!AdsManager.getInstance().isAdPlaceEnabled(adPlaceId)) {
            this.setVisibility(GONE);
            return;
        }
        // lastShowTime is -1 until the first show after an attach. For example, an ad shown
        // 9,400 ms ago gives 9 seconds, so the refresh is skipped.
        long showPeriodInSeconds = Math.abs(Math.abs(lastShowTime - System.currentTimeMillis()) / 1000);
        b1_2.h("adPlaceId = " + adPlaceId + " native ad view refresh ad last show time " + lastShowTime + " show time = " + showPeriodInSeconds);
        // 距上次展示不足 15 秒时不刷新
        if (lastShowTime != -1 && showPeriodInSeconds < 15) {
            return;
        }
        // When the "admob" network is blocked, the view is hidden and no load starts.
        if (AdNetworks.isBlocked("admob")) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        try {
            // If the place config is null or disabled, nothing further happens and the view stays
            // visible. Exceptions from the lookup, the show or the load are printed.
            placeConfig = AdsManager.getInstance().getAdPlace(adPlaceId);
            if (placeConfig != null) {
                if (AdsManager.getInstance().isAdPlaceEnabled(placeConfig.id)) {
                    dropOldAd();
                    // The view shows a cached ad at once when one exists, and otherwise starts a
                    // load for this place.
                    BaseAd cached = AdsManager.getInstance().getCachedAd(placeConfig.id);
                    if (cached != null) {
                        // 有广告就展示
                        currentAd = cached;
                        inflateAd();
                    } else {
                        // 启动加载广告
                        loadAd(placeConfig);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflates into this view itself. In edit mode the method returns right after, and
        // adContainer stays null.
        LayoutInflater.from(context).inflate(R.layout.ad_auto_native_layout, this);
        if (isInEditMode()) {
            return;
        }
        adContainer = findViewById(R.id.ad_native_container);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NativeAdView);
            // Styled attribute indexes are 1 for the style, 0 for the background and 2 for the
            // theme. Each default matches its field's initializer.
            nativeAdStyle = ta.getInt(1, 11);
            adBackgroundRes = ta.getResourceId(0, R.color.ad_color_white);
            adTheme = ta.getInt(2, AdsManager.getInstance().defaultTheme);
            ta.recycle();
        }
        ((androidx.cardview.widget.CardView) adContainer).setCardBackgroundColor(ContextCompat.getColor(getContext(), adBackgroundRes));
    }

    // 设置广告背景
    public void setAdBackgroundRes(int resId) {
        // Repaints at once. This needs initView to have found the container, which does not happen
        // in edit mode.
        adBackgroundRes = resId;
        ((androidx.cardview.widget.CardView) adContainer).setCardBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setOnAdsCallback(AdsCallback adsCallback) {
        this.adsCallback = adsCallback;
    }

    // 广告加载中时显示加载占位布局
    public final void showLoading() {
        // waitingToShow is set even when an ad is shown, so load events are still handled. The
        // skeleton is only shown when nothing is shown.
        b1_2.h("adPlaceId = " + adPlaceId + " native ad view, when show ads is loading  isShowAds = " + adShown);
        waitingToShow = true;
        if (!adShown) {
            try {
                // The skeleton is built once around the container and reused on later calls. Any
                // exception while building or showing it is printed.
                if (loadingController == null) {
                    SkeletonScreen.Builder builder = new SkeletonScreen.Builder(adContainer);
                    builder.layoutRes = R.layout.ad_admob_adv_unified_small_layout_loading;
                    SkeletonScreen screen = new SkeletonScreen(builder);
                    screen.show();
                    loadingController = screen;
                } else {
                    loadingController.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showContent() {
        // The skeleton is hidden first, whether or not any content follows.
        waitingToShow = false;
        try {
            if (loadingController != null) {
                loadingController.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentConfig item = AdsManager.getInstance().getContentConfig();
        b1_2.h("show content config = " + item);
        b1_2.h("show content config = ".concat(JsonUtil.toJson(item)));
        // With no ContentConfig there is nothing to show, so the whole view is hidden.
        if (item == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        FrameLayout parent = new FrameLayout(getContext());
        // inflate with a root attaches the layout to that root and returns the root, so view is
        // the temporary FrameLayout. The findViewById calls below search inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_content_small_layout, parent);
        ImageView iconImage = view.findViewById(R.id.ad_native_icon);
        ImageRequest iconRequest = ImageLoader.getInstance().load(item.iconUrl);
        iconRequest.placeholderRes = R.drawable.default_logo;
        iconRequest.into(iconImage);
        TextView headlineText = view.findViewById(R.id.ad_native_title);
        headlineText.setText(item.title);
        TextView bodyText = view.findViewById(R.id.ad_native_body);
        bodyText.setText(item.description);
        // Theme 0 takes the light-theme colors, and every other theme value takes the dark ones.
        if (adTheme == 0) {
            headlineText.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_color_title));
            bodyText.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_color_subtitle));
        } else {
            headlineText.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_dark_color_title));
            bodyText.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_dark_color_subtitle));
        }
        // The call-to-action click is handled by a ContentClickListener built from this view and
        // the shown ContentConfig.
        view.findViewById(R.id.ad_native_call_to_action).setOnClickListener(new ContentClickListener(this, item));
        // The container is cleared first, so repeated calls leave a single copy of the content
        // inside it.
        adContainer.removeAllViews();
        adContainer.addView(view);
    }

    public static final int DEFAULT_SENTINEL = 0;

    /**
     * Implemented by callers through setOnAdsCallback. inflateAd calls onAdShown after each
     * attempt that had an ad.
     */
    public interface AdsCallback {
        void onAdShown();
    }
}
