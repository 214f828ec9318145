/*
 * Builds a loan application form inside a lazily loaded fragment. On first visibility it fetches
 * option lists from the server, fills parallel model and label lists, and preselects the first
 * entry of each, writing the chosen IDs into one shared LoanModel. Each row opens a single-column
 * picker that is built on first tap and then reused; choosing an amount or a term re-requests the
 * fee figures. Submitting requires the policy box. When the public flag is 1 it first resolves a
 * lender by name search, then posts the LoanModel and shows a blocking success dialog that sends
 * the app to its home screen.
 */
package com.britevik.xianjinkuaihuan.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.LoginEditText;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity;
import com.britevik.xianjinkuaihuan.adapter.LenderAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.model.FriendModel;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.britevik.xianjinkuaihuan.model.RelationModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dou361.dialogui.DialogUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidAnnotations binds the layout, the view fields, the click handlers and the after-views
 * hook by view ID; for example, a view with ID rela_jx triggers rela_jx().
 */
@EFragment(R.layout.fragment_borrowings)
public class BorrowingsFragment extends BaseLazyFragment {
    /**
     * Each RelationModel list pairs with the string list below it. fillView adds a model and its
     * name in the same step, so index i of the picker text names element i of the model list, and
     * the picker callbacks read the selected index back from the model list.
     */
    List<RelationModel> jixingList = new ArrayList<>();
    List<String> jixingPickerDataList = new ArrayList<>();
    /**
     * loanList and termList hold the amount and term options; their picker string lists carry one
     * text entry per element, in the same order.
     */
    List<LoanTermModel> loanList = new ArrayList<>();
    List<String> moneyPickerDataList = new ArrayList<>();
    List<RelationModel> chengseList = new ArrayList<>();
    List<String> chengsePickerDataList = new ArrayList<>();
    List<RelationModel> yanseList = new ArrayList<>();
    List<String> yansePickerDataList = new ArrayList<>();
    List<RelationModel> rongliangList = new ArrayList<>();
    List<String> rongliangPickerDataList = new ArrayList<>();
    List<RelationModel> GSMList = new ArrayList<>();
    List<String> GSMPickerDataList = new ArrayList<>();
    List<RelationModel> qudaoList = new ArrayList<>();
    List<String> qudaoPickerDataList = new ArrayList<>();
    /**
     * Fixed two-entry lists filled in onFirstUserVisible. The picker index chosen from them is
     * stored directly as the flag value, so entry 0 sends 0 and entry 1 sends 1.
     */
    List<String> baoxiuPickerDataList = new ArrayList<>();
    List<String> publicPickerDataList = new ArrayList<>();
    List<LoanTermModel> termList = new ArrayList<>();
    List<String> termPickerDataList = new ArrayList<>();
    /**
     * Single request object shared by every picker, the fee query and the application call; each
     * selection overwrites one field, and the whole object is sent as it stands when the user
     * submits.
     */
    LoanModel loanModel = new LoanModel();
    /**
     * Labels showing the current choice of each row; fillView writes its defaults into them and
     * the picker callbacks overwrite them.
     */
    @ViewById
    TextView tv_jx;
    @ViewById
    TextView tv_cs;
    @ViewById
    TextView tv_ys;
    @ViewById
    TextView tv_rl;
    @ViewById
    TextView tv_wlzs;
    @ViewById
    TextView tv_qd;
    @ViewById
    TextView tv_bx;
    @ViewById
    TextView tv_public;
    @ViewById
    TextView tv_jkje;
    @ViewById
    TextView tv_jkqx;
    @ViewById
    TextView tv_fwf;
    @ViewById
    RadioButton allowPolicy;
    /**
     * Set only when fillView gets through every section without a JSONException; while it stays
     * false, each later visibility requests the options again.
     */
    Boolean isRequestSuccess = false;
    /**
     * Replaced, not refilled, by each name search; chooseLender builds its adapter over whichever
     * list object is current when it runs.
     */
    List<FriendModel> lenderList = new ArrayList<>();
    LenderAdapter lenderAdapter;

    @AfterViews
    void init() {

    }

