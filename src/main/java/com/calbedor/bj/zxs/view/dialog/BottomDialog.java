/*
 * A concrete BaseDialogFragment that keeps its layout, view binder and FragmentManager in fields,
 * with each setter returning this so calls can be chained. It pins the window to the bottom with
 * wrap-content height and the BottomInDialog style. show() passes the stored manager to the base
 * show.
 */
package com.calbedor.bj.zxs.view.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cns.mc.activity.R;

/**
 * Bottom sheet built in place: BottomDialog.create(fm).setLayoutRes(layout).setViewListener(...),
 * then show(). The listener binds the inflated layout each time the sheet opens.
 */
public class BottomDialog extends BaseDialogFragment {

    /**
     * These fields are not saved in arguments, so a fragment the system recreates starts with them
     * at their defaults.
     */
    private FragmentManager fragmentManager;
    @LayoutRes
    private int layoutRes;
    private ViewListener viewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is built, which onCreate
        // guarantees.
        setStyle(STYLE_NO_TITLE, R.style.BottomInDialog);
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View v) {
        if (viewListener != null) {
            // With no listener, the inflated layout is shown unbound.
            viewListener.bindView(v);
        }
    }

    @Override
    public int getHeight() {
        // Wrap content makes the sheet only as tall as its layout, while the base class keeps it
        // full width.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public BottomDialog show() {
        show(fragmentManager);
        return this;
    }

    public interface ViewListener {
        void bindView(View view);
    }
}
