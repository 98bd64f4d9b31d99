/*
 * A FrameLayout that fills its card container with a native ad for one ad place, or falls back to
 * a content ad, a loading placeholder, or hides itself. Attaching to the window registers the
 * view's @Subscribe methods with the default EventBus and then calls refreshAd. refreshAd either
 * inflates an ad cached by AdManager or starts an AdLoader. Loader callbacks and the
 * LoadAdsSuccessEvent and LoadAdsFailedEvent bus events then lead to inflateAd or showContentAd.
 * The shared flags isAdShown and isLoadingAds, with lastShowTime, decide whether a placeholder or
 * fallback may cover what is on screen and limit refreshes to one per 15 seconds. Detaching
 * unregisters from the bus, destroys the ad and loader, and resets the throttle.
 */
package com.ai.assistant.powerful.chat.bot.audience.nativeads.small;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import adview.AdClickRunnable;
import adview.AdRequestOptions;
import adview.ContentClickListener;

import logging.Logger;

import com.ai.assistant.powerful.chat.bot.audience.event.LoadAdsFailedEvent;
import com.ai.assistant.powerful.chat.bot.audience.event.LoadAdsSuccessEvent;
import com.ai.chat.bot.aichat.R;
import com.google.android.gms.internal.ads.sl0;
import com.squareup.picasso.PicassoProvider;

import loading.AdLoadingView;

import styleable.AdViewStyleable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import picasso.Dispatcher;
import picasso.LruCache;
import picasso.OkHttp3Downloader;
import picasso.Picasso;
import picasso.PicassoExecutorService;
import picasso.RequestCreator;
import picasso.Stats;

import admanager.AdManager;

import org.greenrobot.eventbus.ThreadMode;

import ads.Ad;
import ads.ContentAd;

import adlisteners.AdInteractionListener;
import adlisteners.AdLoadListener;

import adconfig.AdConfig;

import json.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.SubscriberMethodFinder;
import org.greenrobot.eventbus.Subscription;

import adloader.AdLoader;

public class NativeAdView extends FrameLayout {
    /**
     * Passed to AdClickRunnable when a shown ad reports a click.
     */
    public static final int DEFAULT_CALLBACK_INDEX = 0;

    /**
     * Called at the end of every inflateAd that reaches ad.show, including when show threw and the
     * view was hidden.
     */
    public interface AdShowCallback {
        public void onAdInflated();
    }

    /**
     * Read once at construction and replaced by the XML attribute if present; 0 selects the light
     * text colors in showContentAd, and the value is also passed to Ad.show.
     */
    public int adTheme = AdManager.getInstance().defaultTheme;
    /**
     * The layout's ad_native_container; every cast below requires it to be a CardView. It stays
     * null in edit mode.
     */
    public FrameLayout adContainer;
    /**
     * Created on the first showLoadingView and reused afterwards.
     */
    public AdLoadingView loadingView;

    public AdConfig placeConfig;
    /**
     * The ad currently held; it is destroyed before being replaced by a newly loaded ad, and on
     * detach.
     */
    public Ad nativeAd;
    /**
     * Kept only so onDetachedFromWindow can destroy it.
     */
    public AdLoader adLoader;
    public AdShowCallback adShowCallback;

    /**
     * True from inflateAd until show throws or the view detaches; while true, the placeholder and
     * the failure fallbacks leave the shown ad in place.
     */
    public boolean isAdShown;
    public boolean isAttached;
    /**
     * Set by showLoadingView and cleared by inflateAd, showContentAd and the disabled-place path
     * of loadAd; both bus handlers ignore events while it is false.
     */
    public boolean isLoadingAds;

    /**
     * Wall-clock milliseconds of the last inflateAd, or -1 when nothing has been inflated since
     * the last detach.
     */
    public long lastShowTime = -1;

    /**
     * Key for every AdManager lookup and for matching the place id carried by bus events.
     */
    public String adPlaceId = "home";
    public int adStyle = 11;
    public int adBackgroundRes = R.color.ad_color_white;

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

