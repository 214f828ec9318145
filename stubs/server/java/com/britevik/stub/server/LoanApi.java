/*
 * Server stand-in for the app's backend: loans. Options and fees, lending offers ("回收") posted by
 * lenders, applications (to an offer, to one chosen lender, or public to the borrower's friends),
 * the lender's review, repayment, renewal, cancelling, contracts, coupons. Status values follow the
 * app's LoanDetailStatus (0 Audit, 1 Advance, 2 Passed, 3 Completed, 4 Canceled, 5 Rejection).
 */
package com.britevik.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.britevik.stub.server.State.ADVANCE;
import static com.britevik.stub.server.State.AUDIT;
import static com.britevik.stub.server.State.CANCELED;
import static com.britevik.stub.server.State.COMPLETED;
import static com.britevik.stub.server.State.DAY;
import static com.britevik.stub.server.State.PASSED;
import static com.britevik.stub.server.State.PROPS;
import static com.britevik.stub.server.State.REJECTION;
import static com.britevik.stub.server.State.fmt;
import static com.britevik.stub.server.State.near;
import static com.britevik.stub.server.StubServer.fail;
import static com.britevik.stub.server.StubServer.ok;

final class LoanApi {
    private static final String STALE = "费用已变更，请重新获取";

    static void register(StubServer s) {
        State st = s.state;

        s.on("Loan/LoanOption", r -> {
            JSONObject d = new JSONObject(true);
            d.put("LoanList", st.seed.getJSONArray("amounts"));
            d.put("TermList", st.seed.getJSONArray("terms"));
            JSONArray props = new JSONArray();
            for (int p : PROPS) props.addAll(st.props(p));
            d.put("PropertyParamList", props);
            return ok("").fluentPut("data", d);
        });

        s.on("Loan/TermInfo", r -> ok("").fluentPut("list", st.seed.getJSONArray("terms")));

        s.on("Loan/LoanMoneyInfo", r -> {
            BigDecimal money = r.m("money");
            int days = r.i("days", 0);
            String err = checkAmount(st, money, days);
            if (err != null) return fail(err);
            BigDecimal co = BigDecimal.ZERO;
            int couponId = r.i("couponid", 0);
            if (couponId > 0) {
                State.Coupon c = r.me == null ? null : usableCoupon(st, r.me, couponId, money);
                if (c == null) return fail("优惠券不可用");
                co = c.money;
            }
            BigDecimal[] f = st.fees(money, days, yearRate(st, r.s("yearrate")));
            JSONObject d = new JSONObject(true);
            d.put("Applyfee", fmt(f[0]));
            d.put("Userfee", fmt(f[1]));
            d.put("Interest", fmt(f[2]));
            d.put("ServiceCost", fmt(f[3]));
            d.put("CoMoney", fmt(co));
            d.put("BackM", fmt(money.add(f[0]).add(f[1]).add(f[2]).subtract(co)));
            return ok("").fluentPut("data", d);
        });

        // A borrower looks for the one lender a private request goes to, by name or phone.
        s.onAuth("Member/SearchCJR", r -> {
            String key = r.s("key") == null ? "" : r.s("key").trim();
            JSONArray rows = new JSONArray();
            for (State.Member m : st.members.values()) {
                if (m.lender && m != r.me && !key.isEmpty() && (m.mobile.equals(key) || m.name.contains(key))) {
                    rows.add(st.friendJson(r.me, m));
                }
            }
            if (rows.isEmpty()) return fail("未找到该收货人");
            return ok("").fluentPut("data", new JSONObject(true).fluentPut("data", rows).fluentPut("total", rows.size()));
        });

        s.onAuth("Loan/ProductLoan", r -> {
            if (!r.me.lender) return fail("您的账号暂未开通出借权限");
            BigDecimal money = r.m("money");
            int day = r.i("day", 0);
            String err = checkAmount(st, money, day);
            State.Product p = new State.Product();
            if (err == null) err = readParams(st, r, p.params);
            if (err != null) return fail(err);
            p.rate = st.rate("yearRate");
            BigDecimal[] f = st.fees(money, day, p.rate);
            p.serviceMoney = f[0].add(f[1]);
            if (!near(r.m("servicemoney"), p.serviceMoney)) return fail(STALE);
            p.id = st.next();
            p.owner = r.me.id;
            p.money = money;
            p.day = day;
            p.isXj = r.i("isxj", 0) == 0 ? 0 : 1;
            p.isBx = r.i("isbx", 0) == 0 ? 0 : 1;
            p.remark = r.s("remark") == null ? "" : r.s("remark").trim();
            p.addAt = st.now();
            p.orderNo = "HS" + p.id;
            st.products.put(p.id, p);
            return ok("发布成功").fluentPut("data", p.id);
        });

        s.onAuth("Loan/ApplyLoan", r -> {
            State.Member me = r.me;
            if (st.isTG(me) != 0) return fail("请先完成必备认证");
            BigDecimal money = r.m("money");
            int days = r.i("days", 0), pid = r.i("productid", 0);
            State.Loan l = new State.Loan();
            if (pid > 0) {
                State.Product p = st.products.get(pid);
                if (p == null || p.status != 0) return fail("该回收已下架");
                if (p.owner == me.id) return fail("不能申请自己发布的回收");
                if (!near(money, p.money) || days != p.day) return fail("回收信息已变更，请刷新");
                l.product = pid;
                l.lender = p.owner;
                l.params = p.params.clone();
                l.isBx = p.isBx;
                l.isXj = p.isXj;
                l.rate = p.rate;
                l.remark = p.remark;
            } else {
                String err = checkAmount(st, money, days);
                if (err == null) err = readParams(st, r, l.params);
                if (err != null) return fail(err);
                l.isBx = r.i("isbx", 0) == 0 ? 0 : 1;
                l.rate = st.rate("yearRate");
                l.isPublic = r.i("ispublic", 0) == 0 ? 0 : 1;
                if (l.isPublic == 1) {
                    State.Member c = st.byId(r.s("cjid"));
                    if (c == null || !c.lender) return fail("请选择收货人");
                    if (c == me) return fail("不能向自己申请");
                    l.lender = c.id;
                }
            }
            BigDecimal[] f = st.fees(money, days, l.rate);
            String[] keys = {"applyfee", "userfee", "interest"};
            for (int i = 0; i < keys.length; i++) {
                BigDecimal sent = r.m(keys[i]);
                if (sent != null && sent.signum() != 0 && !near(sent, f[i])) return fail(STALE);
            }
            State.Coupon coupon = null;
            int couponId = r.i("couponid", 0);
            if (couponId > 0) {
                coupon = usableCoupon(st, me, couponId, money);
                if (coupon == null) return fail("优惠券不可用");
                l.coMoney = coupon.money;
            }
            l.id = st.next();
            l.loanNo = "JK" + l.id;
            l.borrower = me.id;
            l.money = money;
            l.days = days;
            l.applyfee = f[0];
            l.userfee = f[1];
            l.interest = f[2];
            l.status = AUDIT;
            l.applyAt = st.now();
            l.backAt = l.applyAt + days * DAY;
            st.loans.put(l.id, l);
            if (coupon != null) {
                coupon.state = 1;
                coupon.useAt = l.applyAt;
            }
            if (l.lender != 0) {
                st.notify(st.members.get(l.lender), "新的申请", st.display(me) + "向您申请" + fmt(money) + "元，请及时处理。");
            }
            return ok("申请成功").fluentPut("data", l.id);
        });

        s.on("Loan/CLoanDetail", r -> {
            State.Product p = st.products.get(r.i("id", -1));
            if (p == null) return fail("该回收不存在");
            JSONObject d = ownerJson(st, st.members.get(p.owner));
            d.put("data", st.productJson(p));
            return ok("").fluentPut("data", d);
        });

        // type 1: loanid is an offer, the list holds all open offers of its owner; otherwise loanid is the owner.
        s.on("Loan/MyLoanList", r -> {
            State.Member owner;
            if (r.i("type", 0) == 1) {
                State.Product p = st.products.get(r.i("loanid", -1));
                owner = p == null ? null : st.members.get(p.owner);
            } else {
                owner = st.byId(r.s("loanid"));
            }
            if (owner == null) return fail("出借人不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (State.Product p : st.products.values()) if (p.owner == owner.id && p.status == 0) rows.add(st.productJson(p));
            Collections.reverse(rows);
            JSONObject d = ownerJson(st, owner);
            d.put("List", rows);
            return ok("").fluentPut("dynamic", d);
        });

        // Home page lists. type 1: open offers. type 0: loans the caller lends, and the public
        // requests of the caller's friends while the caller may lend.
        s.onAuth("Loan/FriendLoan", r -> {
            String key = r.s("searchkey") == null ? "" : r.s("searchkey").trim();
            int status = r.i("status", -1);
            List<JSONObject> rows = new ArrayList<>();
            if (r.i("type", 0) == 1) {
                for (State.Product p : st.products.values()) {
                    State.Member o = st.members.get(p.owner);
                    if (p.status == 0 && (key.isEmpty() || o.mobile.equals(key) || o.name.contains(key) || p.orderNo.equals(key))) {
                        rows.add(st.productJson(p));
                    }
                }
            } else {
                for (State.Loan l : st.loans.values()) {
                    State.Member b = st.members.get(l.borrower);
                    if ((l.lender == r.me.id || openTo(st, l, r.me)) && (status == -1 || l.status == status)
                            && (key.isEmpty() || b.mobile.equals(key) || b.name.contains(key) || l.loanNo.equals(key))) {
                        rows.add(st.loanJson(l, r.me));
                    }
                }
            }
            Collections.reverse(rows);
            JSONObject d = new JSONObject(true);
            d.put("Balance", fmt(r.me.balance));
            d.put("CBalance", fmt(st.outstanding(r.me, true)));
            d.put("JBalance", fmt(st.outstanding(r.me, false)));
            d.put("List", st.page(rows, r.i("page", 1), r.i("rows", 0)));
            d.put("total", rows.size());
            return ok("").fluentPut("dynamic", d);
        });

        s.onAuth("Loan/LookFriendLoan", r -> {
            State.Loan l = loan(st, r.s("id"));
            if (l == null || !(l.lender == r.me.id || l.borrower == r.me.id || openTo(st, l, r.me))) return fail("订单不存在");
            State.Member b = st.members.get(l.borrower);
            JSONObject d = st.loanJson(l, r.me);
            d.put("BorrowerName", st.display(b));
            d.put("BorrowerMobile", b.mobile);
            d.put("JBalance", fmt(st.outstanding(b, false)));
            int done = 0;
            for (State.Loan x : st.loans.values()) if (x.borrower == b.id && x.status == COMPLETED) done++;
            d.put("SuccessSum", done);
            return ok("").fluentPut("data", d);
        });

        // The lender's answer: 1 accept (Advance), 2 pay out (Passed, from the lender's balance), 5 reject.
        s.onAuth("Loan/ReceiveLoan", r -> {
            State.Member me = r.me;
            State.Loan l = loan(st, r.s("loanid"));
            if (l == null || !(l.lender == me.id || openTo(st, l, me))) return fail("订单不存在");
            if (!me.lender) return fail("您的账号暂未开通出借权限");
            if (l.status != AUDIT && l.status != ADVANCE) return fail("该订单已处理");
            State.Member b = st.members.get(l.borrower);
            int to = r.i("status", -1);
            if (to == REJECTION) {
                if (l.lender != me.id) return fail("公开申请无需拒绝");
                l.status = REJECTION;
                l.reply = r.s("remark") == null ? "" : r.s("remark");
                st.notify(b, "申请被拒绝", "您的申请" + l.loanNo + "未通过。" + l.reply);
                return ok("已拒绝");
            }
            if (to == ADVANCE && l.status == AUDIT) {
                l.lender = me.id;
                l.status = ADVANCE;
                st.notify(b, "申请已通过", "您的申请" + l.loanNo + "已通过，等待放款。");
                return ok("已通过");
            }
            if (to == PASSED) {
                if (!st.transfer(me, b, l.money)) return fail("余额不足，请先充值");
                l.lender = me.id;
                l.status = PASSED;
                l.loanAt = st.now();
                l.backAt = l.loanAt + l.days * DAY;
                st.notify(b, "已放款", fmt(l.money) + "元已放入您的余额，请于" + State.time(l.backAt) + "前还款。");
                return ok("放款成功");
            }
            return fail("状态参数有误");
        });

        // Without loantype (the order centre) the list is the caller's own applications, all of them;
        // with it, loantype 0 = as lender, 1 = as borrower, type 0 = not yet settled, 1 = settled.
        s.onAuth("Member/MyLoanApply", r -> {
            boolean split = r.body.containsKey("loantype");
            boolean asLender = r.i("loantype", 1) == 0;
            int status = r.i("status", -1), type = r.i("type", 0);
            List<JSONObject> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (State.Loan l : st.loans.values()) {
                if ((asLender ? l.lender : l.borrower) != r.me.id || (status != -1 && l.status != status)) continue;
                if (split && (type == 1) != (l.status == COMPLETED)) continue;
                rows.add(st.loanJson(l, r.me));
                if (l.status == COMPLETED) total = total.add(l.paid);
                if (l.status == PASSED) total = total.add(st.backM(l)).add(st.fine(l));
            }
            Collections.reverse(rows);
            JSONObject d = new JSONObject(true);
            d.put("rows", st.page(rows, r.i("page", 1), r.i("row", 0)));
            d.put("total", rows.size());
            d.put("totalMoney", fmt(total));
            return ok("").fluentPut("dynamic", d);
        });

        s.onAuth("Loan/MyApplyLoan", r -> {
            State.Loan l = partyLoan(st, r, "loanid");
            if (l == null) return fail("订单不存在");
            BigDecimal fine = st.fine(l);
            JSONObject d = new JSONObject(true);
            d.put("loanid", l.id);
            d.put("AdoptMoney", fmt(l.money));
            d.put("AdoptApplyfee", fmt(l.applyfee));
            d.put("AdoptUserfee", fmt(l.userfee));
            d.put("AdoptInterest", fmt(l.interest));
            d.put("AdoptBackM", fmt(st.backM(l)));
            d.put("AdoptBackTime", State.time(l.backAt));
            d.put("FinePayable", fmt(fine));
            d.put("CoMoney", fmt(l.coMoney));
            d.put("ServiceCost", "0.00");
            d.put("Time", l.renewCount);
            d.put("days", l.days);
            d.put("backm", fmt(st.backM(l).add(fine)));
            d.put("BankName", "");
            d.put("BankNo", "");
            d.put("LoanStatus", l.status);
            d.put("LoanRate", fmt(l.rate));
            d.put("IsXJ", l.isXj);
            d.put("IsBorrower", l.borrower == r.me.id ? 1 : 0);
            return ok("").fluentPut("data", d);
        });

        // The borrower pays what is due from the balance; the lender may instead confirm a repayment received.
        s.onAuth("Loan/RepaymentLoan", r -> {
            State.Loan l = partyLoan(st, r, "recordid");
            if (l == null) return fail("订单不存在");
            if (l.status != PASSED) return fail("该订单当前不能还款");
            BigDecimal due = st.backM(l).add(st.fine(l));
            if (!near(r.m("money"), l.money) || !near(r.m("backm"), due)) return fail("还款金额有误，请刷新后重试");
            State.Member b = st.members.get(l.borrower), lender = st.members.get(l.lender);
            boolean byBorrower = r.me.id == l.borrower;
            if (byBorrower && !st.transfer(b, lender, due)) return fail("余额不足，请先充值");
            l.status = COMPLETED;
            l.repayAt = st.now();
            l.paid = due;
            st.notify(byBorrower ? lender : b, "订单已完成", l.loanNo + "已还款" + fmt(due) + "元。");
            return ok(byBorrower ? "还款成功" : "已确认收到还款");
        });

        s.onAuth("Loan/LoanDetail", r -> {
            State.Loan l = partyLoan(st, r, "id");
            return l == null ? fail("订单不存在") : ok("").fluentPut("dynamic", st.loanJson(l, r.me));
        });

        s.onAuth("Loan/ApplyRenew", r -> {
            State.Loan l = loan(st, r.s("loanid"));
            if (l == null || l.borrower != r.me.id) return fail("订单不存在");
            if (l.status != PASSED) return fail("该订单当前不能续期");
            if (l.isXj != 0) return fail("该订单不支持续期");
            if (st.overdueDays(l) > 0) return fail("订单已逾期，请先还款");
            int days = r.i("days", 0);
            if (!st.inList("terms", "Num", BigDecimal.valueOf(days))) return fail("续期期限有误");
            if (r.i("time", -1) != l.renewCount + 1 || !near(r.m("money"), l.money)) return fail("续期信息已变更，请刷新");
            BigDecimal[] f = st.fees(l.money, days, l.rate);
            BigDecimal pay = l.applyfee.add(l.userfee).add(l.interest).add(f[3]);
            BigDecimal back = l.money.add(f[0]).add(f[1]).add(f[2]);
            if (!near(r.m("applyfee"), f[0]) || !near(r.m("userfee"), f[1]) || !near(r.m("interest"), f[2])
                    || !near(r.m("servicecost"), f[3]) || !near(r.m("paymoney"), pay) || !near(r.m("backm"), back)) {
                return fail(STALE);
            }
            State.Renewal n = new State.Renewal();
            n.id = st.next();
            n.loan = l.id;
            n.count = l.renewCount;
            n.days = days;
            n.applyfee = f[0];
            n.userfee = f[1];
            n.interest = f[2];
            n.serviceCost = f[3];
            n.paymoney = pay;
            st.renewals.put(n.id, n);
            return ok("").fluentPut("data", n.id);
        });

        // paytype 0 pays from the balance at once; a payment method (Tool/TermInfo propertyid 9) is a
        // transfer with its remark, applied when staff confirm it (StubServer.confirmRenewPay).
        s.onAuth("Loan/RenewPay", r -> {
            State.Renewal n = st.renewals.get(r.i("renewid", -1));
            State.Loan l = n == null ? null : st.loans.get(n.loan);
            if (l == null || l.borrower != r.me.id) return fail("续期申请不存在");
            if (n.state != 0) return fail(n.state == 1 ? "续期付款审核中" : "该续期已支付");
            if (l.status != PASSED || l.renewCount != n.count) return fail("续期信息已变更，请重新申请");
            if (!near(r.m("paymoney"), n.paymoney)) return fail("支付金额有误");
            int paytype = r.i("paytype", 0);
            if (paytype == 0) {
                if (r.me.balance.compareTo(n.paymoney) < 0) return fail("余额不足，请先充值");
                r.me.balance = r.me.balance.subtract(n.paymoney);
                applyRenewal(st, n);
                return ok("续期成功");
            }
            if (st.propName(State.PAY_METHODS, paytype) == null) return fail("请选择支付方式");
            if (r.s("remark") == null || r.s("remark").trim().isEmpty()) return fail("请输入转账备注");
            n.state = 1;
            n.paytype = paytype;
            n.remark = r.s("remark").trim();
            return ok("续期付款已提交，请等待审核");
        });

        s.onAuth("Loan/CancelLoanApply", r -> {
            State.Loan l = loan(st, r.s("loanid"));
            if (l == null || l.borrower != r.me.id) return fail("订单不存在");
            if (l.status != AUDIT) return fail("当前状态不能取消");
            l.status = CANCELED;
            if (l.lender != 0) st.notify(st.members.get(l.lender), "申请已取消", l.loanNo + "已被申请人取消。");
            return ok("取消成功");
        });

        s.onAuth("Loan/LoanContract", r -> {
            State.Loan l = partyLoan(st, r, "loanid");
            if (l == null) return fail("订单不存在");
            if (!st.lent(l)) return fail("合同尚未生成");
            State.Member b = st.members.get(l.borrower), c = st.members.get(l.lender);
            String html = "<h3>借款合同 " + l.loanNo + "</h3><p>出借人：" + st.display(c) + "（" + c.mobile + "）</p>"
                    + "<p>借款人：" + st.display(b) + "（" + b.mobile + "）</p><p>借款金额：" + fmt(l.money) + "元，期限"
                    + l.days + "天，年化利率" + fmt(l.rate) + "%。</p><p>放款日：" + State.time(l.loanAt) + "，到期日："
                    + State.time(l.backAt) + "，到期应还" + fmt(st.backM(l)) + "元（含快速申请费" + fmt(l.applyfee)
                    + "元、用户管理费" + fmt(l.userfee) + "元、息费" + fmt(l.interest) + "元，减优惠券" + fmt(l.coMoney) + "元）。</p>"
                    + "<p>逾期每日按借款金额的" + st.rate("fineDayRate").movePointRight(2).stripTrailingZeros().toPlainString()
                    + "%收取违约费用。</p>";
            return ok("").fluentPut("data", new JSONObject(true).fluentPut("content", html));
        });

        // type -1 all, 0 usable, 1 used, 2 expired.
        s.onAuth("Loan/CouponInfo", r -> {
            int type = r.i("type", -1);
            JSONArray list = new JSONArray();
            for (State.Coupon c : r.me.coupons) {
                int over = st.now() > c.endAt ? 1 : 0;
                int kind = c.state == 1 ? 1 : over == 1 ? 2 : 0;
                if (type != -1 && type != kind) continue;
                JSONObject j = new JSONObject(true);
                j.put("ID", c.id);
                j.put("Type", 0);
                j.put("IsOver", over);
                j.put("State", c.state);
                j.put("MemberID", r.me.id);
                j.put("IsDel", 0);
                j.put("Money", fmt(c.money));
                j.put("Fullmoney", fmt(c.full));
                j.put("Code", c.code);
                j.put("Des", c.des);
                j.put("TrueName", r.me.name);
                j.put("AddTime", State.time(c.addAt));
                j.put("EndTime", State.time(c.endAt));
                j.put("UseTime", State.time(c.useAt));
                list.add(j);
            }
            return ok("").fluentPut("list", list);
        });
    }

    static void applyRenewal(State st, State.Renewal n) {
        State.Loan l = st.loans.get(n.loan);
        State.Member lender = st.members.get(l.lender);
        lender.balance = lender.balance.add(n.paymoney.subtract(n.serviceCost));
        l.applyfee = n.applyfee;
        l.userfee = n.userfee;
        l.interest = n.interest;
        l.coMoney = BigDecimal.ZERO;
        l.backAt += n.days * DAY;
        l.days += n.days;
        l.renewCount++;
        l.loanType = 1;
        n.state = 2;
        st.notify(st.members.get(l.borrower), "续期成功", l.loanNo + "已续期" + n.days + "天，新的到期日" + State.time(l.backAt) + "。");
        st.notify(lender, "订单已续期", l.loanNo + "已续期" + n.days + "天。");
    }

    static String checkAmount(State st, BigDecimal money, int days) {
        if (!st.inList("amounts", "Money", money)) return "借款金额有误";
        if (!st.inList("terms", "Num", BigDecimal.valueOf(days))) return "借款期限有误";
        return null;
    }

    /** param6, param10..param14 must each be 0 (none, as LoanActivity sends) or name an entry of their property list. */
    static String readParams(State st, StubServer.Req r, int[] into) {
        for (int i = 0; i < PROPS.length; i++) {
            into[i] = r.i("param" + PROPS[i], 0);
            if (into[i] != 0 && st.propName(PROPS[i], into[i]) == null) return "商品信息有误";
        }
        return null;
    }

    static BigDecimal yearRate(State st, String sent) {
        BigDecimal v = State.money(sent);
        return v == null || v.signum() <= 0 ? st.rate("yearRate") : v;
    }

    static State.Coupon usableCoupon(State st, State.Member m, int id, BigDecimal money) {
        for (State.Coupon c : m.coupons) {
            if (c.id == id && c.state == 0 && st.now() <= c.endAt && money.compareTo(c.full) >= 0) return c;
        }
        return null;
    }

    /** A public request still without a lender, seen by the borrower's friends who may lend. */
    static boolean openTo(State st, State.Loan l, State.Member m) {
        return l.lender == 0 && l.isPublic == 0 && l.status == AUDIT && m.lender && l.borrower != m.id
                && st.relat(m, st.members.get(l.borrower)) == 2;
    }

    static State.Loan loan(State st, String id) {
        BigDecimal v = State.money(id);
        return v == null ? null : st.loans.get(v.intValue());
    }

    static State.Loan partyLoan(State st, StubServer.Req r, String key) {
        State.Loan l = loan(st, r.s(key));
        return l != null && (l.borrower == r.me.id || l.lender == r.me.id) ? l : null;
    }

    static JSONObject ownerJson(State st, State.Member m) {
        JSONObject d = new JSONObject(true);
        d.put("MemberID", String.valueOf(m.id));
        d.put("TrueName", st.display(m));
        d.put("Mobile", m.mobile);
        d.put("HeadImg", "");
        d.put("CBalance", fmt(st.outstanding(m, true)));
        d.put("JBalance", fmt(st.outstanding(m, false)));
        return d;
    }
}
