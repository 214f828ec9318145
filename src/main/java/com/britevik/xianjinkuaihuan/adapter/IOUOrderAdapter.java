/*
 * Fills one loan-order row from an IOUOrderModel, choosing between two layouts by loan type. Loan
 * type 0 (ordinary) shows the buyer, a status label, the remaining days while under audit, and
 * amounts, coloured by status. Any other loan type shows the recurring-loan summary line and the
 * model's own money, day and service fields, always in the light colour. convert picks showLight
 * or showGray by comparing the status with Status_Completed. Both helpers recolour the same set of
 * views, so one scheme fully overwrites the other.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.model.IOUOrderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 借款订单适配器
 */

public class IOUOrderAdapter extends CommonAdapter<IOUOrderModel> {
    public IOUOrderAdapter(Context context, List<IOUOrderModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, IOUOrderModel iouOrderModel) {
        holder.setText(R.id.tv_buyer,iouOrderModel.getTrueName());  //设置买家
        holder.setImageUrl(R.id.iv_headPortraits,iouOrderModel.getHeadImg());   //设置头像

        // line_hyjk is hidden first and shown again only in the ordinary branch, so the row's
        // visibility follows this model alone.
        holder.setHide(R.id.line_hyjk);//默认隐藏
        if (iouOrderModel.getLoanType() == 0) {//0普通借款
            holder.setShow(R.id.line_hyjk);//普通借款显示该布局
            holder.setHide(R.id.tv_hycj);//普通订单隐藏循环借款信息
            holder.setText(R.id.textView4,"筹款金额");//设置筹款或得到字段
            // The remaining-days block stays hidden unless the status is Status_Audit.
            holder.setHide(R.id.line_syts);
            // Any status whose value is below Status_Completed's counts as active and uses the
            // light scheme. The label is set only for Audit, Advance and Passed, so another active
            // status leaves tv_order_status untouched by this call.
            if (iouOrderModel.getLoanStatus() < LoanDetailStatus.Status_Completed.getVal()) {//状态小于已完成时显示亮色
                showLight(holder);
                if(iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()) {//待审核初始化剩余天数
                    holder.setText(R.id.tv_order_status,"待卖出");
                    holder.setShow(R.id.line_syts);
                    int days=0;
                    try {
                        // Only the text before the first space of backTime is parsed, as
                        // yyyy-MM-dd, so a "date time" value keeps just its date. A parse failure
                        // leaves days at 0, and the row then shows "0".
                        days = Global.dayToNow(new SimpleDateFormat("yyyy-MM-dd").parse(iouOrderModel.getBackTime().split(" ")[0]));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    holder.setText(R.id.tv_surplus_days,""+days);
                } else if(iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Advance.getVal()) {
                    holder.setText(R.id.tv_order_status,"打款中");
                } else if(iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()) {
                    holder.setText(R.id.tv_order_status,"待发货");
                }
            }
                else {//其余状态显示灰色
                // Status_Completed and every higher value get the grey scheme. Only Completed,
                // Canceled and Rejection get a label here.
                showGray(holder);
                if (iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Completed.getVal()) {
                    holder.setText(R.id.tv_order_status,"已完成");
                } else if (iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Canceled.getVal()) {
                    holder.setText(R.id.tv_order_status,"已取消");
                }else if (iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Rejection.getVal()) {
                    holder.setText(R.id.tv_order_status,"已拒绝");
                }
            }
            holder.setText(R.id.tv_order_ckje, iouOrderModel.getApplyMoney());
            holder.setText(R.id.tv_order_jksc, iouOrderModel.getApplyDay());
            // Unlike the other branch, the price column is derived from the model: applyfee plus
            // userfee, formatted by Global.fmtMoney.
            holder.setText(R.id.tv_order_tqbjg, Global.fmtMoney(iouOrderModel.getApplyfee()+iouOrderModel.getUserfee()));
            // tv_sqnq is hidden for ordinary loans and shown in the other branch.
            holder.setHide(R.id.tv_sqnq);
        } else {
            holder.setHide(R.id.line_hyjk);
            holder.setShow(R.id.tv_hycj);//显示循环借款进度信息
            holder.setText(R.id.textView4,"获得金额");
            // These loans always get the light colour whatever their status. Only these six views
            // are recoloured, so tv_order_type, tv_order_status, view_line and line_type are not
            // set in this branch.
            holder.setTextColor(R.id.tv_order_ckje,context.getResources().getColor(R.color.common_nav_bg));
            holder.setTextColor(R.id.tv_order_jksc,context.getResources().getColor(R.color.common_nav_bg));
            holder.setTextColor(R.id.tv_tian,context.getResources().getColor(R.color.common_nav_bg));
            holder.setTextColor(R.id.tv_yuan, context.getResources().getColor(R.color.common_nav_bg));
            holder.setTextColor(R.id.tv_order_tqbjg,context.getResources().getColor(R.color.common_nav_bg));
            holder.setTextColor(R.id.tv_tqbjg,context.getResources().getColor(R.color.common_nav_bg));
            String timeDes;

            // A timeDes that Global.clearNull turns into an empty string falls back to "24小时".
            if(Global.clearNull(iouOrderModel.getTimeDes()).isEmpty())//如果为空 默认24小时
            {
                timeDes = "24小时";
            }
            else
            {
                timeDes = iouOrderModel.getTimeDes();
            }

            // Builds the summary from applicant count, pass rate and processing time, e.g.
            // applySum 12, rate 80 and "2小时" give "12人申请 | 80%通过 | 2小时处理".
            holder.setText(R.id.tv_hycj,iouOrderModel.getApplySum()+"人申请"+" | "+iouOrderModel.getThroughputRate()+"%通过 | "+timeDes+"处理");
            holder.setText(R.id.tv_order_ckje, iouOrderModel.getMoney());
            holder.setText(R.id.tv_order_jksc, iouOrderModel.getDay());
            holder.setText(R.id.tv_order_tqbjg, iouOrderModel.getServiceMoney());
            holder.setShow(R.id.tv_sqnq);
        }
    }

    //灰色
    void showGray(ViewHolder holder) {
        // Mirrors showLight view for view, using font_grey1 and the grey border drawable.
        holder.setTextColor(R.id.tv_order_type, context.getResources().getColor(R.color.font_grey1));
        holder.setTextColor(R.id.tv_order_status, context.getResources().getColor(R.color.font_grey1));

        holder.setTextColor(R.id.tv_order_ckje,context.getResources().getColor(R.color.font_grey1));
        holder.setTextColor(R.id.tv_order_jksc,context.getResources().getColor(R.color.font_grey1));

        // view_line takes the colour resource as its background drawable.
        holder.setBackGround(R.id.view_line,context.getResources().getDrawable(R.color.font_grey1));

        holder.setTextColor(R.id.tv_yuan, context.getResources().getColor(R.color.font_grey1));
        holder.setBackGround(R.id.line_type, context.getResources().getDrawable(R.drawable.iouorder_border_gray));

        holder.setTextColor(R.id.tv_tian,context.getResources().getColor(R.color.font_grey1));
        holder.setTextColor(R.id.tv_order_tqbjg,context.getResources().getColor(R.color.font_grey1));
        holder.setTextColor(R.id.tv_tqbjg,context.getResources().getColor(R.color.font_grey1));
    }

    //亮色
    void showLight(ViewHolder holder) {
        // Sets the same views as showGray, with common_nav_bg and the plain border drawable.
        holder.setTextColor(R.id.tv_order_type, context.getResources().getColor(R.color.common_nav_bg));
        holder.setTextColor(R.id.tv_order_status, context.getResources().getColor(R.color.common_nav_bg));

        holder.setTextColor(R.id.tv_order_ckje,context.getResources().getColor(R.color.common_nav_bg));
        holder.setTextColor(R.id.tv_order_jksc,context.getResources().getColor(R.color.common_nav_bg));

        holder.setBackGround(R.id.view_line,context.getResources().getDrawable(R.color.common_nav_bg));

        holder.setTextColor(R.id.tv_tian,context.getResources().getColor(R.color.common_nav_bg));
        holder.setBackGround(R.id.line_type, context.getResources().getDrawable(R.drawable.iouorder_border));

        holder.setTextColor(R.id.tv_yuan, context.getResources().getColor(R.color.common_nav_bg));
        holder.setTextColor(R.id.tv_order_tqbjg,context.getResources().getColor(R.color.common_nav_bg));
        holder.setTextColor(R.id.tv_tqbjg,context.getResources().getColor(R.color.common_nav_bg));
    }
}
