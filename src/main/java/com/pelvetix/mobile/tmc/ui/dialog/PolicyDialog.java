/*
 * Consent dialog whose text, from view_dialog_policy, has its two bracketed agreement titles
 * turned into colored links without underlines that open web pages in AndroidWebActivity. Agree
 * dismisses the dialog and calls the OnAgreeListener set by showWithListener. Refuse leaves the
 * dialog open and shows a single-button MessageDialog on top with no callback. Back press cancels
 * the dialog without calling the listener.
 */
package com.pelvetix.mobile.tmc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.activity.AndroidWebActivity;
import com.pelvetix.mobile.tmc.ui.text.NoUnderlineSpan;

public class PolicyDialog extends Dialog {

    private OnAgreeListener listener;

    public static PolicyDialog create(Context context) {
        return new PolicyDialog(context);
    }

    private PolicyDialog(Context context) {
        super(context, R.style.common_dialog);
        initView();
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_dialog_policy);

        TextView contentView = findViewById(R.id.policy_content);
        TextView refuse = findViewById(R.id.refuse);
        TextView agree = findViewById(R.id.agree);

        //获取TextView文本内容的实例对象
        String content = contentView.getText().toString();
        //截取要被点击的文字开始的Index
        int serviceStartIndex = content.lastIndexOf("《服务协议》");
        //截取要被点击的文字结束的Index
        int serviceEndIndex = serviceStartIndex + 6;

        //截取要被点击的文字开始的Index
        int privacyStartIndex = content.lastIndexOf("《隐私政策》");
        //截取要被点击的文字结束的Index
        int privacyEndIndex = privacyStartIndex + 6;
        //让TextView中的链接可以点击
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The indices above come from lastIndexOf, so if a title appears more than once, only its
        // last occurrence is linked. Both titles must appear in the layout text, because a missing
        // one gives a start of -1 and setSpan throws. Each title is six characters including its
        // brackets, so start + 6 is the exclusive end; a title found at 10 spans 10 to 16.
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(contentView.getText());


        // Both spans override onClick on NoUnderlineSpan; the movement method set above is what
        // delivers taps to them.
        NoUnderlineSpan serviceSpan = new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                AndroidWebActivity.start(getContext(), "https://docs.example/html/module/cs/index.html#/detail?id=1332");
            }
        };
        NoUnderlineSpan privacySpan = new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                AndroidWebActivity.start(getContext(), "https://docs.example/html/module/cs/index.html#/detail?id=1331");
            }
        };
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at a title's start would join the link, but
        // text inserted at its end would not.
        textBuilder.setSpan(serviceSpan, serviceStartIndex, serviceEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(privacySpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Each range needs its own color span object, because setting one span object on a second
        // range moves it there rather than copying it.
        ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary));
        textBuilder.setSpan(serviceColorSpan, serviceStartIndex, serviceEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(privacyColorSpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The styled builder replaces the original plain text, so the spans take effect only from
        // this point.
        contentView.setText(textBuilder);

        // Refusing neither dismisses nor calls back. The message dialog appears over this one and,
        // with a null listener, only closes itself.
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    private void showMessageDialog() {
        MessageDialog.create(getContext()).showSingleButton(getContext().getString(R.string.dialog_message_title), null);
    }

    /**
     * The listener is stored before show, and the agree handler wired in the constructor reads the
     * field when it is clicked, so it sees the current listener.
     */
    public void showWithListener(OnAgreeListener listener) {
        this.listener = listener;
        this.show();
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
