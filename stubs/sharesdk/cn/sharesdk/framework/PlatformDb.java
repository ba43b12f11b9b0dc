package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of a platform's authorization (the user's id and token on that
 * platform). No sign-in ever succeeds here, so it holds none and both are null.
 */
public class PlatformDb {

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
