// Stand-in for a dialog library's confirm-dialog builder (obfuscated name): an
// android.app.AlertDialog with the given texts and callbacks.
package e.h.b.e_2;

import android.app.AlertDialog;
import android.content.Context;

public class a {
    private final Context context;
    private String title;
    private String content;
    private String cancel;
    private String confirm;
    private Runnable onConfirm;
    private Runnable onCancel;
    private boolean hideCancel;

    public a(Context context) {
        this.context = context;
    }

    /**
     * Title, message, the two button texts and their actions; hideCancel leaves out the cancel
     * button.
     */
    public a c(String title, String content, String cancel, String confirm, Runnable onConfirm,
               Runnable onCancel, boolean hideCancel) {
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.hideCancel = hideCancel;
        return this;
    }

    /**
     * Builds and shows the dialog.
     */
    public AlertDialog q() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                });
        if (!hideCancel) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (onCancel != null) {
                    onCancel.run();
                }
            });
        }
        return builder.show();
    }
}
