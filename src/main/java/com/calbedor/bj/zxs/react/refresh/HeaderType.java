/*
 * Holds the "Classic" header type name as a string constant.
 */
package com.calbedor.bj.zxs.react.refresh;

public class HeaderType {
  public static final String CLASSIC = "Classic";
}
