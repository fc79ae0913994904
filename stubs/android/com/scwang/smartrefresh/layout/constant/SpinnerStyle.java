// Stand-in for SmartRefreshLayout 1.x (not served): how a header/footer moves while dragged.
// The stand-in has no drag animation, so the style is only kept by the header/footer.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
