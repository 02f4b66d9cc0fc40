/*
 * Process-wide holder of one indeterminate progress dialog. show builds a fresh dialog for the
 * given context and keeps it in the field, and dismiss closes whichever dialog was shown last.
 * Only one reference is kept, so a second show replaces the field and the earlier dialog can no
 * longer be dismissed through this helper.
 */
package com.pelvetix.mobile.tmc.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelvetix.mobile.tmc.R;

public class LoadingDialogHelper {

    private static LoadingDialogHelper instance = new LoadingDialogHelper();

    private ProgressDialog progressDialog;

    private LoadingDialogHelper() {}

    public static LoadingDialogHelper getInstance() {
        return instance;
    }

    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null or empty message falls back to the loading_message string resource. Back press
     * cancels the dialog and reaches onCancelListener, but outside touches do not. Any exception
     * raised while building or showing is printed and swallowed.
     */
    public void show(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setOnCancelListener(onCancelListener);
            progressDialog.setMessage(
                    TextUtils.isEmpty(message) ?
                            context.getResources().getString(R.string.loading_message) :
                            message
            );
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
