/*
 * Shows a recharge confirmation screen: it loads payment methods into a list, lets the user pick
 * one, renders HTML transfer instructions for it, and submits a recharge request with a
 * user-entered remark. initView starts two independent requests, one for the method list and one
 * for account info, and both callbacks call selectedPayMethod. That method draws only once isOK is
 * true and the selected index exists in the list, so whichever response arrives last produces the
 * display. A successful submit posts a refresh event on EventBus and closes the screen.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.LoginEditText;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.PaymentMethodAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.customview.NoScrollWebView;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.model.RelationModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.dou361.dialogui.DialogUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_confirm_recharge)
public class ConfirmRechargeActivity extends BaseActivity {
    @ViewById
    Button btn_qdzf;
    /**
     * -1 means no method is selected. initView sets it and btn_qdzf checks it; either load
     * callback resets it to 0, or to -1 while there is no method.
     */
    private int selectedIndex;
    @ViewById
    ListView list_recharge;
    @ViewById
    TextView mToolbarTitleTV;
    @Extra
    String money;
    PaymentMethodAdapter payAdapter;
    @ViewById
    NoScrollWebView wv_detail;
    /**
     * Becomes true only after getAccountInfo parses every account field; until then
     * selectedPayMethod draws nothing.
     */
    Boolean isOK = false;
    String wxAccount;
    String zfbAccount;
    String yhkAccount;
    String bzgeshi;
    /**
     * Shared by reference with payAdapter, so it is filled in place rather than replaced, and rows
     * change on screen only after notifyDataSetChanged.
     */
    List<RelationModel> paymentMethodArray = new ArrayList<>();
    /**
     * Opens a remark dialog whose OK button checks for a non-empty remark, then dismisses the
     * dialog and sends money, the selected method's ID and the remark; selectedIndex is read at
     * the moment OK is tapped.
     */
    @Click
    void btn_qdzf() {
        if (selectedIndex==-1){
            showButtomToast("请选择支付方式");
            return;
        }

        final View rootView = View.inflate(this, R.layout.alert_input, null);
        TextView title = (TextView) rootView.findViewById(R.id.tv_inputTitle);
        title.setText("充值确认");
        final DialogInterface dialog = DialogUIUtils.showCustomAlert(this,rootView).show();
        final LoginEditText inputServer = (LoginEditText)rootView.findViewById(R.id.edit_input);
        inputServer.setHint("请输入转账备注");
        Button btn_ok = (Button)rootView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark =inputServer.getText().toString();
                if(remark.isEmpty()){
                    MyToast.showToast(ConfirmRechargeActivity.this, "请输入转账备注");
                    return;
                }
                DialogUIUtils.dismiss(dialog);
                showBlackLoading();
                // On success the loading overlay is hidden, a refreshEvent reaches EventBus
                // subscribers and the screen finishes; on failure only the overlay is hidden, and
                // the remark dialog is already gone.
                APIManager.getInstance().loan_UserRech(ConfirmRechargeActivity.this, money, paymentMethodArray.get(selectedIndex).getID(), inputServer.getText().toString(), new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject response, int result) {
                        hideProgressDialog();
                        showMiddleToast("充值申请提交成功，请耐心等待审核");
                        EventBus.getDefault().post(new UserEvent.refreshEvent());
                        finish();
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int result) {
                        hideProgressDialog();
                    }
                });
            }
        });
        Button btn_cancel = (Button)rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog);
            }
        });


    }



    /**
     * The "data" field holds a JSON string that is parsed a second time; a missing key throws
     * JSONException, which is only printed, so isOK stays false and no instructions appear.
     * Failure is ignored.
     */
    void getAccountInfo(){
        APIManager.getInstance().getBasicInfo(this, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                try {
                    JSONObject data = new JSONObject(response.getString("data"));
                    wxAccount = data.getString("GFWXZH");
                    zfbAccount = data.getString("GFZFBZH");
                    yhkAccount = data.getString("GFYLZH");
                    bzgeshi = data.getString("RemarkGS");
                    isOK = true;
                    selectedIndex = paymentMethodArray.isEmpty() ? -1 : 0;
                    selectedPayMethod();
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
     * selectedIndex starts at -1 so the pay button refuses taps until the list loads, and the
     * adapter is attached before either request starts so their callbacks refresh a bound list.
     */
    @AfterViews
    void initView(){
        mToolbarTitleTV.setText("充值");
        selectedIndex =-1;
        btn_qdzf.setText("确定支付"+money+"元");
        payAdapter  = new PaymentMethodAdapter(this,paymentMethodArray, R.layout.item_paymentmethod);
        list_recharge.setAdapter(payAdapter);
        list_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the row that is already selected does nothing, which avoids rebuilding
                // the page.
                if (selectedIndex != i){
                    selectedIndex =i;
                    selectedPayMethod();
                }
            }
        });
        paymentMethodInfo();
        getAccountInfo();

    }
    @Click
    void mToolbarLeftIB() {
        finish();
    }



    /**
     * Appends results without clearing paymentMethodArray; initView calls it once, and a null list
     * leaves the array empty so selectedIndex becomes -1.
     */
    void paymentMethodInfo(){
        showBlackLoading();
        APIManager.getInstance().tool_TermInfo(this, 0, 9, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo page) {
                hideProgressDialog();
                if (list!=null){
                    paymentMethodArray.addAll(list);
                }
                selectedIndex = paymentMethodArray.isEmpty() ? -1 : 0;
                selectedPayMethod();

            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }
        });
    }
    /**
     * Sets selectedMethod to 1 on the chosen model and 0 on every other, then rebuilds the HTML.
     * For example, three methods with selectedIndex 1 give flags 0, 1, 0.
     */
    void selectedPayMethod(){
        if (selectedIndex ==-1|| !isOK){
            return;
        }
        // Account info may arrive before the payment method list has loaded
        if (selectedIndex >= paymentMethodArray.size()){
            return;
        }
        for (int i =0;i<paymentMethodArray.size();i++){
            RelationModel temp = paymentMethodArray.get(i);
            if (i == selectedIndex){
                temp.setSelectedMethod(1);
            }else{
                temp.setSelectedMethod(0);
            }
        }
        payAdapter.notifyDataSetChanged();
        // An ID of 40 shows wxAccount, 41 shows zfbAccount and 42 shows yhkAccount; any other ID
        // leaves the account text empty.
        String zh = "";
        if (paymentMethodArray.get(selectedIndex).getID()==40){
            zh=wxAccount;
        }
        if (paymentMethodArray.get(selectedIndex).getID()==41){
            zh=zfbAccount;
        }
        if (paymentMethodArray.get(selectedIndex).getID()==42){
            zh=yhkAccount;
        }

        String  tishi  = "<span style='color:#ff8400;font-size:15px;'>1.请将应还款打入到指定的官方账号中，转账时请务必按照备注格式添加备注<br/><br/>2.转账完成后，请回到APP进行下步操作</span><br/>";
        String  bottomInfo  = "官方账号:  "+zh+"<br/><br/>转账金额:  "+"<span style='color:#ff8400;font-size:15px;'>"+money+"元</span>"+"<br/><br/>转账格式备注:  "+bzgeshi;
        String allInfo = tishi+bottomInfo;
        // With a null base URL the page is loaded as inline HTML, and money and bzgeshi are
        // inserted as received, without escaping.
        wv_detail.loadDataWithBaseURL(null,allInfo,"text/html", "utf-8", null);

    }


}
