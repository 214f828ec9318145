/*
 * Wraps each server endpoint in one method that builds an org.json request body, sends it through
 * MyAsyncHttpClient (post, or upload for the image file) to a path under Global.HOST, and hands
 * the reply to a callback type from APIManagerInterface. Every method creates its own anonymous
 * MyJsonResponse, whose onMySuccess receives the reply and an integer result. Most methods treat
 * result 1 as success, and otherwise call block.Failure and then MyJsonResponse.showMsg. List and
 * model methods first turn one reply field into model objects with fastjson. Shared state is
 * limited to the lazily created singleton and a few values read or written through PrefsUtil
 * (DeviceToken, Phone, idCerKey, UID). Login and registration need the TimeStampModel that
 * getTimeStamp delivers, so that call comes first.
 */
package com.britevik.xianjinkuaihuan.api;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.model.PageInfo;
import com.britevik.common.network.MyAsyncHttpClient;
import com.britevik.xianjinkuaihuan.model.AlipayModel;
import com.britevik.xianjinkuaihuan.model.AuthenModel;
import com.britevik.xianjinkuaihuan.model.BankCertModel;
import com.britevik.xianjinkuaihuan.model.BankModel;
import com.britevik.xianjinkuaihuan.model.BorrowModel;
import com.britevik.xianjinkuaihuan.model.CertificationModel;
import com.britevik.xianjinkuaihuan.model.CouponModel;
import com.britevik.xianjinkuaihuan.model.FAQModel;
import com.britevik.xianjinkuaihuan.model.FaceModel;
import com.britevik.xianjinkuaihuan.model.InviteModel;
import com.britevik.xianjinkuaihuan.model.LoanBaseInfoModel;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.britevik.xianjinkuaihuan.model.MessageModel;
import com.britevik.xianjinkuaihuan.model.ProvinceModel;
import com.britevik.xianjinkuaihuan.model.RelationModel;
import com.britevik.xianjinkuaihuan.model.RepayModel;
import com.britevik.xianjinkuaihuan.model.SocialModel;
import com.britevik.xianjinkuaihuan.model.TaoBaoModel;
import com.britevik.xianjinkuaihuan.model.TimeStampModel;
import com.britevik.xianjinkuaihuan.model.UserModel;
import com.britevik.xianjinkuaihuan.model.VersionModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds its own body and its own response handler, so one request never shares body or
 * handler objects with another. The static URL strings are fixed once, when the class loads. The
 * fully qualified com.alibaba.fastjson.JSONObject is written out everywhere because the imported
 * JSONObject is the org.json one used for bodies and replies.
 */
public class APIManager {

    /**
     * Holds the single shared instance. It stays null until the first getInstance call and keeps
     * the same object afterwards.
     */
    private static APIManager manager = null;
    /**
     * Synchronized so that two threads calling at once cannot both see null and each create an
     * instance. Every call after the first returns the object stored in manager.
     */
    public static synchronized APIManager getInstance() {
        if (manager == null) {
            manager = new APIManager();
        }
        return manager;
    }

    /**************************************************/
    // 必用基础接口
    // 时间戳
    private static final String url_TimeStamp = Global.HOST + "Tool/TimeStamp";
    // 获取单网页
    private static final String url_toolSinglePage = Global.HOST + "Tool/SinglePage";
    // 产品期限信息
    private static final String url_toolTermInfo = Global.HOST + "Tool/TermInfo";
    // 银行信息
    private static final String url_toolBankInfo = Global.HOST + "Tool/BankInfo";
    // 会员信息
    private static final String url_memberInfo = Global.HOST + "Member/MemberInfo";
    // 登录
    private static final String url_login = Global.HOST + "Member/Login";
    // 注册
    private static final String url_register = Global.HOST + "Member/Reg";
    // 发送验证码
    private static final String url_SendCode = Global.HOST + "Tool/SendCode";
    // 重置支付密码
    private static final String url_resetQR = Global.HOST + "Member/ResetQR";
    // 重置密码
    private static final String url_resetPWD = Global.HOST + "Member/ResetPwd";


    /**************************************************/
    // 认证接口
    private static final String Uploadhead_url = Global.HOST + "/Member/Uploadhead";
    /**
     * These paths, like all the URL constants, are concatenated with Global.HOST when the class
     * initialises. Reassigning Global.HOST later at runtime does not change any of these strings.
     */
    private static final String certStatus_url = Global.HOST + "/Cert/CertStatus";
    private static final String certSetInfo_url = Global.HOST + "/Cert/CertSetInfo";
    private static final String cert_truename_url = Global.HOST + "/Cert/TrueNameCert";
    private static final String cert_zfb_url = Global.HOST + "/Cert/AddZFBInfo";
    private static final String cert_card_url = Global.HOST + "/Cert/CardCert";
    private static final String url_tool_uploadimg = Global.HOST + "/Tool/UploadImage";
    private static final String url_addtbinfo = Global.HOST + "/Cert/AddTBInfo";

    /**************************************************/
    // 借款
    private static final String url_loaninfo = Global.HOST + "/Loan/JSLoanInfo";
    /**
     * url_terminfo (Loan/TermInfo) is a different endpoint from url_toolTermInfo (Tool/TermInfo).
     * load_getTermInfo posts here, and tool_TermInfo posts to the Tool one.
     */
    private static final String url_terminfo = Global.HOST + "/Loan/TermInfo";
    private static final String url_RenewSetInfo = Global.HOST + "/Loan/RenewSetInfo";
    private static final String url_applyLoan = Global.HOST + "/Loan/ApplyLoan";
    private static final String url_applyStatus = Global.HOST + "/Loan/ApplyLoanStatus";
    /**
     * Shared by user_myLoanInfo and Member_MyLoanApply. Both parse dynamic.rows into BorrowModel,
     * but only the second also reads totalMoney and sends sort and loantype.
     */
    private static final String url_MyLoanApply = Global.HOST + "/Member/MyLoanApply";
    private static final String url_toolMsg = Global.HOST + "/Tool/AddLeaveMsg";


    /**************************************************/
    // 学信登录信息
    private static final String url_xuexinLoginInfo = Global.HOST + "/Cert/LNetLoginInfo";

    /**************************************************/
    // 学信登录
    private static final String url_xuexinLogin = Global.HOST + "/Cert/IsLNet";


    /**************************************************/
    // 借款返回信息
    private static final String url_LoanMoneyInfo = Global.HOST + "Loan/LoanMoneyInfo";

    /**************************************************/
    // 播报
    private static final String url_UMessageStatus = Global.HOST + "Tool/UMessageStatus";


    /**************************************************/
    // 人脸、信用卡、运营商认证
    private static final String url_FaceCert = Global.HOST + "Cert/FaceCert";
    private static final String url_CreditCardCert = Global.HOST + "Cert/CreditCardCert";
    /**
     * url_MobileCert (Cert/TDMobileCert) is used by cert_phone, while url_mobileCert further down
     * (Cert/MobileCert) is used by cert_MobileCert. The two field names differ only in letter
     * case, so picking the wrong one reaches the other endpoint.
     */
    private static final String url_MobileCert = Global.HOST + "Cert/TDMobileCert";


    /**************************************************/
    // 邀请好友
    private static final String url_MyTuiJianList = Global.HOST + "Member/MyTuiJianList";

