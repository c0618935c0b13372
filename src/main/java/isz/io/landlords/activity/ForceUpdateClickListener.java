/*
 * Click handler for the forced-update dialog: it opens the download URL through an ACTION_VIEW
 * intent, then finishes the login activity.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 强制更新: 打开下载地址并关闭登录页.
 */
class ForceUpdateClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;
    private final String url;

    ForceUpdateClickListener(LoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.finish();
    }
}
