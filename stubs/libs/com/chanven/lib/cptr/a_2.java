// Stand-in for com.chanven.lib.cptr.a (renamed a_2), the obfuscated name of PtrDefaultHandler
// (CommonPullToRefresh): its a(PtrFrameLayout) is onRefreshBegin.
package com.chanven.lib.cptr;

public abstract class a_2 extends PtrDefaultHandler {

    public abstract void a(PtrFrameLayout frame);

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }
}
