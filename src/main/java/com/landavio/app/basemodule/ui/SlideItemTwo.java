package com.landavio.app.basemodule.ui;

/**
 * A ListViewCompatTwo adapter item: the data and the SlideViewTwo that shows it.
 */
public class SlideItemTwo<T> {
    public T data;
    public SlideViewTwo slideView;
}
