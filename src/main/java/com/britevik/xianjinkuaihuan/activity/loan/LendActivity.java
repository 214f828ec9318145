/*
 * Shows the detail of one lending product, fetched by the ID extra, and lets the user apply for
 * it. After the views are bound, initView requests the detail, and fillView fills the labels and
 * also copies the product terms into the shared loanModel field. btn_mssq later sends that same
 * loanModel to loan_applyLoan, so an application carries whatever terms fillView last stored. If
 * the detail fetch fails the screen closes. A successful application shows a dialog that cannot be
 * cancelled, and tapping its image returns RESULT_OK to the caller.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_lend)
public class LendActivity extends BaseActivity {

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageView iv_lend_head;
    @ViewById
    TextView tv_lend_name;
    @ViewById
    TextView tv_lend_mobile;
    @ViewById
    TextView tv_lend_jc;
    @ViewById
    TextView tv_qbcp;
    @ViewById
    TextView tv_lend_jr;
    @ViewById
    TextView tv_lend_sqInfo;
    @ViewById
    TextView tv_cpbh;
    @ViewById
    TextView tv_jkje;
    @ViewById
    TextView tv_jksc;
    @ViewById
    TextView tv_fwf;
    @ViewById
    TextView tv_yxxj;
    @ViewById
    TextView tv_info;
    @ViewById
    EditText et_bcsm;
    @ViewById
    LinearLayout line_bcsm;
    /**
     * Toggled by a tap on policyWrapper as well as directly, and read by btn_mssq before it allows
     * an application.
     */
    @ViewById
    RadioButton allowPolicy ;

    /**
     * Product id sent to loan_CLoanDetail and passed on unchanged when tv_qbcp opens the product
     * list.
     */
    @Extra
    String ID;
    /**
     * Unboxed in initView, where false shows tv_qbcp; ProductListActivity opens this screen with
     * true.
     */
    @Extra
    Boolean isProductIn;

    /**
     * Written only by fillView and sent whole by btn_mssq.
     */
    LoanModel loanModel = new LoanModel();

    @Click
    void btn_mssq() {

        if (!allowPolicy.isChecked()){
            showButtomToast("请阅读并同意借款协议!");
            return;
        }

        // Both callbacks hide the loading view; a failure just dismisses it and keeps the screen
        // open.
        showBlackLoading();
        APIManager.getInstance().loan_applyLoan(this, loanModel, new APIManager.APIManagerInterface.baseBlock() {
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

    /**
     * The response's "data" holds a JSON string that is parsed again, and its own "data" is parsed
     * a third time for the product detail. Any missing key makes getString or getInt throw
     * JSONException, which skips every later line, so some views and loanModel fields stay unset.
     */
    void fillView(JSONObject response){
        try {

            JSONObject data = new JSONObject(response.getString("data"));
            tv_lend_mobile.setText(Global.clearNull(data.getString("Mobile")));
            tv_lend_jc.setText(Global.clearNull(data.getString("CBalance")));
            tv_lend_jr.setText(Global.clearNull(data.getString("JBalance")));

            JSONObject detail = new JSONObject(data.getString("data"));
            loanModel.setProductid(detail.getInt("ID"));
            loanModel.setMoney((float) detail.getDouble("Money"));
            loanModel.setDays((float) detail.getDouble("Day"));
            loanModel.setYearrate(Global.clearNull(detail.getString("AnnualRate")));
            loanModel.setRetype(detail.getInt("RepaymentType"));

            ImageLoader.getInstance().displayImage(detail.getString("HeadImg"),iv_lend_head, ImageLoadTool.options);
            tv_lend_name.setText(Global.clearNull(detail.getString("TrueName")));
            tv_cpbh.setText(Global.clearNull("产品编号" + Global.clearNull(detail.getString("OrderNo"))));
            // Falls back to "24小时" when the cleaned TimeDes is empty.
            String timeDes = Global.clearNull(detail.getString("TimeDes")).isEmpty()?"24小时":detail.getString("TimeDes");
            // For example, ApplySum 120, ThroughputRate 85 and an empty TimeDes give "120人申请 |
            // 85%通过 | 24小时处理".
            tv_lend_sqInfo.setText(Global.clearNull(detail.getString("ApplySum")) + "人申请 | " + Global.clearNull(detail.getString("ThroughputRate")) + "%通过 | " + timeDes + "处理");

            tv_jkje.setText(Global.clearNull(detail.getString("Money")) + "元");
            tv_jksc.setText(Global.clearNull(detail.getString("Day")) + "天");
            tv_fwf.setText(Global.clearNull(detail.getString("ServiceMoney")) + "元");
            // Only IsXJ 0 maps to "允许"; every other value shows "不允许".
            tv_yxxj.setText(detail.getInt("IsXJ") == 0 ? "允许" : "不允许");

            loanModel.setParam6(detail.getInt("Param6"));
            loanModel.setParam10(detail.getInt("Param10"));
            loanModel.setParam11(detail.getInt("Param11"));
            loanModel.setParam12(detail.getInt("Param12"));
            loanModel.setParam13(detail.getInt("Param13"));
            loanModel.setParam14(detail.getInt("Param14"));

            // IsBX 0 appends "保修" and any other value appends "不保修"; the same number is stored in
            // loanModel next.
            tv_info.setText(Global.clearNull(detail.getString("ProductInfo")) + (detail.getInt("IsBX") == 0 ? "保修" : "不保修"));
            loanModel.setIsbx(detail.getInt("IsBX"));
            // An empty remark hides the whole supplementary section; otherwise the remark is shown
            // in et_bcsm.
            if (Global.clearNull(detail.getString("Remark")).isEmpty()){
                line_bcsm.setVisibility(View.GONE);
            }else {
                et_bcsm.setText(Global.clearNull(detail.getString("Remark")));
                line_bcsm.setVisibility(View.VISIBLE);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the views are filled before the loading view is hidden; on failure the activity
     * finishes instead of staying empty.
     */
    void getLendDetailInfo(){
        showBlackLoading();
        APIManager.getInstance().loan_CLoanDetail(this, this.ID, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                fillView(response);
                LendActivity.this.hideProgressDialog();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                LendActivity.this.hideProgressDialog();
                finish();
            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @Click
    void policy(){
        WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.LoanPolicy).start();
    }
    @Click
    void policyWrapper(){
        this.allowPolicy.setChecked(!allowPolicy.isChecked());
    }

    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("出借详情");

        // Started only after the views are bound, because fillView writes into them.
        getLendDetailInfo();
        if (!this.isProductIn){
            tv_qbcp.setVisibility(View.VISIBLE);
        }

    }

    @Click
    void tv_qbcp(){
        ProductListActivity_.intent(this).ID(this.ID).start();
    }

    /**
     * An AlertDialog builds its own content when show() runs, so the custom layout is set on the
     * window after show(); setting it earlier would be replaced.
     */
    void  showSuccessView(){
        AlertDialog dialog = new  AlertDialog.Builder(LendActivity.this).create();
        // With cancelling off, tapping the image is the only way to leave the dialog.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.submit_success);

        ImageView okImage = (ImageView)window.findViewById(R.id.iv_success);
        TextView messageText = (TextView)window.findViewById(R.id.tv_success);
        messageText.setText("申请成功，请耐心等候审批");

        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // RESULT_OK tells a caller that used startForResult that the application went
                // through.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }
}
