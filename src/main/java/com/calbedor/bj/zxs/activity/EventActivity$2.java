package com.calbedor.bj.zxs.activity;

import com.api.CallBack;
import com.api.exception.ApiException;

class EventActivity$2 implements CallBack<String> {
    final EventActivity outer;

    EventActivity$2(EventActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onSuccess(String response) {
        this.outer.showResult(response);
    }

    @Override
    public void onError(ApiException exception) {
        // On failure, show the error view (0 is VISIBLE) and hide the content (8 is GONE).
        this.outer.errorView.setVisibility(0);
        this.outer.contentView.setVisibility(8);
    }
}
