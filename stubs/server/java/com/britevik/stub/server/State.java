/*
 * Server stand-in for the app's backend: the in-memory state (members, sessions, codes, loans, offers,
 * renewals, balance records, coupons, messages) and the rules shared by the endpoint files.
 * Reference data comes from seed.json beside it.
 */
package com.britevik.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class State {
    static final long DAY = 24L * 3600 * 1000;
    /** Loan statuses as the app's LoanDetailStatus: Audit, Advance, Passed, Completed, Canceled, Rejection. */
    static final int AUDIT = 0, ADVANCE = 1, PASSED = 2, COMPLETED = 3, CANCELED = 4, REJECTION = 5;
    /** PropertyID of each phone property, in the order of ProductInfo and of the param6, param10..14 fields. */
    static final int[] PROPS = {6, 10, 11, 12, 13, 14};
    static final int PAY_METHODS = 9;

    final SecureRandom random = new SecureRandom();
    final JSONObject seed;
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Member> tokens = new HashMap<>();
    final Map<Integer, Long> stamps = new HashMap<>();
    final Map<Integer, String> stampVals = new HashMap<>();
    final Map<String, String> picCodes = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<Integer, Loan> loans = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Renewal> renewals = new HashMap<>();
    final Map<String, Object[]> certKeys = new HashMap<>();
    final List<Record> pendingRecharges = new ArrayList<>();
    final List<String> leaveMsgs = new ArrayList<>();
    long clockShift;
    private int seq = 1000;

    public static final class Member {
        int id;
        String mobile, name = "", salt, pwdHash, reportKey;
        boolean lender;
        long regAt;
        BigDecimal balance = BigDecimal.ZERO;
        final Map<Integer, Integer> certs = new HashMap<>();
        final Map<Integer, Long> follows = new LinkedHashMap<>();
        final List<Record> records = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();

        public String getMobile() { return mobile; }
        public String getName() { return name; }
        public BigDecimal getBalance() { return balance; }
        public boolean isLender() { return lender; }
        public int getId() { return id; }
    }

    public static final class Loan {
        int id, borrower, lender, product, days, renewCount, loanType, status, isPublic, isBx, isXj;
        int[] params = new int[6];
        BigDecimal money, applyfee, userfee, interest, rate, paid;
        BigDecimal coMoney = BigDecimal.ZERO;
        String loanNo, remark = "", reply = "";
        long applyAt, loanAt, backAt, repayAt;

        public int getId() { return id; }
        public int getStatus() { return status; }
        public int getBorrower() { return borrower; }
        public int getLender() { return lender; }
        public BigDecimal getMoney() { return money; }
        public String getBackTime() { return time(backAt); }
        public int getDays() { return days; }
        public int getRenewCount() { return renewCount; }
    }

    public static final class Product {
        int id, owner, day, isXj, isBx, status;
        int[] params = new int[6];
        BigDecimal money, serviceMoney, rate;
        String orderNo, remark = "";
        long addAt;
    }

    public static final class Renewal {
        int id, loan, count, days, paytype, state;
        BigDecimal applyfee, userfee, interest, serviceCost, paymoney;
        String remark;
    }

    public static final class Record {
        int id, member, type, way, status;
        BigDecimal money, balanceAfter;
        String remark;
        long at;

        public int getId() { return id; }
        public BigDecimal getMoney() { return money; }
    }

    public static final class Coupon {
        int id, state;
        BigDecimal money, full;
        String des, code;
        long addAt, endAt, useAt;
    }

    State() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json missing from the class path", e);
        }
        for (Object o : seed.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            Member mem = addMember(m.getString("Mobile"), m.getString("Pwd"));
            mem.name = m.getString("TrueName");
            mem.lender = m.getIntValue("IsCJ") == 1;
            mem.balance = money(m.getString("Balance"));
            if (m.getIntValue("Certified") == 1) certifyAll(mem);
        }
        for (Object o : seed.getJSONArray("friends")) {
            JSONArray pair = (JSONArray) o;
            Member a = byMobile(pair.getString(0)), b = byMobile(pair.getString(1));
            a.follows.put(b.id, now());
            b.follows.put(a.id, now());
        }
    }

    int next() { return ++seq; }

    long now() { return System.currentTimeMillis() + clockShift; }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long at) {
        return at == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at));
    }

    static BigDecimal money(String s) {
        if (s == null) return null;
        try {
            return new BigDecimal(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String fmt(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean near(BigDecimal a, BigDecimal b) {
        return a != null && b != null && a.subtract(b).abs().compareTo(new BigDecimal("0.01")) <= 0;
    }

    // ---- members ----

    Member addMember(String mobile, String pwd) {
        Member m = new Member();
        m.id = next();
        m.mobile = mobile;
        m.regAt = now();
        m.reportKey = hex(8);
        setPassword(m, pwd);
        members.put(m.id, m);
        for (Object o : seed.getJSONArray("coupons")) {
            JSONObject t = (JSONObject) o;
            Coupon c = new Coupon();
            c.id = next();
            c.money = money(t.getString("Money"));
            c.full = money(t.getString("Fullmoney"));
            c.des = t.getString("Des");
            c.code = "YH" + c.id;
            c.addAt = now();
            c.endAt = c.addAt + t.getIntValue("Days") * DAY;
            m.coupons.add(c);
        }
        notify(m, "欢迎注册", "欢迎加入现金快换，新人优惠券已放入您的账户。");
        return m;
    }

    void setPassword(Member m, String pwd) {
        m.salt = hex(8);
        m.pwdHash = sha256(m.salt + pwd);
    }

    boolean checkPassword(Member m, String pwd) {
        return pwd != null && m.pwdHash.equals(sha256(m.salt + pwd));
    }

    Member byMobile(String mobile) {
        for (Member m : members.values()) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    Member byId(String id) {
        try {
            return id == null ? null : members.get(new BigDecimal(id.trim()).intValue());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String display(Member m) {
        return m == null ? "" : m.name.isEmpty() ? m.mobile : m.name;
    }

    void notify(Member m, String title, String content) {
        JSONObject msg = new JSONObject(true);
        msg.put("ID", next());
        msg.put("Title", title);
        msg.put("Content", content);
        msg.put("AddTime", time(now()));
        m.messages.add(0, msg);
    }

    /** 0 none, 1 a follows b, 2 both follow each other, 3 b follows a. */
    int relat(Member a, Member b) {
        boolean ab = a.follows.containsKey(b.id), ba = b.follows.containsKey(a.id);
        return ab && ba ? 2 : ab ? 1 : ba ? 3 : 0;
    }

    JSONObject friendJson(Member viewer, Member m) {
        JSONObject j = new JSONObject(true);
        j.put("ID", String.valueOf(m.id));
        j.put("MemberID", String.valueOf(m.id));
        j.put("TrueName", display(m));
        j.put("Mobile", m.mobile);
        j.put("Head", "");
        j.put("relat", relat(viewer, m));
        return j;
    }

    // ---- certification ----

    JSONArray certItems() {
        return seed.getJSONArray("certItems");
    }

    int certState(Member m, int itemId) {
        Integer s = m.certs.get(itemId);
        return s == null ? -1 : s;
    }

    void certifyAll(Member m) {
        for (Object o : certItems()) m.certs.put(((JSONObject) o).getIntValue("ID"), 1);
    }

    /** IsTG as MainActivity reads it: 0 once every shown, required item is certified. */
    int isTG(Member m) {
        for (Object o : certItems()) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("IsShow") == 0 && item.getIntValue("IsCert") == 1
                    && certState(m, item.getIntValue("ID")) != 1) return 1;
        }
        return 0;
    }

    // ---- reference data and fees ----

    JSONArray props(int propertyId) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("properties")) {
            if (((JSONObject) o).getIntValue("PropertyID") == propertyId) out.add(o);
        }
        return out;
    }

    String propName(int propertyId, int id) {
        for (Object o : props(propertyId)) {
            if (((JSONObject) o).getIntValue("ID") == id) return ((JSONObject) o).getString("Name");
        }
        return null;
    }

    String productInfo(int[] params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < PROPS.length; i++) {
            if (i > 0) sb.append(',');
            String n = propName(PROPS[i], params[i]);
            sb.append(n == null ? "" : n);
        }
        return sb.toString();
    }

    boolean inList(String key, String field, BigDecimal v) {
        for (Object o : seed.getJSONArray(key)) {
            if (v != null && v.compareTo(((JSONObject) o).getBigDecimal(field)) == 0) return true;
        }
        return false;
    }

    BigDecimal rate(String key) {
        return seed.getJSONObject("rates").getBigDecimal(key);
    }

    /** Applyfee, Userfee, Interest and the renewal ServiceCost for an amount, a term and an annual rate in percent. */
    BigDecimal[] fees(BigDecimal money, int days, BigDecimal ratePct) {
        BigDecimal d = BigDecimal.valueOf(days);
        BigDecimal[] f = {
                money.multiply(rate("applyRate")),
                money.multiply(rate("userDayRate")).multiply(d),
                money.multiply(ratePct).multiply(d).divide(new BigDecimal("36500"), 2, RoundingMode.HALF_UP),
                money.multiply(rate("renewDayRate")).multiply(d)};
        for (int i = 0; i < f.length; i++) f[i] = f[i].setScale(2, RoundingMode.HALF_UP);
        return f;
    }

    // ---- loans ----

    int overdueDays(Loan l) {
        if (l.status != PASSED || now() <= l.backAt) return 0;
        return (int) ((now() - l.backAt + DAY - 1) / DAY);
    }

    BigDecimal fine(Loan l) {
        return l.money.multiply(rate("fineDayRate")).multiply(BigDecimal.valueOf(overdueDays(l))).setScale(2, RoundingMode.HALF_UP);
    }

    /** Principal plus the current term's fees, less the coupon used for it. */
    BigDecimal backM(Loan l) {
        return l.money.add(l.applyfee).add(l.userfee).add(l.interest).subtract(l.coMoney);
    }

    boolean lent(Loan l) {
        return l.status == PASSED || l.status == COMPLETED;
    }

    /** One row for every loan list and detail: BorrowModel, IOUOrderModel and the detail screens read from it. */
    JSONObject loanJson(Loan l, Member viewer) {
        Member borrower = members.get(l.borrower), lender = members.get(l.lender);
        Member other = viewer != null && viewer.id == l.borrower ? lender : borrower;
        JSONObject j = new JSONObject(true);
        j.put("ID", l.id);
        j.put("LoanNo", l.loanNo);
        j.put("MemberID", String.valueOf(l.borrower));
        j.put("LenderID", String.valueOf(l.lender));
        j.put("TrueName", display(other));
        j.put("Mobile", other == null ? "" : other.mobile);
        j.put("HeadImg", "");
        j.put("LoanWay", viewer != null && viewer.id == l.borrower ? 0 : 1);
        j.put("LoanType", l.loanType);
        j.put("LoanStatus", l.status);
        j.put("ApplyMoney", fmt(l.money));
        j.put("AdoptMoney", fmt(lent(l) ? l.money : BigDecimal.ZERO));
        j.put("Applyfee", fmt(l.applyfee));
        j.put("Userfee", fmt(l.userfee));
        j.put("Interest", fmt(l.interest));
        j.put("BackM", fmt(backM(l)));
        j.put("AdoptBackM", fmt(lent(l) ? backM(l) : BigDecimal.ZERO));
        j.put("CoMoney", fmt(l.coMoney));
        j.put("YQMoney", fmt(fine(l)));
        j.put("IsYQ", overdueDays(l) > 0 ? 1 : 0);
        j.put("ApplyDay", l.days);
        j.put("ApplyTime", time(l.applyAt));
        j.put("LoanTime", time(l.loanAt));
        j.put("BackTime", time(l.backAt));
        j.put("RepaymentTime", time(l.repayAt));
        j.put("LoanRate", fmt(l.rate));
        j.put("ProductID", l.product);
        j.put("ProductInfo", productInfo(l.params));
        j.put("IsBX", l.isBx);
        j.put("IsXJ", l.isXj);
        j.put("IsPublic", l.isPublic);
        j.put("Remark", l.remark);
        j.put("Reply", l.reply);
        return j;
    }

    /** Sum of what is due on the member's lent, unpaid loans, as lender (CBalance) or borrower (JBalance). */
    BigDecimal outstanding(Member m, boolean asLender) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Loan l : loans.values()) {
            if (l.status == PASSED && (asLender ? l.lender : l.borrower) == m.id) sum = sum.add(backM(l)).add(fine(l));
        }
        return sum;
    }

    JSONObject productJson(Product p) {
        Member owner = members.get(p.owner);
        int apps = 0, passed = 0;
        for (Loan l : loans.values()) {
            if (l.product != p.id) continue;
            apps++;
            if (l.status == ADVANCE || lent(l)) passed++;
        }
        JSONObject j = new JSONObject(true);
        j.put("ID", String.valueOf(p.id));
        j.put("OrderNo", p.orderNo);
        j.put("MemberID", String.valueOf(p.owner));
        j.put("TrueName", display(owner));
        j.put("Mobile", owner.mobile);
        j.put("HeadImg", "");
        j.put("Money", fmt(p.money));
        j.put("Day", String.valueOf(p.day));
        j.put("ServiceMoney", fmt(p.serviceMoney));
        j.put("AnnualRate", fmt(p.rate));
        j.put("RepaymentType", 0);
        j.put("IsXJ", p.isXj);
        j.put("IsBX", p.isBx);
        for (int i = 0; i < PROPS.length; i++) j.put("Param" + PROPS[i], p.params[i]);
        j.put("ProductInfo", productInfo(p.params));
        j.put("Remark", p.remark);
        j.put("Status", p.status);
        j.put("AddTime", time(p.addAt));
        j.put("ApplySum", String.valueOf(apps));
        j.put("ThroughputRate", String.valueOf(apps == 0 ? 0 : passed * 100 / apps));
        j.put("TimeDes", "");
        return j;
    }

    /** Moves a lent loan's money between balances; false when the payer's balance is short. */
    boolean transfer(Member from, Member to, BigDecimal amount) {
        if (from.balance.compareTo(amount) < 0) return false;
        from.balance = from.balance.subtract(amount);
        to.balance = to.balance.add(amount);
        return true;
    }

    Record record(Member m, int type, int way, BigDecimal money, String remark) {
        Record r = new Record();
        r.id = next();
        r.member = m.id;
        r.type = type;
        r.way = way;
        r.money = money;
        r.remark = remark;
        r.at = now();
        r.balanceAfter = m.balance;
        return r;
    }

    JSONArray page(List<?> rows, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = from; i < rows.size() && (size <= 0 || i < from + size); i++) out.add(rows.get(i));
        return out;
    }
}
