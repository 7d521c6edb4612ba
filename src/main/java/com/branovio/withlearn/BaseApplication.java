/*
 * Application base that, at process start, initializes the Facebook SDK, loads and installs a
 * custom font, swaps the popup menu item layout, and creates the shared PreferenceStore. A
 * subclass fills its device info and event bus fields before this onCreate runs. The static invite
 * group carries a deep-link value from the invite activity to later screens.
 */
package com.branovio.withlearn;

import android.app.Application;

import androidx.appcompat.view.menu.MenuPopupHelper;

import com.facebook.FacebookSdk;
import com.branovio.withlearn.session.DeviceInfo;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.view.bus.BoardEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;

import java.lang.reflect.Field;

public class BaseApplication
    extends Application
{

    /**
     * Null means there is no pending invite.
     */
    public static String inviteGroupSeq = null; //초대받은 그룹
    DeviceInfo deviceInfo;
    QuestChangeEventBus questChangeEventBus;
    BoardEventBus boardEventBus;

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());
        FontManager.loadTypefaceFromAsset(getApplicationContext(), "NotoSansKR.otf.jpg");
        FontManager.overrideSystemFont(getApplicationContext(), "SERIF");

        // Replace the popup menu item layout through reflection
        try {
            // Reflection writes the static ITEM_LAYOUT, so every MenuPopupHelper built afterward
            // inflates the custom item layout; if the field can't be found or set, the exception
            // is only printed and the default layout stays.
            Field field = MenuPopupHelper.class.getDeclaredField("ITEM_LAYOUT");
            field.setAccessible(true);
            field.set(null, R.layout.cs_popup_menu_item_layout);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Creating the store here lets later no-argument getInstance calls, such as those in
        // Session and DeviceInfo, find it.
        PreferenceStore.getInstance(getApplicationContext());
    }
}
