/*
 * Shared color ints written as 0xAARRGGBB, so the top byte is alpha. Every opaque value starts
 * with ff, and COLOR_TRANSPARENT is zero in every channel.
 */
package com.landavio.app.mainmodule.constant;

public class DWSColor {
    public static final int COMMON_WHITE_TEXT = 0xffffffff;
    public static final int COMMON_WHITE_BACKGROUND = 0xffffffff;

    public static final int COMMON_COLOR_GRAY_BUTTON = 0xffc1c1c1;
    public static final int COMMON_COLOR_GREEN_BUTTON = 0xff64a132;

    public static final int COMMON_FIRST_LEVEL_BLACK_TEXT = 0xff3a3a3a;
    public static final int COMMON_SECOND_LEVEL_BLACK_TEXT = 0xff8d8d8d;
    public static final int COMMON_BLACK_TEXT = 0XFF000000;

    public static final int COMMON_ORANGE = 0xffff8835;

    /**
     * Same value as COMMON_COLOR_GREEN_BUTTON.
     */
    public static final int COMMON_SECOND_LEVEL_GREEN_TEXT = 0xff64a132;

    public static final int SMART_COLOR_GRAY = 0xfff1f1f1;


    /**
     * Normal selector and normal background share one light gray. The selected state pairs a green
     * selector, close to the button green, with a white background.
     */
    public static final int CLASSIFICATION_MENU_NORMAL_SELECTOR = 0xfff9f9f9;
    public static final int CLASSIFICATION_MENU_NORMAL_BACKGROUND = 0xfff9f9f9;
    public static final int CLASSIFICATION_MENU_SELECT_SELECTOR = 0xff65a136;
    public static final int CLASSIFICATION_MENU_SELECT_BACKGROUND = 0xffffffff;

    /**
     * 完全透明
     */
    public static final int COLOR_TRANSPARENT = 0x00000000;

    /**
     * 购物车删除字体背景颜色
     */
    public static final int COLOR_FRAGMENT_SHOPCAR_DELETE_RED = 0xfff60201;
    public static final int COLOR_FRAGMENT_SHOPCAR_DELETE_ORANGE = 0xfffe9a33;

}
