// Stand-in for com.chanven.lib.cptr.PtrHandler (CommonPullToRefresh): starts a refresh and says when one
// may start.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    void onRefreshBegin(PtrFrameLayout frame);

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
}
