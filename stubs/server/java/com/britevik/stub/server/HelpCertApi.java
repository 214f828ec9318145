/*
 * Server stand-in for the app's backend: help and certification. FAQ and community articles, property
 * lists, service info, single pages, leave-a-message, the certification items, the phone and credit
 * card certification pages (their answer is recorded, then redirected to ".../BackSuccess?type=1" or
 * "type=0"), the credit report
 * pages under CR_HOST, and the plain images the other answers link to.
 */
package com.britevik.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import static com.britevik.stub.server.State.fmt;
import static com.britevik.stub.server.StubServer.Raw;
import static com.britevik.stub.server.StubServer.fail;
import static com.britevik.stub.server.StubServer.ok;

final class HelpCertApi {

    static void register(StubServer s) {
        State st = s.state;

        // categoryid 11: FAQ, 15: community articles; without rows every entry is returned.
        s.on("Tool/FAQ", r -> {
            int cat = r.i("categoryid", 0);
            List<Object> rows = new ArrayList<>();
            for (Object o : st.seed.getJSONArray("faq")) if (((JSONObject) o).getIntValue("CategoryID") == cat) rows.add(o);
            JSONObject d = new JSONObject(true);
            d.put("rows", st.page(rows, r.i("page", 1), r.i("rows", 0)));
            d.put("total", rows.size());
            return ok("").fluentPut("dynamic", d);
        });

        s.on("Tool/TermInfo", r -> ok("").fluentPut("list", st.props(r.i("propertyid", 0))));

        s.on("Tool/BasicInfo", r -> {
            JSONObject d = (JSONObject) st.seed.getJSONObject("service").clone();
            d.put("WeChatQR", r.base + d.getString("WeChatQR"));
            return ok("").fluentPut("data", d);
        });

        s.on("Tool/SinglePage", r -> {
            JSONObject page = st.seed.getJSONObject("pages").getJSONObject(String.valueOf(r.i("pageid", 0)));
            return page == null ? fail("页面不存在") : ok("").fluentPut("data", page);
        });

        s.onAuth("Tool/AddLeaveMsg", r -> {
            String msg = r.s("remark") == null ? "" : r.s("remark").trim();
            if (msg.isEmpty()) return fail("请输入留言内容");
            st.leaveMsgs.add(r.me.mobile + ": " + msg);
            return ok("留言成功，我们会尽快回复您");
        });

        // data is the member's credit report key (the app keeps it as idCerKey).
        s.onAuth("Cert/CertSetInfo", r -> {
            JSONArray list = new JSONArray();
            for (Object o : st.certItems()) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("ImgUrl", r.base + item.getString("ImgUrl"));
                item.put("ImgUrl1", r.base + item.getString("ImgUrl1"));
                item.put("IsTiJiao", st.certState(r.me, item.getIntValue("ID")));
                list.add(item);
            }
            return ok("").fluentPut("data", r.me.reportKey).fluentPut("list", list);
        });

        s.onAuth("Cert/TDMobileCert", r -> ok("").fluentPut("data", certPage(st, r, "PhoneH5")));
        s.onAuth("Cert/CreditCardCert", r -> ok("").fluentPut("data", certPage(st, r, "CreditCard")));

        s.on("Cert/Page/*", r -> {
            Object[] k = st.certKeys.get(r.tail());
            if (k == null) return Raw.html("<p>链接已失效</p>");
            String key = r.tail(), code = (String) k[1];
            String fields = "PhoneH5".equals(code)
                    ? "<p>真实姓名 <input name='name'></p><p>服务密码 <input name='pwd' type='password'></p>"
                    : "<p>信用卡号 <input name='card'></p>";
            return Raw.html("<h3>" + item(st, code).getString("Name") + "</h3>"
                    + "<form action='" + r.base + "Cert/Submit' method='get'>"
                    + "<input type='hidden' name='type' value='1'><input type='hidden' name='key' value='" + key + "'>"
                    + fields + "<p><button type='submit'>提交认证</button></p></form>"
                    + "<p><a href='" + r.base + "Cert/Submit?type=0&key=" + key + "'>放弃认证</a></p>");
        });

