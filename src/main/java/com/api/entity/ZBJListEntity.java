/*
 * Live-room message that serves as a row of a multi-type list through MultiItemEntity. It
 * recomputes its layout code from link and dataPics each time getItemType is called. The remaining
 * fields are plain Strings with getters and setters and play no part in the layout.
 */
package com.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 直播间消息：link 为视频地址，dataPics 为图片
 */
public class ZBJListEntity implements MultiItemEntity {

    private String title;
    private String summary;
    private String pubtime;
    private String name;
    private String img;
    private String bigPic;
    private String link;
    private String isTop;
    private List<String> dataPics;

    /**
     * 视频或一张图为单图版式（1），多张图为多图版式（4），其余为文字版式（0）。
     */
    @Override
    public int getItemType() {
        // A link counts as video only if it is non-null, non-empty and not the literal text null,
        // so a link holding that text is treated like no link at all.
        boolean video = link != null && link.length() > 0 && !"null".equals(link);
        // A null list counts as zero pictures, so getItemType never dereferences a missing
        // dataPics.
        int pics = dataPics == null ? 0 : dataPics.size();
        // Video takes precedence over the picture count: a video link with three pictures still
        // gives 1, and one picture without video also gives 1.
        if (video || pics == 1) {
            return 1;
        }
        // Example: no video and two pictures gives 4; no video and an empty or null list gives 0.
        return pics > 1 ? 4 : 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public List<String> getDataPics() {
        return dataPics;
    }

    public void setDataPics(List<String> dataPics) {
        this.dataPics = dataPics;
    }
}
