package com.landavio.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of tabs under Robolectric: its own TabHost shadow fakes the tabs (it adds each
 * indicator to the host instead of its TabWidget, so IndexActivity finds no tab views). This shadow
 * and its TabSpec one implement nothing, so the framework's real TabHost runs, as on a device.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
