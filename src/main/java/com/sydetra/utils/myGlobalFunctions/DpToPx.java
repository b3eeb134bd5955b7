package com.sydetra.utils.myGlobalFunctions;

import android.content.Context;
import android.util.TypedValue;

public class DpToPx {

    public static int dp2px(int dp, Context context) {
        // Convert the dps to pixels, based on the display metrics
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
