/*
 * Stand-in for androidx.appcompat's AlertDialog: hands every call the project makes on to a
 * framework android.app.AlertDialog that it wraps, so the dialog on screen is the framework one.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Only the overridden methods reach the wrapped dialog. Others, such as isShowing, act on this
 * outer Dialog, which is never shown. In androidx they act on the dialog on screen.
 */
public class AlertDialog extends Dialog {
    private final android.app.AlertDialog mDialog;

    private AlertDialog(Context context, android.app.AlertDialog dialog) {
        super(context);
        mDialog = dialog;
    }

    @Override public void setCancelable(boolean flag) { mDialog.setCancelable(flag); }
    @Override public void show() { mDialog.show(); }
    @Override public void dismiss() { mDialog.dismiss(); }
    @Override public Window getWindow() { return mDialog.getWindow(); }

    /** The real button once the dialog has been shown, as with the framework dialog. */
    public Button getButton(int whichButton) { return mDialog.getButton(whichButton); }

    public static class Builder {
        private final Context mContext;
        private final android.app.AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mContext = context;
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) { mBuilder.setTitle(titleId); return this; }
        public Builder setCustomTitle(View view) { mBuilder.setCustomTitle(view); return this; }
        public Builder setMessage(int messageId) { mBuilder.setMessage(messageId); return this; }
        public Builder setView(View view) { mBuilder.setView(view); return this; }
        public Builder setCancelable(boolean cancelable) { mBuilder.setCancelable(cancelable); return this; }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(textId, listener);
            return this;
        }

        public AlertDialog create() { return new AlertDialog(mContext, mBuilder.create()); }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
