// Stand-in for com.chanven.lib.cptr.loadmore.OnLoadMoreListener (CommonPullToRefresh): called when the
// list reaches its end while load-more is enabled.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
