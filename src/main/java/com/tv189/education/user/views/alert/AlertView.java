/*
 * Shows an alert or an action sheet as an overlay inside the host activity's content view, not as
 * a separate dialog window. The constructor stores the titles, merges the button titles and
 * inflates the layout for the style. It then loads enter and exit animations from the gravity that
 * the style chose, and calls onInit. show adds the overlay and plays the enter animation. dismiss
 * plays the exit animation, after which AlertAnimationListener and DismissTask remove the overlay,
 * clear dismissing and call the dismiss listener. Button clicks report an index to itemListener
 * and then dismiss; cancel reports -1.
 */
package com.tv189.education.user.views.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tv189.education.user.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public static enum AlertStyle {
        ActionSheet, Alert
    }

    private Context context;
    private String title;
    private String message;
    private List<String> destructiveButtons;
    private List<String> otherButtons;
    /**
     * Destructive titles first, then other titles, with the cancel title put in front in one Alert
     * case; indexes reported to itemListener follow this order.
     */
    private ArrayList<String> buttonTitles = new ArrayList<String>();

    private String cancelTitle;
    private AlertStyle style = AlertStyle.Alert;
    private ViewGroup contentContainer;
    private ViewGroup headerContainer;
    /**
     * Shared by initViews and setBottomMargin, which change it in place and reapply it to
     * contentContainer.
     */
    private final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);

    /**
     * Package-private so that DismissTask can remove alertView from rootView.
     */
    ViewGroup rootView;
    ViewGroup alertView;

    IndexedItemListener itemListener;
    OnDismissListener dismissListener;

    private int gravity = Gravity.CENTER;

    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * True from the start of the exit animation until DismissTask runs; dismiss ignores calls in
     * between.
     */
    boolean dismissing;
    private final View.OnTouchListener touchListener = new OutsideTouchListener(this);

    /**
     * context must be an Activity, because initViews casts it. A null style keeps Alert. style is
     * set before initData, which reads it. initViews runs before initAnimations because it sets
     * the gravity that the animations are chosen from.
     */
    public AlertView(String title, String message, String cancelButtonTitle,
            String[] destructiveButtonTitles, String[] otherButtonTitles, Context context,
            AlertStyle style, IndexedItemListener listener) {
        super();
        this.context = context;
        if (style != null) {
            this.style = style;
        }

        this.itemListener = listener;

        this.initData(title, message, cancelButtonTitle, destructiveButtonTitles,
                otherButtonTitles);
        this.initViews();
        this.initAnimations();
        this.onInit();
    }

    /**
     * Only contentContainer is animated; the rest of the overlay appears at once.
     */
    private void presentView(View oppositeView) {
        rootView.addView(oppositeView);
        contentContainer.startAnimation(inAnimation);
    }

    class ButtonClickListener implements View.OnClickListener {

        private int buttonIndex;

        public ButtonClickListener(int buttonIndex) {
            this.buttonIndex = buttonIndex;
        }

        /**
         * Reports first and then dismisses, so the listener runs while the alert is still
         * attached.
         */
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemSelected(AlertView.this, buttonIndex);
            }
            dismiss();
        }
    }

    /**
     * headerContainer is set by initHeader during construction, so this can be called any time
     * after the constructor.
     */
    public AlertView addHeaderView(View v) {
        headerContainer.addView(v);
        return this;
    }

    /**
     * init header views: title and message
     */
    protected void initHeader(ViewGroup vg) {
        headerContainer = (ViewGroup) vg.findViewById(R.id.loAlertHeader);
        TextView tvTitle = (TextView) vg.findViewById(R.id.tvAlertTitle);
        TextView tvMessage = (TextView) vg.findViewById(R.id.tvAlertMsg);
        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (message != null) {
            // For this one fixed message text, the text size is set to 17.
            if (message.equals("\u662f\u5426\u786e\u5b9a\u9000\u51fa\u6b64\u8d26\u53f7")) {
                tvMessage.setTextSize(17.0F);
            }
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    public AlertView setDismissListener(OnDismissListener l) {
        this.dismissListener = l;
        return this;
    }

    /**
     * Hook called at the end of the constructor; override to customize.
     */
    protected void onInit() {

    }

    /**
     * Call this to set the bottom margin of alertview.
     */
    public void setBottomMargin(int bottomMargin) {
        // Resets the side margins to the alert margin whatever the style, and sets the given
        // bottom margin.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
        contentParams.setMargins(margin, 0, margin, bottomMargin);
        contentContainer.setLayoutParams(contentParams);

    }

    /**
     * init alertview container view
     */
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // android.R.id.content is the activity's content frame; show adds the overlay there.
        rootView = (ViewGroup) (((Activity) context).getWindow().getDecorView())
                .findViewById(android.R.id.content);
        // Inflated with rootView only to get layout params and not attached; the params are then
        // replaced so the overlay fills the frame.
        alertView = (ViewGroup) layoutInflater.inflate(R.layout.layout_alertview, rootView, false);
        alertView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        contentContainer = (ViewGroup) alertView.findViewById(R.id.content_container);

        switch (style) {
            case ActionSheet:
                contentParams.gravity = Gravity.BOTTOM;
                int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_actionsheet_left_right);
                // Action sheet: anchored to the bottom, with the same margin on the left, right
                // and bottom.
                contentParams.setMargins(bottomMargin, 0, bottomMargin, bottomMargin);
                contentContainer.setLayoutParams(contentParams);
                gravity = Gravity.BOTTOM;
                initActionSheet(layoutInflater);
                break;
            case Alert:
                contentParams.gravity = Gravity.CENTER;
                int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
                // Alert: centered, with side margins only.
                contentParams.setMargins(margin, 0, margin, 0);
                contentContainer.setLayoutParams(contentParams);
                gravity = Gravity.CENTER;
                initAlert(layoutInflater);
                break;

            default:
                break;

        }
    }

    /**
     * init actionsheet style views
     */
    protected void initActionSheet(LayoutInflater inflater) {
        // Inflates straight into contentContainer, so the returned view is the container itself.
        View v = inflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer);

        initHeader((ViewGroup) v);

        initButtons();

        TextView tv = (TextView) contentContainer.findViewById(R.id.tvAlertCancel);

        // Without a cancel title, the view keeps the visibility that the layout gives it; its
        // click listener is set either way.
        if (cancelTitle != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(cancelTitle);
        }

        tv.setOnClickListener(new ButtonClickListener(-1));
    }

    /**
     * init data
     */
    protected void initData(String title, String message, String cancelButtonTitle,
            String[] destructiveButtonTitles, String[] otherButtonTitles) {
        this.title = title;
        this.message = message;

        if (destructiveButtonTitles != null) {
            this.destructiveButtons = Arrays.asList(destructiveButtonTitles);
            buttonTitles.addAll(this.destructiveButtons);
        }

        if (otherButtonTitles != null) {
            this.otherButtons = Arrays.asList(otherButtonTitles);
            buttonTitles.addAll(this.otherButtons);
        }

        if (cancelButtonTitle != null) {
            this.cancelTitle = cancelButtonTitle;
            // Only an Alert with fewer than two titles gets the cancel title inside the row, at
            // the front: a lone OK becomes [Cancel, OK]. With three or more titles an Alert shows
            // cancel as a list footer from initButtons, and an action sheet uses its own cancel
            // view.
            if (style == AlertStyle.Alert && buttonTitles.size() < 2) {
                buttonTitles.add(0, cancelButtonTitle);
            }
        }

    }

    protected void initButtons() {
        ListView lv = (ListView) contentContainer.findViewById(R.id.alertButtonListView);
        // Alert style only: the action sheet already has its own cancel view.
        if (cancelTitle != null && style == AlertStyle.Alert) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_alertbutton, null);
            TextView tvCancel = (TextView) footer.findViewById(R.id.tvAlert);
            tvCancel.setText(cancelTitle);
            tvCancel.setClickable(true);
            tvCancel.setTypeface(Typeface.DEFAULT_BOLD);
            tvCancel.setTextColor(context.getResources().getColor(
                    R.color.textColor_alert_button_cancel));
            tvCancel.setBackgroundResource(R.drawable.bg_alertbutton_bottom);
            tvCancel.setOnClickListener(new ButtonClickListener(-1));
            lv.addFooterView(footer);
        }

        // destructiveButtons is null when none were given.
        AlertButtonAdapter alertButtonAdapater = new AlertButtonAdapter(buttonTitles,
                destructiveButtons);
        lv.setAdapter(alertButtonAdapater);
        // List rows report their position as the index.
        lv.setOnItemClickListener(new ItemClickListener(this));
    }

    protected void initAlert(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layout_alertview_alert, contentContainer);
        initHeader((ViewGroup) v);

        // Up to two titles sit in a horizontal row; more go to a vertical list through
        // initButtons. With no titles, the row is inflated empty.
        if (buttonTitles.size() <= 2) {
            ((ViewStub) contentContainer.findViewById(R.id.viewStubHorizontal)).inflate();
            LinearLayout lo = (LinearLayout) contentContainer.findViewById(R.id.loAlertButtons);
            int clickIndex = 0;
            for (int i = 0; i < buttonTitles.size(); i++, clickIndex++) {

                // A divider goes before every button except the first.
                if (i != 0) {
                    View dividerView = new View(context);
                    dividerView.setBackgroundColor(context.getResources().getColor(
                            R.color.bgColor_divier));
                    lo.addView(dividerView, new LinearLayout.LayoutParams((int) context
                            .getResources().getDimension(R.dimen.size_divier),
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }

                View convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_alertbutton, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tvAlert);
                textView.setClickable(true);
                // A lone button gets the bottom shape; a pair gets the left and right shapes.
                if (buttonTitles.size() == 1) {
                    textView.setBackgroundResource(R.drawable.bg_alertbutton_bottom);
                }
                else {
                    if (i == 0) {
                        textView.setBackgroundResource(R.drawable.bg_alertbutton_left);
                    }
                    else if (i == buttonTitles.size() - 1) {
                        textView.setBackgroundResource(R.drawable.bg_alertbutton_right);
                    }
                }

                String title = buttonTitles.get(i);
                textView.setText(title);

                // Identity check: initData inserted the same String object that cancelTitle holds.
                // Example with [Cancel, OK]: at i 0, clickIndex drops to -1, so cancel reports -1.
                // At i 1, clickIndex is back to 0, so OK reports 0.
                if (title == cancelTitle) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(context.getResources().getColor(
                            R.color.textColor_alert_button_cancel));
                    textView.setOnClickListener(new ButtonClickListener(-1));
                    clickIndex--;
                }
                else if (destructiveButtons != null && destructiveButtons.contains(title)) {
                    textView.setTextColor(context.getResources().getColor(
                            R.color.textColor_alert_button_destructive));
                }

                // Replaces any listener set above, using clickIndex, which is -1 for a cancel at
                // the front.
                textView.setOnClickListener(new ButtonClickListener(clickIndex));

                lo.addView(convertView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f));
            }
        }
        else {
            ((ViewStub) contentContainer.findViewById(R.id.viewStubVertical)).inflate();

            initButtons();

        }

    }

    protected void initAnimations() {
        this.inAnimation = createInAnimation();
        this.outAnimation = createOutAnimation();
    }

    /**
     * Skipped while an overlay is attached, which includes the time a running exit animation
     * takes.
     */
    public void show() {
        if (!isShowing()) {
            presentView(this.alertView);
        }
    }

    public boolean isShowing() {
        // Searches the whole content view, so an attached overlay from any AlertView in the same
        // activity counts.
        return rootView.findViewById(R.id.outmost_container) != null;
    }

    public void dismiss() {
        if (this.dismissing) {
            return;
        }

        // A new listener for each dismiss; its end callback removes the overlay through
        // DismissTask.
        AlertAnimationListener listener = new AlertAnimationListener(this);
        outAnimation.setAnimationListener(listener);
        contentContainer.startAnimation(outAnimation);
        this.dismissing = true;
    }

    /**
     * 设置点击外部区域是否关闭
     */
    public AlertView setCancelableOnTouchOutside(boolean cancelable) {

        // The overlay's outermost container; a press that reaches it dismisses the alert.
        View v = alertView.findViewById(R.id.outmost_container);
        if (cancelable) {
            v.setOnTouchListener(touchListener);
        }
        else {
            v.setOnTouchListener(null);
        }
        return this;
    }

    /**
     * Reads gravity, so it must run after initViews has set it; the constructor keeps that order.
     */
    public Animation createInAnimation() {
        return AnimationUtils.loadAnimation(context, AnimResolver.resolve(gravity, true));
    }

    public Animation createOutAnimation() {
        return AnimationUtils.loadAnimation(context, AnimResolver.resolve(gravity, false));
    }

}
