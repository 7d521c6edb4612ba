/*
 * Application entry that records itself as a static instance and fills BaseApplication's device
 * info and event bus fields before the base onCreate runs.
 */
package com.branovio.withlearn;

import com.branovio.withlearn.session.AppDeviceInfo;
import com.branovio.withlearn.view.bus.AppBoardEventBus;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;

public final class WLApplication_
    extends BaseApplication
{

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned first so getInstance returns it during the rest of start-up.
        instance = this;
        // Runs before super.onCreate so the injected fields exist when the base initialization
        // runs.
        initSingletons();
        super.onCreate();
    }

    private void initSingletons() {
        deviceInfo = (AppDeviceInfo.getInstance(this));
        questChangeEventBus = (AppQuestChangeEventBus.getInstance(this));
        boardEventBus = (AppBoardEventBus.getInstance(this));
    }

}
