package com.landavik.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The banner that tells the user the app has no connection.
 */
public class ConnectivityIssuesLabel extends AppCompatTextView {

    /**
     * Only the constructor used when inflating from a layout is provided.
     */
    public ConnectivityIssuesLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
