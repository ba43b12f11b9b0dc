/*
 * A live-stream comment, with all fields held as Strings.
 */
package com.api.entity;

/**
 * 直播评论
 */
public class ChatRoomListEntity {

    private String id;
    private String content;
    private String nickname;
    /**
     * The getters and setters keep the underscore names user_icon and ip_location.
     */
    private String user_icon;
    private String ip_location;
    /**
     * time is a String. No parsing or format check is done here.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getIp_location() {
        return ip_location;
    }

    public void setIp_location(String ip_location) {
        this.ip_location = ip_location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
