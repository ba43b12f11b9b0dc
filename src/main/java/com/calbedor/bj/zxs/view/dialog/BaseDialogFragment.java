/*
 * A base for support-library dialog fragments: subclasses supply the layout and bind its views,
 * and may override getHeight, getDimAmount, getCancelOutside and getGravity. onCreateView applies
 * the outside-touch setting, then inflates and binds the layout. onStart, once the dialog has a
 * window, writes full width, height, gravity and dim into the window attributes. The hooks are
 * read on every onStart, so a changed value takes effect the next time the dialog starts.
 */
package com.calbedor.bj.zxs.view.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment that inflates getLayoutRes(), hands the view to bindView and lays its window out
 * full width at the top of the screen, getHeight() tall (full height unless overridden), over a
 * dimmed background.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Every show(FragmentManager) uses this one tag, so findFragmentByTag cannot tell apart two
     * dialogs shown this way.
     */
    private static final String TAG = "base_dialog_fragment";
    private static final float DEFAULT_DIM = 0.2f;

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is used as a plain embedded fragment; then only the
        // layout is inflated and bound.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(getCancelOutside());
        }
        // Passing the container with attachToRoot false resolves the root's layout params without
        // adding the view; the fragment attaches it itself.
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dim amount runs from 0 (no darkening) to 1 (fully black); the default 0.2 leaves
            // most of the screen behind visible.
            params.dimAmount = getDimAmount();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getHeight();
            params.gravity = getGravity();
            window.setAttributes(params);
        }
    }

    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public boolean getCancelOutside() {
        return true;
    }

    protected int getGravity() {
        return Gravity.TOP;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