    /**************************************************/
    // 上传用户位置信息
    private static final String url_MemberLocation = Global.HOST + "Member/MemberLocation";
    // 运营商相关
    private static final String url_validateSmsCode = Global.HOST + "Cert/validateSmsCode";
    /**
     * The first five phone methods below (validateSmsCode, sendTwoCode, CJCaiJi, checkPhonePsd1,
     * sendLoginSmsCode) all carry the same ctm, phonetoken and userid values, which the caller
     * must pass unchanged into each call. phoneConfig sends none of them.
     */
    private static final String url_sendTwoCode = Global.HOST + "Cert/sendTwoCode";
    private static final String url_caiji = Global.HOST + "Cert/CJCaiJi";

    private static final String loginToPhone = Global.HOST + "Cert/loginToPhone";
    private static final String url_sendLoginSmsCode = Global.HOST + "Cert/sendLoginSmsCode";
    private static final String phoneConfig = Global.HOST + "Cert/phoneConfig";


    /**************************************************/
    // 分享
    private static final String url_obtainShare = Global.HOST + "/Tool/MemberShareUrl";

    /**************************************************/
    // 删除社交
    private static final String url_DeleteSocialInfo = Global.HOST + "/Cert/DelSocialCert";
    private static final String url_BankQYSet = Global.HOST + "/Cert/BankQYSet";

    /**************************************************/
    // 获取优惠券
    private static final String url_coupon = Global.HOST + "Loan/CouponInfo";


    //获取地区
    private static final String url_area = Global.HOST + "Tool/Area";

    /**************************************************/
    //获取广告
    private static final String url_Advertising = Global.HOST + "Tool/Advertising";


    /**************************************************/
    //获取基础设置信息
    private static final String url_toolBasicInfo = Global.HOST + "Tool/BasicInfo";

    /**************************************************/
    //消息
    private static final String url_MySysMessage = Global.HOST + "Tool/MySysMessage";

    /**************************************************/
    // 人脸识别
    private static final String url_faceDetectEnd = Global.HOST + "/Cert/FaceDetectEnd";

    /**************************************************/
    //更新会员信息
    private static final String url_UpdateMember = Global.HOST + "Member/UpdateMember";


    /**************************************************/
    //更新密码
    private static final String url_uppwd = Global.HOST + "Member/UpPwd";


    /**************************************************/
    //运营商
    private static final String url_phonechannels = Global.HOST + "/Cert/Channels";
    private static final String url_mobileCert = Global.HOST + "/Cert/MobileCert";
    /**
     * cert_sendMobileCodeWithTaskID, cert_sendMobileCodeYZWithTaskID and
     * cert_MobileCaiJiWithTaskID each send a taskid string and nothing stores it here. The caller
     * must therefore keep one task id and pass it to each of them.
     */
    private static final String url_MobileCaiJiWithTaskID = Global.HOST + "/Cert/MobileCaiJi";
    private static final String url_SendMobileCodeYZ = Global.HOST + "/Cert/SendMobileCodeYZ";
    private static final String url_sendMobileCodeWithTaskID = Global.HOST + "/Cert/sendMobileCode";


    /**************************************************/
    //芝麻
    private static final String url_SesameLetterCert = Global.HOST + "/Cert/SesameLetterCert";


    /**************************************************/
    // 保存社交认证信息
    private static final String url_saveSocialInfo = Global.HOST + "/Cert/SaveSocialInfo";

    /**************************************************/
    //个人信息
    private static final String url_memberinfoCert = Global.HOST + "/Cert/MemberInfoCert";

    /**************************************************/
    //银行信息卡信息
    private static final String url_bankCert = Global.HOST + "/Cert/BankCert";

    /**************************************************/
    //保存第二步社交认证信息
    private static final String url_saveSocialCert = Global.HOST + "/Cert/SaveSocialCert";

    /**************************************************/
    //社交信息
    private static final String url_SocialInfo = Global.HOST + "/Cert/SocialInfo";

    /**************************************************/
    //认证常见问题
    private static final String url_toolFAQ = Global.HOST + "/Tool/FAQ";


    /**************************************************/
    //拉取我的借款详情
    private static final String url_myApplyLoan = Global.HOST + "Loan/MyApplyLoan";

    /**************************************************/
    //息费明细
    private static final String url_LoanSetInfo = Global.HOST + "Loan/LoanSetInfo";

    /**************************************************/
    //还款
    private static final String url_RepaymentLoan = Global.HOST + "Loan/RepaymentLoan";

    /**************************************************/
    //取消借款
    private static final String url_CancelLoan = Global.HOST + "Loan/CancelLoanApply";

    /**************************************************/
    //续期请求
    private static final String url_ApplyRenew = Global.HOST + "Loan/ApplyRenew";

    /**************************************************/
    //续期支付
    private static final String url_RenewPay = Global.HOST + "Loan/RenewPay";


    /****************************************************/
    //最新版本
    private static final String get_version = Global.HOST + "Tool/MaxVersion";

    private String strPageIndex = "pageIndex";
    private String strPageSize = "pageSize";



    /**********************回调接口***************************/
    public interface APIManagerInterface {
        /**
         * Used only by Member_MyLoanApply in this class. There, prolength receives the
         * dynamic.totalMoney text of the reply as a String, alongside the parsed rows.
         */
        interface order_list<T> {
            void Success(Context context, List<T> list, String prolength);

            void Failure(Context context, JSONObject response);
        }

        /**
         * Delivers one parsed model. The callers here use it for TimeStampModel, AuthenModel,
         * RepayModel, VersionModel and UserModel. Failure gets only the raw reply and no result
         * code, so a caller cannot tell a server code apart from a parse problem.
         */
        interface common_object<T> {
            void Success(Context context, T model);

            void Failure(Context context, JSONObject response);
        }

        /**
         * Hands the whole reply and its result code to the caller, leaving all field reading to
         * it. Failure receives the same pair, so the caller can still inspect which code the
         * server sent.
         */
        interface baseBlock {
            void Success(Context context, JSONObject response, int result);

            void Failure(Context context, JSONObject response, int result);
        }

        interface no_object {
            void Success(Context context, int result, String msg, String url);

            void Failure(Context context, JSONObject response);
        }

        /**
         * Every method in this class that uses this interface passes null for pageInfo. Callers
         * must therefore page by their own page and row counters, not by this argument.
         */
        interface common_list<T> {
            void Success(Context context, List<T> list, PageInfo pageInfo);

            void Failure(Context context, JSONObject response);
        }

        /**
         * Filled by cert_CertSetInfo. bblist holds shown items whose isCert is 1, and kxList holds
         * the other shown items. pageInfo is always null from that method.
         */
        interface CertSetInfoList<T> {
            void Success(Context context, List<T> bblist, List<T> kxList, PageInfo pageInfo);

            void Failure(Context context, JSONObject response);
        }
    }


