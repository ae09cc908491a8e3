/*
 * A ScrollView whose onScrollChanged override has an empty body, so scroll changes trigger no
 * handling.
 */
package com.dordario.flicktenniscollegewars;

import android.content.Context;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {}
}