    /**
     * Takes effect on the next refreshAd, which this class only runs on attach, so it must be set
     * before the view is attached to apply to the first load.
     */
    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }


    /**
     * Applied to the ad through setStyle in inflateAd.
     */
    public void setNativeAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setOnAdsCallback(AdShowCallback callback) {
        this.adShowCallback = callback;
    }

    public void setAdTheme(int theme) {
        adTheme = theme;
    }

    /**
     * Expects a color resource id; it is resolved through ContextCompat and painted on the card at
     * once.
     */
    public void setAdBackgroundRes(int adBackgroundRes) {
        this.adBackgroundRes = adBackgroundRes;
        CardView cardView = (CardView) adContainer;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), adBackgroundRes));
    }

    /**
     * Inflates the layout into this view before the edit-mode return, so layout previews show it
     * without touching AdManager. Styled attribute index 1 is the style (default 11), index 0 the
     * background color, index 2 the theme; the TypedArray must be recycled after reading.
     */
    public final void initView(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ad_auto_native_layout, this);
        if (isInEditMode()) {
            return;
        }
        adContainer = findViewById(R.id.ad_native_container);
        if (attrs != null) {
            final TypedArray styled = getContext()
                    .obtainStyledAttributes(attrs, AdViewStyleable.NATIVE_AD_VIEW);
            adStyle = styled.getInt(1, 11);
            adBackgroundRes = styled.getResourceId(0, R.color.ad_color_white);
            adTheme = styled.getInt(2, AdManager.getInstance().defaultTheme);
            styled.recycle();
        }
        // Runs with either the attribute value or the default, so the card always gets a
        // background color.
        CardView cardView = (CardView) adContainer;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), adBackgroundRes));
    }

    /**
     * Returns early, in this order, when the place is disabled (hidden), when the last show was
     * under 15 seconds ago (unchanged), when sl0.c returns true for "admob" (hidden) or when no
     * enabled config exists. Otherwise it shows a cached ad or calls loadAd.
     */
    public final void refreshAd() {
        if (!AdManager.getInstance().isAdPlaceEnabled(adPlaceId)) {
            // no ads , set container gone
            setVisibility(GONE);
            return;
        }
        long lastShowTime = this.lastShowTime;
        long currentTime = System.currentTimeMillis();
        // Whole seconds, taken as an absolute value so a clock set backwards still counts.
        // Example: last show at 10,000 ms and now 24,500 ms gives 14,500 / 1000 = 14, so the call
        // returns. At 25,000 ms it gives 15 and the refresh goes ahead.
        long showInterval = Math.abs(Math.abs(lastShowTime - currentTime) / 1000);

        Logger.log("adPlaceId = " + adPlaceId + " native ad view refresh ad last show time " + this.lastShowTime + " show time = " + showInterval);
        // A lastShowTime of -1 means no ad has been inflated since the view was attached, so the
        // first refresh is never throttled.
        if (lastShowTime != -1 && showInterval < 15) {
            // last ad was shown less than 15s ago
            return;
        }
        // A true result hides the whole view and skips loading; otherwise the view is made visible
        // before the config is checked.
        if (sl0.c("admob")) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        // Exceptions from the AdManager lookups or from inflation are printed and swallowed,
        // leaving the view visible with whatever it held.
        try {
            placeConfig = AdManager.getInstance().getAdConfig(adPlaceId);
            if (placeConfig == null || !AdManager.getInstance().isAdPlaceEnabled(placeConfig.adPlaceId)) {
                // no config
                return;
            }
            // 清空之前的广告缓存
            clearPreloadedAd();

            // A cached ad is shown at once; otherwise a network load starts and the held ad stays
            // until the loaded one replaces it.
            Ad cached = AdManager.getInstance().getCachedAd(placeConfig.adPlaceId);
            if (cached != null) {
                // 有缓存广告，直接显示
                nativeAd = cached;
                inflateAd();
            } else {
                // 没有缓存广告，从网络获取
                loadAd(placeConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Avoids starting a second load when AdManager already reports one for this config. In that
     * case it shows the content ad or, failing that, the placeholder.
     */
    public final void loadAd(final AdConfig adConfig) {
        boolean adLoadingFlag = AdManager.getInstance().isLoading(adConfig);

        Logger.log("adPlaceId = " + adConfig.adPlaceId + " ad place loading = " + adLoadingFlag);
        if (!adLoadingFlag) {
            if (AdManager.getInstance().isAdPlaceEnabled(adPlaceId)) {
                Logger.log("adPlaceId = " + adConfig.adPlaceId + " native ad view load instant ad");
                // 正常加载广告
                AdLoader adLoader = new AdLoader(getContext(), adConfig, false);
                // The loader calls these listener methods; onLoadStart shows the placeholder,
                // which sets isLoadingAds.
                adLoader.loadListener = new AdLoadListener() {
                    @Override
                    public void onLoadStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onLoadFailed(String adError) {
                        // A failed reload keeps an ad that is already on screen; only an empty
                        // view falls back to the content ad.
                        if (!isAdShown) {
                            showContentAd();
                        }
                    }

                    @Override
                    public void onLoaded(Ad ad, boolean fromCache) {
                        // The first call destroys the held ad only when the cache has one. The
                        // null check then destroys whatever is still held before the new ad
                        // replaces it.
                        clearPreloadedAd();

                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        inflateAd();
                    }
                };
                // The instance returned by load() is kept, so detach can destroy it.
                this.adLoader = adLoader.load();
            } else {
                // The place is disabled, so no loader starts. The content ad is shown if one
                // exists; otherwise the placeholder is hidden and isLoadingAds is cleared, so
                // later bus events are ignored.
                boolean isContentReady = AdManager.getInstance().getContentAd() != null;
                if (isContentReady) {
                    // 展示内嵌广告
                    showContentAd();
                } else {
                    isLoadingAds = false;
                    try {
                        if (loadingView != null) {
                            loadingView.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // 如果广告正在加载，直接显示placeholder过渡一下
            boolean isContentReady = AdManager.getInstance().getContentAd() != null;
            // showContentAd clears isLoadingAds, so a success event from the running load will not
            // replace the content ad. The placeholder keeps the flag set, so that event will
            // inflate the cached ad.
            if (isContentReady) {
                // 展示内嵌广告
                showContentAd();
            } else {
                // 广告正在加载，展示动画
                showLoadingView();
            }
        }
    }

    /**
     * Destroys and drops the held ad only when the place is enabled, its config has a nonzero
     * cacheCount and AdManager holds a cached ad for it. An exception in the lookup leaves
     * hasCache false, so nothing is destroyed.
     */
    public final void clearPreloadedAd() {
        boolean hasCache = false;
        if (AdManager.getInstance().isAdPlaceEnabled(adPlaceId)) {
            try {
                AdConfig adConfig = AdManager.getInstance().getAdConfig(adPlaceId);
                if (adConfig != null && adConfig.cacheCount != 0) {
                    Ad cachedPreloadAd = AdManager.getInstance().getCachedAd(adPlaceId);
                    hasCache = cachedPreloadAd != null;
                    if (hasCache) {
                        Logger.log("adPlaceId = " + adPlaceId + " has valid cache ads.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hasCache && nativeAd != null) {
            // 清除原始广告数据
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * isLoadingAds is set even while an ad is shown, so bus events for this place are still
     * handled. Only the placeholder itself is suppressed in that case.
     */
    public final void showLoadingView() {
        Logger.log("adPlaceId = " + adPlaceId + " native ad view, when show ads is loading " + " isShowAds = " + isAdShown);
        isLoadingAds = true;
        if (!isAdShown) {
            try {
                // The placeholder is built once, over adContainer, with the small loading layout;
                // later calls just show it again.
                if (loadingView == null) {
                    AdLoadingView.Builder builder = new AdLoadingView.Builder(adContainer);
                    builder.layoutId = R.layout.ad_admob_adv_unified_small_layout_loading;
                    AdLoadingView newLoadingView = new AdLoadingView(builder);
                    newLoadingView.show();
                    loadingView = newLoadingView;
                } else {
                    loadingView.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the placeholder first. The view is hidden when AdManager has no content ad; otherwise
     * the icon, title, body and call-to-action are filled and replace the container's children.
     */
    public final void showContentAd() {
        isLoadingAds = false;
        try {
            if (loadingView != null) {
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // show content ad
        ContentAd contentAd = AdManager.getInstance().getContentAd();
        Logger.log("show content config = " + contentAd);
        // Both log lines are written for the same content ad; the second serializes it with
        // JsonUtils.
        Logger.log("show content config = ".concat(JsonUtils.toJson(contentAd)));
        if (contentAd == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        adContainer.setVisibility(VISIBLE);
        // inflate content ad
        View content = LayoutInflater.from(getContext()).inflate(R.layout.ad_content_small_layout, new FrameLayout(getContext()));

        ImageView imageView = content.findViewById(R.id.ad_native_icon);
        // lazily create the shared Picasso instance
        if (Picasso.singleton == null) {
            synchronized (Picasso.class) {
                if (Picasso.singleton == null) {
                    Context providerContext = PicassoProvider.context;
                    if (providerContext == null) {
                        throw new IllegalStateException("context == null");
                    }
                    Context applicationContext = providerContext.getApplicationContext();
                    OkHttp3Downloader downloader = new OkHttp3Downloader(applicationContext);
                    LruCache cache = new LruCache(applicationContext);
                    PicassoExecutorService service = new PicassoExecutorService();
                    Picasso.RequestTransformer transformer = Picasso.RequestTransformer.IDENTITY;
                    Stats stats = new Stats(cache);
                    // The dispatcher, cache and stats built here all share the application
                    // context, so the singleton holds no activity reference.
                    Dispatcher dispatcher = new Dispatcher(applicationContext, service, Picasso.HANDLER, downloader, cache, stats);
                    Picasso.singleton = new Picasso(applicationContext, dispatcher, cache, transformer, stats);
                }
            }
        }
        Picasso picasso = Picasso.singleton;
        String iconUrl = contentAd.iconUrl;
        RequestCreator request;
        // A null or blank icon URL loads only the placeholder.
        if (iconUrl == null || iconUrl.trim().length() == 0) {
            request = new RequestCreator(picasso, null);
        } else {
            if (iconUrl.trim().length() == 0) {
                throw new IllegalArgumentException("Path must not be empty.");
            }
            request = new RequestCreator(picasso, Uri.parse(iconUrl));
        }
        // The default logo is shown while the icon downloads and stays when the request has no
        // URI.
        request.placeholderResId = R.drawable.default_logo;
        request.into(imageView);

        TextView titleTv = content.findViewById(R.id.ad_native_title);
        titleTv.setText(contentAd.title);

        TextView bodyTv = content.findViewById(R.id.ad_native_body);
        bodyTv.setText(contentAd.description);

        // Theme 0 uses the light title and subtitle colors; any other value uses the dark ones.
        if (adTheme == 0) {
            titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_color_title));
            bodyTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_color_subtitle));
        } else {
            titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_dark_color_title));
            bodyTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_dark_color_subtitle));
        }

        View ctaView = content.findViewById(R.id.ad_native_call_to_action);
        // The call-to-action click is handled by ContentClickListener, built from this view and
        // the shown content ad.
        ctaView.setOnClickListener(new ContentClickListener(this, contentAd));


        // The old children are removed only after everything above succeeded, so an earlier
        // exception leaves the previous contents in place.
        adContainer.removeAllViews();
        adContainer.addView(content);
    }

    /**
     * Does nothing when no ad is held. Otherwise it makes the view visible, applies adStyle, shows
     * the ad in adContainer, then clears the loading state and fires the callback.
     */
    public final void inflateAd() {
        if (nativeAd == null) {
            return;
        }
        setVisibility(VISIBLE);

        Logger.log("adPlaceId = " + adPlaceId + " do inflate ad, is attached = " + isAttached + " style = " + adStyle);

        nativeAd.setStyle(adStyle);

        // These are set before show is called, so a show that throws still counts for the
        // 15-second throttle; its catch clears isAdShown, so the content-ad fallback still applies.
        isAdShown = true;
        lastShowTime = System.currentTimeMillis();
        try {
            AdManager.getInstance().markAdShown(nativeAd);

            // The interaction listener is assigned only after show returns, so a show that throws
            // leaves the ad without it.
            nativeAd.show(adContainer, adTheme, false, new AdRequestOptions());
            nativeAd.interactionListener = new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // do not execute at once
                    getHandler().post(new AdClickRunnable(this, DEFAULT_CALLBACK_INDEX));
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdShowFailed(String s) {

                }
            };
        } catch (Exception e) {
            // A failed show clears isAdShown and hides the view, but lastShowTime keeps its new
            // value.
            e.printStackTrace();
            isAdShown = false;
            setVisibility(GONE);
        }
        // Runs whether show succeeded or not: the loading state is cleared, the placeholder hidden
        // and the callback invoked.
        isLoadingAds = false;
        try {
            if (loadingView != null) {
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adShowCallback != null) {
            adShowCallback.onAdInflated();
        }
    }

    /**
     * Registers the view's subscriber methods on the default EventBus, then refreshes. Registering
     * first means a success event sent during the refresh's load can reach this view.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        Logger.log(" adPlaceId = " + adPlaceId + " native ad view on attached to window");

        // register this view with the event bus
        EventBus eventBus = EventBus.getDefault();
        boolean hasMainLooper;
        try {
            // The main looper is looked up by reflection; any reflection failure counts as no
            // looper, which skips the Android check below.
            hasMainLooper = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            hasMainLooper = false;
        }
        // When a main looper exists, AndroidComponentsImpl must be loadable; otherwise attaching
        // throws a RuntimeException.
        if (hasMainLooper) {
            boolean androidComponentsAvailable = false;
            try {
                Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
                androidComponentsAvailable = true;
            } catch (ClassNotFoundException e) {
            }
            if (!androidComponentsAvailable) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        Class<?> subscriberClass = getClass();
        ConcurrentHashMap methodCache = SubscriberMethodFinder.METHOD_CACHE;
        // Methods found for a class are cached in METHOD_CACHE, so the reflective scan below runs
        // only until a non-empty result is stored.
        List<SubscriberMethod> subscriberMethods = (List<SubscriberMethod>) methodCache.get(subscriberClass);
        if (subscriberMethods == null) {
            SubscriberMethodFinder.FindState findState = null;
            // A FindState is borrowed from the four-slot pool, emptying the slot it takes; a new
            // one is made when all slots are empty.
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
                Method[] methods;
                try {
                    // If getDeclaredMethods fails, getMethods is used; it already includes
                    // inherited public methods, so the superclass walk is stopped after this
                    // class.
                    methods = findState.clazz.getDeclaredMethods();
                } catch (Throwable th) {
                    try {
                        methods = findState.clazz.getMethods();
                    } catch (LinkageError error) {
                        throw new EventBusException("Could not inspect methods of " + findState.clazz.getName()
                                + ". Please make this class visible to EventBus annotation processor to avoid reflection.", error);
                    }
                    findState.skipSuperClasses = true;
                }
                for (Method method : methods) {
                    int modifiers = method.getModifiers();
                    // public, and neither abstract, static, bridge nor synthetic
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length == 1) {
                            Subscribe subscribe = method.getAnnotation(Subscribe.class);
                            if (subscribe != null) {
                                Class<?> eventType = parameterTypes[0];
                                HashMap anyMethodByEventType = findState.anyMethodByEventType;
                                // The first method for an event type is stored directly. A second
                                // one marks the type with the FindState and adds a method only
                                // when checkAddWithMethodSignature accepts it.
                                Object existing = anyMethodByEventType.put(eventType, method);
                                boolean add;
                                if (existing == null) {
                                    add = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!findState.checkAddWithMethodSignature(eventType, (Method) existing)) {
                                            throw new IllegalStateException();
                                        }
                                        anyMethodByEventType.put(eventType, findState);
                                    }
                                    add = findState.checkAddWithMethodSignature(eventType, method);
                                }
                                if (add) {
                                    ThreadMode threadMode = subscribe.threadMode();
                                    // Thread mode, priority and sticky flag come from each
                                    // method's @Subscribe annotation; here both onEvent methods
                                    // use the main thread.
                                    findState.subscriberMethods.add(new SubscriberMethod(method, eventType, threadMode, subscribe.priority(), subscribe.sticky()));
                                }
                            }
                        }
                    }
                }
                if (findState.skipSuperClasses) {
                    findState.clazz = null;
                } else {
                    findState.clazz = findState.clazz.getSuperclass();
                    String className = findState.clazz.getName();
                    // The walk stops at platform classes. For NativeAdView itself the superclass
                    // FrameLayout is in android., so only its own two onEvent methods are scanned.
                    if (className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("android.")
                            || className.startsWith("androidx.")) {
                        findState.clazz = null;
                    }
                }
            }
            // The list is copied before the FindState is cleared and put back in the first empty
            // pool slot, where another lookup may reuse it.
            List<SubscriberMethod> foundMethods = new ArrayList<>(findState.subscriberMethods);
            subscriberMethods = foundMethods;
            findState.subscriberMethods.clear();
            findState.anyMethodByEventType.clear();
            findState.subscriberClassByMethodKey.clear();
            findState.methodKeyBuilder.setLength(0);
            findState.clazz = null;
            findState.skipSuperClasses = false;
            synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                for (int i = 0; i < 4; i++) {
                    if (SubscriberMethodFinder.FIND_STATE_POOL[i] == null) {
                        SubscriberMethodFinder.FIND_STATE_POOL[i] = findState;
                        break;
                    }
                }
            }
            // An empty result throws before anything is cached, so every later attach would scan
            // again; the FindState has already been returned to the pool.
            if (foundMethods.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            methodCache.put(subscriberClass, subscriberMethods);
        }
        // Each method is subscribed while holding the bus lock, the same lock the detach path
        // takes.
        synchronized (eventBus) {
            for (SubscriberMethod subscriberMethod : subscriberMethods) {
                eventBus.subscribe(this, subscriberMethod);
            }
        }

        refreshAd();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removes the subscriptions directly under the bus lock, then destroys the held ad and the
        // loader.
        super.onDetachedFromWindow();
        isAttached = false;
        Logger.log(" adPlaceId = " + adPlaceId + " native ad view on detached from window");

        // unregister this view from the event bus
        EventBus eventBus = EventBus.getDefault();
        synchronized (eventBus) {
            List<Class<?>> subscribedTypes = (List<Class<?>>) eventBus.typesBySubscriber.get(this);
            if (subscribedTypes != null) {
                for (Class<?> eventType : subscribedTypes) {
                    List<Subscription> subscriptions = (List<Subscription>) eventBus.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        // Removing inside the indexed loop is balanced by decrementing i and size,
                        // so the element that slides into slot i is not skipped.
                        for (int i = 0; i < size; i++) {
                            Subscription subscription = subscriptions.get(i);
                            if (subscription.subscriber == this) {
                                // Matching is by identity with this view; each removed
                                // subscription is also flagged inactive.
                                subscription.active = false;
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                eventBus.typesBySubscriber.remove(this);
            } else {
                // Detaching a view that holds no subscriptions only logs a warning.
                eventBus.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + getClass());
            }
        }

        Logger.log("adPlaceId = " + adPlaceId + " native ad view destroy native ad");
        // Both the shown ad and the loader are released whenever the view leaves the window, and
        // the next attach refreshes at once.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Clearing isAdShown lets the placeholder and fallback paths run on the next attach.
        isAdShown = false;
        lastShowTime = -1;
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * Acts only for events carrying this view's place id while isLoadingAds is set; a view with an
     * ad on screen ignores the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && isLoadingAds) {
            Logger.log(" adPlaceId = " + adPlaceId + " native ad view on event load ads failed event is show ads = " + isAdShown);

            if (!isAdShown) {
                boolean isContentReady = AdManager.getInstance().getContentAd() != null;
                if (isContentReady) {
                    // 没有广告缓存，显示内嵌广告
                    showContentAd();
                } else {
                    // 没有广告缓存,并且单位内嵌广告内容也没有缓存，展示什么都没有
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Acts only for this place while isLoadingAds is set. The held ad is dropped only when a
     * cached one exists, which is then inflated; when the cache is empty nothing changes and
     * isLoadingAds stays set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && isLoadingAds) {
            Logger.log(" adPlaceId = " + adPlaceId + " native ad view on event load ads success event is show ads = " + isAdShown);
            // 清空之前缓存的广告
            clearPreloadedAd();
            // 新广告
            Ad cached = AdManager.getInstance().getCachedAd(adPlaceId);
            if (cached != null) {
                nativeAd = cached;
                inflateAd();
            }
        }
    }
}