    // 查询系统基础类型接口
    public void getBasicInfo(Context context, final APIManagerInterface.baseBlock block) {
        // The request is posted with a null body. A reply with result 1 goes to Success with the
        // whole JSON, and any other code goes to Failure first and then to showMsg, so the
        // callback runs before the message call. Most baseBlock methods below repeat this exact
        // split.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                // On the MyJsonResponse failure path only the callback runs, and nothing here
                // calls showMsg. Any message the user sees on this path has to come from the
                // caller or from MyJsonResponse itself.
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_toolBasicInfo, null, parseJson);
    }


    // 获取时间戳
    public void getTimeStamp(Context context, final APIManagerInterface.common_object block) {
        // Reads the model from the reply's "model" key, not the "data" key the other single-model
        // calls use. A missing key makes getString throw JSONException, which routes to Failure.
        // The result code is not checked, so any reply that carries "model" reaches Success.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    TimeStampModel timeStampModel = com.alibaba.fastjson.JSONObject.parseObject(response.getString("model"), TimeStampModel.class);
                    block.Success(context, timeStampModel);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        // The TimeStampModel delivered by this call is the one user_login and user_register take
        // as their model argument. Those two calls therefore have to wait for this callback.
        MyAsyncHttpClient.post(context, url_TimeStamp, null, parseJson);
    }

    // 登录
    public void user_login(Context context, TimeStampModel model, String mobile, String pwd, final APIManagerInterface.baseBlock block) {
        // ticksid and ticks come from the TimeStampModel. A null model throws NullPointerException
        // on getID(); the JSONException catch does not cover that, so the exception reaches the
        // caller and nothing is posted.
        JSONObject params = new JSONObject();
        try {
            params.put("ticksid", model.getID());
            params.put("ticks", model.getVal());
            params.put("mobile", mobile);
            // A null mobile or pwd does not fail here, because org.json's put with a null value
            // removes the key instead of throwing. The body then simply lacks that field.
            params.put("pwd", pwd);

            // Whatever is stored under "DeviceToken" is read at call time. A null value becomes
            // "", so the devicetoken key is always present in the body even before any token has
            // been saved.
            String devicetoken = PrefsUtil.getString(context, "DeviceToken");
            if (devicetoken == null || devicetoken.length() == 0) {
                devicetoken = "";
            }
            params.put("devicetoken", devicetoken);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_login, params, parseJson);
    }

    //注册用户
    public void user_register(Context context, TimeStampModel model,
                              String mobile, String pwd, String code, final APIManagerInterface.baseBlock block) {

        JSONObject params = new JSONObject();
        try {
            // Uses the same keys as user_login plus "code", with the same TimeStampModel
            // requirement and the same empty-string fallback for devicetoken. As in login, a null
            // model throws before the request is built.
            params.put("ticksid", model.getID());
            params.put("ticks", model.getVal());
            params.put("mobile", mobile);
            params.put("pwd", pwd);
            params.put("code", code);

            String devicetoken = PrefsUtil.getString(context, "DeviceToken");
            if (devicetoken == null || devicetoken.length() == 0) {
                devicetoken = "";
            }
            params.put("devicetoken", devicetoken);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_register, params, parseJson);
    }

    // member
    // 重置支付密码
    public void member_resetQR(Context context, String code, String mobile, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            // Sends only code and mobile. Unlike member_resetPwd, this body carries no new secret
            // value, and neither method sends a TimeStampModel or a devicetoken.
            params.put("code", code);
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_resetQR, params, parseJson);
    }

    // 重置密码
    public void member_resetPwd(Context context, String code, String mobile, String pwd, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            // code, mobile and pwd are sent as given. Unlike login and register, this call needs
            // no prior getTimeStamp, so it can run on its own.
            params.put("code", code);
            params.put("mobile", mobile);
            params.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_resetPWD, params, parseJson);
    }

    // 获取认证状态
    public void cert_CertStatus(Context context, final APIManagerInterface.common_object block) {

        // Parses "data" into AuthenModel without looking at result, so a non-1 reply that still
        // has "data" reaches Success. A reply lacking "data" goes to Failure, and no message is
        // shown on either path.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    AuthenModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), AuthenModel.class);
                    block.Success(context, model);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, certStatus_url, null, parseJson);
    }

    // 获取借款状态
    public void loan_applyLoanStatus(Context context, final APIManagerInterface.baseBlock block) {

        // Forwards every reply to Success whatever its result, and never calls showMsg. The caller
        // must read result itself to tell the outcomes apart, because Failure fires only from the
        // MyJsonResponse failure path.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_applyStatus, null, parseJson);
    }

    // 获取借款信息
    public void loan_MyApplyLoan(Context context, int loanid, final APIManagerInterface.common_object block) {

        // The RepayModel is parsed from "data" with no result check. It is the same type that
        // loan_RepaymentLoan and loan_ApplyRenew take as input.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    RepayModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), RepayModel.class);
                    block.Success(context, model);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        // The body is built after the handler, which does not matter, since nothing is sent before
        // the post call below. loanid is put as an int here, while loan_CancelLoan takes it as a
        // String.
        JSONObject params = new JSONObject();
        try {
            params.put("loanid", loanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_myApplyLoan, params, parseJson);
    }

    // 息费明细
    public void loan_SetInfo(Context context, final APIManagerInterface.baseBlock block) {
        // Like loan_applyLoanStatus, this passes any result to Success with no message. The
        // request has no body.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        MyAsyncHttpClient.post(context, url_LoanSetInfo, null, parseJson);
    }

    // 还借款
    public void loan_RepaymentLoan(Context context, RepayModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // money is getAdoptMoney() alone, passed through fmtMoney. With getAdoptBackM() 100
            // and getFinePayable() 5, the backm below becomes fmtMoney(105), so a caller must not
            // add the fine into the model a second time.
            params.put("money", Global.fmtMoney(model.getAdoptMoney()));
            // backm combines getAdoptBackM() and getFinePayable() in one expression before
            // fmtMoney, so both go out as a single figure. The loan id goes
            // under recordid here; loan_ApplyRenew sends the same getLoanid() under loanid.
            params.put("backm", Global.fmtMoney(model.getAdoptBackM() + model.getFinePayable()));
            params.put("recordid", model.getLoanid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_RepaymentLoan, params, parseJson);
    }

    // 取消借款
    public void loan_CancelLoan(Context context, String loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // The String loanid is put as given, so it goes out as JSON text. A null loanid
            // removes the key instead of failing.
            params.put("loanid", loanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_CancelLoan, params, parseJson);
    }

    // 续期请求
    public void loan_ApplyRenew(Context context, RepayModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("money", Global.fmtMoney(model.getAdoptMoney())); // 借款金额
            params.put("loanid", model.getLoanid()); // 续期使用
            params.put("days", model.getDays());//借款期限
            // The three fee fields come from the Xq-prefixed getters rather than the plain fee
            // getters that loan_applyLoan reads. Each fee, like money, backm, paymoney and
            // servicecost, passes through fmtMoney, while loanid and days go out unformatted.
            params.put("applyfee", Global.fmtMoney(model.getXqApplyfee()));
            params.put("userfee", Global.fmtMoney(model.getXqUserfee()));
            params.put("interest", Global.fmtMoney(model.getXqInterestfee()));
            params.put("backm", Global.fmtMoney(model.getBackm()));
            params.put("paymoney", Global.fmtMoney(model.getPaymoney()));

            // time is sent one higher than the model holds. Adding 1.0F makes the sum floating
            // point, so a getTime() of 2 goes out as 3.0, and callers must pass the stored value,
            // not an already incremented one.
            params.put("time", model.getTime() + 1.0F);
            params.put("servicecost", Global.fmtMoney(model.getServiceCost()));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_ApplyRenew, params, parseJson);
    }

    // 续期支付
    public void loan_RenewPayWithRenewid(Context context, int renewId, float paymoney, int paytype
            , String remark, int type, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // Only paymoney passes through fmtMoney. renewid, paytype and type go out as ints and
            // remark as given, and a null remark drops that key from the body.
            params.put("renewid", renewId);
            params.put("paymoney", Global.fmtMoney(paymoney));
            params.put("paytype", paytype);
            params.put("remark", remark);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_RenewPay, params, parseJson);
    }

    // 设置借款续期时信息
    public void loan_RenewSetInfo(Context context, final APIManagerInterface.common_list block) {
        // Parses the "list" array into LoanBaseInfoModel items with no result check, and passes
        // null as pageInfo. An empty JSON array yields an empty list and still reaches Success
        // rather than Failure.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    List<LoanBaseInfoModel> proItemList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), LoanBaseInfoModel.class);
                    block.Success(context, proItemList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, url_RenewSetInfo, null, parseJson);
    }


    // 获取借款期限
    public void load_getLoanInfo(Context context, final APIManagerInterface.common_list block) {
        // Posts to Loan/JSLoanInfo but parses "list" into LoanTermModel, the same item type
        // load_getTermInfo builds from Loan/TermInfo. A screen can therefore render either reply
        // with the same adapter type.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {

                    List<LoanTermModel> proItemList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), LoanTermModel.class);

                    block.Success(context, proItemList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, url_loaninfo, null, parseJson);
    }


    // 获取借款时，借款基本信息
    public void load_getTermInfo(Context context, final APIManagerInterface.common_list block) {
        // Same parsing as load_getLoanInfo, differing only in the endpoint. A missing "list" key
        // goes to Failure, and the result code is ignored.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {

                    List<LoanTermModel> proItemList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), LoanTermModel.class);

                    block.Success(context, proItemList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, url_terminfo, null, parseJson);
    }

    // 认证获取认证信息
    public void cert_CertSetInfo(Context context, final APIManagerInterface.CertSetInfoList block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    // The "data" value is written to PrefsUtil under idCerKey before the list is
                    // parsed. It therefore stays stored even if reading "list" then throws and
                    // Failure runs.
                    String idKey = response.getString("data");
                    PrefsUtil.setString(context, "idCerKey", idKey);
                    List<CertificationModel> certList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), CertificationModel.class);

                    List<CertificationModel> kxList = new ArrayList<>();
                    List<CertificationModel> bbList = new ArrayList<>();

                    // Items whose isShow is anything but 0 are dropped. Example: the items (isShow
                    // 0, isCert 1), (0, 0) and (1, 1) give a bbList holding the first, a kxList
                    // holding the second, and the third in neither list.
                    for (CertificationModel item : certList) {
                        if (item.getIsShow() == 0) {
                            if (item.getIsCert() == 1) {
                                bbList.add(item);
                            } else {
                                kxList.add(item);
                            }
                        }
                    }

                    // bbList is passed first to match the bblist parameter of CertSetInfoList.
                    // Swapping the two arguments would swap the groups the caller shows.
                    block.Success(context, bbList, kxList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, certSetInfo_url, null, parseJson);
    }

    // 提交身份证信息
    public void cert_idcard(Context context, String zm, String fm, String r, final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    // Unlike the other methods, the failure text comes from the reply's "message"
                    // key and is shown with MyToast. If that key is missing, the JSONException is
                    // only printed and no toast appears, although Failure has already run.
                    try {
                        MyToast.showToast(context, response.getString("message"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // zm, fm and r map to cardzmurl, cardfmurl and cardurl in that order. All three are
            // Strings, so passing the arguments in the wrong order would silently swap the fields.
            params.put("cardzmurl", zm);
            params.put("cardfmurl", fm);
            params.put("cardurl", r);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, cert_card_url, params, parseJson);
    }

    // 人脸识别结束回调
    public void cert_FaceDetectEnd(Context context,  final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_faceDetectEnd, null, parseJson);
    }

    // 实名认证
    public void cert_trueName(Context context, String name, String idcard, final APIManagerInterface.baseBlock block) {

        // Standard result split. The reply is passed on whole, so the caller reads any returned
        // fields itself.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // name goes out as truename and idcard as cardno. cardno is the same key
            // cert_SesameLetter and cert_bankCert use for their own card number argument.
            params.put("truename", name);
            params.put("cardno", idcard);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, cert_truename_url, params, parseJson);
    }

    // 保存支付宝信息
    public void cert_alipay(Context context, AlipayModel alipayModel, final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("truename", alipayModel.getName());
            // balance, quota, repayquota and availquota are always 0 from this method. Only name,
            // email, mobile and tbName come from the AlipayModel.
            params.put("balance", 0);
            params.put("email", alipayModel.getEmail());
            params.put("mobile", alipayModel.getMobile());
            params.put("quota", 0);
            params.put("repayquota", 0);
            params.put("availquota", 0);
            params.put("tbName", alipayModel.getTBName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, cert_zfb_url, params, parseJson);
    }

    // 保存淘宝信息
    public void cert_tb(Context context, List<TaoBaoModel> list, final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // The list goes out as one string, its toString() text, under "dynamic", not as a JSON
            // array. Its format therefore follows the List's and TaoBaoModel's toString() output.
            // A null list throws NullPointerException, which the catch does not cover, before any
            // request is made.
            params.put("dynamic", list.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_addtbinfo, params, parseJson);
    }

    // 修改密码
    public void member_UpPwd(Context context, String oldPWD, String newPWD,final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // Both values are sent exactly as given, and nothing here compares them. Any check
            // against a repeated entry or the old password has to happen before this call.
            params.put("oldpwd", oldPWD);
            params.put("newpwd", newPWD);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_uppwd, params, parseJson);
    }

    // 获取学信登录信息
    public void cert_getXueXinLoginInfo(Context context, final APIManagerInterface.baseBlock block) {
        // Posts with no body and applies the standard result split. The reply is handed over
        // whole, so the caller extracts any values it needs for cert_LoginToXueXin.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_xuexinLoginInfo, null, parseJson);
    }

    // 学信登录
    public void cert_LoginToXueXin(Context context, String lnetact, String lnetpsd, String lt, String yzm, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // This class keeps nothing from cert_getXueXinLoginInfo, so the caller supplies lt and
            // yzm itself, next to the account and password. All four are sent as Strings.
            params.put("lnetact", lnetact);
            params.put("lnetpsd", lnetpsd);
            params.put("lt", lt);
            params.put("yzm", yzm);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_xuexinLogin, params, parseJson);
    }

    // 上传头像
    public void user_uploadHead(Context context, String file, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // head is the String the caller passes, not file contents. tool_upload is the only
            // method here that sends an actual File.
            params.put("head", file);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, Uploadhead_url, params, parseJson);
    }


    public void user_myLoanInfo(Context context, int pageindex, int pagesize, int status, int type, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {

                    // Rows come from dynamic.rows. A missing or non-object "dynamic" makes
                    // getJSONObject throw and routes to Failure. The result code is not checked
                    // first, so an error reply without "dynamic" reaches Failure with no message.
                    List<BorrowModel> orderModelList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), BorrowModel.class);
                    block.Success(context, orderModelList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // pagesize goes as "row" and pageindex as "page". MyTuiJianList and several friend and
            // record calls use "rows" instead, so the key has to match each endpoint.
            params.put("row", pagesize);
            params.put("page", pageindex);
            params.put("status", status);
            params.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        MyAsyncHttpClient.post(context, url_MyLoanApply, params, parseJson);
    }

    // 产品借款
    public void loan_ProductLoan(Context context, LoanModel loanModel, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // The product id goes under "id" here, whereas loan_applyLoan sends it as "productid".
            // annualrate, status, repaymenttype, backm, couponid, comoney and retype are always 0
            // from this method, whatever the LoanModel holds.
            params.put("id", loanModel.getProductid());
            params.put("money", Global.fmtMoney(loanModel.getMoney()));
            params.put("day", loanModel.getDays());
            params.put("annualrate",0);

            // servicemoney is put as the raw getter value, unlike money and the three fees, which
            // pass through fmtMoney. remark goes through Global.clearNull first.
            params.put("servicemoney", loanModel.getServicemoney());
            params.put("status", 0);
            params.put("isxj", loanModel.getIsxj());
            params.put("repaymenttype", 0);
            params.put("remark", Global.clearNull(loanModel.getRemark()));

            params.put("applyfee", Global.fmtMoney(loanModel.getApplyfee()));
            params.put("userfee", Global.fmtMoney(loanModel.getUserfee()));
            params.put("interest", Global.fmtMoney(loanModel.getInterest()));
            params.put("backm",0);
            params.put("couponid",0);

            params.put("comoney", 0);
            params.put("retype", 0);

            params.put("param6", loanModel.getParam6());
            params.put("param10", loanModel.getParam10());
            params.put("param11", loanModel.getParam11());
            params.put("param12", loanModel.getParam12());
            params.put("param13", loanModel.getParam13());
            params.put("param14", loanModel.getParam14());

            params.put("isbx", loanModel.getIsbx());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is concatenated with Global.HOST on each call instead of coming from a static
        // field, as it also does in loan_LoanOption, tool_HomeInfo and the member and friend calls
        // further down.
        MyAsyncHttpClient.post(context, Global.HOST + "Loan/ProductLoan", params, parseJson);
    }

    // 借款按钮信息
    public void loan_LoanOption(Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        // No body is sent. The reply is returned whole on result 1, so the caller reads the option
        // fields itself.
        MyAsyncHttpClient.post(context, Global.HOST + "Loan/LoanOption", null, parseJson);
    }

    // 首页信息
    public void tool_HomeInfo(Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        // Standard split with a null body. The caller receives the whole reply and reads whatever
        // home-screen fields it needs.
        MyAsyncHttpClient.post(context, Global.HOST + "Tool/HomeInfo", null, parseJson);
    }

    // 获取借款协议
    public void getLoanContract(Context context, int loanId, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // The int loanId is sent under "loanid", matching loan_MyApplyLoan, not under "id" as
            // loan_LoanDetail does.
            params.put("loanid", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, Global.HOST + "/Loan/LoanContract", params, parseJson);
    }

    // 借款返回信息
    public void loan_LoanMoneyInfo(Context context, LoanModel loanModel, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // money and comoney pass through fmtMoney, while days, time, yearrate and couponid go
            // as the model holds them. The call shares money, days, couponid and comoney with
            // loan_applyLoan but adds time and yearrate, which loan_applyLoan does not send.
            json.put("money", Global.fmtMoney(loanModel.getMoney()));
            json.put("days", loanModel.getDays());
            json.put("time", loanModel.getTime());
            json.put("yearrate", loanModel.getYearrate());
            json.put("couponid", loanModel.getCouponid());
            json.put("comoney", Global.fmtMoney(loanModel.getComoney()));
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_LoanMoneyInfo, json, parseJson);
    }

    // 播报接口
    public void tool_UMessageStatus(Context context, int ID, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // ID goes out as "id". Because the catch is empty, a failed put would leave an empty
            // body, but the request is still sent.
            json.put("id", ID);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_UMessageStatus, json, parseJson);
    }

    // 人脸识别
    public void cert_face(Context context, FaceModel faceModel, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {

                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        // Each FaceModel getter maps to a key of the same name. A renamed FaceModel field must
        // therefore keep its key string here, or the server receives a different field name.
        try {
            params.put("be_idcard", faceModel.getBe_idcard()); // 身份证比对结果编码
            params.put("result_auth", faceModel.getResult_auth()); // 活体检测是否通过
            params.put("id_name", faceModel.getId_name()); // 姓名
            params.put("id_no", faceModel.getId_no()); // 身份证
            params.put("state_id", faceModel.getState_id());
            params.put("flag_sex", faceModel.getFlag_sex()); // 性别
            params.put("date_birthday", faceModel.getDate_birthday()); // 生日时间
            params.put("start_card", faceModel.getStart_card());
            params.put("addr_card", faceModel.getAddr_card()); // 地址
            params.put("branch_issued", faceModel.getBranch_issued()); // 签发机关
            params.put("url_frontcard", faceModel.getUrl_frontcard()); // 身份证正面照片
            params.put("url_backcard", faceModel.getUrl_backcard()); // 身份证反面照片
            params.put("url_photoget", faceModel.getUrl_photoget()); // 对比照片
            params.put("url_photoliving", faceModel.getUrl_photoliving()); // 活体检测照片
            params.put("ret_code", faceModel.getRet_code()); // 身份证比对结果编码
            params.put("ret_msg", faceModel.getRet_msg()); // 身份证比对结果提示信息

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_FaceCert, params, parseJson);
    }

    // 信用卡认证
    public void cert_CreditCardCert(Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {

                // The request has no body, and the reply follows the standard split. Only result 1
                // reaches Success.
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        MyAsyncHttpClient.post(context, url_CreditCardCert, null, parseJson);
    }

    // 运营商
    public void cert_phone(Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {

                // Posts to Cert/TDMobileCert with no body. This is a different endpoint from
                // cert_MobileCert, which sends a password to Cert/MobileCert.
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        MyAsyncHttpClient.post(context, url_MobileCert, null, parseJson);
    }

    // 获取邀请
    public void MyTuiJianList(Context context, int row, int page, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                // Checks result before parsing. A non-1 reply goes to Failure and then showMsg,
                // while a result 1 reply without dynamic.rows goes to Failure with no message.
                if (result == 1) {
                    try {

                        List<InviteModel> inviteList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), InviteModel.class);
                        block.Success(context, inviteList, null);
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // row is sent as "rows" and page as "page". Note the int parameter order (row, page)
            // when calling.
            params.put("rows", row);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_MyTuiJianList, params, parseJson);
    }

    // 上传用户位置信息
    public void MemberLocation(Context context, String address, double jd, double wd, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The three region names are always empty, so only address and the jd and wd doubles
            // come from the caller. org.json's put rejects NaN and infinite doubles with
            // JSONException; the catch here would then leave that coordinate and later keys out
            // while the request is still sent.
            json.put("provicename", "");
            json.put("cityname", "");
            json.put("disname", "");
            json.put("address", address);
            json.put("jd", jd);
            json.put("wd", wd);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_MemberLocation, json, parseJson);
    }

    // 验证验证码
    public void validateSmsCode(Context context, String userid, String ctm, String PhoneToken, String randomcode, String captcha, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The caller passes ctm, phonetoken and userid, together with randomcode and
            // captchacode. The body sets captcha under "captchacode", the key sendTwoCode and
            // sendLoginSmsCode also use.
            json.put("ctm", ctm);
            json.put("phonetoken", PhoneToken);
            json.put("userid", userid);
            json.put("randomcode", randomcode);
            json.put("captchacode", captcha);

            // mobilephone is read from PrefsUtil's "Phone" value, not from a parameter, so the
            // number sent is whatever was stored there beforehand. sendTwoCode, CJCaiJi and
            // sendLoginSmsCode take the number as an argument instead.
            json.put("mobilephone", PrefsUtil.getString(context,"Phone"));
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_validateSmsCode, json, parseJson);
    }

    public void sendTwoCode(Context context, String userid, String ctm, String PhoneToken, String mobilePhone, String captcha, final APIManagerInterface.baseBlock block) {
        // Standard result split. The body keys match sendLoginSmsCode exactly (ctm, phonetoken,
        // userid, mobilephone, captchacode), so only the endpoint tells the two requests apart.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("ctm", ctm);
            json.put("phonetoken", PhoneToken);
            json.put("userid", userid);
            json.put("mobilephone", mobilePhone);
            json.put("captchacode", captcha);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_sendTwoCode, json, parseJson);
    }

    // 运营商开始采集
    public void CJCaiJi(Context context, String ctm, String PhoneToken, String userid, String mobilePhone, final APIManagerInterface.baseBlock block) {
        // Forwards any result to Success with no message. The caller decides from result how to
        // continue.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // Carries the same four values as sendTwoCode, without captchacode.
            json.put("phonetoken", PhoneToken);
            json.put("userid", userid);
            json.put("ctm", ctm);
            json.put("mobilephone", mobilePhone);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_caiji, json, parseJson);
    }


    // 第二步登录
    public void checkPhonePsd1(Context context, String CTM, String PhoneToken, String UserID, String Password, String PhoneServicePsd, String verifyCode, String randomCode, final APIManagerInterface.baseBlock block) {
        // Also forwards every result to Success. The body maps Password to "password",
        // PhoneServicePsd to "websitepassword", verifyCode to "captchacode" and randomCode to
        // "smscode". The argument names differ from the keys, so the mapping is defined only by
        // these puts.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("ctm", CTM);
            json.put("phonetoken", PhoneToken);
            json.put("userid", UserID);
            json.put("password", Password);
            json.put("websitepassword", PhoneServicePsd);
            json.put("captchacode", verifyCode);
            json.put("smscode", randomCode);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, loginToPhone, json, parseJson);
    }


    public void sendLoginSmsCode(Context context, String userid, String ctm, String PhoneToken, String mobilePhone, String captchaCode, final APIManagerInterface.baseBlock block) {
        // Same body shape as sendTwoCode, with only the endpoint differing. It uses the standard
        // split, so only result 1 reaches Success.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("ctm", ctm);
            json.put("phonetoken", PhoneToken);
            json.put("userid", userid);
            json.put("mobilephone", mobilePhone);
            json.put("captchacode", captchaCode);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_sendLoginSmsCode, json, parseJson);
    }


    public void phoneConfig(Context context, final APIManagerInterface.baseBlock block) {
        // Posts with no body. None of the ctm, phonetoken or userid values are sent, so this call
        // can run before the others in that group.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, phoneConfig, null, parseJson);
    }


    // 获取邀请链接
    public void tool_MemberShareUrl(Context context, final APIManagerInterface.baseBlock block) {
        // Null body and standard split. The share data stays inside the whole reply that Success
        // delivers.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        MyAsyncHttpClient.post(context, url_obtainShare, null, parseJson);
    }

    /****************************************************/
    // 删除社交账号
    public void cert_delete_social(Context context, int id, final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The int id is the only field. With the empty catch, a failed put would still send an
            // empty body.
            json.put("id", id);

        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, url_DeleteSocialInfo, json, parseJson);
    }

    /****************************************************/
    // 判断银行
    public void cert_BankQYSet(Context context, final APIManagerInterface.baseBlock block) {

        // No body. Only result 1 reaches Success, and any other code also triggers showMsg.
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_BankQYSet, null, parseJson);
    }

    // 获取优惠券
    public void getCouponInfo(Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                // Parses "list" into CouponModel with no result check, so any reply carrying
                // "list" reaches Success whatever its code.
                try {

                    List<CouponModel> couponList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), CouponModel.class);

                    block.Success(context, couponList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // type is always -1 from this method, so callers cannot choose another coupon type
            // through it.
            params.put("type", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_coupon, params, parseJson);
    }


    public void getArea(Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {

                    // Parses dynamic.rows into ProvinceModel with no result check. A missing
                    // "dynamic" goes to Failure without a message.
                    List<ProvinceModel> provinceList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), ProvinceModel.class);

                    block.Success(context, provinceList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // provinceid, status and name are always sent as empty strings, so no value for any of
            // them comes from the caller.
            params.put("provinceid", "");
            params.put("status", "");
            params.put("name", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_area, params, parseJson);
    }

    // 上传照片
    public void tool_upload(Context context, File file, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                // Any result goes to Success with the whole reply and no message. The caller has
                // to check result and read the returned image data itself.
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        // Uses MyAsyncHttpClient.upload rather than post, passing "PicURL" together with the File.
        // It is the only method in this class that sends a File.
        MyAsyncHttpClient.upload(context, url_tool_uploadimg, "PicURL", file, parseJson);
    }

    //获取广告图片
    public void tool_Advertising(Context context, int adid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {

                // Standard split. The int adid is the only field in the body.
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("adid", adid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_Advertising, params, parseJson);
    }

    //单页
    public void getSinglePage(Context context, int pageid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {

                // Standard split. The int pageid is sent under "pageid".
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("pageid", pageid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_toolSinglePage, params, parseJson);
    }

    // 认证常见问题
    public void tool_faq(Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    try {
                        List<FAQModel> modelList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), FAQModel.class);
                        block.Success(context, modelList, null);
                    } catch (JSONException e) {
                        // On a parse error a toast shows the exception message and Failure runs.
                        // A result other than 1 goes to Failure without a message.
                        MyToast.showToast(context, e.getMessage());
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // categoryid is always 11 here and no paging is sent. getCommunityInfo posts to the
            // same Tool/FAQ endpoint with categoryid 15, rows and page.
            json.put("categoryid", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_toolFAQ, json, parseJson);
    }

    /**************************************************/
    // 提交问题
    public void tool_addMsg(Context context,String msg, final APIManagerInterface.baseBlock block) {

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // msg goes out under "remark". A null msg removes the key, and the request is still
            // posted.
            json.put("remark", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_toolMsg, json, parseJson);
    }

    // 获取用户社交信息
    public void cert_socialInfo(Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    try {
                        // Reads the list from "data", while most other list calls read "list" or
                        // dynamic.rows. A reply whose items sit under another key goes to Failure.
                        List<SocialModel> modelList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("data"), SocialModel.class);
                        block.Success(context, modelList, null);
                    } catch (JSONException e) {
                        // As in tool_faq, a parse error shows a toast and Failure runs.
                        MyToast.showToast(context, e.getMessage());
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, url_SocialInfo, null, parseJson);
    }

    // 保存社交信息
    public void cert_SaveSocialCert(Context context, String qqNum, String wxNum, List<SocialModel> modelList, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // modelList is put under "dynamic" as a List object, not as its toString() text as
            // cert_tb does.
            params.put("dynamic", modelList);
            // qqNum and wxNum must be non-null, because isEmpty() on null throws
            // NullPointerException, which the JSONException catch does not take, so nothing is
            // posted. For any non-null input both branches yield the same string.
            params.put("qq", qqNum.isEmpty() ? "" : qqNum);
            params.put("wechat", wxNum.isEmpty() ? "" : wxNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_saveSocialCert, params, parseJson);
    }

    // 保存银行信息
    public void cert_bankCert(Context context, BankCertModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // Each BankCertModel getter maps to a lowercase key. A null String from a getter
            // removes that key, because org.json's put with null deletes it, so the server then
            // receives no field rather than an empty one.
            params.put("name", model.getName());
            params.put("cardno", model.getCardno());
            params.put("mobile", model.getMobile());
            params.put("bankid", model.getBankID());
            params.put("provinceid", model.getProvinceID());
            params.put("cityid", model.getCityID());
            params.put("disid", model.getDisID());
            params.put("address", model.getAddress());
            params.put("openbankname", model.getOpenBankName());
            params.put("bankno", model.getBankNo());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_bankCert, params, parseJson);
    }

    // 保存个人信息
    public void cert_MemberInfoCert(Context context, UserModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // type is always 0. The rest forms three groups: educationid with isMarriage (from
            // getMarriage), the jt-prefixed region and address keys with jjtime, and the
            // gz-prefixed region and address keys with occupation, company name and company
            // mobile.
            params.put("type", 0);

            params.put("educationid", model.getEducationID());
            params.put("isMarriage", model.getMarriage());

            params.put("jtprovinceid", model.getJTProvinceID());
            params.put("jtcityid", model.getJTCityID());
            params.put("jtdisid", model.getJTDisID());
            params.put("jtaddress", model.getJTAddress());
            params.put("jjtime", model.getJjtime());

            params.put("occupationid", model.getOccupationID());
            params.put("companyname", model.getCompanyName());
            params.put("gzprovinceid", model.getGZProvinceID());
            params.put("gzcityid", model.getGZCityID());
            params.put("gzdisid", model.getGZDisID());
            params.put("gzaddress", model.getGZAddress());
            params.put("companymobile", model.getCompanyMobile());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_memberinfoCert, params, parseJson);
    }

    // 社交信息保存
    public void cert_SaveSocialInfo(Context context, SocialModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("name", model.getName());
            params.put("mobile", model.getMobile());
            params.put("proid", model.getPropertyID());
            params.put("paramid", model.getProParamID());
            // The model's ID goes as socialid, PropertyID as proid and ProParamID as paramid. This
            // call saves one SocialModel, while cert_SaveSocialCert sends a whole list with the qq
            // and wechat values.
            params.put("socialid", model.getID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_saveSocialInfo, params, parseJson);
    }

    // 芝麻
    public void cert_SesameLetter(Context context, String name, String cardno, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // name and cardno are sent as given, with the standard split on the reply.
            params.put("name", name);
            params.put("cardno", cardno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_SesameLetterCert, params, parseJson);
    }

    // 运营商
    public void cert_sendMobileCodeYZWithTaskID(Context context, String taskid, String code, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                // Forwards any result to Success with no message, as do the other task-id calls,
                // so the caller must branch on result.
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        JSONObject params = new JSONObject();
        try {
            params.put("taskid", taskid);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_SendMobileCodeYZ, params, parseJson);
    }

    public void cert_sendMobileCodeWithTaskID(Context context, String taskid, String type, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        JSONObject params = new JSONObject();
        try {
            // type is a String here and goes out as JSON text, unlike the int type fields in the
            // other methods.
            params.put("taskid", taskid);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_sendMobileCodeWithTaskID, params, parseJson);
    }

    public void cert_MobileCaiJiWithTaskID(Context context, String taskid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        JSONObject params = new JSONObject();
        try {
            // Only taskid is sent. Any reply reaches Success regardless of its code.
            params.put("taskid", taskid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_MobileCaiJiWithTaskID, params, parseJson);
    }

    public void cert_MobileCert(Context context, String password, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };
        JSONObject params = new JSONObject();
        try {
            // password is the only field, sent as given. Every result goes to Success.
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_mobileCert, params, parseJson);
    }

    public void cert_MobileChannels(Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                // Null body. Every result goes to Success, so the caller reads the channel data
                // and the code from the reply itself.
                block.Success(context, response, result);
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_phonechannels, null, parseJson);
    }

    // 获取最新版本
    public void get_version(Context context, final APIManagerInterface.common_object block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    try {
                        VersionModel versionModel = com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), VersionModel.class);
                        // Checks result first. A null VersionModel from fastjson goes to Failure,
                        // so Success always receives a non-null model. The request always sends
                        // type 1.
                        if (versionModel == null) {
                            block.Failure(context, response);
                        } else {
                            block.Success(context, versionModel);
                        }
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, get_version, params, parseJson);
    }

    public void member_SearchCJR(Context context, String key, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // key is the only field. The URL is joined to Global.HOST on each call.
            json.put("key", key);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Member/SearchCJR", json, parseJson);
    }

    // 借款详情
    public void loan_LoanDetail(Context context, int loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The int loanid goes out under "id", not "loanid". loan_CLoanDetail and
            // loan_LookFriendLoan also use "id" but take the value as a String.
            json.put("id", loanid);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/LoanDetail", json, parseJson);
    }

    // 我的借款申请，附带总金额
    public void Member_MyLoanApply(Context context, int pageindex, int pagesize, int type, int sort, int loantype,
                                   int status, final APIManagerInterface.order_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    List<BorrowModel> orderModelList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), BorrowModel.class);
                    // totalMoney is read as text from the same "dynamic" object. If it is missing,
                    // getString throws and Failure runs even though the rows have already parsed.
                    String totalMoney = response.getJSONObject("dynamic").getString("totalMoney");
                    block.Success(context, orderModelList, totalMoney);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // Same endpoint and same row, page, status and type keys as user_myLoanInfo, plus sort
            // and loantype.
            params.put("row", pagesize);
            params.put("page", pageindex);
            params.put("status", status);
            params.put("type", type);
            params.put("sort", sort);
            params.put("loantype", loantype);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_MyLoanApply, params, parseJson);
    }

    // 提现
    public void loan_UserWithd(Context context, String money, int type, String remark, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("money", money);
            // The int type goes out as "way" here, while loan_UserRech sends it as "type". money
            // is the caller's String, sent without fmtMoney.
            json.put("way", type);
            json.put("remark", remark);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/UserWithd", json, parseJson);
    }

    // 充值
    public void loan_UserRech(Context context, String money, int type, String remark, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // money goes as the caller's String, and type keeps the key "type" here.
            json.put("money", money);
            json.put("type", type);
            json.put("remark", remark);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/UserRech", json, parseJson);
    }

    // 充值提现记录
    public void loan_RechWithList(Context context, int page, int rows, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // Sends only rows and page. member_BaoPowd and member_Friend add sort and order as
            // empty strings.
            json.put("rows", rows);
            json.put("page", page);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/RechWithList", json, parseJson);
    }

    public void member_BaoPowd(Context context, int page, int rows, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("rows", rows);
            json.put("page", page);
            // sort and order are always empty strings, so the order of the reply is left to the
            // server.
            json.put("sort", "");
            json.put("order", "");
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Member/BaoPowd", json, parseJson);
    }

    // 关注好友
    public void member_Friendfollow(Context context, String fuid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // fuid is sent as a String, and a null value removes the key.
            json.put("fuid", fuid);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Member/Friendfollow", json, parseJson);
    }

    // 搜索好友
    public void member_SearchFriend(Context context, String key, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            // type is always 0 here. key carries the caller's search text as given.
            json.put("type", 0);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Member/SearchFriend", json, parseJson);
    }

    // 好友列表
    public void member_Friend(Context context, int page, int rows, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // Same paging body as member_BaoPowd, with empty sort and order, but posted to
            // Member/Friend.
            json.put("rows", rows);
            json.put("page", page);
            json.put("sort", "");
            json.put("order", "");
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Member/Friend", json, parseJson);
    }

    public void loan_RecordLoan(Context context, String loanid, int replaymenttype, String money, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("loanid", loanid);
            // money passes through Global.clearNull rather than fmtMoney, so it goes out as text.
            // loanid is a String, and the int goes under "replaymenttype".
            json.put("replaymenttype", replaymenttype);
            json.put("money", Global.clearNull(money));
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/RecordLoan", json, parseJson);
    }

    // 信用报告
    public void member_CreditReprot(Context context, String memberid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // memberid is a String and is the only field in the body.
            json.put("memberid", memberid);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "member/CreditReprot", json, parseJson);
    }

    public void loan_MyLoanList(Context context, int type, String loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The int type and the String loanid are the only two fields.
            json.put("type", type);
            json.put("loanid", loanid);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/MyLoanList", json, parseJson);
    }

    public void loan_CLoanDetail(Context context, String loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The String loanid goes under "id", the same key loan_LoanDetail uses for its int.
            json.put("id", loanid);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/CLoanDetail", json, parseJson);
    }

    public void loan_LookFriendLoan(Context context, String loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("id", loanid);
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/LookFriendLoan", json, parseJson);
    }

    public void loan_ReceiveLoan(Context context, String loanid, int status, String remark, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("loanid", loanid);
            // status is the caller's int. remark passes through Global.clearNull before it is put.
            json.put("status", status);
            json.put("remark", Global.clearNull(remark));
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/ReceiveLoan", json, parseJson);
    }

    public void loan_FriendLoan(Context context, int page, int rows, int type, int status, String searchkey,
                                final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("rows", rows);
            json.put("page", page);
            json.put("type", type);
            json.put("status", status);
            // searchkey passes through Global.clearNull, and rows, page, type and status go out as
            // ints.
            json.put("searchkey", Global.clearNull(searchkey));
        } catch (JSONException e) {
        }

        MyAsyncHttpClient.post(context, Global.HOST + "Loan/FriendLoan", json, parseJson);
    }

    // 社区问题列表
    public void getCommunityInfo(Context context, int row, int page, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                // Unlike tool_faq, a non-1 reply here also triggers showMsg, and a parse error
                // goes to Failure with no toast.
                if (result == 1) {
                    try {
                        List<FAQModel> modelList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), FAQModel.class);
                        block.Success(context, modelList, null);
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("rows", row);
            params.put("page", page);
            params.put("categoryid", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_toolFAQ, params, parseJson);
    }

    // 产品期限信息
    public void tool_TermInfo(Context context, int type, int proid, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    List<RelationModel> modelList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), RelationModel.class);
                    block.Success(context, modelList, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // proid goes out as "propertyid". The reply's "list" is parsed into RelationModel, not
            // LoanTermModel as in load_getTermInfo.
            params.put("propertyid", proid);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_toolTermInfo, params, parseJson);
    }

    // 系统消息
    public void getMessage(Context context, int pageindex, int pagesize, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    // Reads "result" from the reply itself rather than using the result argument.
                    // A reply without that key makes getInt throw and goes to Failure.
                    if (response.getInt("result") == 1) {
                        List<MessageModel> modelList = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("dynamic").getString("rows"), MessageModel.class);
                        block.Success(context, modelList, null);
                    } else {
                        block.Failure(context, response);
                    }
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        JSONObject params = new JSONObject();
        try {
            // Uses "row" for the page size, as user_myLoanInfo does, rather than "rows".
            params.put("page", pageindex);
            params.put("row", pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_MySysMessage, params, parseJson);
    }

    // 银行信息，按逗号拆分卡号前缀
    public void getBankInfo(Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    if (response.getInt("result") == 1) {
                        List<BankModel> modelList = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), BankModel.class);
                        for (BankModel item : modelList) {
                            // Splits BankNOQZ on commas into the model's bin array. Example:
                            // "12,34" gives {"12","34"}. Java's split drops trailing empty pieces,
                            // so "12,34," also gives two entries.
                            item.setBinArray(item.getBankNOQZ().split(","));
                        }
                        block.Success(context, modelList, null);
                    } else {
                        block.Failure(context, response);
                    }
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, url_toolBankInfo, null, parseJson);
    }

    // 会员信息
    public void member_MemberInfo(Context context, final APIManagerInterface.common_object block) {
        MyJsonResponse<JSONObject> parseJson = new MyJsonResponse<JSONObject>(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                try {
                    UserModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), UserModel.class);
                    // UID is stored through PrefsUtil as text ("" + getUID()) before Success runs.
                    // A callback that reads "UID" therefore already sees the new value.
                    PrefsUtil.setString(context, "UID", "" + model.getUID());
                    block.Success(context, model);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response);
            }
        };

        MyAsyncHttpClient.post(context, url_memberInfo, null, parseJson);
    }

    // 发送验证码
    public void tool_SendCodeWith(Context context, int codeType, String mobile, String code, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            // codeType goes as "type" and the picture code as "piccode". The body is built before
            // the handler, which has no effect on what is sent.
            params.put("type", codeType);
            params.put("mobile", mobile);
            params.put("piccode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        MyAsyncHttpClient.post(context, url_SendCode, params, parseJson);
    }

    // 更新会员信息
    public void member_UpdateMember(Context context, JSONObject jsonObject, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        // The caller's JSONObject is posted as the body directly. This method adds no keys, so the
        // caller has to build the complete body.
        MyAsyncHttpClient.post(context, url_UpdateMember, jsonObject, parseJson);
    }

    // 申请借款，产品 0 时按是否公开带出借人
    public void loan_applyLoan(Context context, LoanModel model, final APIManagerInterface.baseBlock block) {
        // The body is built before the handler, which has no effect on the request. Money, the
        // three fees, backm and comoney go through fmtMoney; couponid goes as the
        // model holds it (0 without a coupon). retype is always 0 from this method.
        JSONObject params = new JSONObject();
        try {
            params.put("productid", model.getProductid());
            params.put("money", Global.fmtMoney(model.getMoney()));
            params.put("days", model.getDays());
            params.put("applyfee", Global.fmtMoney(model.getApplyfee()));
            params.put("userfee", Global.fmtMoney(model.getUserfee()));
            params.put("interest", Global.fmtMoney(model.getInterest()));
            params.put("backm", Global.fmtMoney(model.getBackm()));
            params.put("couponid", model.getCouponid());
            params.put("comoney", Global.fmtMoney(model.getComoney()));
            params.put("retype", 0);

            params.put("param6", model.getParam6());
            params.put("param10", model.getParam10());
            params.put("param11", model.getParam11());
            params.put("param12", model.getParam12());
            params.put("param13", model.getParam13());
            params.put("param14", model.getParam14());
            params.put("isbx", model.getIsbx());

            // Only product 0 sends a real ispublic and lender id; every other product sends 0 for
            // both. When ispublic is not 1 the lender id goes out as an empty string, so a public
            // request names no lender. cjid is a string in the first branch and the integer 0 in
            // the second.
            if (model.getProductid() == 0) {
                params.put("ispublic", model.getIspublic());
                params.put("cjid", model.getIspublic() != 1 ? "" : Global.clearNull(model.getCjid()));
            } else {
                params.put("ispublic", 0);
                params.put("cjid", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int result) {
                if (result == 1) {
                    block.Success(context, response, result);
                } else {
                    block.Failure(context, response, result);
                    MyJsonResponse.showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int result) {
                block.Failure(context, response, result);
            }
        };

        // Posts to Loan/ApplyLoan. loan_ProductLoan posts a LoanModel to Loan/ProductLoan with a
        // different key set, so the two are not interchangeable.
        MyAsyncHttpClient.post(context, url_applyLoan, params, parseJson);
    }


}
