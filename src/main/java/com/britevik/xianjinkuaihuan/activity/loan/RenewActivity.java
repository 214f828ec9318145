/*
 * Lets the user pick a term for an existing loan, see the fees for that term, and submit a renewal
 * request that leads to payment. When the views are ready it starts two independent requests: one
 * for product details, which only fills labels, and one for the list of terms. The terms request
 * selects the first term and fetches fees. The fee response updates loanModel and repayModel, then
 * computes the new due date and amount owed. Choosing another term in the picker repeats the fee
 * fetch, and a payment-finished event on the EventBus closes the screen.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.britevik.xianjinkuaihuan.model.RepayModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.bigkoo.pickerview.OptionsPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_renew)
public class RenewActivity extends BaseActivity {

    /**
     * Its days and its three fee fields are overwritten on each term change and fee response, and
     * the whole object is what the fee request sends.
     */
    @Extra
    LoanModel loanModel;
    /**
     * Supplies the adopted fees and back time used in the totals, receives the renewal values, and
     * is sent with the renewal request and passed to the payment screen.
     */
    @Extra
    RepayModel repayModel;
    /**
     * Used only to look up product details for the info labels.
     */
    @Extra
    int loanid;

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    RadioButton allowPolicy;
    /**
     * tv_tqbjg shows service cost, tv_bbjz the apply money, tv_tqbqx the chosen days, tv_tqbdqr
     * the new end date, and the two info labels show product attributes.
     */
    @ViewById
    TextView tv_tqbjg, tv_bbjz, tv_tqbqx, tv_tqbdqr, tv_info_top, tv_info_bottom;
    //标的期限选择器
    private OptionsPickerView termPicker;
    //保存借款期限的数据
    List<LoanTermModel> termList = new ArrayList<>();
    //由借款期限转换而来， 主要用于选择器
    private ArrayList<String> termPickerDataList = new ArrayList<>();
    //选择的期限的下标
    private int selectedDayIndex = -1;

    /**
     * selectedDayIndex starts at -1, so the first run always loads terms; the product request runs
     * alongside it and touches different views, so their completion order does not matter.
     */
    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("租赁特权包");
        if (selectedDayIndex == -1) {
            getLoanDeadline();
        }
        getGoodsInfo();
    }

    /**
     * 获取商品信息
     */
    void getGoodsInfo() {
        // A failure is ignored and the product labels keep their layout text.
        APIManager.getInstance().loan_LoanDetail(this, loanid, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                try {
                    // "dynamic" holds JSON as a string, so it is parsed a second time.
                    JSONObject json = new JSONObject(response.getString("dynamic"));
                    // Positions 0 to 5 are read in order, and a missing position becomes an empty
                    // string; split also drops trailing empty parts, so "A,B,," has length 2 and
                    // fills only jx and cs.
                    String[] productInfo = json.getString("ProductInfo").split(",");
                    String jx ,cs ,ys ,rl ,gsm ,qd ;
                    if (productInfo.length > 0) {
                         jx = Global.clearNull(productInfo[0]);
                    }else {
                         jx = "";
                    }

                    if (productInfo.length > 1) {
                         cs = Global.clearNull(productInfo[1]);
                    }else {
                         cs = "";
                    }

                    if (productInfo.length > 2) {
                         ys = Global.clearNull(productInfo[2]);
                    }else {
                         ys = "";
                    }

                    if (productInfo.length > 3) {
                        rl = Global.clearNull(productInfo[3]);
                    }else {
                        rl = "";
                    }

                    if (productInfo.length > 4) {
                         gsm = Global.clearNull(productInfo[4]);
                    }else {
                         gsm = "";
                    }

                    if (productInfo.length > 5) {
                         qd = Global.clearNull(productInfo[5]);
                    }else {
                         qd = "";
                    }

                    int bx = json.getInt("IsBX"); //是否保修 0-是
                    // The top line shows positions 0, 2 and 3, and the bottom line shows 5, 1 and
                    // 4 plus the warranty text, joined by two spaces.
                    tv_info_top.setText(jx+"  "+ ys +"  "+ rl);
                    tv_info_bottom.setText(qd+"  "+ cs +"  "+ gsm +"  " + (bx ==0 ? "保修": "不保修"));

                    // Reading this after the info lines means a missing ApplyMoney leaves those
                    // lines set and only tv_bbjz unchanged.
                    String applyMoney = Global.clearNull(json.getString("ApplyMoney"));
                    tv_bbjz.setText(applyMoney + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });

    }

    /**
     * 租赁期限选择
     */
    @Click
    void rela_tqbqx() {
        // Labels are rebuilt from termList on each click, so the picker is empty if terms have not
        // loaded yet.
        termPickerDataList.clear();
        for (LoanTermModel loanTermModel : termList) {
            termPickerDataList.add(loanTermModel.getNum() + "");
        }
        //选项选择器
        termPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 > termList.size() - 1) {
                    MyToast.showToast(RenewActivity.this, "选择出错");
                    return;
                }
                selectedDayIndex = options1;
                // Days must be set on loanModel before getFeeData, because the fee request sends
                // loanModel.
                loanModel.setDays(termList.get(options1).getNum());
                //设置计算数据
                getFeeData();
            }
        }).build();
        // A single list makes a one-level picker, so only options1 matters in the callback.
        termPicker.setPicker(termPickerDataList);//一级选择器
        termPicker.show();
    }

    /**
     * 获取借款期限
     */
    void getLoanDeadline() {
        APIManager.getInstance().load_getTermInfo(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    // Terms are appended rather than replaced, so a second call would add
                    // duplicates.
                    termList.addAll(list);
                }
                if (termList != null && termList.size() > 0) {
                    // The first term becomes the default selection, and fees are fetched for it
                    // right away.
                    selectedDayIndex = 0;
                    LoanTermModel firstItem = termList.get(0);
                    loanModel.setDays(firstItem.getNum());
                    //更新计算数据
                    getFeeData();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response) {

            }
        });
    }

    /**
     * 获取依据金额和期限 计算的费用
     */
    void getFeeData() {
        // Both callbacks hide this loader.
        showBlackLoading("获取费用信息...");
        APIManager.getInstance().loan_LoanMoneyInfo(this, loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    // Each fee is parsed from the "data" string and narrowed from double to float;
                    // a missing key stops the later setters and both view updates.
                    String data = response.getString("data");
                    loanModel.setApplyfee((float) new JSONObject(data).getDouble("Applyfee"));
                    loanModel.setUserfee((float) new JSONObject(data).getDouble("Userfee"));
                    loanModel.setInterest((float) new JSONObject(data).getDouble("Interest"));
                    repayModel.setServiceCost((float) new JSONObject(data).getDouble("ServiceCost"));
                    // The service cost is set just before setXuInfoToView, which reads it.
                    setXuInfoToView();
                    changeXuDate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    // A failure shows the server's message; if the message key is missing, the
                    // error is only logged.
                    showButtomToast(response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void setXuInfoToView() {
        if (repayModel != null) {
            // paymoney is the three adopted fees plus the service cost, e.g. 10 + 5 + 3 + 2 = 20,
            // but only the service cost is shown.
            repayModel.setPaymoney(repayModel.getAdoptApplyfee() + repayModel.getAdoptUserfee() + repayModel.getAdoptInterest() + repayModel.getServiceCost());
            tv_tqbjg.setText(Global.fmtMoney(repayModel.getServiceCost()) + "元");
        }
    }

    void changeXuDate() {
        // Returns silently when there are no terms, no selection, or a stale index, leaving the
        // end date and amounts unchanged.
        if (termList == null || termList.size() == 0) {
            return;
        }
        if (selectedDayIndex == -1) {
            return;
        }
        if (selectedDayIndex > termList.size() - 1) {
            return;
        }
        int d = termList.get(selectedDayIndex).getNum();
        tv_tqbqx.setText(d + "天");
        repayModel.setDays(d);
        // getAdoptBackTime must match this pattern; otherwise the empty catch skips the date and
        // amount update without notice.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currdate = format.parse(repayModel.getAdoptBackTime());
            System.out.println("现在的日期是：" + currdate);
            Calendar ca = Calendar.getInstance();
            ca.setTime(currdate);
            // Calendar.add rolls over month and year ends, so adding 30 days to a late-month time
            // lands in the next month.
            ca.add(Calendar.DATE, d);// d为增加的天数
            currdate = ca.getTime();
            String enddate = format.format(currdate);
            // Only the date part of the new end time is displayed.
            tv_tqbdqr.setText(Global.fmtDate(enddate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));


            //待还款金额
            repayModel.setXqApplyfee(loanModel.getApplyfee());
            // The renewal fees copied here are the ones the latest fee response stored on
            // loanModel.
            repayModel.setXqUserfee(loanModel.getUserfee());
            repayModel.setXqInterestfee(loanModel.getInterest());
            // backm is the adopted amount plus the three renewal fees, e.g. 1000 + 10 + 5 + 3 =
            // 1018; unlike paymoney, it does not include the service cost.
            float backMoney = repayModel.getAdoptMoney() + repayModel.getXqApplyfee() + repayModel.getXqUserfee() + repayModel.getXqInterestfee();
            repayModel.setBackm(backMoney);
        } catch (ParseException e) {
        }
    }

    /**
     * 马上租赁
     */
    @Click
    void btn_jgt() {
        // The request is blocked until the agreement box is checked.
        if (!allowPolicy.isChecked()) {
            showButtomToast("请阅读并同意服务协议!");
            return;
        }
        showBlackLoading("验证续期信息...");
        APIManager.getInstance().loan_ApplyRenew(this, repayModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                // The payment screen opens only when result is 1. Any other value just closes the
                // loader.
                if (result == 1) {
                    try {
                        // "data" holds the new renewal id, which the payment screen receives
                        // inside repayModel; a JSON error is shown as a toast.
                        repayModel.setRenewid(response.getInt("data"));
                        //跳转到支付页面
                        repayModel.setObjectType(0.0f);
                        RepaymentRechargeActivity_.intent(context).repayModel(repayModel).start();
                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                // Failure only hides the loader and shows no message.
                hideProgressDialog();
            }
        });
    }

    /**
     * 服务协议
     */
    @Click
    void policyWrapper() {
        // Tapping the wrapper row toggles the box, so the whole row works as the checkbox.
        allowPolicy.setChecked(!allowPolicy.isChecked());
    }

    /**
     * 服务协议
     */
    @Click
    void policy() {
        // Opens the agreement page by its policy code.
        WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.LoanPolicy).start();
    }

    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        // Closing on payment completion means going back from the payment flow does not return
        // here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the destroyed activity
        // stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Click
    void mToolbarLeftIB() {
        // Toolbar back button closes the screen without any request.
        finish();
    }
}
