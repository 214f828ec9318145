// Stand-in for the DialogUI library's button listener (com.dou361.dialogui), written for this app.
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();
}
