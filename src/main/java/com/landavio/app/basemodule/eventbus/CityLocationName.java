/*
 * Event carrying a city name, which defaults to an empty string.
 */
package com.landavio.app.basemodule.eventbus;

import com.landavio.app.basemodule.base.BaseEvent;

public class CityLocationName extends BaseEvent {
    public String cityName = "";
}
