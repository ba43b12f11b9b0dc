/*
 * Plain two-string record; the display label and the query are kept apart, so either can change
 * without the other.
 */
package com.api.entity;

/**
 * 搜索热词：name 为显示的词，nickname 为实际搜索的词
 */
public class HotWordsEntity {

    private String name;
    private String nickname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
