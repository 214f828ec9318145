package com.britevik.xianjinkuaihuan.cEnum;

/**
 * Order status (LoanStatus) as BorrowListActivity's filter lists it. Every open status has a lower
 * value than Status_Completed, which the order lists rely on.
 */
public enum LoanDetailStatus {
    Status_Audit(0, "购买中"),
    Status_Advance(1, "发货中"),
    Status_Passed(2, "待收货"),
    Status_Completed(3, "已完成"),
    Status_Canceled(4, "已取消"),
    Status_Rejection(5, "已拒绝");

    private final int val;
    private final String name;

    LoanDetailStatus(int val, String name) {
        this.val = val;
        this.name = name;
    }

    public int getVal() {
        return val;
    }

    public String getName() {
        return name;
    }
}
