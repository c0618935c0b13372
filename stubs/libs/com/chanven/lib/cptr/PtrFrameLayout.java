// Stand-in for com.chanven.lib.cptr.PtrFrameLayout (CommonPullToRefresh): a FrameLayout holding one list
// (its first child) with a text header above it. Pulling the list down, when the PtrHandler's
// checkCanDoRefresh allows, slides list and header down; letting go past ratio * header height (or
// reaching it, with setPullToRefresh(true)) calls onRefreshBegin, as autoRefresh() does at once.
// refreshComplete(), also named c() and d(), closes the header. When the list is a RecyclerView,
// scrolling it to its end calls the OnLoadMoreListener while load-more is enabled; a(boolean hasMore)
// ends that load-more (false: no more to load).
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {

    private final TextView header;
    private View content;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private boolean refreshing;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private float downY;
    private boolean pulling;
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub builds its own text header for every frame; the library's PtrFrameLayout has
        // no header of its own and takes one through setHeaderView, as PtrClassicFrameLayout does
        // with its classic header.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.DKGRAY);
        header.setText("下拉刷新");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        header.setTranslationY(-height);
        // Load-more is wired only for RecyclerView content here, while the library also drives it
        // for ListView and GridView.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    if (dy > 0 && loadMoreEnable && !loadingMore && onLoadMoreListener != null
                            && !list.canScrollVertically(1)) {
                        loadingMore = true;
                        onLoadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        this.loadingMore = false;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    public void autoRefresh() {
        // This stub asks checkCanDoRefresh and does nothing without a handler or content, whereas
        // the library's autoRefresh starts the refresh without consulting the handler.
        if (ptrHandler != null && content != null && !refreshing
                && ptrHandler.checkCanDoRefresh(this, content, header)) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        header.setText("刷新完成");
        moveTo(0, durationToCloseHeader);
    }

    /** refreshComplete(). */
    public void c() {
        refreshComplete();
    }

    /** refreshComplete(). */
    public void d() {
        refreshComplete();
    }

    /** Ends a load-more; hasMore false turns load-more off. */
    public void a(boolean hasMore) {
        loadingMore = false;
        if (!hasMore) {
            loadMoreEnable = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (ptrHandler == null || content == null || refreshing) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ((event.getY() - downY) / resistance);
                if (!pulling && y > 0 && ptrHandler.checkCanDoRefresh(this, content, header)) {
                    // The pull takes over the gesture: the list is told it ended.
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    moveTo(Math.max(y, 0), 0);
                    boolean past = offset >= refreshOffset();
                    if (past && pullToRefresh) {
                        startRefresh();
                    } else {
                        header.setText(past ? "释放立即刷新" : "下拉刷新");
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= refreshOffset()) {
                        startRefresh();
                    } else {
                        moveTo(0, durationToClose);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private int refreshOffset() {
        return (int) (headerHeight() * ratioOfHeaderHeightToRefresh);
    }

    private void startRefresh() {
        refreshing = true;
        pulling = false;
        header.setText("正在刷新...");
        moveTo(keepHeaderWhenRefresh ? headerHeight() : 0, durationToClose);
        ptrHandler.onRefreshBegin(this);
    }

    private void moveTo(int y, int duration) {
        offset = y;
        if (content == null) {
            return;
        }
        content.animate().translationY(y).setDuration(duration);
        header.animate().translationY(y - headerHeight()).setDuration(duration);
    }
}
