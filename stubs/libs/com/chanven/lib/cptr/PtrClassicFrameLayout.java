// Stand-in for com.chanven.lib.cptr.PtrClassicFrameLayout (CommonPullToRefresh): the PtrFrameLayout with
// the classic text header.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The key under which the header would keep its last-update time; this header shows none. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }
}
