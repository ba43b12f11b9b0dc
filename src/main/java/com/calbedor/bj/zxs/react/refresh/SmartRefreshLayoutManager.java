package com.calbedor.bj.zxs.react.refresh;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;

/**
 * Exposes ReactSmartRefreshLayout to JS as "SmartRefreshLayout". A child that is a refresh header
 * (such as RCTDefaultHeader) becomes the layout's header; the other child is the content. A pull
 * down sends onSmartRefresh to JS, and JS ends the refresh with the finishRefresh command.
 */
public class SmartRefreshLayoutManager extends ViewGroupManager<ReactSmartRefreshLayout> {

  private static final int COMMAND_FINISH_REFRESH = 1;
  private static final String COMMAND_FINISH_REFRESH_NAME = "finishRefresh";

  @Override
  public String getName() {
    return "SmartRefreshLayout";
  }

  @Override
  protected ReactSmartRefreshLayout createViewInstance(final ThemedReactContext reactContext) {
    final ReactSmartRefreshLayout layout = new ReactSmartRefreshLayout(reactContext);
    // a(OnRefreshListener) is the layout's setOnRefreshListener.
    layout.a(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        reactContext.getJSModule(RCTEventEmitter.class)
            .receiveEvent(layout.getId(), Events.REFRESH.toString(), null);
      }
    });
    return layout;
  }

  @Override
  public void addView(ReactSmartRefreshLayout parent, View child, int index) {
    if (child instanceof RefreshHeader) {
      // a(RefreshHeader) is the layout's setRefreshHeader.
      parent.a((RefreshHeader) child);
    } else {
      super.addView(parent, child, index);
    }
  }

  /**
   * The layout places its header above the content itself.
   */
  @Override
  public boolean needsCustomLayoutForChildren() {
    return true;
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    return MapBuilder.of(COMMAND_FINISH_REFRESH_NAME, COMMAND_FINISH_REFRESH);
  }

  @Override
  public void receiveCommand(ReactSmartRefreshLayout root, int commandId, @Nullable ReadableArray args) {
    if (commandId == COMMAND_FINISH_REFRESH) {
      // o() is the layout's finishRefresh.
      root.o();
    }
  }

  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    return MapBuilder.of(Events.REFRESH.toString(), MapBuilder.of("registrationName", Events.REFRESH.toString()));
  }
}
