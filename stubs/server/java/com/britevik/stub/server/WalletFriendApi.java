/*
 * Server stand-in for the app's backend: balance (recharge requests that staff confirm, withdrawals,
 * the record list), friends (follow; a friend is a mutual follow, "new friends" are one's followers),
 * and the system messages the other endpoints leave for a member.
 */
package com.britevik.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.britevik.stub.server.State.fmt;
import static com.britevik.stub.server.StubServer.fail;
import static com.britevik.stub.server.StubServer.ok;

final class WalletFriendApi {

    static void register(StubServer s) {
        State st = s.state;

        s.onAuth("Loan/RechWithList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (State.Record rec : r.me.records) {
                JSONObject j = new JSONObject(true);
                j.put("ID", rec.id);
                j.put("Type", rec.type);
                j.put("Money", fmt(rec.money));
                j.put("Balance", fmt(rec.balanceAfter));
                j.put("AddTime", State.time(rec.at));
                j.put("Remark", rec.remark);
                rows.add(j);
            }
            JSONObject d = new JSONObject(true);
            d.put("rows", st.page(rows, r.i("page", 1), r.i("rows", 0)));
            d.put("total", rows.size());
            d.put("Balance", fmt(r.me.balance));
            return ok("").fluentPut("dynamic", d);
        });

        // A recharge is a transfer to an official account (Tool/BasicInfo); it is listed at once and waits for staff (StubServer.confirmRecharge).
        s.onAuth("Loan/UserRech", r -> {
            BigDecimal money = r.m("money");
            int way = r.i("type", 0);
            String remark = r.s("remark") == null ? "" : r.s("remark").trim();
            if (money == null || money.signum() <= 0 || money.scale() > 2) return fail("充值金额有误");
            if (st.propName(State.PAY_METHODS, way) == null) return fail("请选择支付方式");
            if (remark.isEmpty()) return fail("请输入转账备注");
            State.Record rec = st.record(r.me, 0, way, money, remark);
            st.pendingRecharges.add(rec);
            r.me.records.add(0, rec);
            return ok("充值申请提交成功，请耐心等待审核").fluentPut("data", rec.id);
        });

        s.onAuth("Loan/UserWithd", r -> {
            BigDecimal money = r.m("money");
            if (money == null || money.signum() <= 0 || money.scale() > 2) return fail("提现金额有误");
            if (money.compareTo(r.me.balance) > 0) return fail("余额不足");
            r.me.balance = r.me.balance.subtract(money);
            State.Record rec = st.record(r.me, 1, r.i("way", 0), money, r.s("remark"));
            rec.status = 1;
            r.me.records.add(0, rec);
            st.notify(r.me, "提现申请", "您已提现" + fmt(money) + "元，将转入您的账户。");
            return ok("提现申请已提交").fluentPut("data", rec.id);
        });

        s.onAuth("Member/Friend", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (State.Member m : st.members.values()) if (st.relat(r.me, m) == 2) rows.add(st.friendJson(r.me, m));
            return list(st, r, rows);
        });

        s.onAuth("Member/BaoPowd", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<Map.Entry<Long, State.Member>> followers = new ArrayList<>();
            for (State.Member m : st.members.values()) {
                Long at = m.follows.get(r.me.id);
                if (at != null) followers.add(new java.util.AbstractMap.SimpleEntry<>(at, m));
            }
            followers.sort((a, b) -> Long.compare(b.getKey(), a.getKey()));
            for (Map.Entry<Long, State.Member> e : followers) rows.add(st.friendJson(r.me, e.getValue()));
            return list(st, r, rows);
        });

        s.onAuth("Member/SearchFriend", r -> {
            String key = r.s("key") == null ? "" : r.s("key").trim();
            if (key.isEmpty()) return fail("关键词不能为空");
            List<JSONObject> rows = new ArrayList<>();
            for (State.Member m : st.members.values()) {
                if (m != r.me && (m.mobile.equals(key) || (!m.name.isEmpty() && m.name.contains(key)))) rows.add(st.friendJson(r.me, m));
            }
            return list(st, r, rows);
        });

        s.onAuth("Member/Friendfollow", r -> {
            State.Member m = st.byId(r.s("fuid"));
            if (m == null) return fail("用户不存在");
            if (m == r.me) return fail("不能添加自己为好友");
            if (r.me.follows.containsKey(m.id)) return fail("您已添加过该好友");
            r.me.follows.put(m.id, st.now());
            boolean mutual = st.relat(r.me, m) == 2;
            st.notify(m, mutual ? "新的好友" : "好友申请", st.display(r.me) + (mutual ? "已和您成为好友" : "请求添加您为好友"));
            return ok(mutual ? "已成为好友" : "好友申请已发送");
        });

        s.onAuth("Tool/MySysMessage", r -> {
            JSONObject d = new JSONObject(true);
            d.put("rows", st.page(r.me.messages, r.i("page", 1), r.i("row", 0)));
            d.put("total", r.me.messages.size());
            return ok("").fluentPut("dynamic", d);
        });
    }

    /** Friend lists: data is an object whose own data holds the page of rows. */
    private static JSONObject list(State st, StubServer.Req r, List<JSONObject> rows) {
        JSONObject d = new JSONObject(true);
        JSONArray page = st.page(rows, r.i("page", 1), r.i("rows", 0));
        d.put("data", page);
        d.put("total", rows.size());
        return ok("").fluentPut("data", d);
    }
}
