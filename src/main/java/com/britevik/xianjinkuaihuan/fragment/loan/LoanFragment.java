/*
 * Loads loan options from the server into pickers, keeps the user's choices in one shared
 * LoanModel, and submits that model as an application. When the fragment first becomes visible,
 * getLoanInfo requests the options and hands the reply to fillView. fillView rebuilds paired lists
 * (model objects plus display strings), takes the first entry of each as the default, and then
 * calls getFeeData to price the current amount and term. Each click handler builds its picker
 * once. A selection writes an ID or index into loanModel and updates one TextView; changing the
 * amount or term also asks for the fee again. btn_fb sends the model only once the policy box is
 * checked.
 */
package com.britevik.xianjinkuaihuan.fragment.loan;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.britevik.xianjinkuaihuan.model.RelationModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_loan)
public class LoanFragment extends BaseLazyFragment {
    /**
     * Must be checked before btn_fb submits anything; policyWrapper toggles it from the
     * surrounding row.
     */
    @ViewById
    RadioButton allowPolicy;
    @ViewById
    EditText et_bcsm;
    /**
     * Each TextView shows the value currently stored in loanModel for one picker, so text and
     * model have to be updated together.
     */
    @ViewById
    TextView tv_jkje, tv_fwf, tv_jkqx, tv_ys, tv_rl, tv_jx, tv_wlzs, tv_cs, tv_qd, tv_bx, tv_yxxq;
    /**
     * Each picker is built on its first click and reused afterwards; its data list is passed in
     * only at that moment.
     */
    private OptionsPickerView moneyPicker, termPicker, renewalPicker, jixingPicker, chengsePicker, yansePicker, rongliangPicker, GSMPicker, qudaoPicker, baoxiuPicker;
    /**
     * Becomes true only after fillView parses the reply without a JSONException; while it is
     * false, onUserVisible requests the options again.
     */
    Boolean isRequestSuccess = false;


    /**
     * The single request object: fillView sets its defaults, pickers and the fee reply change it,
     * and both getFeeData and btn_fb send it.
     */
    LoanModel loanModel = new LoanModel();

    /**
     * Index-aligned with moneyPickerDataList, so the index a picker returns reads the matching
     * LoanTermModel back from this list.
     */
    List<LoanTermModel> loanList = new ArrayList<>();
    List<String> moneyPickerDataList = new ArrayList<>();//借款额度
    List<String> renewalPickerDataList = new ArrayList<>();//是否可以续期
    /**
     * Index-aligned with termPickerDataList, in the same way as loanList and its strings.
     */
    List<LoanTermModel> termList = new ArrayList<>();
    List<String> termPickerDataList = new ArrayList<>();//借款期限

    /**
     * Each RelationModel list below is filled together with its name list, one element at a time,
     * so index i of the picker is element i of the model list.
     */
    List<RelationModel> jixingList = new ArrayList<>();
    List<String> jixingPickerDataList = new ArrayList<>();//机型
    List<RelationModel> chengseList = new ArrayList<>();
    List<String> chengsePickerDataList = new ArrayList<>();//成色
    List<RelationModel> yanseList = new ArrayList<>();
    List<String> yansePickerDataList = new ArrayList<>();//颜色
    List<RelationModel> rongliangList = new ArrayList<>();
    List<String> rongliangPickerDataList = new ArrayList<>();//容量
    List<RelationModel> GSMList = new ArrayList<>();
    List<String> GSMPickerDataList = new ArrayList<>();//网络制式
    List<RelationModel> qudaoList = new ArrayList<>();
    List<String> qudaoPickerDataList = new ArrayList<>();//渠道
    /**
     * Has no model list, because the picker's index itself is stored through setIsbx.
     */
    List<String> baoxiuPickerDataList = new ArrayList<>();//保修

    /**
     * Does nothing; loading waits for the lazy visibility callbacks further down.
     */
    @AfterViews
    void init() {
    }

    @Click
    void btn_fb() {
        // Submission is blocked until the policy box is checked; otherwise only a toast appears.
        if (!allowPolicy.isChecked()) {
            showButtomToast("请阅读并同意服务协议!");
        } else {
            // The remark is read from the EditText here at submit time; typing alone does not
            // change loanModel.
            loanModel.setRemark(et_bcsm.getText().toString());

            // Every showBlackLoading in this class is matched by hideProgressDialog in both the
            // Success and Failure callbacks.
            showBlackLoading();
            APIManager.getInstance().loan_ProductLoan(getContext(), loanModel, new APIManager.APIManagerInterface.baseBlock() {
                @Override
                public void Success(Context context, JSONObject LQJson, int statusCode) {
                    hideProgressDialog();
                    // The modal success dialog appears only on success; Failure just closes the
                    // loading indicator.
                    showSuccessView();
                }

                @Override
                public void Failure(Context context, JSONObject errorJson, int statusCode) {
                    hideProgressDialog();
                }
            });

        }
    }

