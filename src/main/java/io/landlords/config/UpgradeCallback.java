/*
 * Compares the installed version code with the one the server reports and tells the
 * personal-center screen whether a newer build exists. A non-null reply is stored on UserManager
 * and copied into shared preferences under category_token: download URL, version name, both
 * version codes and the force flag. The page name from checkUpgrade decides who hears the result,
 * and a network failure is ignored.
 */
package io.landlords.config;

import android.content.Context;

import isz.io.landlords.models.bo.UpgradeBO;
import isz.io.landlords.util.SharedPrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpgradeCallback implements Callback<UpgradeBO> {
    MessageListener welcomePage;
    MessageListener personalPage;
    final UserManager owner;
    final Context context;
    final int oldVersionCode;
    final String pageName;

    UpgradeCallback(UserManager owner, Context context, int oldVersionCode, String pageName) {
        this.owner = owner;
        this.context = context;
        this.oldVersionCode = oldVersionCode;
        this.pageName = pageName;
        welcomePage = ListenerRegistry.getInstance().getListener("WelcomeActivity");
        personalPage = ListenerRegistry.getInstance().getListener("PersonalCenterActivity");
    }


    @Override
    public void onResponse(Call<UpgradeBO> call, Response<UpgradeBO> response) {
        if (response.isSuccess()) {
            UpgradeBO upgradeBO = response.body();
            // These defaults apply when the body is null. With newVersionCode at -1, any installed
            // code of 0 or more counts as current.
            int newVersionCode = -1;
            String updateUrl = "";
            String newVersionName = "";
            boolean forceUpdate = false;
            if (upgradeBO != null) {
                newVersionCode = upgradeBO.getRealVersionCode();
                updateUrl = upgradeBO.getDownloadUrl();
                newVersionName = upgradeBO.getTipVersionName();
                forceUpdate = upgradeBO.isForceUpdate();
                owner.setUpgradeInfo(upgradeBO);
                SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context, "category_token");
                sharedPrefsHelper.putString("string_updateUrl", updateUrl);
                sharedPrefsHelper.putString("string_update_version_name", newVersionName);
                sharedPrefsHelper.putInt("int_new_version_code", newVersionCode);
                sharedPrefsHelper.putInt("int_old_version_code", oldVersionCode);
                sharedPrefsHelper.putBoolean("boolean_forceUpdate", forceUpdate);
            }
            // Example: installed 5 and server 7 sends the new version name and URL, unless the
            // request came from WelcomeActivity, where only the stored preferences are updated.
            if (oldVersionCode < newVersionCode) {
                if(!pageName.equals("WelcomeActivity")) {//除了欢迎页面外
                    if (personalPage != null) {
                        personalPage.onMessage("newversionmust", new String[]{newVersionName, updateUrl});
                    }
                }
            } else {
                // When already current, only a request from PersonalCenterActivity gets a reply,
                // with a null second element. Both cases share the key newversionmust, so the
                // screen tells them apart by the payload.
                if (pageName.equals("PersonalCenterActivity")) {
                    if (personalPage != null) {
                        personalPage.onMessage("newversionmust", new String[]{"已经是最新版本", null});
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(Call<UpgradeBO> call, Throwable t) {

    }
}
