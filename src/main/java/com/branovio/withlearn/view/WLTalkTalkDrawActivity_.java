/*
 * Runs the drawing pad screen on top of DrawingActivity and binds its views. onCreate makes this
 * activity's own notifier current, then loads the writing-mask drawable, a photo importer and the
 * intent extras, and finally inflates the layout; that setContentView fires onViewChanged.
 * onViewChanged looks up each view by id into the inherited fields and groups pen sizes, pen
 * colors and eraser sizes into three lists. It hooks each clickable view to a DrawingActivity
 * handler and only then calls initialize(). Launch data travels under four string keys that
 * TalkTalkDrawIntentBuilder writes and readIntentExtras reads, and setIntent reads them again.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.photo.ContextPhotoImportModel;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.SquareIconView;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.io.File;
import java.util.ArrayList;

/**
 * HasViews lets the notifier look views up through internalFindViewById, and OnViewChangedListener
 * receives the callback that setContentView on this activity triggers.
 */
public final class WLTalkTalkDrawActivity_ extends DrawingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; a listener registered while it is the current notifier, as init does,
     * gets onViewChanged each time one of the setContentView overrides below calls
     * notifyViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The notifier swap must wrap init so that registerOnViewChangedListener(this) lands on this
     * activity's notifier; restoring the previous one afterwards leaves the static slot as it was
     * before. setContentView comes last, so onViewChanged and initialize() run only after
     * DrawingActivity's onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 替换当前的通知器，并返回之前的通知器
        final OnViewChangedNotifier _contextViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // init runs before super.onCreate, so DrawingActivity's onCreate already sees iconDrawable,
        // photoPicker and the intent extras.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // 恢复之前的通知器
        OnViewChangedNotifier.replaceNotifier(_contextViewNotifier);
        // Inflating here goes through the override below, which calls notifyViewChanged and so
        // runs onViewChanged on this activity.
        setContentView(R.layout.view_talktalk_drawpad);
    }

    /**
     * Lookup used by onViewChanged. The cast is unchecked, so a view of another type surfaces as a
     * ClassCastException where the result is assigned, and an id that is not in the layout gives
     * null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    /**
     * Registers this activity with whichever notifier is current, which onCreate has just set to
     * viewChangedNotifier, then fills fields that DrawingActivity reads: the writing-mask
     * drawable, a photo importer bound to this activity, and the intent extras.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // ContextCompat.getDrawable is used because it resolves the drawable from this activity's
        // context across API levels.
        iconDrawable = ContextCompat.getDrawable(WLTalkTalkDrawActivity_.this, R.drawable.draw_icon_writing_mask);
        photoPicker = ContextPhotoImportModel.create(WLTalkTalkDrawActivity_.this);

        readIntentExtras();
    }

    // 设置布局后通知视图已变化，以完成视图绑定
    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the views exist before the listeners look them up; every call,
        // including a later one, reruns onViewChanged and therefore initialize() again.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Same contract as the layout-id overload: setting a view object directly also rebinds all
     * fields and listeners.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Start point for launching this screen. Use the setters on the builder so the extra keys
     * match the ones readIntentExtras reads.
     */
    public static TalkTalkDrawIntentBuilder intentBuilder(Context context) {
        return new TalkTalkDrawIntentBuilder(context);
    }



    /**
     * Binds views and wires clicks in one pass. The list entries and listener targets are
     * null-checked. The three lists are filled in id order, size level 1 to 6 and color 1 to 12,
     * skipping missing ids, so positions shift: with pen_lv3 absent, pen_lv4 sits at index 2 of
     * sizeButtons. The lists are stored into fields and initialize() is called only at the end,
     * after every field and listener is set.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        // These inherited fields are assigned without a check, so an id missing from the layout
        // leaves null in the field for DrawingActivity to meet later.
        drawView = finder.internalFindViewById(R.id.wl_drawing_pad_canvas);
        statusText = finder.internalFindViewById(R.id.wl_drawing_pad_timer);
        penCheckBox = finder.internalFindViewById(R.id.wl_drawing_pad_pen);
        eraserCheckBox = finder.internalFindViewById(R.id.wl_drawing_pad_eraser);
        colorPreview = finder.internalFindViewById(R.id.wl_drawing_pad_pen_mask);
        penPanel = finder.internalFindViewById(R.id.wl_drawing_pad_pen_panel);
        eraserPanel = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_panel);
        penPanelCheckBox = finder.internalFindViewById(R.id.wl_drawing_pad_pen_dongle);
        eraserPanelCheckBox = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_dongle);
        overlayView = finder.internalFindViewById(R.id.wl_drawing_pad_panel_close);
        leftBar = finder.internalFindViewById(R.id.talktalk_re_request);
        penTabBackground = finder.internalFindViewById(R.id.wl_tab_pen);
        eraserTabBackground = finder.internalFindViewById(R.id.wl_tab_hightlighter);
        penTabText = finder.internalFindViewById(R.id.talktalk_pen_text);
        eraserTabText = finder.internalFindViewById(R.id.talktalk_highlight_text);
        sizeSelector = finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv1);
        messageText = finder.internalFindViewById(R.id.wl_opponent_status);
        partnerNameView = finder.internalFindViewById(R.id.wl_opponent_nick);
        profileImage = finder.internalFindViewById(R.id.wl_opponent_Image);
        loadingSpinner = finder.internalFindViewById(R.id.talktalk_loading_bar);
        speakerButton = finder.internalFindViewById(R.id.wl_talktalk_speaker_btn);
        hideTimerPanel = finder.internalFindViewById(R.id.wl_status_bar);
        colorIndicator = finder.internalFindViewById(R.id.wl_talktalk_pre_display);
        // Pen size buttons, filled below in level order; stored as sizeButtons.
        ArrayList<SquareIconView> paramSquareIconViewList = new ArrayList<SquareIconView>();
        SquareIconView _wl_drawing_pad_pen_lv2 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv2);
        SquareIconView _wl_drawing_pad_pen_lv3 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv3);
        SquareIconView _wl_drawing_pad_pen_lv4 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv4);
        SquareIconView _wl_drawing_pad_pen_lv5 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv5);
        SquareIconView _wl_drawing_pad_pen_lv6 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv6);
        // Pen color buttons in color1 to color12 order; stored as colorButtons.
        ArrayList<CircleIconView> paramCircleIconViewList = new ArrayList<CircleIconView>();
        CircleIconView _wl_drawing_pad_pen_color1 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color1);
        CircleIconView _wl_drawing_pad_pen_color2 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color2);
        CircleIconView _wl_drawing_pad_pen_color3 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color3);
        CircleIconView _wl_drawing_pad_pen_color4 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color4);
        CircleIconView _wl_drawing_pad_pen_color5 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color5);
        CircleIconView _wl_drawing_pad_pen_color6 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color6);
        CircleIconView _wl_drawing_pad_pen_color7 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color7);
        CircleIconView _wl_drawing_pad_pen_color8 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color8);
        CircleIconView _wl_drawing_pad_pen_color9 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color9);
        CircleIconView _wl_drawing_pad_pen_color10 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color10);
        CircleIconView _wl_drawing_pad_pen_color11 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color11);
        CircleIconView _wl_drawing_pad_pen_color12 = finder.internalFindViewById(R.id.wl_drawing_pad_pen_color12);
        // Eraser size buttons in level order; stored as eraseSizeButtons.
        ArrayList<SquareIconView> paramSquareIconViewList1 = new ArrayList<SquareIconView>();
        SquareIconView _wl_drawing_pad_eraser_lv1 = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv1);
        SquareIconView _wl_drawing_pad_eraser_lv2 = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv2);
        SquareIconView _wl_drawing_pad_eraser_lv3 = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv3);
        SquareIconView _wl_drawing_pad_eraser_lv4 = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv4);
        SquareIconView _wl_drawing_pad_eraser_lv5 = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv5);
        SquareIconView _wl_drawing_pad_eraser_lv6 = finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv6);
        // These seven buttons are kept only as locals: they get a click listener below but are not
        // stored in any field.
        View eraseAllButton = finder.internalFindViewById(R.id.wl_drawing_pad_erase_all);
        View cancelButton = finder.internalFindViewById(R.id.wl_drawing_pad_cancel);
        View closeButton = finder.internalFindViewById(R.id.wl_drawing_pad_close);
        View confirmButton = finder.internalFindViewById(R.id.talktalk_confirm_btn);
        View addCameraButton = finder.internalFindViewById(R.id.wl_drawing_pad_add_camera);
        View addMediaButton = finder.internalFindViewById(R.id.wl_drawing_pad_add_photo);
        View clearButton = finder.internalFindViewById(R.id.wl_drawing_pad_erase_text);
        // sizeSelector is both a field and the first pen-size entry, so it only counts as level 1
        // when it is found.
        if (sizeSelector!= null) {
            paramSquareIconViewList.add(sizeSelector);
            sizeSelector.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // The clicked view is handed on, so selectSize receives which of the size
                    // buttons was pressed.
                    WLTalkTalkDrawActivity_.this.selectSize(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_lv2 != null) {
            paramSquareIconViewList.add(_wl_drawing_pad_pen_lv2);
            _wl_drawing_pad_pen_lv2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectSize(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_lv3 != null) {
            paramSquareIconViewList.add(_wl_drawing_pad_pen_lv3);
            _wl_drawing_pad_pen_lv3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectSize(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_lv4 != null) {
            paramSquareIconViewList.add(_wl_drawing_pad_pen_lv4);
            _wl_drawing_pad_pen_lv4.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectSize(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_lv5 != null) {
            paramSquareIconViewList.add(_wl_drawing_pad_pen_lv5);
            _wl_drawing_pad_pen_lv5.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectSize(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_lv6 != null) {
            paramSquareIconViewList.add(_wl_drawing_pad_pen_lv6);
            _wl_drawing_pad_pen_lv6.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectSize(view);
                }
            });
        }
        // Each color button both joins colorButtons and forwards the clicked view to selectColor.
        if (_wl_drawing_pad_pen_color1 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color1);
            _wl_drawing_pad_pen_color1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color2 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color2);
            _wl_drawing_pad_pen_color2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color3 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color3);
            _wl_drawing_pad_pen_color3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color4 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color4);
            _wl_drawing_pad_pen_color4.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color5 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color5);
            _wl_drawing_pad_pen_color5.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color6 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color6);
            _wl_drawing_pad_pen_color6.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color7 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color7);
            _wl_drawing_pad_pen_color7.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color8 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color8);
            _wl_drawing_pad_pen_color8.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color9 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color9);
            _wl_drawing_pad_pen_color9.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color10 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color10);
            _wl_drawing_pad_pen_color10.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color11 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color11);
            _wl_drawing_pad_pen_color11.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        if (_wl_drawing_pad_pen_color12 != null) {
            paramCircleIconViewList.add(_wl_drawing_pad_pen_color12);
            _wl_drawing_pad_pen_color12.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectColor(view);
                }
            });
        }
        // Eraser sizes go into their own list. A view here never appears in sizeButtons.
        if (_wl_drawing_pad_eraser_lv1 != null) {
            paramSquareIconViewList1.add(_wl_drawing_pad_eraser_lv1);
            _wl_drawing_pad_eraser_lv1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Eraser clicks go to selectEraseSize, which is separate from the pen handler
                    // selectSize.
                    WLTalkTalkDrawActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (_wl_drawing_pad_eraser_lv2 != null) {
            paramSquareIconViewList1.add(_wl_drawing_pad_eraser_lv2);
            _wl_drawing_pad_eraser_lv2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (_wl_drawing_pad_eraser_lv3 != null) {
            paramSquareIconViewList1.add(_wl_drawing_pad_eraser_lv3);
            _wl_drawing_pad_eraser_lv3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (_wl_drawing_pad_eraser_lv4 != null) {
            paramSquareIconViewList1.add(_wl_drawing_pad_eraser_lv4);
            _wl_drawing_pad_eraser_lv4.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (_wl_drawing_pad_eraser_lv5 != null) {
            paramSquareIconViewList1.add(_wl_drawing_pad_eraser_lv5);
            _wl_drawing_pad_eraser_lv5.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (_wl_drawing_pad_eraser_lv6 != null) {
            paramSquareIconViewList1.add(_wl_drawing_pad_eraser_lv6);
            _wl_drawing_pad_eraser_lv6.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectEraseSize(view);
                }
            });
        }
        // From here on, listeners are attached without adding the view to any list, so these
        // buttons never appear in sizeButtons, colorButtons or eraseSizeButtons.
        if (speakerButton != null) {
            speakerButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.toggleSpeaker();
                }
            });
        }
        // A layout without one of these buttons simply gets no handler for it instead of a
        // NullPointerException.
        if (eraseAllButton != null) {
            eraseAllButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.eraseAll();
                }
            });
        }
        if (penCheckBox != null) {
            penCheckBox.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.togglePenPanel();
                }
            });
        }
        if (eraserCheckBox != null) {
            eraserCheckBox.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.toggleEraserPanel();
                }
            });
        }
        // A click on the canvas view itself goes to closePanels.
        if (drawView != null) {
            drawView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.closePanels();
                }
            });
        }
        if (penTabBackground != null) {
            penTabBackground.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectPenTab();
                }
            });
        }
        if (eraserTabBackground != null) {
            eraserTabBackground.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.selectEraserTab();
                }
            });
        }
        if (overlayView != null) {
            overlayView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.hidePanels();
                }
            });
        }
        // Cancel routes to confirmExit while the close button routes to saveDrawingFile, so the
        // two buttons are not interchangeable.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.confirmExit();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.saveDrawingFile();
                }
            });
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.hideOverlay();
                }
            });
        }
        if (addCameraButton != null) {
            addCameraButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.captureFromCamera();
                }
            });
        }
        if (addMediaButton != null) {
            addMediaButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.pickFromGallery();
                }
            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    WLTalkTalkDrawActivity_.this.clearCanvas();
                }
            });
        }
        // Assigned only after all listeners are attached. The lists hold at most 6, 12 and 6
        // entries and are shorter when ids are missing; if none of a group is found, the field
        // gets an empty list, not null.
        sizeButtons = paramSquareIconViewList;
        colorButtons = paramCircleIconViewList;
        eraseSizeButtons = paramSquareIconViewList1;
        // Runs last so DrawingActivity's setup sees every bound field and all three lists.
        initialize();

    }

    /**
     * Copies only the keys that are present, so an absent key leaves the field at the value it
     * already had rather than resetting it. With no extras at all, nothing changes.
     */
    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("opponentSeq")) {
                roomId = (String) extras.getString("opponentSeq");
            }
            if (extras.containsKey("opponentName")) {
                partnerName = (String) extras.getString("opponentName");
            }
            if (extras.containsKey("opponentImageFile")) {
                // The serializable value is cast to File; a different Serializable stored under
                // this key throws ClassCastException here.
                imageFile = ((File) extras.getSerializable("opponentImageFile"));
            }
            if (extras.containsKey("isHost")) {
                // Bundle.getBoolean returns false when the key holds a value that is not a
                // boolean.
                isHost = ((Boolean) extras.getBoolean("isHost")).booleanValue();
            }
        }
    }

    /**
     * Reads the extras again whenever the intent is replaced. Only the fields change here; nothing
     * in this class rebinds views or reruns initialize() on that path.
     */
    @Override
    public void setIntent(Intent paramIntent) {
        super.setIntent(paramIntent);
        readIntentExtras();
    }

    /**
     * Each setter writes the exact key that readIntentExtras looks for. Renaming a key on one side
     * only silently leaves the field unset.
     */
    public static class TalkTalkDrawIntentBuilder
        extends ActivityIntentBuilder<TalkTalkDrawIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * This is the only constructor here, so fragment and supportFragment stay null and
         * startForResult picks its route from the context alone.
         */
        public TalkTalkDrawIntentBuilder(Context context) {
            super(context, WLTalkTalkDrawActivity_.class);
        }

        /**
         * extra returns this builder, so the setters chain; the value is read back into roomId.
         */
        public TalkTalkDrawIntentBuilder setOpponentSeq(String opponentSeq) {
            return super.extra("opponentSeq", opponentSeq);
        }

        /**
         * Read back into partnerName.
         */
        public TalkTalkDrawIntentBuilder setOpponentName(String opponentName) {
            return super.extra("opponentName", opponentName);
        }

        /**
         * File is Serializable, which lets it travel as an extra; read back into imageFile.
         */
        public TalkTalkDrawIntentBuilder setOpponentImageFile(File opponentImageFile) {
            return super.extra("opponentImageFile", opponentImageFile);
        }

        /**
         * Read back into isHost.
         */
        public TalkTalkDrawIntentBuilder setIsHost(boolean isHost) {
            return super.extra("isHost", isHost);
        }

        /**
         * Tries the targets in a fixed order: support fragment, platform fragment, an Activity
         * context, and last any other Context. The final branch uses plain startActivity, so
         * requestCode is dropped and no result comes back; the support fragment branch drops
         * lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