    void fillView(JSONObject object) {
        try {
            // "data" is read as a string and parsed a second time. A missing key here or below
            // throws JSONException, which skips the rest and leaves isRequestSuccess false.
            JSONObject dataJo = new JSONObject(object.getString("data"));

            loanList.clear();
            // fastjson maps the array into LoanTermModel objects. For example, amounts [500, 1000]
            // give a default money of 500, the text "500元" and picker strings ["500", "1000"].
            loanList.addAll(com.alibaba.fastjson.JSONObject.parseArray(dataJo.getString("LoanList"), LoanTermModel.class));
            if (loanList != null && loanList.size() > 0) {
                loanModel.setMoney(loanList.get(0).getMoney());
                tv_jkje.setText(loanList.get(0).getMoney() + "元");
                moneyPickerDataList.clear();
                for (LoanTermModel model : loanList) {
                    moneyPickerDataList.add(model.getMoney() + "");
                }
            }
            termList.clear();
            // Terms are handled like amounts: the first entry's getNum becomes the default days
            // and is shown with "天".
            termList.addAll(com.alibaba.fastjson.JSONObject.parseArray(dataJo.getString("TermList"), LoanTermModel.class));
            if (termList != null && termList.size() > 0) {
                loanModel.setDays(termList.get(0).getNum());
                tv_jkqx.setText(termList.get(0).getNum() + "天");
                termPickerDataList.clear();
                for (LoanTermModel model : termList) {
                    termPickerDataList.add(model.getNum() + "");
                }
            }
            // Runs once the default amount and term are in loanModel so the fee request uses them.
            // It is asynchronous, and the parsing below continues before the reply comes back.
            getFeeData();

            // All property options arrive in one array and are split below by PropertyID. IDs 6,
            // 10, 11, 12, 13 and 14 each go to the setParam with the same number, and any other ID
            // is ignored.
            List<RelationModel> propertyList = com.alibaba.fastjson.JSONObject.parseArray(dataJo.getString("PropertyParamList"), RelationModel.class);


            // Both lists of each pair are cleared before refilling, so a repeated call (a retry
            // from onUserVisible) neither duplicates entries nor breaks the index alignment.
            jixingList.clear();
            jixingPickerDataList.clear();
            chengseList.clear();
            chengsePickerDataList.clear();
            yanseList.clear();
            yansePickerDataList.clear();
            rongliangList.clear();
            rongliangPickerDataList.clear();
            GSMList.clear();
            GSMPickerDataList.clear();
            qudaoList.clear();
            qudaoPickerDataList.clear();
            for (RelationModel myRelationModel : propertyList) {
                if (myRelationModel.getPropertyID() == 6) {
                    jixingList.add(myRelationModel);
                    jixingPickerDataList.add(myRelationModel.getName());
                }
                if (myRelationModel.getPropertyID() == 10) {
                    chengseList.add(myRelationModel);
                    chengsePickerDataList.add(myRelationModel.getName());
                }
                if (myRelationModel.getPropertyID() == 11) {
                    yanseList.add(myRelationModel);
                    yansePickerDataList.add(myRelationModel.getName());
                }
                if (myRelationModel.getPropertyID() == 12) {
                    rongliangList.add(myRelationModel);
                    rongliangPickerDataList.add(myRelationModel.getName());
                }
                if (myRelationModel.getPropertyID() == 13) {
                    GSMList.add(myRelationModel);
                    GSMPickerDataList.add(myRelationModel.getName());
                }
                if (myRelationModel.getPropertyID() == 14) {
                    qudaoList.add(myRelationModel);
                    qudaoPickerDataList.add(myRelationModel.getName());
                }
            }
            // The first entry of each group becomes the default ID and label. An empty group
            // leaves that param and its TextView as they were.
            if (jixingList.size() > 0) {
                loanModel.setParam6(jixingList.get(0).getID());
                tv_jx.setText(jixingList.get(0).getName());
            }
            if (chengseList.size() > 0) {
                loanModel.setParam10(chengseList.get(0).getID());
                tv_cs.setText(chengseList.get(0).getName());
            }
            if (yanseList.size() > 0) {
                loanModel.setParam11(yanseList.get(0).getID());
                tv_ys.setText(yanseList.get(0).getName());
            }
            if (rongliangList.size() > 0) {
                loanModel.setParam12(rongliangList.get(0).getID());
                tv_rl.setText(rongliangList.get(0).getName());
            }
            if (GSMList.size() > 0) {
                loanModel.setParam13(GSMList.get(0).getID());
                tv_wlzs.setText(GSMList.get(0).getName());
            }
            if (qudaoList.size() > 0) {
                loanModel.setParam14(qudaoList.get(0).getID());
                tv_qd.setText(qudaoList.get(0).getName());
            }

            isRequestSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current loanModel and stores Applyfee and Userfee as floats, with servicemoney set
     * to their sum. For example, 12.5 and 7.5 give 20.0, which is shown through Global.fmtMoney
     * with "元" appended.
     */
    void getFeeData() {
        showBlackLoading();
        APIManager.getInstance().loan_LoanMoneyInfo(getContext(), loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject object, int statusCode) {
                hideProgressDialog();
                try {
                    JSONObject dataJo = new JSONObject(object.getString("data"));
                    loanModel.setApplyfee((float) dataJo.getDouble("Applyfee"));
                    loanModel.setUserfee((float) dataJo.getDouble("Userfee"));
                    loanModel.setServicemoney(loanModel.getApplyfee() + loanModel.getUserfee());
                    tv_fwf.setText(Global.fmtMoney(loanModel.getApplyfee() + loanModel.getUserfee()) + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void Failure(Context context, JSONObject errorJson, int statusCode) {
                hideProgressDialog();
            }
        });
    }


    /**
     * Asks for all options. A reply that reaches Success goes to fillView, and a failure only
     * hides the loading indicator.
     */
    void getLoanInfo() {
        showBlackLoading();
        APIManager.getInstance().loan_LoanOption(getContext(), new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Failure(Context context, JSONObject errorJson, int statusCode) {
                hideProgressDialog();
            }

            @Override
            public void Success(Context context, JSONObject LQJson, int statusCode) {
                hideProgressDialog();
                fillView(LQJson);
            }
        });
    }

    @Click
    void rela_jkje() {
        // The picker is created from moneyPickerDataList as it stands on the first click; later
        // clicks just show the same picker again.
        if (moneyPicker == null) {
            moneyPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Rejects an index outside loanList. With three amounts, options1 = 3 is
                    // greater than 2 and shows the error toast.
                    if (options1 > loanList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        loanModel.setMoney(loanList.get(options1).getMoney());
                        tv_jkje.setText(loanList.get(options1).getMoney() + "元");
                        // The fee depends on the amount, so it is requested again after every
                        // valid choice.
                        getFeeData();
                    }
                }
            }).build();
            moneyPicker.setPicker(moneyPickerDataList);
        }
        moneyPicker.show();
    }

    @Click
    void rela_jkqx() {
        if (termPicker == null) {
            termPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > termList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        loanModel.setDays(termList.get(options1).getNum());
                        tv_jkqx.setText(termList.get(options1).getNum() + "天");
                        // A new term also changes the fee, so it is requested again, as it is for
                        // the amount.
                        getFeeData();
                    }
                }
            }).build();
            termPicker.setPicker(termPickerDataList);
        }
        termPicker.show();
    }


    @Click
    void rela_sfgk() {
        if (renewalPicker == null) {
            renewalPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > renewalPickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // Stores the picker index itself, 0 for "允许" and 1 for "不允许", matching the
                        // default set in onFirstUserVisible.
                        loanModel.setIsxj(options1);
                        tv_yxxq.setText(renewalPickerDataList.get(options1));
                    }
                }
            }).build();
            renewalPicker.setPicker(renewalPickerDataList);
        }
        renewalPicker.show();
    }

    @Click
    void rela_jx() {
        if (jixingPicker == null) {
            jixingPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The bound is checked on the name list, but the ID is read from jixingList.
                    // This works because fillView fills the two lists together, so their sizes are
                    // the same.
                    if (options1 > jixingPickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        loanModel.setParam6(jixingList.get(options1).getID());
                        tv_jx.setText(jixingList.get(options1).getName());
                    }
                }
            }).build();
            jixingPicker.setPicker(jixingPickerDataList);
        }
        jixingPicker.show();
    }

    @Click
    void rela_cs() {
        if (chengsePicker == null) {
            chengsePicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > chengsePickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // Stores the chosen entry's ID, not its display name; the label goes only
                        // to the TextView.
                        loanModel.setParam10(chengseList.get(options1).getID());
                        tv_cs.setText(chengseList.get(options1).getName());
                    }
                }
            }).build();
            chengsePicker.setPicker(chengsePickerDataList);
        }
        chengsePicker.show();
    }

    @Click
    void rela_ys() {
        if (yansePicker == null) {
            yansePicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > yansePickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // Like the other property pickers, this writes the selected
                        // RelationModel's ID into the param numbered after its PropertyID (11
                        // here).
                        loanModel.setParam11(yanseList.get(options1).getID());
                        tv_ys.setText(yanseList.get(options1).getName());
                    }
                }
            }).build();
            yansePicker.setPicker(yansePickerDataList);
        }
        yansePicker.show();
    }

    @Click
    void rela_rl() {
        if (rongliangPicker == null) {
            rongliangPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > rongliangPickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // The ID from rongliangList goes to param 12, matching the PropertyID 12
                        // grouping in fillView.
                        loanModel.setParam12(rongliangList.get(options1).getID());
                        tv_rl.setText(rongliangList.get(options1).getName());
                    }
                }
            }).build();
            rongliangPicker.setPicker(rongliangPickerDataList);
        }
        rongliangPicker.show();
    }

    @Click
    void rela_wlzs() {
        if (GSMPicker == null) {
            GSMPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > GSMPickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // The ID from GSMList goes to param 13, matching the PropertyID 13
                        // grouping in fillView.
                        loanModel.setParam13(GSMList.get(options1).getID());
                        tv_wlzs.setText(GSMList.get(options1).getName());
                    }
                }
            }).build();
            GSMPicker.setPicker(GSMPickerDataList);
        }
        GSMPicker.show();
    }

    @Click
    void rela_qd() {
        if (qudaoPicker == null) {
            qudaoPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > qudaoPickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // The ID from qudaoList goes to param 14, matching the PropertyID 14
                        // grouping in fillView.
                        loanModel.setParam14(qudaoList.get(options1).getID());
                        tv_qd.setText(qudaoList.get(options1).getName());
                    }
                }
            }).build();
            qudaoPicker.setPicker(qudaoPickerDataList);
        }
        qudaoPicker.show();
    }

    @Click
    void rela_bx() {
        if (baoxiuPicker == null) {
            baoxiuPicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 > baoxiuPickerDataList.size() - 1) {
                        MyToast.showToast(getContext(), "选择出错");
                    } else {
                        // Like the renewal picker, this stores the index: 0 for "在保" and 1 for
                        // "不在保".
                        loanModel.setIsbx(options1);
                        tv_bx.setText(baoxiuPickerDataList.get(options1));
                    }
                }
            }).build();
            baoxiuPicker.setPicker(baoxiuPickerDataList);
        }
        baoxiuPicker.show();
    }

    @Override
    public void onFirstUserInvisible() {

    }

    /**
     * Starts the asynchronous options request, then at once fills the two fixed two-entry lists
     * and sets their defaults (index 0) in loanModel and on screen, without waiting for the reply.
     */
    @Override
    public void onFirstUserVisible() {
        getLoanInfo();

        renewalPickerDataList.add("允许");
        renewalPickerDataList.add("不允许");
        loanModel.setIsxj(0);
        tv_yxxq.setText(renewalPickerDataList.get(0));


        baoxiuPickerDataList.add("在保");
        baoxiuPickerDataList.add("不在保");
        loanModel.setIsbx(0);
        tv_bx.setText(baoxiuPickerDataList.get(0));
    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Requests the options again only if no load has completed successfully. The flag stays false
     * while a request is still pending, so returning to the fragment during that time sends a
     * second request.
     */
    @Override
    public void onUserVisible() {
        if (!isRequestSuccess) {
            getLoanInfo();
        }
    }


    @Click
    void policy() {
        // Opens WebActivity through its generated intent builder, which carries the loan policy
        // code.
        WebActivity_.intent(LoanFragment.this).pagePolicyCode(WebActivity.PagePolicyCode.LoanPolicy).start();
    }

    @Click
    void policyWrapper() {
        // Tapping the wrapper flips the checked state. This is how the box gets unchecked, since
        // tapping a checked RadioButton directly does not uncheck it.
        allowPolicy.setChecked(!allowPolicy.isChecked());
    }


    void showSuccessView() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        // Cannot be dismissed by back or by tapping outside; the only way out is the image click
        // set below.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is installed after show(), because AlertDialog sets up its own content
        // while it is being shown, and that would replace a layout set earlier.
        window.setContentView(R.layout.submit_success);

        ImageView okImage = (ImageView) window.findViewById(R.id.iv_success);

        TextView tv_success = (TextView) window.findViewById(R.id.tv_success);
        tv_success.setText("回收发布成功，请前往首页查看详情");

        // Closes the dialog and asks the host to switch to its home page. The cast requires this
        // fragment to live inside MainActivity.
        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                ((MainActivity) getActivity()).jumpHome();
            }
        });

    }
}
