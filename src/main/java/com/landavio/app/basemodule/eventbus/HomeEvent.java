/*
 * Event carrying a type string that defaults to empty.
 */
package com.landavio.app.basemodule.eventbus;

import com.landavio.app.basemodule.base.BaseEvent;

public class HomeEvent extends BaseEvent {
    public String type = "";
}
