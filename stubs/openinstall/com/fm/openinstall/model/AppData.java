package com.fm.openinstall.model;

/**
 * Stand-in for the OpenInstall SDK's install data: the channel the app was installed from and the
 * data bound to the install link. The stand-in has none.
 */
public class AppData {

    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return (channel == null || channel.isEmpty()) && (data == null || data.isEmpty());
    }
}
