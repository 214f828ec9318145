/*
 * Binds one loan order row and wires three buttons to callbacks the caller supplies: detail,
 * cancel-or-repay and contract. The status code sets the status text, found by scanning
 * LoanDetailStatus for a matching value, and decides which buttons are visible. Listeners are set
 * again on every bind, so a reused row always reports the order it currently shows.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.model.BorrowModel;

import java.util.List;

public class CashOrderAdapter extends CommonAdapter<BorrowModel> {
    /**
     * The three callbacks are stored as given, and each is called with the row's BorrowModel when
     * its button is clicked.
     */
    public CashOrderAdapter(Context context, List<BorrowModel> datas, int layoutId, BtnClicklistener detailBlock, BtnClicklistener cancelBlock, BtnClicklistener contractBlock) {
        super(context, datas, layoutId);
        this.detailBlock = detailBlock;
        this.cancelBlock = cancelBlock;
        this.contractBlock = contractBlock;
    }

    private BtnClicklistener detailBlock, cancelBlock, contractBlock;

    /**
     * Callback type shared by all three buttons; it receives the order of the clicked row.
     */
    public interface BtnClicklistener {
        void Click(BorrowModel model);
    }

    @Override
    public void convert(ViewHolder holder, final BorrowModel orderModel) {
        // Loan type 0 shows as 借款 and any other value shows as 续借.
        holder.setText(R.id.type, orderModel.getLoanType() == 0 ? "借款" : "续借");
        holder.setText(R.id.time, orderModel.getApplyTime());
        holder.setText(R.id.num, orderModel.getLoanNo());
        holder.setText(R.id.money, orderModel.getBackM() + "元");
        holder.setText(R.id.deadline, orderModel.getApplyDay() + "天");
        holder.setText(R.id.old_day, orderModel.getLoanTime());
        holder.setText(R.id.new_day, orderModel.getBackTime());
        // This stays empty when no enum value matches, so the status view shows blank text for an
        // unknown code.
        String status = "";
        for (LoanDetailStatus loanStatus : LoanDetailStatus.values()) {
            if (loanStatus.getVal() == orderModel.getLoanStatus()) {
                status = loanStatus.getName();
                break;
            }
        }
        holder.setText(R.id.statusTV, status);
        Button lookBN = (Button) holder.getView(R.id.lookBN);
        lookBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailBlock.Click(orderModel);
            }
        });
        Button cancelBN = (Button) holder.getView(R.id.cancelBN);
        // The same button means cancel while the order awaits review and repay once it has passed.
        // Both cases call cancelBlock, so the handler must tell them apart by the order's status.
        if (orderModel.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()) {
            cancelBN.setText("取消借款");
            cancelBN.setVisibility(View.VISIBLE);
        } else if (orderModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()) {
            cancelBN.setText("还款");
            cancelBN.setVisibility(View.VISIBLE);
        } else {
            cancelBN.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is GONE; a gone view cannot be clicked, so
        // it only fires for the two visible cases.
        cancelBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBlock.Click(orderModel);
            }
        });
        Button contractButton = (Button) holder.getView(R.id.contractBN);
        if (orderModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal() ||
                orderModel.getLoanStatus() == LoanDetailStatus.Status_Completed.getVal()) {
            contractButton.setVisibility(View.VISIBLE);
        } else {
            contractButton.setVisibility(View.GONE);
        }
        contractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contractBlock.Click(orderModel);
            }
        });
    }
}
