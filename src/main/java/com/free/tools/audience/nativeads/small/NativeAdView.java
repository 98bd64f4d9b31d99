/*
 * Shows one small native ad for a named placement inside a card, and falls back to a house content
 * ad when no network ad is available. Attaching registers this view's @Subscribe handlers with the
 * default EventBus and then calls updateAd, which either shows an ad AdManager already holds or
 * starts a load; load callbacks and broadcast success or failure events both lead to showNativeAd
 * or showContentAd. waitingForAd, adShown and lastLoadTime form the shared state: waitingForAd
 * gates the event handlers, adShown decides whether a failure falls back, and lastLoadTime
 * throttles refreshes. Detaching unregisters from the bus, destroys the ad and the loader, and
 * resets the throttle.
 */
package com.free.tools.audience.nativeads.small;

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

import androidx.activity.p0_2;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ads2.AdBase;

import callback.AdLoadListener;

import com.ai.chat.bot.aichat.R;
import com.free.tools.audience.bean.ContentAdsBean;
import com.free.tools.audience.event.LoadAdsFailedEvent;
import com.free.tools.audience.event.LoadAdsSuccessEvent;
import com.free.tools.audience.event.OnBackgroundEvent;
import com.squareup.picasso.Dispatcher;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoExecutorService;
import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Stats;
import com.yandex.mobile.ads.impl.ie2;

import config.AdPlaceConfig;

import device.DeviceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import listener.NativeAdEventListener;

import app.ads.AdLoader;
import app.ads.AdUtils;

import loading.LoadingView;

import logging.AdLog;

import manager.AdManager;

import nativead.AdClickListener;
import nativead.AdLoadOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.SubscriberMethodFinder;
import org.greenrobot.eventbus.Subscription;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import styleable.Styleables;

import util.DateUtils;

