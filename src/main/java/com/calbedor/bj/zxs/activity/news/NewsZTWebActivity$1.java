package com.calbedor.bj.zxs.activity.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.utils.StringUtil;

@NBSInstrumented
class NewsZTWebActivity$1 implements View.OnClickListener {
    final NewsZTWebActivity outer;

    NewsZTWebActivity$1(NewsZTWebActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Clicks are ignored when linkUrl is null or empty, so openLink only ever receives a
        // non-empty URL.
        if (!StringUtil.isEmptyOrNull(this.outer.linkUrl)) {
            this.outer.openLink(this.outer.linkUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
