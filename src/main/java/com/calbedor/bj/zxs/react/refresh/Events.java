/*
 * Maps each refresh-layout event to the JS event name that toString returns; for example, REFRESH
 * gives "onSmartRefresh".
 */
package com.calbedor.bj.zxs.react.refresh;

public enum Events {
  REFRESH("onSmartRefresh"),
  LOAD_MORE("onLoadMore"),

  HEADER_PULLING("onHeaderPulling"),
  HEADER_RELEASING("onHeaderReleasing"),

  PULL_DOWN_TO_REFRESH("onPullDownToRefresh"),
  RELEASE_TO_REFRESH("onReleaseToRefresh"),

  HEADER_RELEASED("onHeaderReleased");

  private final String mName;

  Events(final String name) {
    mName = name;
  }

  @Override
  public String toString() {
    return mName;
  }
}
