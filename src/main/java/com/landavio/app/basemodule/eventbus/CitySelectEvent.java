/*
 * Event carrying a chosen city entry; entity stays null unless the sender assigns it.
 */
package com.landavio.app.basemodule.eventbus;

import com.landavio.app.basemodule.base.BaseEvent;
import com.landavio.app.basemodule.entity.CitysEntity;

public class CitySelectEvent extends BaseEvent {
    public CitysEntity.ListEntity entity;
}
