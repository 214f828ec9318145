// Stand-in for the DialogUI library (com.dou361.dialogui), written for this app. Builds plain
// android.app dialogs: a two-button alert, a dialog around a custom view (as wide as the platform's
// usual dialog) and a list sheet. show()
// shows one and returns it; dismiss() closes the last one shown.
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogUIUtils {

    private static Dialog lastShown;

    /** A built dialog that is not shown yet. */
    public static class PendingDialog {
        private final Dialog dialog;

        PendingDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public Dialog show() {
            dialog.show();
            lastShown = dialog;
            return dialog;
        }
    }

    public static PendingDialog showAlertHorizontal(Context context, String title, String msg, final DialogUIListener listener) {
        return new PendingDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative();
                    }
                })
                .create());
    }

    public static PendingDialog showCustomAlert(Context context, View contentView) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        return new PendingDialog(dialog);
    }

    public static PendingDialog showCenterSheet(Context context, final List<String> items, final DialogUIItemListener listener) {
        return new PendingDialog(new AlertDialog.Builder(context)
                .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemClick(items.get(which), which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBottomBtnClick();
                    }
                })
                .create());
    }

    public static void dismiss() {
        dismiss(lastShown);
        lastShown = null;
    }

    public static void dismiss(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
