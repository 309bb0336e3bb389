package com.renbenix.plugin.substitute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of sections whose current section's header stays pinned at the top while its rows
 * scroll under it; the next header pushes it up. The adapter tells sections and headers apart
 * through PinnedSectionedHeaderAdapter (SectionedBaseAdapter).
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private OnScrollListener userScrollListener;
    private PinnedSectionedHeaderAdapter sectionAdapter;
    private View currentHeader;
    private int currentHeaderViewType;
    private int currentSection = -1;
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        currentHeader = null;
        currentSection = -1;
        sectionAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int first = firstVisibleItem - getHeaderViewsCount();
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || first < 0 || visibleItemCount == 0) {
            currentHeader = null;
            headerOffset = 0;
            invalidate();
            return;
        }
        int section = sectionAdapter.getSectionForPosition(first);
        int viewType = sectionAdapter.getSectionHeaderViewType(section);
        View reuse = (currentHeader != null && viewType == currentHeaderViewType) ? currentHeader : null;
        if (section != currentSection || reuse == null) {
            currentHeader = sectionAdapter.getSectionHeaderView(section, reuse, this);
            measureHeader(currentHeader);
            currentSection = section;
            currentHeaderViewType = viewType;
        }
        headerOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (sectionAdapter.isSectionHeader(first + i)) {
                View next = getChildAt(i);
                float top = next.getTop();
                if (currentHeader.getMeasuredHeight() >= top && top > 0) {
                    headerOffset = top - currentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader(View header) {
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || currentHeader == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), headerOffset);
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(save);
    }
}
