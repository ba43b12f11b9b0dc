/*
 * Registers RefreshHeader with React Native under the name "RCTDefaultHeader", creating a new
 * header for each JS element and declaring no props here.
 */
package com.calbedor.bj.zxs.react.refresh;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.calbedor.bj.zxs.view.RefreshHeader;

public class RefreshHeaderManager extends SimpleViewManager<RefreshHeader> {


  @Override
  protected RefreshHeader createViewInstance(ThemedReactContext reactContext) {
    return new RefreshHeader(reactContext);
  }

  @Override
  public String getName() {
    return "RCTDefaultHeader";
  }
}
