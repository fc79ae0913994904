package com.landavio.app.basemodule.ui;

/**
 * A ListViewCompat adapter item: the data and the SlideView that shows it.
 */
public class SlideItem<T> {
    public T data;
    public SlideView slideView;
}
