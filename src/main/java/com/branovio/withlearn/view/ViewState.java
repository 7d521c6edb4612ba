package com.branovio.withlearn.view;

/**
 * A screen's view state; DrawPlayerActivity holds one, left null.
 */
public class ViewState {
}
