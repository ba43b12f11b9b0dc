package com.calbedor.bj.zxs.sites;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.bj.zxs.AppTestSupport;

/**
 * What the sites, video, live and search tests add to AppTestSupport: finding the fragment the
 * user sees, waiting for its list, and tapping a shown text as a user would.
 */
public final class SitesTestSupport {

    public static final long WAIT = 30_000;

    private SitesTestSupport() {
    }

    /** The shown fragment of that type anywhere in the activity (child managers included), or null. */
    public static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Waits until a fragment of that type is shown and its list holds items; returns the list. */
    public static RecyclerView waitList(Activity activity, Class<? extends Fragment> type) throws InterruptedException {
        RecyclerView list = AppTestSupport.runUntil(() -> {
            Fragment fragment = shown(activity, type);
            return fragment == null || fragment.getView() == null ? null : AppTestSupport.shownList(fragment.getView());
        }, WAIT);
        if (list == null) {
            throw new AssertionError(type.getSimpleName() + " showed no list: " + AppTestSupport.texts(activity.getWindow().getDecorView()));
        }
        return list;
    }

    /** The first shown view under {@code root} whose text is {@code text}, or null. */
    public static TextView textView(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && TextUtils.equals(((TextView) root).getText(), text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until {@code text} shows in the activity, then taps it. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        TextView view = AppTestSupport.runUntil(() -> textView(activity.getWindow().getDecorView(), text), WAIT);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppTestSupport.texts(activity.getWindow().getDecorView()));
        }
        view.performClick();
    }
}
