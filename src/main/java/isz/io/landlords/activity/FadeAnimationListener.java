/*
 * Waits for the welcome screen's fade animation to end, then calls checkLoginState() on it; start
 * and repeat events do nothing.
 */
package isz.io.landlords.activity;

import android.view.animation.Animation;

/**
 * 启动页渐显结束后检查登录状态.
 */
class FadeAnimationListener implements Animation.AnimationListener {

    final WelcomeActivity activity;

    FadeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.checkLoginState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
