/*
 * Describes one news channel as a Serializable record that mixes public fields with accessors,
 * built through several constructors that fill different subsets of fields. Items sort by cname
 * and then by name through the raw Comparable implementation. The accessors for the two identifier
 * fields cross over: getId and setId(int) work on the Integer cid, while getCid and setCid(String)
 * work on the String id. Overloads chosen by argument type decide which field a setter writes.
 */
package com.api.entity;

import java.io.Serializable;

/**
 * Suppresses the raw-type and unchecked warnings that the raw Comparable and the cast in compareTo
 * would otherwise raise.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class XinWenChannelItem implements Serializable, Comparable {
    // A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
    // class, because Java would otherwise compute the version from the class's shape.
    private static final long serialVersionUID = -6465237897027410019L;
    // Every String field starts as "", so getters return empty strings rather than null for fields
    // that no constructor or setter has touched.
    private String picture = "";
    public int parent_id;                                                                      //父id
    // cid, orderId and selected are boxed and have no initializer, so they stay null until
    // assigned.
    public Integer cid;
    public String id = "";
    public String name = "";
    public String type = "";
    public String url = "";
    public String isCity = "";
    public String isHuamei = "";
    public String isQiaoXiang = "";
    public String isCnp = "";
    public String cpt = "";
    private String cname = "";
    private String code = "";
    private String isDingYue = "";
    public String parentname = "";
    public String fname = "";
    private String continent = "";
    public Integer orderId;
    public Integer selected;


    public XinWenChannelItem() {
    }

    // The int arguments are boxed into cid, orderId and selected. cname, code, picture and the
    // flag fields keep their "" defaults.
    public XinWenChannelItem(int cid, String type, String id, String url, String name, int orderId, int selected) {
        this.cid = cid;
        this.type = type;
        this.url = url;
        this.name = name;
        this.id = id;
        this.orderId = orderId;
        this.selected = selected;
    }

    // Sets only the two fields that compareTo reads, which is enough to make an item sortable.
    public XinWenChannelItem(String name, String cname) {
        this.name = name;
        this.cname = cname;
    }

    // The parameter order, with cname and code first, differs from the assignment order. isCnp and
    // fname keep "" here, unlike in the ten-argument constructor.
    public XinWenChannelItem(String cname, String code, String picture, String name, String url, String isCity,
                             String isHuamei, String isQiaoXiang) {
        this.picture = picture;
        this.name = name;
        this.url = url;
        this.isCity = isCity;
        this.isHuamei = isHuamei;
        this.isQiaoXiang = isQiaoXiang;
        this.cname = cname;
        this.code = code;
    }

    public XinWenChannelItem(String cname, String code, String picture, String name, String url, String isCity,
                             String isHuamei, String isQiaoXiang, String isCnp, String fname) {
        this.picture = picture;
        this.name = name;
        this.url = url;
        this.isCity = isCity;
        this.isHuamei = isHuamei;
        this.isQiaoXiang = isQiaoXiang;
        this.isCnp = isCnp;
        this.cname = cname;
        this.code = code;
        this.fname = fname;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getIsDingYue() {
        return isDingYue;
    }

    public void setIsDingYue(String isDingYue) {
        this.isDingYue = isDingYue;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    // Writes the Integer cid, whereas setCid(String) writes the String id; the argument's static
    // type decides which one runs.
    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getIsQiaoXiang() {
        return isQiaoXiang;
    }

    public void setIsQiaoXiang(String isQiaoXiang) {
        this.isQiaoXiang = isQiaoXiang;
    }

    public String getIsHuamei() {
        return isHuamei;
    }

    public void setIsHuamei(String isHuamei) {
        this.isHuamei = isHuamei;
    }

    public String getIsCity() {
        return isCity;
    }

    public void setIsCity(String isCity) {
        this.isCity = isCity;
    }

    public String getIsCnp() {
        return isCnp;
    }

    public void setIsCnp(String isCnp) {
        this.isCnp = isCnp;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    // Unboxes cid, so it throws NullPointerException while cid is unset, as it is after the
    // no-argument or name/cname constructors. getOrderId unboxes orderId and has the same edge
    // case.
    public int getId() {
        return cid;
    }

    public String getCid() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getOrderId() {
        return orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    // Takes an int and stores it in cid, while setId("5") would store "5" in id instead.
    public void setId(int cid) {
        this.cid = cid;
    }

    public void setCid(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Overloads setOrderId(Integer). An int argument selects this version, while a null literal
    // can only select the Integer version.
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "XinWenChannelItem{" +
                "name='" + name + '\'' +
                ", selected=" + selected +
                ", cname='" + cname + '\'' +
                ", fname='" + fname + '\'' +
                ", parentname='" + parentname + '\'' +
                '}';
    }

    // Throws ClassCastException for anything that is not a XinWenChannelItem. It compares cname
    // with String.compareTo, which orders by UTF-16 code units rather than by any locale
    // collation, and falls back to name only on a tie. For example, cname "b" vs "b" with name "x"
    // vs "y" gives a negative result. A null cname or name on either side, which the setters
    // allow, throws NullPointerException.
    @Override
    public int compareTo(Object another) {
        XinWenChannelItem item = (XinWenChannelItem) another;
        int chineseSort = cname.compareTo(item.cname);
        if (chineseSort == 0) {
            return name.compareTo(item.name);
        }
        return chineseSort;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
