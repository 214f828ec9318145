// Stand-in for the DialogUI library's list listener (com.dou361.dialogui), written for this app.
// onItemClick reports the picked row; onBottomBtnClick the sheet's cancel button.
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {

    public abstract void onItemClick(CharSequence text, int position);

    public abstract void onBottomBtnClick();
}
