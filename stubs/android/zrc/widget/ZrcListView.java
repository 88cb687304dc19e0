// Stand-in for the zrc pull-to-refresh list (a library not served here): a ListView with a refresh
// header and a load-more footer. refresh() (or pulling down at the top) shows the header and calls
// the refresh listener; setRefreshSuccess/Fail(msg) shows msg and closes the header. startLoadMore()
// turns load-more on; reaching the last row then calls the load-more listener, showing the footer
// until setLoadMoreSuccess(), startLoadMore() or stopLoadMore() ends that load; stopLoadMore() turns
// it off. Rows that scroll in get the top-in / bottom-in animations.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ZrcListView parent, View view, int position, long id);
    }

    private static final long MESSAGE_SHOWN_MS = 800;

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener;
    private OnStartListener loadMoreListener;
    private int topInAnim;
    private int bottomInAnim;

    /** Text the header shows; null when the header is closed. */
    private String headerText;
    private boolean refreshing;
    private boolean loadMoreOn;
    private boolean loadingMore;

    private int basePaddingTop;
    private int basePaddingBottom;
    private int lastFirst = -1;
    private int lastLast = -1;
    private float downY = -1;

    private final Runnable closeHeader = new Runnable() {
        @Override
        public void run() {
            headerText = null;
            updatePadding();
        }
    };

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingTop = getPaddingTop();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onRowsShown(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
    }

    public void setItemAnimForTopIn(int animRes) {
        topInAnim = animRes;
    }

    public void setItemAnimForBottomIn(int animRes) {
        bottomInAnim = animRes;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(ZrcListView.this, view, position, id);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        lastFirst = -1;
        lastLast = -1;
        super.setAdapter(adapter);
    }

    /** Shows the header and, on the next turn of the main loop, calls the refresh listener. */
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        removeCallbacks(closeHeader);
        headerText = "正在刷新...";
        updatePadding();
        setSelection(0);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onStart();
                }
            }
        });
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(msg);
    }

    public void setRefreshFail(String msg) {
        endRefresh(msg);
    }

    private void endRefresh(String msg) {
        refreshing = false;
        removeCallbacks(closeHeader);
        if (msg == null || msg.length() == 0) {
            closeHeader.run();
            return;
        }
        headerText = msg;
        updatePadding();
        postDelayed(closeHeader, MESSAGE_SHOWN_MS);
    }

    public void startLoadMore() {
        loadMoreOn = true;
        endLoadMore();
        post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() > 0) {
                    onRowsShown(getFirstVisiblePosition(), getChildCount(), getCount());
                }
            }
        });
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        endLoadMore();
    }

    public void setLoadMoreSuccess() {
        endLoadMore();
    }

    private void endLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            updatePadding();
        }
    }

    /** Animates rows that were not shown before, and starts a load when the last row is shown. */
    private void onRowsShown(int first, int count, int total) {
        int last = first + count - 1;
        if (lastFirst >= 0 && count > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int position = first + i;
                int anim = position < lastFirst ? topInAnim : position > lastLast ? bottomInAnim : 0;
                if (anim != 0) {
                    getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
                }
            }
        }
        if (count > 0) {
            lastFirst = first;
            lastLast = last;
        }
        int rows = total - getHeaderViewsCount() - getFooterViewsCount();
        if (loadMoreOn && !loadingMore && !refreshing && rows > 0 && count > 0
                && last >= total - getFooterViewsCount() - 1) {
            loadingMore = true;
            updatePadding();
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) {
                        loadMoreListener.onStart();
                    }
                }
            });
        }
    }

    private void updatePadding() {
        int top = basePaddingTop + (headerText != null && header != null ? header.height : 0);
        int bottom = basePaddingBottom + (loadingMore && footer != null ? footer.height : 0);
        if (top != getPaddingTop() || bottom != getPaddingBottom()) {
            super.setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        }
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        basePaddingTop = top;
        basePaddingBottom = bottom;
        super.setPadding(left, top, right, bottom);
        updatePadding();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerText != null && header != null) {
            header.draw(canvas, getWidth(), basePaddingTop, headerText);
        }
        if (loadingMore && footer != null) {
            footer.draw(canvas, getWidth(), getHeight() - getPaddingBottom(), "加载中...");
        }
    }

    /** Pulling down by three header heights while the first row is at the top starts a refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && header != null && ev.getY() - downY > 3 * header.height && atTop()) {
                    downY = -1;
                    refresh();
                }
                break;
            default:
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }
}
