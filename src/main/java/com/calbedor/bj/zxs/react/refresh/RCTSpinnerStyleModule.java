package com.calbedor.bj.zxs.react.refresh;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the refresh layout's spinner styles to JS as constants, one per SpinnerStyle, each holding
 * its own name (for example Translate gives "Translate").
 */
public class RCTSpinnerStyleModule extends ReactContextBaseJavaModule {

  public RCTSpinnerStyleModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "SpinnerStyle";
  }

  @Override
  public Map<String, Object> getConstants() {
    Map<String, Object> constants = new HashMap<>();
    for (SpinnerStyle style : SpinnerStyle.values()) {
      constants.put(style.name(), style.name());
    }
    return constants;
  }
}