    @Click
    void btn_fb() {
        // The policy box must be checked before anything is sent; otherwise the method stops with
        // a toast and makes no request.
        if (!allowPolicy.isChecked()) {
            showButtomToast("请阅读并同意服务协议!");
            return;
        }
        // A public flag of 1, the second entry of the public picker, requires a lender found by
        // name first; with 0 the application goes out at once and no cjid is set here.
        if (loanModel.getIspublic() == 1) {
            final View rootView = View.inflate(getContext(), R.layout.alert_input, null);
            final DialogInterface dialog = DialogUIUtils.showCustomAlert(getContext(), rootView).show();
            final LoginEditText inputServer = (LoginEditText) rootView.findViewById(R.id.edit_input);
            inputServer.setHint("请填写收货人姓名");
            ((TextView) rootView.findViewById(R.id.tv_inputTitle)).setText("填写收货人");
            Button btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String name = inputServer.getText().toString();
                    // An empty name keeps the dialog open and sends nothing; only a non-empty name
                    // closes it and starts the search.
                    if (name.isEmpty()) {
                        MyToast.showToast(getContext(), "请输入收货人姓名");
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        showBlackLoading();
                        APIManager.getInstance().member_SearchCJR(getContext(), name, new APIManager.APIManagerInterface.baseBlock() {
                            @Override
                            public void Success(Context mContext, JSONObject response, int result) {
                                hideProgressDialog();
                                try {
                                    // The response's data field is itself a JSON string, and its
                                    // inner data field holds the array that is parsed into
                                    // FriendModel objects.
                                    JSONObject dataObject = new JSONObject(response.getString("data"));
                                    String data = dataObject.getString("data");
                                    lenderList = com.alibaba.fastjson.JSONObject.parseArray(data, FriendModel.class);
                                } catch (JSONException e) {
                                    // No lender from an earlier search is used for this one.
                                    lenderList = new ArrayList<>();
                                }
                                // Exactly one match is used without asking: a single FriendModel
                                // with ID 42 sets cjid to 42 and submits. Zero or several matches
                                // open the chooser instead, and so does the empty list left by a
                                // parse failure.
                                if (lenderList.size() == 1) {
                                    loanModel.setCjid(lenderList.get(0).getID());
                                    sumbitApplication();
                                } else {
                                    chooseLender();
                                }
                            }

                            @Override
                            public void Failure(Context mContext, JSONObject response, int result) {
                                hideProgressDialog();
                            }
                        });
                    }
                }
            });
            // Cancel only closes the dialog; no search or application is sent.
            Button btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUIUtils.dismiss(dialog);
                }
            });
        } else {
            sumbitApplication();
        }
    }

    /**
     * Shows the current lenderList in a dialog. The application is sent only when a row's button
     * fires the adapter callback, which closes the dialog and stores that lender's ID as cjid
     * before submitting. Closing the dialog any other way leaves cjid as it was and sends nothing.
     */
    void chooseLender() {
        final View rootView = View.inflate(getContext(), R.layout.layout_choose_lender, null);
        final DialogInterface dialog = DialogUIUtils.showCustomAlert(getContext(), rootView).show();
        ListView list_lender = (ListView) rootView.findViewById(R.id.list_lender);
        lenderAdapter = new LenderAdapter(getContext(), lenderList, R.layout.item_lender, new LenderAdapter.BtnClicklistener() {
            @Override
            public void Click(FriendModel model) {
                DialogUIUtils.dismiss(dialog);
                loanModel.setCjid(model.getID());
                sumbitApplication();
            }
        });
        list_lender.setAdapter(lenderAdapter);
    }

    /**
     * Sends loanModel with whatever fields the form has set so far. A loading overlay covers the
     * wait and is hidden on both outcomes; only success moves on to the success dialog, and
     * failure shows no message here.
     */
    void sumbitApplication() {
        showBlackLoading();
        APIManager.getInstance().loan_applyLoan(getContext(), loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Failure(Context mContext, JSONObject response, int result) {
                hideProgressDialog();
            }

            @Override
            public void Success(Context mContext, JSONObject response, int result) {
                hideProgressDialog();
                showSuccessView();
            }
        });
    }

    @Click
    void policy() {
        // Opens the loan policy page through WebActivity's intent builder, passing the LoanPolicy
        // code.
        WebActivity_.intent(BorrowingsFragment.this).pagePolicyCode(WebActivity.PagePolicyCode.LoanPolicy).start();
    }

    @Click
    void policyWrapper() {
        // Tapping the wrapper flips the box both ways; setChecked can clear it, which a tap on a
        // RadioButton by itself does not do.
        allowPolicy.setChecked(!allowPolicy.isChecked());
    }

    /**
     * Parses the loan option response into form state; its data field is a JSON string holding
     * LoanList, TermList and PropertyParamList. Lists are cleared and refilled in place rather
     * than replaced, so a picker built earlier still holds these same list objects. A
     * JSONException stops parsing at that point, leaves later sections unfilled and keeps
     * isRequestSuccess false, so the next visibility retries.
     */
    void fillView(JSONObject response) {
        try {
            JSONObject dataObject = new JSONObject(response.getString("data"));
            loanList.clear();
            loanList.addAll(com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("LoanList"), LoanTermModel.class));
            if (loanList != null && loanList.size() > 0) {
                // The first amount is preselected. For example, amounts 500, 1000 and 2000 make
                // 500 the default money shown with the unit suffix, and give the picker the
                // strings 500, 1000 and 2000 in that order.
                loanModel.setMoney(loanList.get(0).getMoney());
                tv_jkje.setText(loanList.get(0).getMoney() + "元");
                moneyPickerDataList.clear();
                for (LoanTermModel model : loanList)
                    moneyPickerDataList.add(model.getMoney() + "");
            }

            termList.clear();
            termList.addAll(com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("TermList"), LoanTermModel.class));
            if (termList != null && termList.size() > 0) {
                // The first term's day count becomes the default days value and label, and
                // termPickerDataList gets one text entry per term.
                loanModel.setDays(termList.get(0).getNum());
                tv_jkqx.setText(termList.get(0).getNum() + "天");
                termPickerDataList.clear();
                for (LoanTermModel model : termList)
                    termPickerDataList.add(model.getNum() + "");
            }
            // Fee figures depend on money and days, so the query is started only after both
            // defaults are set. It is asynchronous, so the property defaults below are written
            // without waiting for its answer.
            getFeeData();

            List<RelationModel> relaList = com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("PropertyParamList"), RelationModel.class);
            // All six property list pairs are cleared before the loop, so a repeated load does not
            // stack entries on top of an earlier response.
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
            // Each entry goes to the list pair matching its property ID. Entries with any other
            // property ID are skipped, and since the six checks compare against distinct values,
            // an entry lands in at most one pair.
            for (RelationModel model : relaList) {
                if (model.getPropertyID() == 6) {
                    jixingList.add(model);
                    jixingPickerDataList.add(model.getName());
                }
                if (model.getPropertyID() == 10) {
                    chengseList.add(model);
                    chengsePickerDataList.add(model.getName());
                }
                if (model.getPropertyID() == 11) {
                    yanseList.add(model);
                    yansePickerDataList.add(model.getName());
                }
                if (model.getPropertyID() == 12) {
                    rongliangList.add(model);
                    rongliangPickerDataList.add(model.getName());
                }
                if (model.getPropertyID() == 13) {
                    GSMList.add(model);
                    GSMPickerDataList.add(model.getName());
                }
                if (model.getPropertyID() == 14) {
                    qudaoList.add(model);
                    qudaoPickerDataList.add(model.getName());
                }
            }
            // An empty property list leaves its paramN field and its label untouched.
            if(jixingList.size()>0){//取第一个
                loanModel.setParam6(jixingList.get(0).getID());
                tv_jx.setText(jixingList.get(0).getName());
            }
            if(chengseList.size()>0){//取第一个
                loanModel.setParam10(chengseList.get(0).getID());
                tv_cs.setText(chengseList.get(0).getName());
            }
            if(yanseList.size()>0){//取第一个
                loanModel.setParam11(yanseList.get(0).getID());
                tv_ys.setText(yanseList.get(0).getName());
            }
            if(rongliangList.size()>0){//取第一个
                loanModel.setParam12(rongliangList.get(0).getID());
                tv_rl.setText(rongliangList.get(0).getName());
            }
            if(GSMList.size()>0){//取第一个
                loanModel.setParam13(GSMList.get(0).getID());
                tv_wlzs.setText(GSMList.get(0).getName());
            }
            if(qudaoList.size()>0){//取第一个
                loanModel.setParam14(qudaoList.get(0).getID());
                tv_qd.setText(qudaoList.get(0).getName());
            }
            isRequestSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the fees of the current amount and term. On success it stores Applyfee,
     * Userfee and Interest as floats in loanModel and shows the first two summed. For example,
     * Applyfee 12.5 and Userfee 7.5 give 20.0, which is formatted by Global.fmtMoney and given the
     * unit suffix; Interest is stored but not shown. A missing key throws JSONException after the
     * fields read before it have already been stored.
     */
    void getFeeData() {
        showBlackLoading();
        APIManager.getInstance().loan_LoanMoneyInfo(getContext(), loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Failure(Context mContext, JSONObject response, int result) {
                hideProgressDialog();
            }

            @Override
            public void Success(Context mContext, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    JSONObject dataObject = new JSONObject(response.getString("data"));
                    loanModel.setApplyfee((float) dataObject.getDouble("Applyfee"));
                    loanModel.setUserfee((float) dataObject.getDouble("Userfee"));
                    loanModel.setInterest((float) dataObject.getDouble("Interest"));
                    tv_fwf.setText(Global.fmtMoney(loanModel.getApplyfee() + loanModel.getUserfee()) + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the option lists; on success fillView fills the form, and on failure only the
     * overlay is hidden, so isRequestSuccess stays false.
     */
    void getLoanInfo() {
        showBlackLoading();
        APIManager.getInstance().loan_LoanOption(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                fillView(response);
            }

            @Override
            public void Failure(Context mContext, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        // The request starts first but answers later. Meanwhile the two fixed lists below are
        // filled synchronously, and each default flag of 0 matches entry index 0.
        getLoanInfo();
        baoxiuPickerDataList.add("在保");//0
        baoxiuPickerDataList.add("不在保");//1
        loanModel.setIsbx(0);
        tv_bx.setText(baoxiuPickerDataList.get(0));

        publicPickerDataList.add("公开");
        publicPickerDataList.add("不公开");
        loanModel.setIspublic(0);
        tv_public.setText(publicPickerDataList.get(0));
    }


    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserVisible() {
        // Requests the options again on each later visibility until one load has parsed fully.
        if (!isRequestSuccess) {
            getLoanInfo();
        }
    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Built on first tap and reused. The callback reads jixingList at selection time, so it uses
     * the entries from the latest fillView.
     */
    private OptionsPickerView jixingPicker;

    @Click
    void rela_jx() {
        if (jixingPicker == null) {
            jixingPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > jixingPickerDataList.size() - 1) {
                                // Shown for an index beyond the last name; for example, 3 when
                                // only indexes 0 to 2 exist. Nothing is changed.
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setParam6(jixingList.get(options1).getID());
                                tv_jx.setText(jixingList.get(options1).getName());
                            }
                        }
                    })
                    .build();
            // The picker is handed the jixingPickerDataList object once, at build time.
            jixingPicker.setPicker(jixingPickerDataList);//一级选择器
        }
        jixingPicker.show();
    }

    /**
     * Built lazily like the jixing picker; a valid selection writes param10 and the tv_cs label
     * from chengseList.
     */
    private OptionsPickerView chengsePicker;

    @Click
    void rela_cs() {
        if (chengsePicker == null) {
            chengsePicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > chengsePickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setParam10(chengseList.get(options1).getID());
                                tv_cs.setText(chengseList.get(options1).getName());
                            }
                        }
                    })
                    .build();
            chengsePicker.setPicker(chengsePickerDataList);//一级选择器
        }
        chengsePicker.show();
    }

    /**
     * Built lazily; a valid selection writes param11 and the tv_ys label from yanseList.
     */
    private OptionsPickerView yansePicker;

    @Click
    void rela_ys() {
        if (yansePicker == null) {
            yansePicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > yansePickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setParam11(yanseList.get(options1).getID());
                                tv_ys.setText(yanseList.get(options1).getName());
                            }
                        }
                    })
                    .build();
            yansePicker.setPicker(yansePickerDataList);//一级选择器
        }
        yansePicker.show();
    }

    /**
     * Built lazily; a valid selection writes param12 and the tv_rl label from rongliangList.
     */
    private OptionsPickerView rongliangPicker;

    @Click
    void rela_rl() {
        if (rongliangPicker == null) {
            rongliangPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > rongliangPickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setParam12(rongliangList.get(options1).getID());
                                tv_rl.setText(rongliangList.get(options1).getName());
                            }
                        }
                    })
                    .build();
            rongliangPicker.setPicker(rongliangPickerDataList);//一级选择器
        }
        rongliangPicker.show();
    }

    /**
     * Built lazily; a valid selection writes param13 and the tv_wlzs label from GSMList.
     */
    private OptionsPickerView GSMPicker;

    @Click
    void rela_wlzs() {
        if (GSMPicker == null) {
            GSMPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > GSMPickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setParam13(GSMList.get(options1).getID());
                                tv_wlzs.setText(GSMList.get(options1).getName());
                            }
                        }
                    })
                    .build();
            GSMPicker.setPicker(GSMPickerDataList);//一级选择器
        }
        GSMPicker.show();
    }

    /**
     * Built lazily; a valid selection writes param14 and the tv_qd label from qudaoList.
     */
    private OptionsPickerView qudaoPicker;

    @Click
    void rela_qd() {
        if (qudaoPicker == null) {
            qudaoPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > qudaoPickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setParam14(qudaoList.get(options1).getID());
                                tv_qd.setText(qudaoList.get(options1).getName());
                            }
                        }
                    })
                    .build();
            qudaoPicker.setPicker(qudaoPickerDataList);//一级选择器
        }
        qudaoPicker.show();
    }

    private OptionsPickerView baoxiuPicker;

    @Click
    void rela_bx() {
        if (baoxiuPicker == null) {
            baoxiuPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > baoxiuPickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                // The picker index itself is stored as the flag, 0 or 1, so the
                                // order of baoxiuPickerDataList fixes what each entry sends.
                                loanModel.setIsbx(options1);
                                tv_bx.setText(baoxiuPickerDataList.get(options1));
                            }
                        }
                    })
                    .build();
            baoxiuPicker.setPicker(baoxiuPickerDataList);//一级选择器
        }
        baoxiuPicker.show();
    }

    private OptionsPickerView publicPicker;

    @Click
    void rela_public() {
        if (publicPicker == null) {
            publicPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > publicPickerDataList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                // Index 1 here sets the flag that makes btn_fb ask for a lender
                                // name before submitting.
                                loanModel.setIspublic(options1);
                                tv_public.setText(publicPickerDataList.get(options1));
                            }
                        }
                    })
                    .build();
            publicPicker.setPicker(publicPickerDataList);//一级选择器
        }
        publicPicker.show();
    }

    private OptionsPickerView moneyPicker;

    @Click
    void rela_jkje() {
        if (moneyPicker == null) {
            moneyPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > loanList.size() - 1) {
                                // Bounds are checked against loanList, which fillView fills with
                                // one element per entry of moneyPickerDataList, so both lists have
                                // the same length.
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setMoney(loanList.get(options1).getMoney());
                                tv_jkje.setText(loanList.get(options1).getMoney() + "元");
                                // A new amount changes the fees, so they are queried again with
                                // the updated loanModel.
                                getFeeData();
                            }
                        }
                    })
                    .build();
            moneyPicker.setPicker(moneyPickerDataList);//一级选择器
        }
        moneyPicker.show();
    }

    private OptionsPickerView termPicker;

    @Click
    void rela_jkqx() {
        if (termPicker == null) {
            termPicker = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            if (options1 > termList.size() - 1) {
                                MyToast.showToast(getContext(), "选择出错");
                            } else {
                                loanModel.setDays(termList.get(options1).getNum());
                                tv_jkqx.setText(termList.get(options1).getNum() + "天");
                                // A new term changes the fees too, so they are queried again with
                                // the updated days.
                                getFeeData();
                            }
                        }
                    })
                    .build();
            termPicker.setPicker(termPickerDataList);//一级选择器
        }
        termPicker.show();
    }

    void showSuccessView() {
        // The dialog cannot be cancelled with back or outside taps. Its custom layout is set on
        // the window after show(), taking the place of the dialog's own content, so tapping the
        // success image is the only way out.
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.submit_success);
        ImageView okImage = (ImageView) window.findViewById(R.id.iv_success);

        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // Posts a refresh on the default EventBus, then asks the host to go home; the cast
                // requires the fragment to be attached to a MainActivity.
                EventBus.getDefault().post(new UserEvent.refreshEvent());
                ((MainActivity)getActivity()).jumpHome();
            }
        });
    }
}
