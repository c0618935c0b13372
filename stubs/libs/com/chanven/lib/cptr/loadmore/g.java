// Stand-in for com.chanven.lib.cptr.loadmore.g, the obfuscated name of OnLoadMoreListener
// (CommonPullToRefresh): its a() is loadMore().
package com.chanven.lib.cptr.loadmore;

public interface g extends OnLoadMoreListener {

    void a();

    @Override
    default void loadMore() {
        a();
    }
}
