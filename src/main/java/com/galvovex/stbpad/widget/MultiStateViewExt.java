/*
 * Adds two shortcuts that switch the multi-state view to its empty state and set the image of the
 * empty_retry view inside it. Both use that one empty view, so the image left showing comes from
 * whichever method ran last.
 */
package com.galvovex.stbpad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvovex.stbpad.R;
import com.renrenor.www.widget.MultiStateView;

public class MultiStateViewExt extends MultiStateView {
    public MultiStateViewExt(Context context) {
        super(context);
    }

    public MultiStateViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoStu() {
        setViewState(VIEW_STATE_EMPTY);
        ImageView imageView = getView(VIEW_STATE_EMPTY).findViewById(R.id.empty_retry);
        imageView.setBackgroundResource(R.drawable.nobody);
    }
    public void setViewStateEmpty() {
        setViewState(VIEW_STATE_EMPTY);
        ImageView imageView = getView(VIEW_STATE_EMPTY).findViewById(R.id.empty_retry);
        imageView.setBackgroundResource(R.drawable.mutiview_empty);
    }
}
