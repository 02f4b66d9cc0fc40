/*
 * Event holding one HomeData. The fragments shown here ignore the payload and reread the
 * repository cache instead.
 */
package com.pelvetix.mobile.tmc.event;

import com.pelvetix.mobile.tmc.repository.entity.HomeData;

public class HomeDataSuccessEvent {
    private HomeData data;

    public HomeDataSuccessEvent(HomeData home) {
        this.data = home;
    }

}
