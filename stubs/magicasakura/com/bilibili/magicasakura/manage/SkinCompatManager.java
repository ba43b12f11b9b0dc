/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: the skin manager. It loads skins through the strategies registered for their types
 * (the app's SkinZipLoader for archives), tells the caller's listener, switches night mode,
 * restores the default look and keeps the choice in SkinPreference. Members keep the short names
 * the app calls; each comment says what the member does.
 */
package com.bilibili.magicasakura.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bilibili.magicasakura.utils.SkinConfigEntity;
import com.bilibili.magicasakura.utils.SkinPreference;

/**
 * The application calls init(Context) once and addStrategy for each loader; the saved skin is
 * loaded again when its strategy is added. Views take the new colours when they are next bound
 * or created.
 */
public class SkinCompatManager {

    /** Skins with no archive: the app's own resources. */
    private static final int STRATEGY_NONE = 0;
    private static final int SKIN_VERSION = 1;
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private final SparseArray<SkinLoaderStrategy> strategies = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private volatile boolean nightMode;
    private volatile String skinName = "";
    private volatile boolean skinEnabled;
    private volatile boolean useFilter;
    private SkinConfigEntity config;

    public interface SkinLoaderListener {
        /** Loading has started. */
        void a();

        /** The skin is applied. */
        void b();

        /** Loading failed, with the reason. */
        void a(String message);
    }

    /** Loads skins of one type; the app's SkinZipLoader is type 1. */
    public interface SkinLoaderStrategy {
        /** The type this strategy loads. */
        int a();

        /** Loads the skin saved under name and makes it active; returns the name, or null on failure. */
        String a_(Context context, String name);

        /** The skin resource name resId maps to, or null. */
        String a(Context context, String name, int resId);

        /** The skin's colour for resId, or null. */
        ColorStateList b(Context context, String name, int resId);

        /** The skin's colour list for resId, or null. */
        ColorStateList c(Context context, String name, int resId);

        /** The skin's drawable for resId, or null. */
        Drawable d(Context context, String name, int resId);
    }

    public static SkinCompatManager b() {
        return INSTANCE;
    }

    /** Reads the saved choice; call once from the application. */
    public static SkinCompatManager init(Context context) {
        INSTANCE.appContext = context.getApplicationContext();
        SkinCompatResources.a().setContext(context);
        SkinPreference.init(context);
        SkinPreference preference = SkinPreference.a();
        INSTANCE.nightMode = preference.isNightMode();
        INSTANCE.skinEnabled = preference.isSkinEnabled();
        INSTANCE.skinName = preference.getSkinName();
        return INSTANCE;
    }

    /** Registers a loader for its type, and loads the saved skin if it is of that type. */
    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        strategies.put(strategy.a(), strategy);
        SkinPreference preference = SkinPreference.a();
        if (appContext != null && preference.isSkinEnabled() && preference.getStrategy() == strategy.a()) {
            load(preference.getSaveName(), preference.getSkinName(), false, null, strategy.a());
        }
        return this;
    }

    /** Whether night mode is on. */
    public boolean i() {
        return nightMode;
    }

    /** Turns night mode on. */
    public void g() {
        nightMode = true;
        SkinPreference.a().setNightMode(true).k();
    }

    /** Turns night mode off and applies the saved skin again, telling the listener. */
    public void a(SkinLoaderListener listener) {
        nightMode = false;
        SkinPreference preference = SkinPreference.a().setNightMode(false);
        preference.k();
        if (preference.isSkinEnabled() && preference.getStrategy() != STRATEGY_NONE) {
            load(preference.getSaveName(), preference.getSkinName(), false, listener, preference.getStrategy());
        } else {
            listener.a();
            listener.b();
        }
    }

    /** Restores the default look: no skin, day mode, and saves that. */
    public void f() {
        SkinCompatResources.a().reset();
        nightMode = false;
        skinEnabled = false;
        skinName = "";
        SkinPreference.a().b("").a(STRATEGY_NONE).a("").a(false).setNightMode(false).k();
    }

    /** The name (cname) of the skin in use, "" for none. */
    public String h() {
        return skinName;
    }

    /** Whether the chosen skin is in use. */
    public boolean j() {
        return skinEnabled;
    }

    /** Whether skin colours go through the grey filter (DrawableUtils.a). */
    public boolean k() {
        return useFilter;
    }

    /** Sets whether skin colours go through the grey filter. */
    public void c(boolean filter) {
        useFilter = filter;
    }

    /** The skin format version this manager loads. */
    public int l() {
        return SKIN_VERSION;
    }

    /** Whether a skin from an archive is loaded. */
    public boolean m() {
        return SkinCompatResources.a().hasSkin();
    }

    /** Unloads the archive skin, back to the app's resources, and saves that; night mode stays. */
    public void n() {
        SkinCompatResources.a().reset();
        skinEnabled = false;
        skinName = "";
        SkinPreference.a().b("").a(STRATEGY_NONE).a("").a(false).k();
    }

    /** Keeps the config of the skin being loaded. */
    public void a(SkinConfigEntity config) {
        this.config = config;
    }

    /**
     * Loads a skin: with strategy 0 the app's own resources, otherwise the archive unpacked under
     * saveName through that strategy, off the main thread. On success the skin is in use under
     * cname and night mode is off; remember saves the choice. The listener hears of it on the main
     * thread. (The saved skin loaded at start has no listener and leaves night mode as saved.)
     */
    public void a(String saveName, String cname, boolean remember, SkinLoaderListener listener, int strategy) {
        load(saveName, cname, remember, listener, strategy);
    }

    private void load(final String saveName, final String cname, final boolean remember,
                      final SkinLoaderListener listener, final int strategyType) {
        if (listener != null) {
            listener.a();
        }
        if (strategyType == STRATEGY_NONE) {
            SkinCompatResources.a().reset();
            applied(saveName, cname, remember, listener, strategyType);
            return;
        }
        final SkinLoaderStrategy strategy = strategies.get(strategyType);
        if (strategy == null || appContext == null) {
            if (listener != null) {
                listener.a("没有可用的皮肤加载方式");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String loaded = strategy.a_(appContext, saveName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            if (listener != null) {
                                listener.a("皮肤加载失败");
                            }
                        } else {
                            applied(saveName, cname, remember, listener, strategyType);
                        }
                    }
                });
            }
        }, "skin-loader").start();
    }

    private void applied(String saveName, String cname, boolean remember, SkinLoaderListener listener, int strategyType) {
        skinName = cname == null ? "" : cname;
        skinEnabled = true;
        SkinPreference preference = SkinPreference.a();
        if (listener != null) {
            nightMode = false;
            preference.setNightMode(false);
        }
        if (remember) {
            preference.b(cname).a(strategyType).a(saveName).a(true);
        }
        preference.k();
        if (listener != null) {
            listener.b();
        }
    }
}
