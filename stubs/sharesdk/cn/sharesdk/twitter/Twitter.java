package cn.sharesdk.twitter;

/**
 * Stand-in for ShareSDK's Twitter platform: only its name, which ShareSDK.getPlatform takes.
 */
public class Twitter {

    public static final String NAME = "Twitter";
}
