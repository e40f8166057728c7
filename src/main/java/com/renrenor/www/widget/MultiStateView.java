package com.renrenor.www.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrenor.www.R;

/**
 * A container that shows one of four states: content, error, empty or loading. The content is
 * the child declared in the XML layout; the other states' views are layouts named by the
 * attributes msv_errorView, msv_emptyView and msv_loadingView and inflated into this container.
 * msv_viewState picks the initial state (content when absent). Only the current state's view is
 * visible; a state whose layout was not given shows nothing and getView returns null for it.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView, defStyle, 0);
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            int loadingRes = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0);
            if (loadingRes != 0) {
                loadingView = inflater.inflate(loadingRes, this, false);
            }
            int emptyRes = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0);
            if (emptyRes != 0) {
                emptyView = inflater.inflate(emptyRes, this, false);
            }
            int errorRes = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
            if (errorRes != 0) {
                errorView = inflater.inflate(errorRes, this, false);
            }
            int state = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
            if (state >= VIEW_STATE_CONTENT && state <= VIEW_STATE_LOADING) {
                viewState = state;
            }
        } finally {
            a.recycle();
        }
        // Added after viewState is known, so each gets its visibility right away
        if (loadingView != null) {
            addView(loadingView);
        }
        if (emptyView != null) {
            addView(emptyView);
        }
        if (errorView != null) {
            addView(errorView);
        }
    }

    /**
     * Shows the view of the given VIEW_STATE_* value and hides all the others. Unknown values
     * are ignored.
     */
    public void setViewState(int state) {
        if (state < VIEW_STATE_CONTENT || state > VIEW_STATE_LOADING) {
            return;
        }
        viewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(belongsToState(child, state) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The view of the given state: for content the (first) child declared in XML, for the others
     * the inflated state layout. Null when that state has no view.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            case VIEW_STATE_LOADING:
                return loadingView;
            case VIEW_STATE_CONTENT:
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (!isStateView(child)) {
                        return child;
                    }
                }
                return null;
            default:
                return null;
        }
    }

    // Every addView variant ends here, including the children added by the layout inflater.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setVisibility(belongsToState(child, viewState) ? View.VISIBLE : View.GONE);
    }

    private boolean isStateView(View child) {
        return child == errorView || child == emptyView || child == loadingView;
    }

    // Any child that is not a state layout belongs to the content state
    private boolean belongsToState(View child, int state) {
        switch (state) {
            case VIEW_STATE_ERROR:
                return child == errorView;
            case VIEW_STATE_EMPTY:
                return child == emptyView;
            case VIEW_STATE_LOADING:
                return child == loadingView;
            default:
                return !isStateView(child);
        }
    }
}