public class NativeAdView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;
    /**
     * A value of 0 selects the light title and body colors in showContentAd and any other value
     * the dark ones; it is also passed to each native ad's show call.
     */
    public int adTheme = AdManager.getInstance().defaultTheme;
    /**
     * Color resource for the card background; it is applied only in the non-normal style, because
     * the normal style forces a transparent card.
     */
    public int adBackgroundRes = R.color.ad_color_white;
    /**
     * 上次ad加载成功的时间
     */
    public long lastLoadTime = -1;
    /**
     * Passed to setPlatformIndex before every show; the XML default is 11, and the normal style
     * forces 12 whatever the XML says.
     */
    public int nativeAdStyle = 11;
    /**
     * Key for every AdManager lookup and for matching broadcast events; set it before the view is
     * attached, because attaching runs the first update.
     */
    public String adPlaceId = "home";
    /**
     * Optional; onAdShown fires after every showNativeAd call that had an ad, even when the show
     * itself threw.
     */
    public AdsCallback adsCallback;
    public FrameLayout adContainer;
    /**
     * The ad this view currently owns; it is destroyed when a loaded ad replaces it, when
     * discardNativeAd finds a cached replacement, or on detach.
     */
    public AdBase nativeAd;
    /**
     * Reread from AdManager on each updateAd that gets past the throttle.
     */
    public AdPlaceConfig placeConfig;
    /**
     * Built lazily by the first showLoading over adContainer and reused after that.
     */
    public LoadingView loadingHelper;
    /**
     * Loader from the most recent load request; it is destroyed on detach.
     */
    public AdLoader adLoader;
    /**
     * 是否正在处于加载原生广告的过程中，成功后可以显示该广告
     */
    public boolean waitingForAd;
    /**
     * The background handler hides the view only while this is true.
     */
    public boolean attached;
    /**
     * True from the moment showNativeAd begins until a show failure or a detach; while it is true,
     * load failures keep the visible ad instead of falling back.
     */
    public boolean adShown;
    /**
     * updateAd clears this; the background handler hides the view only when it is set.
     */
    public boolean hideOnBackground;

    /**
     * Each constructor delegates to initView; attrs is null only here, so XML attributes are read
     * only when the view is inflated from a layout.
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

    /**
     * Inflates one of two layouts chosen by DeviceUtils.isNormalStyle into this view. Both layouts
     * must contain ad_native_container as a CardView, because it is cast below.
     */
    public final void initView(Context context, AttributeSet attrs) {
        if (DeviceUtils.isNormalStyle()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.ad_auto_native_normal_layout, this);
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.ad_auto_native_layout, this);
        }
        // In the layout editor this returns right after inflation and leaves adContainer null.
        if (isInEditMode()) {
            return;
        }
        FrameLayout flContainer = findViewById(R.id.ad_native_container);
        adContainer = flContainer;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.NATIVE_AD_VIEW);
            // Styleable indices: 0 is the background, 1 the style and 2 the theme. For example, a
            // layout that sets no attributes keeps style 11 and the white background.
            nativeAdStyle = a.getInt(1, 11);
            adBackgroundRes = a.getResourceId(0, R.color.ad_color_white);
            adTheme = a.getInt(2, AdManager.getInstance().defaultTheme);
            a.recycle();
        }

        // Runs after the attributes are read, so in the normal style it overrides both the XML
        // background and the XML style.
        if (DeviceUtils.isNormalStyle()) {
            CardView cv = (CardView) flContainer;
            cv.setCardBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.ad_transparent));
            nativeAdStyle = 12;
        } else {
            CardView cv = (CardView) flContainer;
            cv.setCardBackgroundColor(ContextCompat.getColor(getContext(), adBackgroundRes));
        }
    }

    /**
     * 丢弃历史曾经加载过的广告
     */
    public final void discardNativeAd() {
        // hasCache becomes true only when the place is enabled, its config has a non-zero
        // cacheCount, and getCachedAd returns an ad; any exception counts as having no cache.
        boolean hasCache = false;
        if (AdManager.getInstance().isPlaceEnabled(adPlaceId)) {
            try {
                AdPlaceConfig adPlaceInfo = AdManager.getInstance().getAdPlace(adPlaceId);
                if (adPlaceInfo != null && adPlaceInfo.cacheCount != 0) {
                    AdBase ad = AdManager.getInstance().getCachedAd(adPlaceId);
                    if (ad != null) {
                        hasCache = true;
                        AdLog.log("[CACHE]", "adPlaceId = " + adPlaceId + " has valid cache ads.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For example, a config with cacheCount 0 leaves nativeAd untouched even if AdManager
        // could supply an ad.
        if (hasCache && nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * waitingForAd is set before the adShown check, so a visible ad can still be swapped by a
     * later success event; the loading indicator appears only when nothing is shown yet.
     */
    public final void showLoading() {
        waitingForAd = true;
        if (!adShown) {
            try {
                if (loadingHelper == null) {
                    // The loading layout matches the style picked in initView.
                    int loadingViewLayout = DeviceUtils.Companion.isNormalStyle()
                            ? R.layout.ad_admob_adv_unified_small_normal_layout_loading
                            : R.layout.ad_admob_adv_unified_small_layout_loading;
                    LoadingView.LoadingViewBuilder builder =
                            new LoadingView.LoadingViewBuilder(adContainer);
                    builder.layoutRes = loadingViewLayout;
                    LoadingView loadingView = new LoadingView(builder);
                    loadingView.show();
                    loadingHelper = loadingView;
                } else {
                    loadingHelper.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示原生广告
     */
    public final void showNativeAd() {
        // With no ad held this does nothing, so waitingForAd and any loading indicator stay as
        // they were.
        if (nativeAd != null) {
            setVisibility(VISIBLE);
            nativeAd.setPlatformIndex(nativeAdStyle);
            // adShown and lastLoadTime are set before the show call. If it throws, adShown is
            // cleared, so the failure handlers still fall back; the 15 s throttle still counts it.
            adShown = true;
            lastLoadTime = System.currentTimeMillis();
            try {
                // The show is recorded with AdManager before the ad renders.
                AdManager.getInstance().recordShow(nativeAd);
                nativeAd.show(adContainer, adTheme, false, new AdLoadOptions());
                // The click listener is attached only after a successful show, because an
                // exception skips this line.
                nativeAd.clickListener = new NativeAdEventListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                adShown = false;
                setVisibility(GONE);
            }
            // Cleared even when the show failed, so broadcast events are ignored until the next
            // showLoading.
            waitingForAd = false;
            try {
                if (loadingHelper != null) {
                    loadingHelper.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adsCallback != null) {
                adsCallback.onAdShown();
            }
        }
    }

    /**
     * 显示原生内容广告
     */
    public final void showContentAd() {
        // Waiting is cleared and the loader is hidden first, so a missing content ad still ends in
        // a hidden view and no spinner.
        waitingForAd = false;
        try {
            if (loadingHelper != null) {
                loadingHelper.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentAdsBean adsBean = AdManager.getInstance().getContentAd();
        if (adsBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adContainer.setVisibility(VISIBLE);
        // Because a root is given, inflate attaches the layout to the new FrameLayout and returns
        // that wrapper, and the wrapper is what gets added to adContainer.
        View adLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.ad_content_small_layout, new FrameLayout(getContext()));
        ImageView ivIcon = adLayout.findViewById(R.id.ad_native_icon);
        // Lazily creates the shared Picasso instance
        if (Picasso.singleton == null) {
            synchronized (Picasso.class) {
                if (Picasso.singleton == null) {
                    Context providerContext = PicassoProvider.context;
                    // An exception here escapes this method after the view has already been made
                    // visible.
                    if (providerContext == null) {
                        throw new IllegalStateException("context == null");
                    }
                    Context applicationContext = providerContext.getApplicationContext();
                    OkHttp3Downloader downloader = new OkHttp3Downloader(applicationContext);
                    LruCache cache = new LruCache(applicationContext);
                    PicassoExecutorService service = new PicassoExecutorService();
                    Picasso.RequestTransformer transformer = Picasso.RequestTransformer.IDENTITY;
                    Stats stats = new Stats(cache);
                    // The dispatcher shares the same cache and stats as the Picasso instance built
                    // below.
                    Dispatcher dispatcher = new Dispatcher(applicationContext, service, Picasso.HANDLER,
                            downloader, cache, stats);
                    Picasso.singleton = new Picasso(applicationContext, dispatcher, cache, transformer, stats);
                }
            }
        }
        Picasso picasso = Picasso.singleton;
        String iconUrl = adsBean.iconUrl;
        RequestCreator requestCreator;
        // A null or blank URL builds a request with no URI, so only the placeholder is shown.
        if (iconUrl == null || iconUrl.trim().length() == 0) {
            requestCreator = new RequestCreator(picasso, null);
        } else {
            if (iconUrl.trim().length() == 0) {
                throw new IllegalArgumentException("Path must not be empty.");
            }
            requestCreator = new RequestCreator(picasso, Uri.parse(iconUrl));
        }
        // The default logo stays in place while the icon loads, and permanently when there is no
        // URI.
        requestCreator.placeholderResId = R.drawable.default_logo;
        requestCreator.into(ivIcon);
        TextView tvTitle = adLayout.findViewById(R.id.ad_native_title);
        tvTitle.setText(adsBean.title);
        TextView tvBody = adLayout.findViewById(R.id.ad_native_body);
        tvBody.setText(adsBean.description);
        // Theme 0 gives light-background colors; for example, a theme of 1 picks the dark title
        // and subtitle colors.
        if (adTheme == 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_color_title));
            tvBody.setTextColor(ContextCompat.getColor(getContext(), R.color.ad_color_subtitle));
        } else {
            tvTitle.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.ad_dark_color_title));
            tvBody.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.ad_dark_color_subtitle));
        }
        // The click listener receives both this view and the bean, so it can act on the specific
        // content ad.
        adLayout.findViewById(R.id.ad_native_call_to_action)
                .setOnClickListener(new AdClickListener(this, adsBean));
        // Replaces whatever adContainer held, including the views of an earlier native ad or the
        // loading layout.
        adContainer.removeAllViews();
        adContainer.addView(adLayout);
    }

    /**
     * Refreshes the placement. A disabled place hides the view; otherwise it shows an ad AdManager
     * already has or starts a load.
     */
    public final void updateAd() {
        if (!AdManager.getInstance().isPlaceEnabled(adPlaceId)) {
            setVisibility(GONE);
            return;
        }
        SimpleDateFormat dateFormat = DateUtils.DATE_FORMAT;
        // Whole seconds since the last show, truncated. For example, lastLoadTime 10,000 ms and
        // now 22,000 gives 12, so this returns; at 27,000 it gives 17 and the refresh goes on.
        // 14,999 ms still truncates to 14.
        long diff = Math.abs(Math.abs(lastLoadTime - System.currentTimeMillis()) / 1000);
        // -1 means nothing has been shown since the attach, so the throttle does not apply.
        if (lastLoadTime != -1 && diff < 15) {
            return;
        }
        hideOnBackground = false;
        // When p0_2.b returns true for this key, the view is hidden and nothing is fetched.
        if (p0_2.b("admob")) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            try {
                placeConfig = AdManager.getInstance().getAdPlace(adPlaceId);
                // Enablement is checked again with the config's own placeId, and that id is also
                // used for getAd.
                if (placeConfig != null && AdManager.getInstance().isPlaceEnabled(placeConfig.placeId)) {
                    // Runs before fetching so that a held ad is destroyed only when a cached one
                    // is available to replace it; otherwise it stays until a loaded one does.
                    this.discardNativeAd();
                    // A non-null ad is shown at once; null falls through to a load.
                    AdBase cached = AdManager.getInstance().getAd(placeConfig.placeId);
                    if (cached != null) {
                        nativeAd = cached;
                        showNativeAd();
                    } else {
                        loadAd(placeConfig);
                    }
                }
            } catch (Exception e) {
                // On an exception the view stays visible with whatever it already showed.
                e.printStackTrace();
            }
        }
    }

    public final void loadAd(AdPlaceConfig adInfo) {
        // When a load for this place is already running, no second one starts. The view shows a
        // content ad if one exists, or a spinner, and waits for the broadcast event to deliver the
        // result.
        if (AdManager.getInstance().isLoading(adInfo)) {
            boolean hasContentAd = AdManager.getInstance().getContentAd() != null;
            if (hasContentAd) {
                showContentAd();
            } else {
                showLoading();
            }
        } else {
            if (AdManager.getInstance().isPlaceEnabled(adPlaceId)) {
                // The wait is read for the "home" key and converted to milliseconds; for example,
                // 5 seconds becomes 5000.
                int adWaitSecs = AdManager.getInstance().getWaitSeconds("home");
                adLoader = AdUtils.createLoader()
                        .load(getContext(), adPlaceId, false,
                                adWaitSecs * 1000L, new AdLoadListener() {
                                    @Override
                                    public void onLoadStarted() {
                                        showLoading();
                                    }

                                    @Override
                                    public void onAdLoaded(AdBase adBase, boolean isPreLoad) {
                                        // discardNativeAd may already have destroyed and cleared
                                        // nativeAd; the check below releases whatever is still
                                        // held, so the old ad is always destroyed before the new
                                        // one takes its place.
                                        discardNativeAd();
                                        if (nativeAd != null) {
                                            nativeAd.destroy();
                                        }
                                        nativeAd = adBase;
                                        showNativeAd();
                                    }

                                    @Override
                                    public void onLoadFailed(String error) {
                                        // A failure falls back to the content ad only when nothing
                                        // is shown; a visible ad is kept.
                                        boolean hasAd = adShown;
                                        if (!hasAd) {
                                            showContentAd();
                                        }
                                    }
                                });
            } else {
                // With the place disabled, the view shows a content ad if one exists; otherwise it
                // only stops waiting and hides the spinner, and the view stays visible.
                boolean hasContentAd = AdManager.getInstance().getContentAd() != null;
                if (hasContentAd) {
                    showContentAd();
                } else {
                    waitingForAd = false;
                    try {
                        if (loadingHelper != null) {
                            loadingHelper.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Registers before calling updateAd, so that success or failure events from a load started
     * there reach this view.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Registers this view with the default EventBus
        EventBus eventBus = EventBus.getDefault();
        boolean hasMainLooper;
        // Looks up Looper.getMainLooper by reflection; when it returns a looper,
        // AndroidComponentsImpl must be loadable, or registration fails with a RuntimeException.
        try {
            hasMainLooper = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            hasMainLooper = false;
        }
        if (hasMainLooper) {
            boolean hasAndroidComponents = false;
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                int componentsFlag = AndroidComponentsImpl.d;
                hasAndroidComponents = true;
            } catch (ClassNotFoundException e) {
            }
            if (!hasAndroidComponents) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        // Subscriber methods are cached by runtime class, so a subclass is scanned on its own
        // first attach.
        Class subscriberClass = getClass();
        ConcurrentHashMap methodCache = SubscriberMethodFinder.METHOD_CACHE;
        List subscriberMethods = (List) methodCache.get(subscriberClass);
        if (subscriberMethods == null) {
            SubscriberMethodFinder.FindState findState;
            obtainState:
            {
                // Takes a FindState from the four-slot pool and empties that slot; when every slot
                // is empty, a new FindState is created.
                synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                    for (int i = 0; i < 4; i++) {
                        SubscriberMethodFinder.FindState[] pool = SubscriberMethodFinder.FIND_STATE_POOL;
                        findState = pool[i];
                        if (findState != null) {
                            pool[i] = null;
                            break obtainState;
                        }
                    }
                }
                findState = new SubscriberMethodFinder.FindState();
            }
            findState.clazz = subscriberClass;
            findState.skipSuperClasses = false;
            // Walks up the class hierarchy one class per pass until clazz becomes null.
            while (true) {
                Class clazz = findState.clazz;
                if (clazz == null) {
                    break;
                }
                Method[] methods;
                try {
                    methods = clazz.getDeclaredMethods();
                } catch (Throwable th) {
                    try {
                        // getMethods already includes inherited public methods, so superclasses
                        // are skipped after this fallback.
                        methods = findState.clazz.getMethods();
                    } catch (LinkageError error) {
                        String msg = ie2.b("Could not inspect methods of ".concat(findState.clazz.getName()),
                                ". Please make this class visible to EventBus annotation processor to avoid reflection.");
                        throw new EventBusException(msg, error);
                    }
                    findState.skipSuperClasses = true;
                }
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    int modifiers = method.getModifiers();
                    // public, and neither abstract, static, bridge nor synthetic
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class[] parameterTypes = method.getParameterTypes();
                        // A handler must take exactly one parameter, and its type is the event
                        // type the handler receives.
                        if (parameterTypes.length == 1) {
                            Subscribe subscribe = method.getAnnotation(Subscribe.class);
                            if (subscribe != null) {
                                Class eventType = parameterTypes[0];
                                HashMap anyMethodByEventType = findState.anyMethodByEventType;
                                // When a second method for the same event type appears, the
                                // earlier method and the new one both go through findState.a, and
                                // the map entry is replaced by findState itself as a marker; the
                                // new method is kept only if its check passes.
                                Object existing = anyMethodByEventType.put(eventType, method);
                                boolean added;
                                if (existing == null) {
                                    added = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!findState.a(eventType, (Method) existing)) {
                                            throw new IllegalStateException();
                                        }
                                        anyMethodByEventType.put(eventType, findState);
                                    }
                                    added = findState.a(eventType, method);
                                }
                                if (added) {
                                    // Thread mode, priority and stickiness come from the
                                    // annotation; all three handlers here use the MAIN thread
                                    // mode.
                                    ThreadMode threadMode = subscribe.threadMode();
                                    findState.subscriberMethods.add(new SubscriberMethod(method, eventType, threadMode,
                                            subscribe.priority(), subscribe.sticky()));
                                }
                            }
                        }
                    }
                }
                // Scanning stops at platform classes. For a plain NativeAdView the next class is
                // FrameLayout, which starts with "android.", so only NativeAdView is scanned; for
                // a subclass, the subclass and NativeAdView are both scanned.
                if (findState.skipSuperClasses) {
                    findState.clazz = null;
                } else {
                    findState.clazz = findState.clazz.getSuperclass();
                    String className = findState.clazz.getName();
                    if (className.startsWith("java.") || className.startsWith("javax.")
                            || className.startsWith("android.") || className.startsWith("androidx.")) {
                        findState.clazz = null;
                    }
                }
            }
            // The results are copied out before findState is reset and returned to the first empty
            // pool slot; if every slot is taken, findState is simply dropped.
            ArrayList foundMethods = new ArrayList<>(findState.subscriberMethods);
            subscriberMethods = foundMethods;
            findState.subscriberMethods.clear();
            findState.anyMethodByEventType.clear();
            findState.subscriberClassByMethodKey.clear();
            findState.methodKeyBuilder.setLength(0);
            findState.clazz = null;
            findState.skipSuperClasses = false;
            synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                for (int i = 0; i < 4; i++) {
                    SubscriberMethodFinder.FindState[] pool = SubscriberMethodFinder.FIND_STATE_POOL;
                    if (pool[i] == null) {
                        pool[i] = findState;
                        break;
                    }
                }
            }
            // This class declares three such handlers, so here the list is non-empty.
            if (foundMethods.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            // The cache is filled only after a successful scan.
            methodCache.put(subscriberClass, subscriberMethods);
        }
        // Subscriptions are added while holding the bus's lock, the same lock that guards
        // unregistering in onDetachedFromWindow.
        synchronized (eventBus) {
            for (SubscriberMethod subscriberMethod : (List<SubscriberMethod>) subscriberMethods) {
                eventBus.subscribe(this, subscriberMethod);
            }
        }
        updateAd();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Unregisters this view from the default EventBus
        EventBus eventBus = EventBus.getDefault();
        synchronized (eventBus) {
            // Lists the event types this view subscribed to; for each one, the subscriptions owned
            // by this view are deactivated and removed.
            List subscribedTypes = (List) eventBus.typesBySubscriber.get(this);
            if (subscribedTypes != null) {
                for (Class eventType : (List<Class>) subscribedTypes) {
                    List subscriptions = (List) eventBus.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            Subscription subscription = (Subscription) subscriptions.get(i);
                            if (subscription.subscriber == this) {
                                subscription.active = false;
                                subscriptions.remove(i);
                                // Stepping i and size back keeps the loop on the element that
                                // shifted into the removed slot.
                                i--;
                                size--;
                            }
                        }
                    }
                }
                eventBus.typesBySubscriber.remove(this);
            } else {
                // Reached when the view is detached without an earlier successful registration.
                eventBus.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(getClass()));
            }
        }
        // The ad and the loader are destroyed on detach, and the next attach refreshes at once.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Clearing adShown lets failure handling fall back again after a reattach.
        adShown = false;
        lastLoadTime = -1;
        if (adLoader != null) {
            // The loader is destroyed but the field keeps the reference until the next load
            // replaces it.
            adLoader.destroy();
        }
    }

    /**
     * This is how a view that found a load already running in loadAd gets its ad, because the load
     * reports through the bus instead of through this view's listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        // Events for other places, or arriving when no load is awaited, are ignored. If the cached
        // ad is null, the held ad stays and waiting stays on.
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && waitingForAd) {
            discardNativeAd();
            AdBase cached = AdManager.getInstance().getCachedAd(adPlaceId);
            if (cached != null) {
                nativeAd = cached;
                showNativeAd();
            }
        }
    }

    /**
     * Acts only while this view is waiting and shows nothing. It then shows a content ad if one
     * exists and otherwise hides the view, without clearing waitingForAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId) && waitingForAd) {
            if (!adShown) {
                boolean hasContentAd = AdManager.getInstance().getContentAd() != null;
                if (hasContentAd) {
                    showContentAd();
                } else {
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 接收到切换到后台的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBackgroundEvent event) {
        if (attached && hideOnBackground) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Applies at once, even in the normal style where initView had forced a transparent card; it
     * relies on adContainer, which is null in the layout editor.
     */
    public void setAdBackgroundRes(int adBackgroundRes) {
        this.adBackgroundRes = adBackgroundRes;
        FrameLayout flContainer = this.adContainer;
        CardView cv = (CardView) flContainer;
        cv.setCardBackgroundColor(
                ContextCompat.getColor(getContext(), adBackgroundRes));
    }

    /**
     * Takes effect on the next updateAd or event match; it does not start a reload.
     */
    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * Used from the next showNativeAd onward.
     */
    public void setNativeAdStyle(int nativeAdStyle) {
        this.nativeAdStyle = nativeAdStyle;
    }

    /**
     * Replaces any earlier callback; passing null turns notifications off.
     */
    public void setOnAdsCallback(AdsCallback adsCallback) {
        this.adsCallback = adsCallback;
    }

    /**
     * Affects only ads and content shown after the call.
     */
    public void setAdTheme(int adTheme) {
        this.adTheme = adTheme;
    }

    public interface AdsCallback {

        /**
         * Called by showNativeAd each time it runs with an ad.
         */
        void onAdShown();

        void onAdClicked();
    }
}
