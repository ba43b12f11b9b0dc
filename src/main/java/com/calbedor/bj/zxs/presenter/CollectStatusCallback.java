/*
 * Wraps a collect-status callback. On either result it re-enables the button; on success it also
 * switches the icon to collected or not when the button is an ImageView. It then forwards the
 * result to the inner callback if there is one.
 */
package com.calbedor.bj.zxs.presenter;

import android.view.View;
import android.widget.ImageView;

import com.api.CallBack;
import com.api.exception.ApiException;
import com.cns.mc.activity.R;

/**
 * 查询收藏状态的回调：恢复收藏按钮可点，更新图标，再把结果交给调用方（collectId 为所查的收藏标识）
 */
public abstract class CollectStatusCallback implements CallBack<Boolean> {

    private final View view;
    private final CallBack<Boolean> callBack;

    /**
     * collectId is not stored or used.
     */
    public CollectStatusCallback(View view, String collectId, CallBack<Boolean> callBack) {
        this.view = view;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Boolean collected) {
        // A null view is allowed. Only the inner callback is then called.
        if (view != null) {
            view.setEnabled(true);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(collected ? R.drawable.collection_yes : R.drawable.collection_no);
            }
        }
        if (callBack != null) {
            callBack.onSuccess(collected);
        }
    }

    @Override
    public void onError(ApiException e) {
        if (view != null) {
            view.setEnabled(true);
        }
        // Errors leave the icon unchanged and only re-enable the button.
        if (callBack != null) {
            callBack.onError(e);
        }
    }
}
