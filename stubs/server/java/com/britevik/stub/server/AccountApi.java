/*
 * Server stand-in for the app's backend: accounts. Time stamps, the image captcha, SMS codes (the
 * SMS gateway stand-in writes "SMS to <phone>: <code>" to the log), sign-up, login, password reset and
 * change, member info, and the newest version with its APK file.
 */
package com.britevik.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static com.britevik.stub.server.StubServer.fail;
import static com.britevik.stub.server.StubServer.ok;

final class AccountApi {
    /** A time stamp is good for one login or sign-up within this time. */
    static final long STAMP_LIFE = 5 * 60 * 1000, SMS_LIFE = 10 * 60 * 1000;
    /** SMS code types as the app's CodeType. */
    static final int REGISTER = 1, RESET = 2;
    /** 3x5 pixel digits, one row of three bits per entry. */
    private static final int[][] DIGITS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7},
            {5, 5, 7, 1, 1}, {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    static void register(StubServer s) {
        State st = s.state;

        s.on("Tool/TimeStamp", r -> {
            int id = st.next();
            String val = String.valueOf(st.now());
            st.stamps.put(id, st.now());
            st.stampVals.put(id, val);
            JSONObject model = new JSONObject(true);
            model.put("ID", id);
            model.put("Val", val);
            return ok("").fluentPut("model", model);
        });

        s.on("Tool/PicCode", r -> {
            String mobile = r.s("mobile");
            if (!isPhone(mobile)) return fail("手机号码格式不正确");
            String code = st.digits(4);
            st.picCodes.put(mobile, code);
            return new StubServer.Raw("image/png", captcha(code, st));
        });

        s.on("Tool/SendCode", r -> {
            String mobile = r.s("mobile"), pic = r.s("piccode");
            int type = r.i("type", 0);
            if (!isPhone(mobile)) return fail("手机号码格式不正确");
            if (type == REGISTER && st.byMobile(mobile) != null) return fail("该手机号已注册");
            if (type == RESET && st.byMobile(mobile) == null) return fail("该手机号未注册");
            if (type != REGISTER && type != RESET) return fail("验证码类型有误");
            String expected = st.picCodes.get(mobile);
            if (expected == null || !expected.equalsIgnoreCase(pic == null ? "" : pic.trim())) {
                return fail("图片验证码错误");
            }
            st.picCodes.remove(mobile);
            String code = st.digits(6);
            st.smsCodes.put(mobile, new String[]{code, String.valueOf(type), String.valueOf(st.now())});
            s.log("SMS to " + mobile + ": " + code);
            return ok("验证码已发送");
        });

        s.on("Member/Reg", r -> {
            String mobile = r.s("mobile"), pwd = r.s("pwd");
            String err = checkStamp(st, r);
            if (err == null && !isPhone(mobile)) err = "手机号码格式不正确";
            if (err == null && st.byMobile(mobile) != null) err = "该手机号已注册";
            if (err == null) err = checkSms(st, mobile, r.s("code"), REGISTER);
            if (err == null) err = checkPassword(pwd);
            if (err != null) return fail(err);
            st.smsCodes.remove(mobile);
            State.Member m = st.addMember(mobile, pwd);
            return ok("注册成功").fluentPut("data", session(st, m));
        });

        s.on("Member/Login", r -> {
            String err = checkStamp(st, r);
            if (err != null) return fail(err);
            State.Member m = st.byMobile(r.s("mobile"));
            if (m == null) return fail("该手机号未注册");
            if (!st.checkPassword(m, r.s("pwd"))) return fail("密码错误");
            return ok("登录成功").fluentPut("data", session(st, m));
        });

        // ForgetPasswordActivity's check of the SMS code before the new password is asked for.
        s.on("Member/ResetQR", r -> {
            String mobile = r.s("mobile");
            if (st.byMobile(mobile) == null) return fail("该手机号未注册");
            String err = checkSms(st, mobile, r.s("code"), RESET);
            return err != null ? fail(err) : ok("验证成功");
        });

        s.on("Member/ResetPwd", r -> {
            String mobile = r.s("mobile"), pwd = r.s("pwd");
            State.Member m = st.byMobile(mobile);
            if (m == null) return fail("该手机号未注册");
            String err = checkSms(st, mobile, r.s("code"), RESET);
            if (err == null) err = checkPassword(pwd);
            if (err != null) return fail(err);
            st.smsCodes.remove(mobile);
            st.setPassword(m, pwd);
            st.tokens.values().removeIf(x -> x == m);
            return ok("密码重置成功");
        });

        s.onAuth("Member/UpPwd", r -> {
            String pwd = r.s("newpwd");
            if (!st.checkPassword(r.me, r.s("oldpwd"))) return fail("原密码错误");
            String err = checkPassword(pwd);
            if (err == null && st.checkPassword(r.me, pwd)) err = "新密码不能与原密码相同";
            if (err != null) return fail(err);
            st.setPassword(r.me, pwd);
            return ok("密码修改成功");
        });

        s.onAuth("Member/MemberInfo", r -> {
            State.Member m = r.me;
            JSONObject d = new JSONObject(true);
            d.put("UID", m.id);
            d.put("Mobile", m.mobile);
            d.put("TrueName", m.name);
            d.put("HeadImg", "");
            d.put("Balance", State.fmt(m.balance));
            d.put("CBalance", State.fmt(st.outstanding(m, true)));
            d.put("JBalance", State.fmt(st.outstanding(m, false)));
            d.put("IsCJ", m.lender ? 1 : 0);
            d.put("IsTG", st.isTG(m));
            d.put("RegTime", State.time(m.regAt));
            return ok("").fluentPut("data", d);
        });

        s.on("Tool/MaxVersion", r -> {
            JSONObject v = (JSONObject) st.seed.getJSONObject("version").clone();
            v.put("Addr", r.base + v.getString("Addr"));
            return ok("").fluentPut("data", v);
        });

        // The body is a short text sent under the APK content type, so the app gets no installable
        // package, unlike the real download, which serves the APK file.
        s.on("Download/*", r -> new StubServer.Raw("application/vnd.android.package-archive",
                ("stand-in package " + r.tail()).getBytes(StandardCharsets.UTF_8)));
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static String checkPassword(String pwd) {
        return pwd == null || pwd.length() < 6 || pwd.length() > 20 ? "密码长度在6-20位字符" : null;
    }

    /** The stamp from Tool/TimeStamp must be known, match its value, be fresh and unused. */
    static String checkStamp(State st, StubServer.Req r) {
        int id = r.i("ticksid", -1);
        Long at = st.stamps.remove(id);
        String val = st.stampVals.remove(id);
        if (at == null || !val.equals(r.s("ticks")) || st.now() - at > STAMP_LIFE) return "请求已过期，请重试";
        return null;
    }

    static String checkSms(State st, String mobile, String code, int type) {
        String[] c = st.smsCodes.get(mobile);
        if (c == null || code == null || !c[0].equals(code.trim()) || !c[1].equals(String.valueOf(type))) return "验证码错误";
        if (st.now() - Long.parseLong(c[2]) > SMS_LIFE) return "验证码已过期";
        return null;
    }

    static JSONObject session(State st, State.Member m) {
        String token = st.hex(16);
        st.tokens.put(token, m);
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("UID", m.id);
        return d;
    }

    static byte[] captcha(String code, State st) throws IOException {
        int scale = 4, w = code.length() * 5 * scale + scale * 2, h = 9 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 40; i++) {
            g.setColor(new Color(st.random.nextInt(200), st.random.nextInt(200), st.random.nextInt(200)));
            g.fillRect(st.random.nextInt(w), st.random.nextInt(h), 2, 2);
        }
        for (int c = 0; c < code.length(); c++) {
            int[] glyph = DIGITS[code.charAt(c) - '0'];
            int x0 = scale * 2 + c * 5 * scale, y0 = scale * 2 + st.random.nextInt(scale * 2) - scale;
            g.setColor(new Color(20 + st.random.nextInt(80), 40, 120 + st.random.nextInt(100)));
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 1) g.fillRect(x0 + col * scale, y0 + row * scale, scale, scale);
                }
            }
        }
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
