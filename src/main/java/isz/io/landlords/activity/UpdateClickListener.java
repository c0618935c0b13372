/*
 * Click handler for the optional update dialog: it opens the download URL through an ACTION_VIEW
 * intent but, unlike ForceUpdateClickListener, leaves the login activity running.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 立即更新: 打开下载地址.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;
    private final String url;

    UpdateClickListener(LoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
