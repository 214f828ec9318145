/*
 * Runs the app's main screen: a pager of five fragments switched by a row of radio buttons, plus
 * startup checks for storage permission, a newer app version and the signed-in user's profile. Tab
 * clicks set the pager page and record the last accepted button in currentItem. The loan and
 * borrowings tabs also need a saved token and a loaded profile; otherwise they restore the
 * previous button and open login, fetch the profile again, or show a dialog. getUserInfo stores
 * the profile in userModel, sets requestSuccess to 1 and posts it over EventBus, and login,
 * register and certification-reload events run it again. An accepted update is downloaded on a
 * worker thread and checked against this app's package name and signing certificates before the
 * system installer opens; failures reach the main thread through handler.
 */
package com.britevik.xianjinkuaihuan.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.certification.NecessaryActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ServiceActivity_;
import com.britevik.xianjinkuaihuan.adapter.MainAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.CertificationEvent;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.fragment.BorrowingsFragment;
import com.britevik.xianjinkuaihuan.fragment.BorrowingsFragment_;
import com.britevik.xianjinkuaihuan.fragment.CommunityFragment;
import com.britevik.xianjinkuaihuan.fragment.CommunityFragment_;
import com.britevik.xianjinkuaihuan.fragment.loan.LoanFragment;
import com.britevik.xianjinkuaihuan.fragment.loan.LoanFragment_;
import com.britevik.xianjinkuaihuan.fragment.main.KuaiHuanMainFragment;
import com.britevik.xianjinkuaihuan.fragment.main.KuaiHuanMainFragment_;
import com.britevik.xianjinkuaihuan.fragment.person.PersonFragment;
import com.britevik.xianjinkuaihuan.fragment.person.PersonFragment_;
import com.britevik.xianjinkuaihuan.model.UserModel;
import com.britevik.xianjinkuaihuan.model.VersionModel;
import com.britevik.xianjinkuaihuan.utils.BanbenVersion;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.britevik.xianjinkuaihuan.utils.VersionUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EActivity(R.layout.activity_man)
public class MainActivity extends BaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Each button matches a pager page, as onPageSelected shows: home 0, loan 1, borrowings 2,
     * community 3, my 4.
     */
    @ViewById
    RadioButton home, loan, borrowings, community, my;
    @ViewById
    RadioGroup group;
    /**
     * Clicks on this layout, not on the borrowings button itself, run the borrowings tab logic in
     * line_hqh().
     */
    @ViewById
    LinearLayout line_hqh;
    @ViewById
    NoScrollViewPager main_VP;
    private List<Fragment> fragmentList;
    /**
     * oldTime starts at 0, so on the first back press the gap is the whole current time and the
     * toast always shows.
     */
    private long oldTime;
    private long nowTime;
    /**
     * Holds -1 until a profile fetch succeeds, then 1; nothing sets it back, so once set the gated
     * tabs always read userModel.
     */
    private int requestSuccess = -1;
    /**
     * Last button whose page was actually opened; a refused tab click re-checks it, since the
     * RadioGroup has already checked the clicked button.
     */
    private RadioButton currentItem;
    /**
     * Set only by a successful getUserInfo; loan and line_hqh read it only after requestSuccess is
     * 1.
     */
    public UserModel userModel = null;
    /**
     * Filled by the version check's success callback and read later by the update dialog's button
     * listeners.
     */
    private VersionModel versionModel;
    // 294: the update download or its package check failed; msg.obj is its progress dialog.
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false leaves any other message unhandled.
            if (msg.what != 294) {
                return false;
            }
            ((ProgressDialog) msg.obj).dismiss();
            MyToast.showToast(MainActivity.this, "更新下载失败");
            return true;
        }
    });

    // 权限检查方法，false代表没有该权限，ture代表有该权限
    public static boolean hasPermission(Context context, String permission) {
        // 检查是否有对应的权限
        int ret = context.checkCallingOrSelfPermission(permission);
        // Any result other than PERMISSION_GRANTED counts as not granted.
        if (ret == PackageManager.PERMISSION_GRANTED) {
            // 已经获取权限
            return true;
        }

        // 没有权限
        return false;
    }

    /**
     * Runs after view binding, so main_VP and the buttons are non-null here.
     */
    @AfterViews
    void init() {

        // Runtime permission requests apply only from API 23; older versions grant these at
        // install time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // If either storage permission is missing, both are requested together; 123 identifies
            // the request in the result callback.
            if (!(hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                String mPermissionList[] = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(MainActivity.this, mPermissionList, 123);
            }
        }

        // 版本检测
        detectionVersion();
        //获得用户信息
        getUserInfo();

        // The order in which fragments are added fixes the page indices used by every
        // setCurrentItem call and by onPageSelected.
        KuaiHuanMainFragment mainFragment = KuaiHuanMainFragment_.builder().build();
        LoanFragment loanFragment = LoanFragment_.builder().build();
        BorrowingsFragment borrowingsFragment = BorrowingsFragment_.builder().build();
        CommunityFragment communityFragment = CommunityFragment_.builder().build();
        PersonFragment personFragment = PersonFragment_.builder().build();
        fragmentList = new ArrayList<>();
        fragmentList.add(mainFragment);
        fragmentList.add(loanFragment);
        fragmentList.add(borrowingsFragment);
        fragmentList.add(communityFragment);
        fragmentList.add(personFragment);
        // A limit of 5 is more than the four neighbours any page has, so all five fragments stay
        // loaded and tab switches do not recreate them.
        main_VP.setOffscreenPageLimit(5);
        main_VP.setAdapter(new MainAdapter(getSupportFragmentManager(), fragmentList));
        main_VP.setCurrentItem(0);
        home.setTextColor(getResources().getColor(R.color.common_light_color));
        home.setChecked(true);
        currentItem = home;

        // Keeps button colours and checks in step with the page, also when jumpBorrow or jumpHome
        // change it from code; currentItem is updated only by the click handlers.
        main_VP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Everything is painted black first, so only the button set below stays
                // highlighted.
                resetColor();
                // For example, jumpBorrow selects page 1, so loan turns light and checked while
                // the other four are unchecked.
                switch (position) {
                    case 0:
                        home.setTextColor(getResources().getColor(R.color.common_light_color));
                        home.setChecked(true);
                        borrowings.setChecked(false);
                        loan.setChecked(false);
                        community.setChecked(false);
                        my.setChecked(false);
                        break;
                    case 1:
                        loan.setTextColor(getResources().getColor(R.color.common_light_color));
                        loan.setChecked(true);
                        home.setChecked(false);
                        borrowings.setChecked(false);
                        community.setChecked(false);
                        my.setChecked(false);
                        break;
                    case 2:
                        borrowings.setTextColor(getResources().getColor(R.color.common_light_color));
                        borrowings.setChecked(true);
                        home.setChecked(false);
                        loan.setChecked(false);
                        community.setChecked(false);
                        my.setChecked(false);
                        break;
                    case 3:
                        community.setTextColor(getResources().getColor(R.color.common_light_color));
                        community.setChecked(true);
                        home.setChecked(false);
                        borrowings.setChecked(false);
                        loan.setChecked(false);
                        my.setChecked(false);
                        break;
                    case 4:
                        my.setTextColor(getResources().getColor(R.color.common_light_color));
                        my.setChecked(true);
                        home.setChecked(false);
                        borrowings.setChecked(false);
                        loan.setChecked(false);
                        community.setChecked(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    void resetColor() {
        home.setTextColor(getResources().getColor(R.color.black));
        loan.setTextColor(getResources().getColor(R.color.black));
        borrowings.setTextColor(getResources().getColor(R.color.black));
        community.setTextColor(getResources().getColor(R.color.black));
        my.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Paired with the register call in onCreate; without it EventBus would keep this destroyed
     * activity and keep delivering events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Click
    void home() {
        currentItem = home;
        // false jumps straight to the page without the scroll animation.
        main_VP.setCurrentItem(0, false);

    }

    /**
     * Opens page 1 only when a token is saved, the profile has loaded and its isCJ value is 1.
     */
    @Click
    void loan() {
        // With no token the user goes to login, and the previous button is checked again so the
        // loan button does not look selected.
        if (PrefsUtil.getString(this, "token") == null) {
            LoginActivity_.intent(this).start();
            currentItem.setChecked(true);
            loan.setChecked(false);

        } else {
            if (requestSuccess == 1) {
                if (userModel.getIsCJ() == 1) {
                    currentItem = loan;
                    main_VP.setCurrentItem(1, false);
                } else {
                    // Refused: restore the earlier button and offer to open the service screen.
                    currentItem.setChecked(true);
                    loan.setChecked(false);
                    DialogUIUtils.showAlertHorizontal(this, "提示", "您的账号暂未开通出借权限，请联系客服开通,是否立即前往？", new DialogUIListener() {
                        @Override
                        public void onPositive() {
                            ServiceActivity_.intent(MainActivity.this).start();
                            DialogUIUtils.dismiss();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                }
            } else {
                // Profile not loaded yet: start another fetch; the page does not change, so the
                // user has to tap again once it finishes.
                getUserInfo();
            }
        }


    }

    @Click
    void community() {
        currentItem = community;
        main_VP.setCurrentItem(3, false);

    }

    @Click
    void my() {
        currentItem = my;
        main_VP.setCurrentItem(4, false);
    }

    /**
     * Same gate as loan() for page 2, except that here an isTG value of 0 opens the page and
     * anything else shows the certification prompt.
     */
    @Click
    void line_hqh() {

        if (PrefsUtil.getString(this, "token") == null) {
            LoginActivity_.intent(this).start();
            currentItem.setChecked(true);
            borrowings.setChecked(false);

        } else {
            if (requestSuccess == 1) {
                if (userModel.getIsTG() == 0) {
                    currentItem = borrowings;
                    main_VP.setCurrentItem(2, false);
                } else {
                    currentItem.setChecked(true);
                    borrowings.setChecked(false);
                    DialogUIUtils.showAlertHorizontal(this, "提示", "请先前往查信用模块完成必备的信息认证,是否立即前往？", new DialogUIListener() {
                        @Override
                        public void onPositive() {
                            NecessaryActivity_.intent(MainActivity.this).start();
                            DialogUIUtils.dismiss();

                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                }
            } else {
                getUserInfo();
            }
        }


    }


    /**
     * Public so other code can switch pages; it opens page 1, the loan fragment, without the token
     * and isCJ checks done in loan().
     */
    public void jumpBorrow() {
        main_VP.setCurrentItem(1, false);
    }

    public void jumpHome() {
        main_VP.setCurrentItem(0, false);
    }


    /**
     * Two presses within 2000 ms exit. Press at 10000 ms: toast, oldTime becomes 10000; press at
     * 11500: gap 1500 ends the process; a press at 12500 instead gives gap 2500, so the toast
     * shows again and the window restarts.
     */
    @Override
    public void onBackPressed() {
        nowTime = System.currentTimeMillis();
        if (nowTime - oldTime < 2000) {
            finish();
            System.exit(0);
        } else {
            MyToast.showToast(getApplicationContext(), "再按一次就退出了哦");
            oldTime = nowTime;
        }
    }

    /**
     * Without a saved token nothing happens. On failure only the loading dialog closes, so
     * requestSuccess and userModel keep their earlier values.
     */
    void getUserInfo() {
        if (PrefsUtil.getString(this, "token") != null) {
            showBlackLoading("正在获取用户信息...");
            new APIManager().member_MemberInfo(this, new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Failure(Context context, JSONObject joResult) {
                    hideProgressDialog();
                }

                @Override
                public void Success(Context context, Object model) {
                    requestSuccess = 1;
                    hideProgressDialog();
                    userModel = (UserModel) model;
                    // Other subscribers receive the new profile through this event.
                    EventBus.getDefault().post(new UserEvent.updateUserInfoEvent(userModel));
                }
            });

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means events posted while the activity exists are delivered to
        // the @Subscribe methods below.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, where getUserInfo can show its loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CertificationEvent.reloadEvent event) {
        getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event) {
        getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.registerEvent event) {
        getUserInfo();
    }

    /**
     * 获得包名
     *
     * @param context
     * @return
     */
    public static String getPackName(Context context) {
        // Falls back to an empty string if getPackageName throws.
        String packname = "";
        try {
            packname = context.getPackageName();
        } catch (Exception e) {
        }
        return packname;
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails; the
     * result goes to compareVersion.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(MainActivity.getPackName(context), 0);
            verName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    // 版本检测
    public void detectionVersion() {
        // A failed version request is ignored and no dialog appears.
        APIManager.getInstance().get_version(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Failure(Context context, JSONObject joResult) {

            }

            @Override
            public void Success(Context context, Object model) {
                versionModel = (VersionModel) model;
                if (versionModel != null) {
                    String currentVersion = MainActivity.getVerName(context);
                    // Only -1, the current version being older, leads to the dialog; equal or
                    // newer versions do nothing.
                    int currentDetection = BanbenVersion.compareVersion(currentVersion, versionModel.getVerSionNO());
                    // 更新提示
                    if (currentDetection == -1) {// 当前版本小于后台系统设置的版本
                        // Buttons get null listeners here and real ones after show(), because
                        // getButton returns the buttons only once the dialog is shown, and a
                        // listener set this way keeps the dialog open on click, which lets a
                        // required update refuse to close.
                        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle("版本更新")
                                .setMessage("发现新版本，是否更新？\n" + VersionUtils.delHTMLTag(versionModel.getContents()))
                                .setPositiveButton("更新", null).setNegativeButton("暂不更新", null).create();
                        dialog.show();

                        // 点击“暂不更新”按钮监听
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 非强制更新时关闭对话框
                                if (versionModel.getIsUpdate() == 0) {
                                    dialog.dismiss();
                                } else {
                                    MyToast.showToast(MainActivity.this, "此版本为必须更新");
                                }
                            }
                        });

                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 非强制更新时关闭对话框
                                if (versionModel.getIsUpdate() == 0) {
                                    dialog.dismiss();
                                }
                                if (versionModel.getAddr() != null) {
                                    // 判断http://
                                    if (!versionModel.getAddr().startsWith("http")) {
                                        versionModel.setAddr(Global.getHostUrl() + versionModel.getAddr());
                                    }
                                    // The suffix check ignores case: "app.Apk" becomes "APP.APK"
                                    // and is downloaded, while any other address opens in a
                                    // browser.
                                    if (versionModel.getAddr().toUpperCase().endsWith("APK")) {
                                        // 下载apk更新
                                        downLoadApk(versionModel.getAddr());
                                    } else {
                                        // 用浏览器打开更新地址
                                        Uri uri = Uri.parse(versionModel.getAddr());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 从服务器下载新版本
     */
    protected void downLoadApk(final String downloadUrl) {
        final ProgressDialog pd; // 进度条回调

        // 创建一个进度条回调
        pd = new ProgressDialog(MainActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条样式
        pd.setMessage("正在下载更新");
        pd.show();

        // The download and signature check run off the main thread; only the handler message
        // returns to it.
        new Thread() {
            @Override
            public void run() {
                try {
                    final File file = VersionUtils.getFileFromServer(downloadUrl, pd);
                    // Install goes ahead only when hasSameSignature accepts the file; otherwise
                    // the exception is sent to the failure path below.
                    if (!hasSameSignature(file)) {
                        throw new SecurityException("Downloaded package signature does not match");
                    }
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    // Any failure, including a signature mismatch, is reported to the handler with
                    // what = 294, which closes the progress dialog and tells the user.
                    Message msg = new Message();
                    msg.what = 294;
                    msg.obj = pd;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * True only when the archive parses, carries signatures, has this app's package name and has a
     * signature array equal to the installed one, element by element in the same order; a null
     * file, any mismatch or a failed lookup gives false.
     */
    private boolean hasSameSignature(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 安装apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK plus ACTION_VIEW on a file URI with the package-archive MIME type
        // hands the file to the system installer.
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns the SHA-1 of the first signing certificate as colon-separated uppercase hex, or null
     * on any exception.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // A byte below 0x10 gives one hex digit and is padded, so 0x0A becomes "0A" and
                // bytes 0x0A, 0xFF build "0A:FF:".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }

            String result = hexString.toString();
            // Removes the trailing colon, so "0A:FF:" becomes "0A:FF".
            return result.substring(0, result.length() - 1);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
