package isz.io.landlords.view;

/**
 * 滚动位置变化的回调, 由 ObservableScrollView 转发.
 */
public interface ScrollViewListener {

    /**
     * x and y are the new scroll offsets in pixels; oldx and oldy are the previous ones.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
