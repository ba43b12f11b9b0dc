package com.calbedor.bj.zxs.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EventActivity$1 implements View.OnClickListener {
    final EventActivity outer;

    EventActivity$1(EventActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onClick(View v) {
        // Retry rebuilds the whole activity; the enter and exit instrumentation calls must stay
        // paired around it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.outer.recreate();
        NBSActionInstrumentation.onClickEventExit();
    }
}
