// Stand-in for the AlphaMaskLayout library (com.zaaach.alphamasklayout), written for this app.
// A FrameLayout whose background becomes a translucent dark mask on showMask() and clear again on
// hideMask(); its children stay drawn over the mask.
package com.zaaach.alphamasklayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AlphaMaskLayout extends FrameLayout {

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMask() {
        setBackgroundColor(0x99000000);
    }

    public void hideMask() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