        // type=1 with valid details certifies the item (a phone certification also records the real name);
        // anything else marks it failed. Then the page goes on to BackSuccess with the outcome.
        s.on("Cert/Submit", r -> {
            Object[] k = st.certKeys.remove(r.s("key"));
            if (k == null) return Raw.html("<p>链接已失效</p>");
            State.Member m = st.members.get((Integer) k[0]);
            String code = (String) k[1], name = r.s("name") == null ? "" : r.s("name").trim();
            boolean good = r.i("type", 0) == 1 && ("PhoneH5".equals(code)
                    ? !name.isEmpty() && r.s("pwd") != null && r.s("pwd").matches("\\d{6,8}")
                    : r.s("card") != null && r.s("card").replace(" ", "").matches("\\d{16}"));
            m.certs.put(item(st, code).getIntValue("ID"), good ? 1 : 2);
            if (good && "PhoneH5".equals(code)) m.name = name;
            return Raw.redirect(r.base + "Cert/BackSuccess?type=" + (good ? 1 : 0));
        });

        s.on("Cert/BackSuccess", r -> Raw.html(r.i("type", 0) == 1 ? "<p>认证成功</p>" : "<p>认证失败</p>"));

        s.on("Report/*", r -> {
            State.Member m = null;
            for (State.Member x : st.members.values()) if (x.reportKey.equals(r.tail())) m = x;
            if (m == null) return Raw.html("<p>报告不存在</p>");
            String kind = r.path.split("/")[1].toLowerCase();
            StringBuilder b = new StringBuilder("<h3>" + st.display(m) + "</h3>");
            if (kind.equals("memberinfo")) {
                b.append("<p>手机号：").append(m.mobile).append("</p><p>注册时间：").append(State.time(m.regAt)).append("</p>");
                for (Object o : st.certItems()) {
                    JSONObject item = (JSONObject) o;
                    b.append("<p>").append(item.getString("Name")).append("：")
                            .append(st.certState(m, item.getIntValue("ID")) == 1 ? "已认证" : "未认证").append("</p>");
                }
            } else if (kind.equals("mobile")) {
                int phone = st.certState(m, item(st, "PhoneH5").getIntValue("ID"));
                b.append("<p>手机号：").append(m.mobile).append("</p><p>运营商认证：").append(phone == 1 ? "已认证" : "未认证").append("</p>");
            } else if (kind.equals("phonemobile")) {
                b.append("<p>好友：</p>");
                for (State.Member f : st.members.values()) {
                    if (st.relat(m, f) == 2) b.append("<p>").append(st.display(f)).append(" ").append(f.mobile).append("</p>");
                }
            } else {
                int done = 0, overdue = 0;
                for (State.Loan l : st.loans.values()) {
                    if (l.borrower != m.id) continue;
                    if (l.status == State.COMPLETED) done++;
                    if (st.overdueDays(l) > 0 || (l.repayAt > l.backAt && l.status == State.COMPLETED)) overdue++;
                }
                b.append("<p>已完成借款：").append(done).append("笔</p><p>逾期：").append(overdue).append("笔</p>")
                        .append("<p>待还金额：").append(fmt(st.outstanding(m, false))).append("元</p>");
            }
            return Raw.html(b.toString());
        });

        s.on("Img/*", r -> new Raw("image/png", image(r.tail())));
    }

    static JSONObject item(State st, String code) {
        for (Object o : st.certItems()) if (code.equals(((JSONObject) o).getString("Code"))) return (JSONObject) o;
        throw new IllegalStateException("seed.json lacks cert item " + code);
    }

    static String certPage(State st, StubServer.Req r, String code) {
        String key = st.hex(12);
        st.certKeys.put(key, new Object[]{r.me.id, code});
        return r.base + "Cert/Page/" + key;
    }

    /** A plain 64x64 PNG: a checker pattern for a QR code, else one colour from the name. */
    static byte[] image(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF000000 | name.hashCode() & 0x7F7F7F));
        g.fillRect(0, 0, 64, 64);
        if (name.contains("qr")) {
            for (int i = 0; i < 64; i += 8) {
                for (int j = 0; j < 64; j += 8) {
                    g.setColor((i + j) / 8 % 2 == 0 ? Color.BLACK : Color.WHITE);
                    g.fillRect(i, j, 8, 8);
                }
            }
        }
        g.dispose();
        return AccountApi.png(img);
    }
}
