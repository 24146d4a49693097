/*
 * A TextView that applies BaseApplication.appTypeface in both the code and XML constructors,
 * replacing any typeface set through layout attributes.
 */
package com.lordavia.dogwhistle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordavia.dogwhistle.application.BaseApplication;

/**
 * A TextView drawn in the app's shared typeface.
 */
public class CanaroTextView extends TextView {
    public CanaroTextView(Context context) {
        super(context);
        setTypeface(BaseApplication.appTypeface);
    }

    public CanaroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(BaseApplication.appTypeface);
    }
}
