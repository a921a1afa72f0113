/*
 * Shows a modal alert dialog with a title, HTML content, confirm and cancel buttons, and one
 * status area picked by type: error, success, warning, custom icon, progress wheel or two input
 * fields. Each setter stores its value in a field and updates the view only when that view exists.
 * onCreate looks up the views and then replays every stored value, so setters may be called before
 * or after show(). Animations are loaded once in the constructor. onStart plays the modal-in and
 * type entrance animations, while cancel() and dismissAnimated() play the modal-out animation,
 * whose end is handled by a DismissAnimationListener. Every style, layout, id, drawable and
 * animation is resolved by name through ResourceLookup.
 */
package com.bb.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sdc.sdy.sxc.ResourceLookup;

public class StatusAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for type, dispatched by applyType; TYPE_NONE, and any value not listed here, shows no
     * status frame and leaves only the title, content and buttons.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_WARNING = 3;
    public static final int TYPE_CUSTOM = 4;
    public static final int TYPE_PROGRESS = 5;
    public static final int TYPE_EDIT = 6;

    /**
     * Kept separately because every ResourceLookup call in this class resolves resources by name
     * against it.
     */
    private Context context;
    private int type = TYPE_NONE;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * cancelVisible and contentVisible record the requested visibility even before onCreate, when
     * the buttons and text views are still null.
     */
    private boolean cancelVisible;
    private boolean contentVisible;
    private OnDialogClickListener cancelListener;
    private OnDialogClickListener confirmListener;
    private OnInputConfirmListener inputListener;
    private FrameLayout errorFrame;
    private FrameLayout successFrame;
    private FrameLayout progressFrame;
    private FrameLayout editFrame;
    private ImageView errorX;
    private SuccessTickView successTickView;
    private View successMaskLeft, successMaskRight;
    private ImageView customImage;
    private FrameLayout warningFrame;
    private TextView titleText;
    private TextView contentText;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Both edit fields are found inside editFrame; their text is read by getInputStr, getInputNum
     * and the confirm click path.
     */
    private EditText inputStrEdit;
    private EditText inputNumEdit;
    private String inputStrHint;
    private String inputNumHint;

    /**
     * Created in the constructor so callers can configure it before show(); onCreate attaches the
     * actual wheel view to it.
     */
    private ProgressWheelHelper progressHelper;

    private Drawable customIcon;

    /**
     * The window's android.R.id.content root, null until onCreate; applyType uses that null to
     * skip all view work, and the in/out modal animations run on it.
     */
    View contentView;
    /**
     * Set by animateDismiss to record whether the running dismissal came from cancel();
     * package-private so other classes in this package can read it.
     */
    boolean closeFromCancel;

    private Animation errorFrameAnim;
    private AnimationSet errorXAnim;
    private Animation successBowAnim;
    private AnimationSet successMaskAnim;
    private AnimationSet modalInAnim;
    private AnimationSet modalOutAnim;
    private Animation cancelAnim;

    public StatusAlertDialog(Context context) {
        this(context, TYPE_NONE);
    }

    public StatusAlertDialog(Context context, int alertType) {
        // setCancelable(true) makes the back key call cancel(), which this class overrides to
        // animate instead of closing at once.
        super(context, ResourceLookup.style(context, "bb_dialog_alert_dialog"));
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        progressHelper = new ProgressWheelHelper(context);
        // Only stored here; the type is applied to views in onCreate through applyType(type,
        // true).
        type = alertType;

        // init animation
        errorFrameAnim = AnimationLoader.loadAnimation(getContext(), ResourceLookup.anim(context, "bb_dialog_error_frame_in"));
        errorXAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), ResourceLookup.anim(context, "bb_dialog_error_x_in"));

        // On API 10 and below, drop the alpha part of the error X animation
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Finds the index of the first AlphaAnimation; for [scale, alpha, translate] the
            // empty-bodied loop stops at i = 1 and that child is removed. If there is none, i ends
            // at size() and nothing is removed. Only the first match is dropped.
            List<Animation> xAnim = errorXAnim.getAnimations();
            int i = 0;
            for (; i < xAnim.size() && !(xAnim.get(i) instanceof AlphaAnimation); i++) ;
            if (i < xAnim.size()) {
                xAnim.remove(i);
            }
        }

        successBowAnim = AnimationLoader.loadAnimation(getContext(), ResourceLookup.anim(context, "bb_dialog_success_bow_roate"));
        // Must be a set with at least two children: applyType starts child 0 on the left mask and
        // child 1 on the right mask.
        successMaskAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), ResourceLookup.anim(context, "bb_dialog_success_mask_layout"));
        modalInAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), ResourceLookup.anim(context, "bb_dialog_modal_in"));
        modalOutAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), ResourceLookup.anim(context, "bb_dialog_modal_out"));
        // When the modal-out animation ends, the listener takes over; animateDismiss starts it.
        modalOutAnim.setAnimationListener(new DismissAnimationListener(this));
        cancelAnim = new ButtonCancelAnimation(this);
        // A 120 ms animation that animateDismiss plays on the confirm button at the same time as
        // the modal-out animation.
        cancelAnim.setDuration(120);
    }

    /**
     * fromCreate is true only from onCreate: the freshly inflated views need no reset, and onStart
     * plays the entrance animation itself. From setType the views are reset first, then the
     * entrance animation is replayed. Before onCreate only the field changes.
     */
    private void applyType(int type, boolean fromCreate) {
        this.type = type;
        if (contentView != null) {
            if (!fromCreate) {
                resetViews();
            }
            switch (this.type) {
                case TYPE_ERROR:
                    errorFrame.setVisibility(View.VISIBLE);
                    break;

                case TYPE_SUCCESS:
                    successFrame.setVisibility(View.VISIBLE);
                    // The mask animations start here when the type is applied, separately from the
                    // tick animation started in playEntranceAnimation.
                    successMaskLeft.startAnimation(successMaskAnim.getAnimations().get(0));
                    successMaskRight.startAnimation(successMaskAnim.getAnimations().get(1));
                    break;

                case TYPE_WARNING:
                    // This red background stays until resetViews sets the blue one back.
                    confirmButton.setBackgroundResource(ResourceLookup.drawable(context, "bb_dialog_red_button_background"));
                    warningFrame.setVisibility(View.VISIBLE);
                    break;

                case TYPE_CUSTOM:
                    // Reapplies the stored icon; with no icon stored, the custom image stays
                    // hidden.
                    setCustomIcon(customIcon);
                    break;

                case TYPE_PROGRESS:
                    progressFrame.setVisibility(View.VISIBLE);
                    // A later setType restores only the confirm button through resetViews; content
                    // and cancel stay hidden until they are set again.
                    confirmButton.setVisibility(View.GONE);
                    setContentVisible(false);
                    setCancelVisible(false);
                    break;
                case TYPE_EDIT:
                    editFrame.setVisibility(View.VISIBLE);
                    break;
            }
            if (!fromCreate) {
                playEntranceAnimation();
            }
        }
    }

    /**
     * Uses confirmButton and contentView, which exist only after onCreate.
     */
    private void animateDismiss(boolean fromCancel) {
        closeFromCancel = fromCancel;
        confirmButton.startAnimation(cancelAnim);
        contentView.startAnimation(modalOutAnim);
    }

    /**
     * Hides every status frame, restores the confirm button with its blue background (undoing the
     * warning style) and stops running status animations, so the next type starts from a clean
     * layout.
     */
    private void resetViews() {
        customImage.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        editFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(ResourceLookup.drawable(context, "bb_dialog_blue_button_background"));

        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTickView.clearAnimation();
        successMaskLeft.clearAnimation();
        successMaskRight.clearAnimation();
    }

    /**
     * Only the error and success types have entrance animations; the other types show without one.
     */
    private void playEntranceAnimation() {
        if (type == TYPE_ERROR) {
            errorFrame.startAnimation(errorFrameAnim);
            errorX.startAnimation(errorXAnim);
        } else if (type == TYPE_SUCCESS) {
            successTickView.startTickAnim();
            successMaskRight.startAnimation(successBowAnim);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * A null drawable is stored but does not hide an image that is already shown.
     */
    public StatusAlertDialog setCustomIcon(Drawable drawable) {
        customIcon = drawable;
        if (customImage != null && customIcon != null) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(customIcon);
        }
        return this;
    }

    public StatusAlertDialog setCancelListener(OnDialogClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public StatusAlertDialog setInputListener(OnInputConfirmListener listener) {
        this.inputListener = listener;
        return this;
    }

    public StatusAlertDialog setTitleText(String text) {
        title = text;
        if (titleText != null && title != null) {
            titleText.setText(title);
        }
        return this;
    }

    public StatusAlertDialog setCancelVisible(boolean visible) {
        cancelVisible = visible;
        if (cancelButton != null) {
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void setType(int type) {
        applyType(type, false);
    }

    public StatusAlertDialog setCustomIconRes(int resId) {
        // Resolves the resource through Resources.getDrawable(int) and then follows the same path
        // as setCustomIcon.
        return setCustomIcon(getContext().getResources().getDrawable(resId));
    }

    public StatusAlertDialog setCustomIconDrawable(Drawable drawable) {
        customIcon = drawable;
        if (customImage != null && customIcon != null) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(customIcon);
        }
        return this;
    }

    public StatusAlertDialog setConfirmListener(OnDialogClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * Non-null text also makes the content visible. It is parsed as HTML, in compact mode on API
     * 24 and above and with the single-argument overload below that, and links become clickable
     * through the movement method set in onCreate.
     */
    public StatusAlertDialog setContentText(String text) {
        content = text;
        if (contentText != null && content != null) {
            setContentVisible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                contentText.setText(Html.fromHtml(content));
            }
        }
        return this;
    }

    public StatusAlertDialog setContentVisible(boolean visible) {
        contentVisible = visible;
        if (contentText != null) {
            contentText.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public String getTitle() {
        return title;
    }

    public StatusAlertDialog setCustomIconResource(int resource) {
        return setCustomIcon(getContext().getResources().getDrawable(resource));
    }

    /**
     * Non-null text also makes the cancel button visible, so setting cancel text is enough to show
     * it.
     */
    public StatusAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null && cancelText != null) {
            setCancelVisible(true);
            cancelButton.setText(cancelText);
        }
        return this;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void cancel() {
        animateDismiss(true);
    }

    public StatusAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null && confirmText != null) {
            confirmButton.setText(confirmText);
        }
        return this;
    }

    public boolean isCancelVisible() {
        return cancelVisible;
    }

    public StatusAlertDialog setInputStrHint(String hint) {
        this.inputStrHint = hint;
        if (inputStrEdit != null && inputStrHint != null) {
            inputStrEdit.setHint(inputStrHint);
        }
        return this;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    public StatusAlertDialog setInputNumHint(String hint) {
        this.inputNumHint = hint;
        if (inputNumEdit != null && inputNumHint != null) {
            inputNumEdit.setHint(inputNumHint);
        }
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    /**
     * Reads the live edit field, so it is valid only after onCreate.
     */
    public String getInputStr() {
        return inputStrEdit.getText().toString();
    }

    public String getInputNum() {
        return inputNumEdit.getText().toString();
    }

    public void dismissAnimated() {
        animateDismiss(false);
    }

    public ProgressWheelHelper getProgressHelper() {
        return progressHelper;
    }

    /**
     * A cancel listener replaces the default dismissal. On confirm, the confirm listener runs
     * first, then the input listener gets both field texts, and the dialog closes itself only when
     * neither is set. For example, with only an input listener set, it receives the texts and the
     * dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceLookup.id(context, "bb_dialog_cancel_button")) {
            if (cancelListener != null) {
                cancelListener.onClick(this);
            } else {
                dismissAnimated();
            }
        } else if (v.getId() == ResourceLookup.id(context, "bb_dialog_confirm_button")) {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            }

            if (inputListener != null) {
                inputListener.onInputConfirm(this, inputStrEdit.getText().toString(), inputNumEdit.getText().toString());
            } else if (confirmListener == null) {
                dismissAnimated();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.layout(context, "bb_alert_dialog"));
        // Taken from the decor view so the modal animations move the whole dialog content.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleText = findViewById(ResourceLookup.id(context, "bb_dialog_title_text"));
        contentText = findViewById(ResourceLookup.id(context, "bb_dialog_content_text"));
        errorFrame = findViewById(ResourceLookup.id(context, "bb_dialog_error_frame"));
        errorX = errorFrame.findViewById(ResourceLookup.id(context, "bb_dialog_error_x"));
        successFrame = findViewById(ResourceLookup.id(context, "bb_dialog_success_frame"));
        progressFrame = findViewById(ResourceLookup.id(context, "bb_dialog_progress_dialog"));
        editFrame = findViewById(ResourceLookup.id(context, "bb_dialog_edit_frame"));
        successTickView = successFrame.findViewById(ResourceLookup.id(context, "bb_dialog_success_tick"));
        successMaskLeft = successFrame.findViewById(ResourceLookup.id(context, "bb_dialog_mask_left"));
        successMaskRight = successFrame.findViewById(ResourceLookup.id(context, "bb_dialog_mask_right"));
        customImage = findViewById(ResourceLookup.id(context, "bb_dialog_custom_image"));
        warningFrame = findViewById(ResourceLookup.id(context, "bb_dialog_warning_frame"));
        confirmButton = findViewById(ResourceLookup.id(context, "bb_dialog_confirm_button"));
        cancelButton = findViewById(ResourceLookup.id(context, "bb_dialog_cancel_button"));
        inputStrEdit = editFrame.findViewById(ResourceLookup.id(context, "bb_dialog_input_str_edit"));
        inputNumEdit = editFrame.findViewById(ResourceLookup.id(context, "bb_dialog_input_num_edit"));
        // Attaches the wheel from the layout to the helper created in the constructor.
        progressHelper.setProgressWheel(findViewById(ResourceLookup.id(context, "bb_dialog_progressWheel")));


        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Needed for links in the HTML content to respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // Replays values stored before onCreate. applyType runs after the content and cancel text,
        // so the progress type still hides content and cancel even when text was set for them.
        setTitleText(title);
        setContentText(content);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        applyType(type, true);
        setInputStrHint(inputStrHint);
        setInputNumHint(inputNumHint);
    }

    @Override
    protected void onStart() {
        // Runs on every show, playing the modal-in animation on the content root and then the
        // entrance animation for the current type.
        contentView.startAnimation(modalInAnim);
        playEntranceAnimation();
    }
}
