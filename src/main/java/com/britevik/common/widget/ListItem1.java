/*
 * A list-row view that inflates a fixed layout into itself and fills its title, icon and arrow
 * from XML attributes. Afterwards callers can only replace the text or toggle the badge. The
 * withoutIcon option hides the arrow and centres the title in its row.
 */
package com.britevik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevik.xianjinkuaihuan.R;

public class ListItem1 extends FrameLayout {

    private TextView mText;
    private View mIcon;
    private View badge;


    public ListItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.list_item_1, this);
        mIcon = findViewById(R.id.icon);
        mText = (TextView) findViewById(R.id.title);
        badge = findViewById(R.id.badge);
        // INVISIBLE keeps the badge's layout space, so toggling it through showBadge never shifts
        // the title or icon.
        badge.setVisibility(INVISIBLE);


        // All attribute values are read before recycle; reading from the TypedArray after recycle
        // is not allowed.
        TypedArray a = context.obtainStyledAttributes(attrs , R.styleable.ListItem1);

        String text = a.getString(R.styleable.ListItem1_text) ;
        // When the icon attribute is absent, the default arrow image is shown.
        int resId = a.getResourceId(R.styleable.ListItem1_icon, R.mipmap.user_home_arrow);
        boolean withoutIcon = a.getBoolean(R.styleable.ListItem1_withoutIcon, false);
        a.recycle();

        // getString gives null when the attribute is unset; null is turned into an empty title
        // here.
        if(null == text){
            text = "" ;
        }

        mText.setText(text);
        mIcon.setBackgroundResource(resId);

        if (withoutIcon) {
            findViewById(R.id.arrow).setVisibility(View.GONE);

            // The cast requires the title's parent to be a LinearLayout. Setting wrap_content with
            // weight 0 stops the title from stretching, so the container's CENTER gravity can
            // place it in the middle.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mText.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;

            ((LinearLayout)findViewById(R.id.clickProject)).setGravity(Gravity.CENTER);
        }
    }

    public void setText(String text){
        // Null is ignored and the previous text stays, unlike init, which turns null into empty.
        if(null != text) {
            mText.setText(text);
        }
    }

    public void showBadge(boolean visible){
        badge.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
