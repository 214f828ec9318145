// Stand-in for AndPermission's result listener (com.yanzhenjie.permission), written for this app.
package com.yanzhenjie.permission;

public interface PermissionListener {

    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
