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

    // state 2 is the empty state
    public void setNoStu() {
        setViewState(2);
        ImageView imageView = (ImageView) getView(2).findViewById(R.id.empty_retry);
        imageView.setBackgroundResource(R.drawable.nobody);
    }
    public void setViewStateEmpty() {
        setViewState(2);
        ImageView imageView = (ImageView) getView(2).findViewById(R.id.empty_retry);
        imageView.setBackgroundResource(R.drawable.mutiview_empty);
    }
}
