package com.landavio.app.mainmodule.util;

/**
 * 防止按钮快速重复点击: the same guard as basemodule's, one last click for the whole app.
 */
public class ButtonUtils extends com.landavio.app.basemodule.utils.ButtonUtils {
}
