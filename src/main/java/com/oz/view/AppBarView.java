package com.oz.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The screens' top bar: a back button and the title (app:title in the layout).
 */
public class AppBarView extends Toolbar {
    public AppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getNavigationIcon() == null) {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
    }
}
