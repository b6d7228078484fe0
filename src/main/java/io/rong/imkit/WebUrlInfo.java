/*
 * Holds the details of a shared link card, which Gson fills by field name from the webUrlInfo part
 * of a card's JSON content. type is compared with the SHARE_TYPE values to choose the card's line
 * limits and summary label, and Serializable allows instances to be written with Java
 * serialization.
 */
package io.rong.imkit;

import java.io.Serializable;

public class WebUrlInfo implements Serializable{

    public static final int SHARE_TYPE_ROAD = 0; //路边观察
    public static final int SHARE_TYPE_TOUR = 1; //游记
    public static final int SHARE_TYPE_OLD_STREET = 2; //老街村
    public static final int SHARE_TYPE_ADRESS = 3; //地点
    public static final int SHARE_TYPE_PHOTO_BOOK = 5; //照片书
    public static final int SHARE_TYPE_LINK = 6; //链接
    public static final int SHARE_TYPE_ARTICLE = 7; //帖子
    public static final int SHARE_TYPE_JIEBAN = 8; //结伴
    public static final int SHARE_TYPE_MEMORY_BOOK = 9; //记忆书
    public static final int SHARE_TYPE_MEMORY_ARTICLE = 10; //记忆书文章
    public static final int SHARE_TYPE_NEW_JIGSAW = 11; //拼图
    public String travelID;
    public String title;
    public String content;
    public String logo;
    public String extra;
    public int  type;
    public String msgType;
    public String url;
    public String fromObserver;

}
