package com.britevik.xianjinkuaihuan.event;

/**
 * EventBus events about orders.
 */
public class LoanEvent {

    /** A repayment or renewal was paid. */
    public static class paymennted {
    }

    /** A loan application was submitted. */
    public static class applyed {
    }

    /** An order was cancelled from the order list. */
    public static class CashOrderEvent {
    }
}
