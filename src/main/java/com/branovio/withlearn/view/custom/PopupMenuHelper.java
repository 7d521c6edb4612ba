package com.branovio.withlearn.view.custom;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;

import com.branovio.withlearn.R;

/**
 * Builds a popup menu on MenuBuilder and MenuPopupHelper directly and forwards item clicks and
 * dismissal to optional listeners.
 */
public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {

    private Context context;
    private MenuBuilder menu;
    private MenuPopupHelper popup;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnMenuDismissListener {
        void onMenuDismiss(PopupMenuHelper popupMenu);
    }

    private OnMenuItemClickListener itemClickListener;
    private OnMenuDismissListener dismissListener;

    public PopupMenuHelper(Context context, View anchor, int gravity) {
        // Uses the popupMenuStyle attribute and no style resource.
        this(context, anchor, gravity, R.attr.popupMenuStyle, 0);
    }

    public PopupMenuHelper(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        this.context = context;

        menu = new MenuBuilder(context);
        menu.setCallback(this);

        popup = new MenuPopupHelper(context, menu, anchor, false, popupStyleAttr, popupStyleRes);
        popup.setGravity(gravity);
        popup.setForceShowIcon(true);
        popup.setPresenterCallback(this);
    }

    public Menu getMenu() {
        return menu;
    }

    public MenuInflater getMenuInflater() {
        // Returns a new inflater on each call, bound to the constructor's context.
        return new SupportMenuInflater(context);
    }

    public void show() {
        popup.show();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMenuDismissListener(OnMenuDismissListener listener) {
        dismissListener = listener;
    }

    // Called when a menu item is selected.
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Without a listener this returns false, so the item counts as unhandled.
        if (itemClickListener != null) {
            return itemClickListener.onMenuItemClick(item);
        }
        return false;
    }

    // Called when the menu is dismissed
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (dismissListener != null) {
            // The listener receives this helper, not the menu.
            dismissListener.onMenuDismiss(this);
        }
    }

    // Called when a submenu in the menu is selected, after the popup has already shown it.
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        // A null menu gives false; any other submenu counts as handled.
        return menu != null;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }



}
