/*
 * Holds MessageDialogBuilder, a thin wrapper over AlertDialog.Builder that exposes only a message
 * and a positive button. Its setters return the wrapper so calls can be chained.
 */
package isz.io.landlords.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框工厂.
 */
public class DialogFactory {

    /**
     * 一条提示文字和一个确认按钮的提示框.
     */
    public static class MessageDialogBuilder {

        private final AlertDialog.Builder builder;

        public MessageDialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public MessageDialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public MessageDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }

        /**
         * An alias of create; both return a new dialog without showing it, so the caller still has
         * to call show.
         */
        public AlertDialog build() {
            return create();
        }
    }
}
