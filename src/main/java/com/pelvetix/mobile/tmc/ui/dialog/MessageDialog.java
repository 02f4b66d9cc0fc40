/*
 * Non-cancelable dialog inflated from view_dialog_message and shown in one of two layouts: a
 * two-button row (showWithActions, or showWithMessage for plain text) or a single confirm button
 * (showSingleButton or showSingleButtonWithTitle). Each show method sets title visibility, the
 * message and the button visibility, then attaches click listeners that dismiss first and then
 * call back, and finally shows the dialog. Instances come only from create, and the color setters
 * work on the views built in the constructor.
 */
package com.pelvetix.mobile.tmc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvetix.mobile.tmc.R;

public class MessageDialog extends Dialog {

    private TextView singleButton;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    private TextView messageView;
    private ConstraintLayout buttonLayout;

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    private MessageDialog(Context context) {
        super(context, R.style.common_dialog);
        initView(context);
    }

    /**
     * Back press and outside touches are both disabled, so the dialog closes only through its
     * buttons or a direct dismiss call.
     */
    private void initView(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_message, null, false);
        setContentView(view);

        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.content);
        singleButton = view.findViewById(R.id.confirm);
        buttonLayout = view.findViewById(R.id.buttonLayout);
        positiveButton = view.findViewById(R.id.positive);
        negativeButton = view.findViewById(R.id.negative);
    }

    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * The positive button calls onLeftClick and the negative button calls onRightClick. The link
     * movement method lets ClickableSpans in the message respond to taps. With a null listener the
     * buttons only dismiss.
     */
    public void showWithActions(String title, Spannable message, String positive, String negative, final OnDualClickListener listener) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(message);

        // Hiding the single button and showing the row keeps the two layouts exclusive when one
        // instance is reused across show methods.
        singleButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setText(positive);
        negativeButton.setText(negative);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time the callback runs.
                dismiss();

                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        show();
    }

    public void showWithMessage(String title, String message, String positive, String negative, final OnDualClickListener listener) {
        // Wraps plain text so it takes the same path; the text carries no spans, so the link
        // movement method has nothing to act on.
        showWithActions(title, new SpannableString(message), positive, negative, listener);
    }

    public void showSingleButton(String message, final OnSingleClickListener listener) {

        // Title-less form: a null title hides the title view.
        showSingleButtonWithTitle(null, message, listener);
    }

    public void showSingleButtonWithTitle(String title, String message, final OnSingleClickListener listener) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // No movement method is set here. If the same instance was earlier shown through
        // showWithActions, the link movement method stays on the message view.
        messageView.setText(message);
        singleButton.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);

        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        show();
    }

    /**
     * Left corresponds to the positive button and right to the negative button.
     */
    public interface OnDualClickListener {
        void onLeftClick();
        void onRightClick();
    }

    public interface OnSingleClickListener {
        void onConfirm();
    }
}
