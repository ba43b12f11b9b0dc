/*
 * Common fragment base: it keeps the host activity from onAttach, offers a helper that pushes a
 * view below the status bar, and declares empty visibility hooks for subclasses. It also reports
 * creation, start and pause to the NBS tracing agent under the concrete class name.
 */
package com.calbedor.bj.zxs.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class BaseFragment extends Fragment {

    public FragmentActivity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity; activity stays
        // null until attach.
        this.activity =  (FragmentActivity)activity;
    }

    /**
     * Replaces all four margins, leaving only a top margin equal to the status bar height. It does
     * nothing when the view has no margin params, and it needs activity from onAttach.
     */
    public void applyStatusBarMargin(View rootView) {
        if (rootView != null) {
            if (rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                layoutParams.setMargins(0,ImmersionBar.getStatusBarHeight(activity),0,0);
                rootView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Empty hooks; nothing in this class calls them.
     */
    public void onFragmentShown() {}
    public void onFragmentHidden() {}
    public void onFragmentLoaded() {}

    public NBSTraceUnit _nbs_trace;
    //开启性能监控
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onPause() {

        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),this.isVisible());
        super.onPause();
    }
    @Override
    public void onStart() {

        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
