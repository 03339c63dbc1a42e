package com.ixdaro;

import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {

    // Detaches the view from its parent, if it has one, so it can be added elsewhere.
    public static void removeSelfFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left where it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
