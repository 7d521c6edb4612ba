package com.branovio.withlearn.view;

/**
 * Written from its one caller: DrawPlayerActivity declares a ViewState field and leaves it null.
 */
public class ViewState {
}
