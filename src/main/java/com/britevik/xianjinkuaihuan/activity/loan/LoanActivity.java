/*
 * Loan request form. It takes the amount options from the amountModels extra, preselects the last
 * one, then fetches the term options and preselects the first. Every change of term or coupon
 * fetches fees again, and setLoanInfoToView recomputes the total to repay. The normal order on
 * start is initView, getTermInfo, getFeeData and then setLoanInfoToView. All of these write into
 * the one loanModel, which submitButton sends to loan_applyLoan. A successful application opens a
 * dialog that posts LoanEvent.applyed and closes the screen.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.person.CouponActivity_;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.model.CouponModel;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.bigkoo.pickerview.OptionsPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_loan)
public class LoanActivity extends BaseActivity {

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    RadioButton allowPolicy ;
    @ViewById
    TextView mToolbarTitleTV,txt_day,txt_money,total;
    @ViewById
    TextView tv_phone,tv_xf,tv_yhglf,tb_yhq,tv_yhq,tv_kssqf;
    @ViewById
    LinearLayout policyWrapper;

    /**
     * Created in initView. It holds the chosen money and days, the fetched fees, the coupon id and
     * amount, and the computed total (backm).
     */
    private LoanModel loanModel;

    /**
     * Cast to List<LoanTermModel> in initView and must hold at least one element.
     */
    @Extra
    Serializable amountModels;

    List<LoanTermModel> loanList = new ArrayList<>();
    /**
     * Filled only by getTermInfo, which appends; day_area builds its picker entries from it.
     */
    List<LoanTermModel> termList = new ArrayList<>();

    private OptionsPickerView moneyPicker, termPicker;
    private ArrayList<String> loanMoney = new ArrayList<>();
    /**
     * Cleared and rebuilt each time the term picker opens, so repeated opens never duplicate
     * entries.
     */
    private ArrayList<String> termPickerDataList = new ArrayList<>();

    @AfterViews
    void initView() {
        loanModel = new LoanModel();

        loanList = (List<LoanTermModel>)amountModels;
        // The last amount is preselected, e.g. index 2 of a three-element list.
        LoanTermModel selectModel = loanList.get(loanList.size() - 1);
        loanModel.setMoney(selectModel.getMoney());
        this.txt_money.setText(selectModel.getMoney() + "元");
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("我要借贷");

        getInfo();

    }

    @Click
    void policyWrapper(){
        this.allowPolicy.setChecked(!allowPolicy.isChecked());
    }

    void getInfo(){
        getTermInfo();
    }

    @Click
    void policy(){
        WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.LoanPolicy).start();
    }

    /**
     * Set from the coupon screen's result, and dropped by setLoanInfoToView when the money is
     * below the coupon's fullmoney.
     */
    CouponModel couponModel;
    /**
     * True while the success dialog is up; the toolbar back button checks it.
     */
    Boolean isShow = false;
    @Click
    void submitButton(View view) {
        // Days stay 0 until getTermInfo returns at least one term, so submitting is blocked if no
        // terms arrive.
        if (loanModel.getMoney() == 0 || loanModel.getDays() == 0){
            MyToast.showToast(this, "请选择金额，周期!");
            return;
        }

        if (!allowPolicy.isChecked()){
            MyToast.showToast(this, "请查看并同意借款协议!");
            return;
        }

        showBlackLoading("借款提交中...");
        new APIManager().loan_applyLoan(this, loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                showSuccessView();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    void  showSuccessView(){
        isShow = true;
        AlertDialog dialog = new  AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.submit_success);

        ImageView okImage = (ImageView)window.findViewById(R.id.iv_success);
        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = false;
                // Posted before finishing so that listeners learn that an application was made.
                EventBus.getDefault().post(new LoanEvent.applyed());
                finish();
                dialog.cancel();
            }
        });
    }

    /**
     * Money 1000, applyfee 20, interest 15, userfee 10 and a coupon of 30 give 1000+20+15+10-30 =
     * 1015. That total goes into backm and is shown in total.
     */
    void setLoanInfoToView(){
        tv_kssqf.setText("快速申请费:"+ Global.fmtMoney(this.loanModel.getApplyfee()) +"元");
        tv_xf.setText("息费:" + Global.fmtMoney(this.loanModel.getInterest()) + "元");
        tv_yhglf.setText("用户管理费:" + Global.fmtMoney(this.loanModel.getUserfee()) + "元");
        // A coupon whose fullmoney is above the loan money is dropped, e.g. money 1000 against
        // fullmoney 2000, and the coupon id and amount then reset to 0.
        if (this.couponModel != null && this.loanModel.getMoney()<this.couponModel.getFullmoney()){
            this.couponModel = null;
        }
        if (this.couponModel != null){
            tb_yhq.setText("优惠券:-" + this.couponModel.getMoney() + "元");
            tv_yhq.setText(this.couponModel.getMoney() + "元");
            this.loanModel.setCouponid(this.couponModel.getID());
            this.loanModel.setComoney(this.couponModel.getMoney());
        }else {
            tv_yhq.setText("请选择");
            tb_yhq.setText("优惠券:--元");
            this.loanModel.setCouponid(0);
            this.loanModel.setComoney(0);
        }
        float coMoney = couponModel != null?couponModel.getMoney():0;
        float totalM = this.loanModel.getMoney() + this.loanModel.getApplyfee() + this.loanModel.getInterest() + this.loanModel.getUserfee()- coMoney;
        this.loanModel.setBackm(totalM);
        total.setText(Global.fmtMoney(totalM) + "元");
    }

    /**
     * Sends the current loanModel, with its money, days and coupon, and reads Applyfee, Userfee
     * and Interest from the "data" string. A JSONException stops partway, so some fees may be
     * updated without the view being refreshed.
     */
    void getFeeData(){
        showBlackLoading("获取费用信息...");
        APIManager.getInstance().loan_LoanMoneyInfo(this, this.loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                    try {
                        String data = response.getString("data");
                        loanModel.setApplyfee((float) new JSONObject(data).getDouble("Applyfee"));
                        loanModel.setUserfee((float) new JSONObject(data).getDouble("Userfee"));
                        loanModel.setInterest((float) new JSONObject(data).getDouble("Interest"));
                        LoanActivity.this.setLoanInfoToView();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    // Shows the server's message; if "message" is missing, the exception is only
                    // printed.
                    showButtomToast(response.getString("message"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Click
    void day_area(View view){
        termPickerDataList.clear();
        for (LoanTermModel model: termList) {
            termPickerDataList.add(model.getNum() + "");
        }
        termPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Rejects an index past the end of termList and leaves the days unchanged.
                if (options1 > termList.size()-1){
                    MyToast.showToast(LoanActivity.this, "选择出错");
                    return;
                }
                loanModel.setDays(termList.get(options1).getNum());
                txt_day.setText(termList.get(options1).getNum() + "天");

                // Fees depend on the days, so they are fetched again for the new term.
                getFeeData();
            }
        }).build();

        termPicker.setPicker(termPickerDataList);
        termPicker.show();
    }

    @Click
    void yhq_area(View view){

        // Request code 170 must match yhqBack. The current money is passed to the coupon screen.
        CouponActivity_.intent(this).money(loanModel.getMoney()).startForResult(170);
    }

    @OnActivityResult(170)
    void yhqBack(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK){
            // Reads the extra only on RESULT_OK. The coupon is stored in loanModel here, and
            // setLoanInfoToView may still drop it after the fees return.
            CouponModel model = (CouponModel)data.getSerializableExtra("CouponModel");
            couponModel = model;
            loanModel.setComoney(model.getMoney());
            loanModel.setCouponid(model.getID());
            getFeeData();
        }
    }

    @Click
    void mToolbarLeftIB() {
        // Ignored while the success dialog is showing, so the screen closes only through the
        // dialog.
        if (!this.isShow)
            finish();
    }


    void getTermInfo(){

        // A failure does nothing, leaving days at 0 and no fees fetched.
        new APIManager().load_getTermInfo(this, new APIManager.APIManagerInterface.common_list() {

            @Override
            public void Success(Context context, List list, PageInfo info) {
                if (null != list)
                    LoanActivity.this.termList.addAll(list);
                // Preselects the first term returned.
                if (LoanActivity.this.termList != null && LoanActivity.this.termList.size() > 0){
                    loanModel.setDays(termList.get(0).getNum());
                    txt_day.setText(termList.get(0).getNum() + "天");
                }
                // Called even when no terms came back, so the fees are requested with days still
                // 0.
                getFeeData();
            }

            @Override
            public void Failure(Context context, JSONObject response) {

            }
        });
    }
}
