/*
 * Stand-in for the app's back end (see BrushServer): the accounts and everything they store, in
 * memory, and one handler per path HandBrushHttpEngine posts to. Each handler reads the fields the
 * engine sends and answers with the fields and top-level shape the engine's Gson classes expect.
 */
package stub.backend;

import com.ixnezo.shoushua.utils.ThreeDES;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every path the app uses from maps kept in this object, so accounts, cards, bills and
 * messages last only as long as the process does, unlike a real back end with storage; no bank or
 * payment channel is contacted, and a payment is only written down as a Bill.
 */
final class Backend {

    enum Mode { E, EB, K, P, M, URL }

    interface Api {
        Object call(BrushServer.Req r, User u);
    }

    static final class Route {
        final Mode mode;
        final Api api;

        Route(Mode mode, Api api) {
            this.mode = mode;
            this.api = api;
        }
    }

    static final class User {
        String saruNum, phone, password, secretKey, recommender, deviceInfo = "";
        LocalDateTime regTime;
        String name = "", certNo = "", level = "1";
        int certStatus = 2; // 2 = nothing submitted, 4 = details accepted, face photo missing, 1 = certified
        String idFront, idBack, facePhoto, cardPhoto, handPhoto;
        String settleCard = "", settleBank = "", settleBranch = "", provinceId = "", cityId = "";
        int posStage; // 0 step1, 1 step2, 2 card SMS check, 3 device SN, 4 guide, 5 done
        String certStart = "", certEnd = "", posCard = "", posBank = "", posPhone = "", posSn = "", posOrder = "";
        String tdType = "1";
        boolean pushOn;
        LocalDate faceChecked;
        String riskCard = ""; // the card the risk check last asked to verify
        boolean riskCodeSent;  // a verification code went to that card's phone
        final Map<String, Bill> payOrders = new HashMap<>(); // "card/fen" -> null while open, then its bill
        final Map<String, Object[]> faceOrders = new HashMap<>(); // order -> {card, fen}
        final Map<Integer, Double> redBags = new LinkedHashMap<>(); // unopened: id -> yuan
        final List<Card> cards = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final List<String> notices = new ArrayList<>();
        final List<Object[]> profits = new ArrayList<>(); // {LocalDateTime, yuan}
        final Map<String, Object[]> pendingPays = new HashMap<>(); // card -> {fen, channel no, phone}
    }

    static final class Card {
        int id;
        String cardNum, bankCode, bankName, phone, holder, certNo, cvv2 = "", expDate = "", type, isAuth = "0";
        boolean faceBound;
        String faceOrder;
    }

    static final class Bill {
        String order, kind, typeName, saleType, cardNum, bankName, channelName;
        long fen;
        double fee;
        LocalDateTime time;
    }

    static final class Msg {
        int id;
        String type, title, content;
        LocalDateTime time;
        boolean read;
    }

    static final String[] MSG_TYPES = {"1", "系统消息", "2", "交易消息", "3", "客户消息"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    final Map<String, Route> routes = new HashMap<>();
    final Random random = new SecureRandom();
    private final BrushServer server;
    private final Map<String, User> bySaru = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private int saruSeq = 10000000, seq = 1;

    Backend(BrushServer server) {
        this.server = server;
        accounts();
        reference();
        cards();
        payments();
        messages();
        customers();
        certification();
        pos();
    }

    private void on(Mode m, String path, Api api) {
        routes.put(path, new Route(m, api));
    }

    // ------------------------------------------------------------------------------------------
    // replies

    static final class J extends LinkedHashMap<String, Object> {
        J with(String k, Object v) {
            put(k, v);
            return this;
        }
    }

    static J ok(String msg) {
        return new J().with("result", "0").with("resultCode", "0").with("errorMsg", msg).with("message", msg)
                .with("error", msg);
    }

    static J fail(String msg) {
        return fail("1", msg);
    }

    static J fail(String code, String msg) {
        return new J().with("result", code).with("resultCode", code).with("errorMsg", msg).with("message", msg)
                .with("error", msg);
    }

    /** The name of the first of keys that the request lacks or leaves empty, else null. */
    static String missing(BrushServer.Req r, String... keys) {
        for (String k : keys) {
            String v = r.get(k);
            if (v == null || v.trim().isEmpty()) {
                return k;
            }
        }
        return null;
    }

    static J missingFail(String key) {
        return fail("缺少参数：" + key);
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    static String yuan(double y) {
        return String.format("%.2f", y);
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String tail(String card) {
        return card.length() > 4 ? card.substring(card.length() - 4) : card;
    }

    private String newOrder() {
        return "BS" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", seq++ % 10000);
    }

    static long fen(String s) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        try {
            s = s.trim();
            return s.contains(".") ? Math.round(Double.parseDouble(s) * 100) : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------------------------------
    // accounts

    User userBySaru(String saruNum) {
        return saruNum == null ? null : bySaru.get(saruNum);
    }

    User addUser(String phone, String password, String recommenderPhone) {
        User u = new User();
        u.saruNum = String.valueOf(++saruSeq);
        u.phone = phone;
        u.password = password;
        StringBuilder key = new StringBuilder();
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 24; i++) {
            key.append(abc.charAt(random.nextInt(abc.length())));
        }
        u.secretKey = key.toString();
        u.regTime = LocalDateTime.now();
        User rec = recommenderPhone == null ? null : byPhone.get(recommenderPhone);
        u.recommender = rec == null ? null : rec.saruNum;
        bySaru.put(u.saruNum, u);
        byPhone.put(phone, u);
        u.notices.add("欢迎注册！完成实名认证并添加结算卡后即可收款。");
        message(u, "1", "注册成功", "您的账号" + mask(phone) + "已注册成功，请尽快完成实名认证。");
        if (rec != null) {
            message(rec, "3", "新增客户", "您推荐的用户" + mask(phone) + "已注册成功。");
        }
        return u;
    }

    private J userData(User u, String msg, String base) {
        return ok(msg).with("saruNum", u.saruNum).with("secretKey", u.secretKey).with("name", u.name)
                .with("saruCertNo", u.certNo).with("customerLevel", u.level).with("renMark", renMark(u))
                .with("servicePhone", Catalog.SERVICE_PHONE).with("showFlag", "111")
                .with("shareUrl", base + "/html/share/index.html?phone=" + u.phone).with("resultMsg", "");
    }

    private static int renMark(User u) {
        return u.certStatus == 1 ? 1 : u.certStatus == 4 ? 3 : 2;
    }

    private static boolean isPhone(String p) {
        return p != null && p.matches("1\\d{10}");
    }

    private void accounts() {
        on(Mode.URL, "/sys/brand/transUrl", null);
        on(Mode.P, "/sms/send/verifyCode.html", (r, u) -> {
            String phone = r.get("phone");
            if (!isPhone(phone)) {
                return fail("手机号码格式不正确");
            }
            boolean known = byPhone.containsKey(phone);
            if ("0".equals(r.get("vcode")) && known) {
                return fail("该手机号已注册");
            }
            if ("1".equals(r.get("vcode")) && !known) {
                return fail("该手机号未注册");
            }
            server.sendSms(phone, "0".equals(r.get("vcode")) ? "register" : "password");
            return ok("验证码已发送");
        });
        on(Mode.K, "/v7/usr/signIn/signIn", (r, u) -> {
            String m = missing(r, "phone", "password");
            if (m != null) {
                return missingFail(m);
            }
            User user = byPhone.get(r.get("phone"));
            if (user == null) {
                return fail("该用户不存在");
            }
            if (!user.password.equals(r.get("password"))) {
                return fail("密码错误");
            }
            user.deviceInfo = r.get("deviceInfo", "");
            return userData(user, "登录成功", r.base);
        });
        on(Mode.K, "/v7/usr/register/register", (r, u) -> {
            String m = missing(r, "phone", "password", "recomm", "verifyCode");
            if (m != null) {
                return missingFail(m);
            }
            String phone = r.get("phone");
            if (!isPhone(phone)) {
                return fail("手机号码格式不正确");
            }
            if (byPhone.containsKey(phone)) {
                return fail("该手机号已注册");
            }
            if (r.get("password").length() < 6) {
                return fail("密码长度不能低于6位");
            }
            if (!byPhone.containsKey(r.get("recomm"))) {
                return fail("推广人未注册");
            }
            if (!server.checkSms(phone, r.get("verifyCode"))) {
                return fail("验证码错误");
            }
            return userData(addUser(phone, r.get("password"), r.get("recomm")), "注册成功", r.base);
        });
        on(Mode.K, "/usr/resetPass.html", (r, u) -> {
            String m = missing(r, "phone", "newpassf", "newpasss", "verifyCode");
            if (m != null) {
                return missingFail(m);
            }
            User user = byPhone.get(r.get("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!r.get("newpassf").equals(r.get("newpasss"))) {
                return fail("两次输入的密码不一致");
            }
            if (r.get("newpassf").length() < 6) {
                return fail("密码长度不能低于6位");
            }
            if (!server.checkSms(user.phone, r.get("verifyCode"))) {
                return fail("验证码错误");
            }
            user.password = r.get("newpassf");
            return ok("密码重置成功");
        });
        on(Mode.E, "/usr/updatePass.html", (r, u) -> {
            String m = missing(r, "oldpass", "newpass");
            if (m != null) {
                return missingFail(m);
            }
            if (!u.password.equals(r.get("oldpass"))) {
                return fail("原密码错误");
            }
            if (r.get("newpass").length() < 6) {
                return fail("密码长度不能低于6位");
            }
            u.password = r.get("newpass");
            return ok("密码修改成功");
        });
        on(Mode.M, "/v7/usr/signIn/certState", (r, u) -> ok(certText(u)).with("certificationStatus", u.certStatus));
        on(Mode.E, "/v5/sys/upgrade/andriod", (r, u) -> {
            int v;
            try {
                v = Integer.parseInt(r.get("version", "0"));
            } catch (NumberFormatException e) {
                v = 0;
            }
            int newest = Integer.getInteger("shoushua.newestVersion", Catalog.APP_VERSION);
            return v < newest
                    ? new J().with("result", "1").with("resultMsg", r.base + "/download/app?version=" + newest)
                    : new J().with("result", "2").with("resultMsg", "");
        });
        on(Mode.E, "/usr/my/myMy2.html", (r, u) -> moreInfo(u));
        on(Mode.E, "/usr/accountInfo.html", (r, u) -> new J().with("saruBackcard", u.settleCard)
                .with("parentBankName", nz(Catalog.bankName(u.settleBank))).with("childBankName", branchName(u.settleBranch))
                .with("saruAllname", u.name).with("saruCertno", u.certNo).with("customerLevel", u.level));
        on(Mode.P, "/sys/bombScreenStatus", (r, u) -> new BrushServer.Text(u.pushOn ? "1" : "0"));
        on(Mode.P, "/sys/bombScreen", (r, u) -> {
            u.pushOn = !u.pushOn;
            return ok(u.pushOn ? "推屏已开启" : "推屏已关闭");
        });
        on(Mode.P, "/sys/istradebefore.html", (r, u) -> u.certStatus == 1 ? ok("可交易") : fail("请先完成实名认证"));
        on(Mode.P, "/v5/sys/redbag/count.html", (r, u) -> u.redBags.isEmpty() ? fail("暂无红包").with("resultMsg", "")
                : ok("您有" + u.redBags.size() + "个红包").with("resultMsg", yuan(redBagSum(u))));
        on(Mode.P, "/pay-PhonePospInterface/IdCardCheckServlet", (r, u) ->
                validId(r.get("idcard")) ? ok("身份证号有效") : fail("身份证号无效"));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String branchName(String number) {
        String[] b = Catalog.branch(number);
        return b == null ? "" : b[1];
    }

    private static String certText(User u) {
        return u.certStatus == 1 ? "已认证" : u.certStatus == 4 ? "待人脸认证" : "未认证";
    }

    /** 18-character resident ID with a valid check digit. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) {
            s += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
    }

    private J moreInfo(User u) {
        List<User> team = team(u);
        LocalDate today = LocalDate.now();
        int teamToday = 0;
        for (User c : team) {
            if (c.regTime.toLocalDate().equals(today)) {
                teamToday++;
            }
        }
        double profit = 0, profitToday = 0, income = 0;
        for (Object[] p : u.profits) {
            profit += (Double) p[1];
            if (((LocalDateTime) p[0]).toLocalDate().equals(today)) {
                profitToday += (Double) p[1];
            }
        }
        for (Bill b : u.bills) {
            income += b.fen / 100.0 - b.fee;
        }
        String last = u.messages.isEmpty() ? "" : u.messages.get(u.messages.size() - 1).time.format(TIME);
        String recommDate = "";
        for (User c : direct(u)) {
            recommDate = c.regTime.format(TIME);
        }
        double min = Double.MAX_VALUE, max = 0;
        for (Catalog.Channel c : Catalog.CHANNELS) {
            min = Math.min(min, c.minAmt);
            max = Math.max(max, c.maxAmt);
        }
        User rec = userBySaru(u.recommender);
        return ok("").with("name", u.name).with("certno", u.certNo).with("phone", u.phone)
                .with("certificationStatus", u.certStatus).with("certification", certText(u))
                .with("transDesc", "单笔" + (int) min + "-" + (int) max + "元，T+0到账，手续费" + (int) Catalog.CASH_FEE + "元/笔")
                .with("balance", yuan(profit)).with("income", yuan(income)).with("profite", yuan(profit))
                .with("profiteToday", yuan(profitToday)).with("level", Integer.parseInt(u.level)).with("myCustomer", team.size())
                .with("myCustomerToday", teamToday).with("redBagNum", u.redBags.size()).with("role", direct(u).isEmpty() ? "用户" : "代理")
                .with("bindMark", u.settleCard.isEmpty() ? "0" : "1").with("newsDate", last).with("recommDate", recommDate)
                .with("desc", rec == null ? "" : "推荐人：" + mask(rec.phone));
    }

    private static double redBagSum(User u) {
        double sum = 0;
        for (double y : u.redBags.values()) {
            sum += y;
        }
        return sum;
    }

    // ------------------------------------------------------------------------------------------
    // banks, branches, places, home screen

    private void reference() {
        on(Mode.E, "/sys/bank/list.html", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String[] b : Catalog.BANKS) {
                out.add(new J().with("bankHeadOfficeName", b[1]).with("bankHeadOfficeNum", b[0]));
            }
            return out;
        });
        on(Mode.P, "/sys/bank/bankBranchNum.html", (r, u) -> {
            List<J> out = new ArrayList<>();
            String key = r.get("bankName", "");
            for (String[] b : Catalog.branches(r.get("bankId", ""))) {
                if (b[1].contains(key)) {
                    out.add(new J().with("bankBranchName", b[1]).with("bankBranchNum", b[0]));
                }
            }
            return out;
        });
        on(Mode.E, "/sys/bank/getBankByCard.html", (r, u) -> {
            String[] bin = Catalog.bin(r.get("bankCardNum"));
            return bin == null ? new J().with("bankId", "").with("bankName", "").with("cardType", "UNKNOWN")
                    : new J().with("bankId", bin[0]).with("bankName", Catalog.bankName(bin[0])).with("cardType", bin[1]);
        });
        Api provinces = (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String[] p : Catalog.PROVINCES) {
                out.add(new J().with("province_id", p[0]).with("province_name", p[1]).with("provinceCd", p[0]));
            }
            return out;
        };
        Api cities = (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String[] c : Catalog.CITIES) {
                if (c[2].equals(r.get("provinceId"))) {
                    out.add(new J().with("city_id", Integer.parseInt(c[0])).with("city_name", c[1]).with("cityCd", c[0])
                            .with("provinceId", c[2]));
                }
            }
            return out;
        };
        on(Mode.P, "/sys/provinceAndCity/provinceList.html", provinces);
        on(Mode.P, "/sys/provinceAndCity/cityList.html", cities);
        on(Mode.P, "/html/creditCardPayment/provinceInfo", provinces);
        on(Mode.P, "/html/creditCardPayment/cityInfo.html", cities);
        on(Mode.P, "/v7/trans/face/queryTmType", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String c : Catalog.INDUSTRIES) {
                out.add(new J().with("code", c));
            }
            return out;
        });
        on(Mode.E, "/v6/sys/homepic/list.html", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String[] b : Catalog.BANNERS) {
                out.add(new J().with("ahpName", b[0]).with("ahpPath", r.base + b[1]));
            }
            return out;
        });
        Api tiles = (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String[] t : Catalog.TILES) {
                out.add(new J().with("hpgName", t[0]).with("hpgPicurl", r.base + t[1]).with("hpgGoodurl", r.base + t[2])
                        .with("gdsId", t[3]));
            }
            return out;
        };
        on(Mode.E, "/v5/sys/homepage/list", tiles);
        on(Mode.E, "/v7/sys/shop/bestSellers", tiles);
        on(Mode.EB, "/sys/share/getSharePromotionJyb", (r, u) -> {
            List<String> imgs = new ArrayList<>();
            imgs.add(r.base + "/img/share/" + u.saruNum + "_1.png");
            imgs.add(r.base + "/img/share/" + u.saruNum + "_2.png");
            return ok("").with("imgInfo", imgs);
        });
    }

    // ------------------------------------------------------------------------------------------
    // saved cards, channels

    private Card card(User u, String cardNum) {
        for (Card c : u.cards) {
            if (c.cardNum.equals(cardNum)) {
                return c;
            }
        }
        return null;
    }

    private J addCard(User u, String type, String cardNum, String bankCode, String phone, String holder, String certNo) {
        if (card(u, cardNum) != null) {
            return fail("该卡已添加");
        }
        if (!cardNum.matches("\\d{12,19}")) {
            return fail("卡号格式不正确");
        }
        if (!isPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        String[] bin = Catalog.bin(cardNum);
        if (bin != null && "DEBIT_CARD".equals(bin[1])) {
            return fail("请添加信用卡");
        }
        Card c = new Card();
        c.id = seq++;
        c.cardNum = cardNum;
        c.bankCode = bin != null ? bin[0] : bankCode;
        c.bankName = nz(Catalog.bankName(c.bankCode));
        if (c.bankName.isEmpty()) {
            return fail("请选择发卡银行");
        }
        c.phone = phone;
        c.holder = holder;
        c.certNo = certNo;
        c.type = type;
        u.cards.add(c);
        return ok("添加成功");
    }

    private double rate(User u, Catalog.Channel c) {
        return "1".equals(u.level) ? c.rate1 : c.rate2;
    }

    private void cards() {
        on(Mode.E, "/v6/usr/creditCardList/getCreditCardNew1", (r, u) -> {
            String type = r.get("type", "1");
            List<J> list = new ArrayList<>();
            for (Card c : u.cards) {
                if (!c.type.equals(type)) {
                    continue;
                }
                long day = 0;
                int count = 0;
                for (Bill b : u.bills) {
                    if (b.cardNum.equals(c.cardNum)) {
                        count++;
                        if (b.time.toLocalDate().equals(LocalDate.now())) {
                            day += b.fen;
                        }
                    }
                }
                list.add(new J().with("id", String.valueOf(c.id)).with("cardNum", c.cardNum).with("bankName", c.bankName)
                        .with("phone", c.phone).with("saruAccountName", c.holder).with("countAmount", "已交易" + count + "笔")
                        .with("dayAmount", "今日" + yuan(day) + "元")
                        .with("rate", String.format("%.2f%%", rate(u, Catalog.CHANNELS.get(0)) * 100)).with("type", c.type)
                        .with("saruCertNo", c.certNo).with("isAuth", c.isAuth));
            }
            return ok("").with("flag", u.cards.isEmpty() ? "0" : "1").with("list", list);
        });
        on(Mode.P, "/usr/insertCreditCard.html", (r, u) -> {
            String m = missing(r, "cardNum", "phone", "cvv2", "expDate", "name", "certNo");
            if (m != null) {
                return missingFail(m);
            }
            J res = addCard(u, r.get("type", "1"), r.get("cardNum"), r.get("linked", ""), r.get("phone"), r.get("name"),
                    r.get("certNo"));
            Card c = card(u, r.get("cardNum"));
            if ("0".equals(res.get("result")) && c != null) {
                c.cvv2 = r.get("cvv2");
                c.expDate = r.get("expDate");
            }
            return res;
        });
        on(Mode.E, "/usr/deleteCreditCard.html", (r, u) -> {
            for (Card c : u.cards) {
                if (String.valueOf(c.id).equals(r.get("id"))) {
                    u.cards.remove(c);
                    return ok("删除成功");
                }
            }
            return fail("该卡不存在");
        });
        on(Mode.E, "/v7/sys/transChooseListV7/queryBankInfo", (r, u) -> {
            String[] bin = Catalog.bin(r.get("cardNum"));
            List<J> out = new ArrayList<>();
            for (String[] b : Catalog.BANKS) {
                if (bin == null || bin[0].equals(b[0])) {
                    out.add(new J().with("parentBankId", b[0]).with("parentBankName", b[1]));
                }
            }
            return out;
        });
        on(Mode.E, "/v7/sys/transChooseListV7/addTransCard", (r, u) -> {
            String m = missing(r, "cardNum", "phone");
            if (m != null) {
                return missingFail(m);
            }
            if (u.certStatus != 1) {
                return fail("请先完成实名认证");
            }
            return addCard(u, "1", r.get("cardNum"), r.get("linked", ""), r.get("phone"), u.name, u.certNo);
        });
        on(Mode.E, "/v7/sys/transChooseListV7/addTransCardTa", (r, u) -> {
            String m = missing(r, "cardNum", "phone", "acctName", "certNo");
            if (m != null) {
                return missingFail(m);
            }
            if (!validId(r.get("certNo"))) {
                return fail("身份证号无效");
            }
            return addCard(u, "2", r.get("cardNum"), r.get("linked", ""), r.get("phone"), r.get("acctName"), r.get("certNo"));
        });
        on(Mode.E, "/v7/sys/transChooseListV7/channelType", (r, u) -> {
            List<J> out = new ArrayList<>();
            List<String> types = new ArrayList<>();
            for (Catalog.Channel c : Catalog.CHANNELS) {
                if (c.large && c.transType == 1 && !types.contains(c.tdType)) {
                    types.add(c.tdType);
                    out.add(new J().with("type", c.tdType).with("flag", c.tdType.equals(u.tdType) ? "1" : "0"));
                }
            }
            return out;
        });
        on(Mode.E, "/v7/sys/transChooseListV7/transChooseListDeNew", (r, u) -> channels(r, u, true));
        on(Mode.E, "/v7/sys/transChooseListV7/transChooseListXe", (r, u) -> channels(r, u, false));
        on(Mode.P, "/v5/sys/transChoose1", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (Catalog.Channel c : Catalog.CHANNELS) {
                out.add(new J().with("transName", c.name).with("channelNo", c.no).with("rate1", c.rate1).with("rate2", c.rate2)
                        .with("trans_type", c.transType).with("minAmt", c.minAmt));
            }
            return out;
        });
        on(Mode.P, "/usr/cashFeeList/myCashFeeList.html", (r, u) -> {
            double total;
            try {
                total = Double.parseDouble(r.get("total", "0"));
            } catch (NumberFormatException e) {
                return fail("金额格式不正确");
            }
            Catalog.Channel c = Catalog.CHANNELS.get(0);
            for (Catalog.Channel ch : Catalog.CHANNELS) {
                if (ch.tdType.equals(r.get("type")) && ch.large) {
                    c = ch;
                }
            }
            return ok("").with("handFee1", yuan(total * c.rate1 + Catalog.CASH_FEE))
                    .with("handFee2", yuan(total * c.rate2 + Catalog.CASH_FEE));
        });
    }

    private J channels(BrushServer.Req r, User u, boolean large) {
        String m = missing(r, "cardNo", "transAmount");
        if (m != null) {
            return missingFail(m);
        }
        long amount = fen(r.get("transAmount"));
        if (amount <= 0) {
            return fail("金额格式不正确");
        }
        Card card = card(u, r.get("cardNo"));
        if (card == null) {
            return fail("请先添加该卡");
        }
        if (large && r.get("type") != null) {
            u.tdType = r.get("type");
        }
        riskChecked(u, card);
        u.payOrders.put(card.cardNum + "/" + amount, null);
        List<J> yes = new ArrayList<>(), no = new ArrayList<>();
        for (Catalog.Channel c : Catalog.CHANNELS) {
            if (c.large != large || c.transType != 1 || (large && !c.tdType.equals(u.tdType))) {
                continue;
            }
            J j = new J().with("channelNo", c.no).with("transName", c.name).with("minAmt", c.minAmt)
                    .with("maxAmt", c.maxAmt).with("rate", rate(u, c));
            boolean fits = amount >= c.minAmt * 100 && amount <= c.maxAmt * 100 && (!c.needsAuthCard || "1".equals(card.isAuth));
            (fits ? yes : no).add(j);
        }
        return ok("").with("avaliableList", yes).with("notAvaliableList", no);
    }

    /**
     * The app asks for channels (or the face-pay binding) for the card whose check the risk check
     * asked for only after AuthPaymentCardActivity's SMS check passed: with a code sent to the
     * card's phone since then, the card is verified. Any other request ends the pending check.
     */
    private static void riskChecked(User u, Card c) {
        if (c != null && c.cardNum.equals(u.riskCard) && u.riskCodeSent) {
            c.isAuth = "1";
        }
        u.riskCard = "";
        u.riskCodeSent = false;
    }

    // ------------------------------------------------------------------------------------------
    // payments, bills, risk, face pay

    /** Takes a payment into the user's account; returns the bill or a failure reply. */
    private Object pay(User u, String cardNum, String bankName, long fenAmount, Catalog.Channel c, String kind) {
        if (u.certStatus != 1) {
            return fail("请先完成实名认证");
        }
        if (u.settleCard.isEmpty()) {
            return fail("请先添加结算卡");
        }
        if (fenAmount < c.minAmt * 100 || fenAmount > c.maxAmt * 100) {
            return fail("该通道单笔金额须在" + (int) c.minAmt + "-" + (int) c.maxAmt + "元之间");
        }
        Bill b = new Bill();
        b.order = newOrder();
        b.kind = kind;
        b.typeName = "face".equals(kind) ? "刷脸支付" : "无卡支付";
        b.saleType = "face".equals(kind) ? "17" : "9";
        b.cardNum = cardNum;
        b.bankName = bankName;
        b.channelName = c.name;
        b.fen = fenAmount;
        b.fee = Math.round((fenAmount / 100.0 * rate(u, c) + Catalog.CASH_FEE) * 100) / 100.0;
        b.time = LocalDateTime.now();
        // Booking only adds the Bill, a message and the recommender's share in memory; no card is
        // charged and no money moves, as a real payment would.
        u.bills.add(b);
        message(u, "2", "收款成功", "尾号" + tail(cardNum) + "的卡收款" + yuan(fenAmount) + "元，到账"
                + yuan(fenAmount / 100.0 - b.fee) + "元，订单号" + b.order + "。");
        User rec = userBySaru(u.recommender);
        if (rec != null) {
            double share = Math.round(fenAmount * Catalog.RECOMMENDER_SHARE) / 100.0;
            rec.profits.add(new Object[]{b.time, share});
            message(rec, "3", "分润到账", "客户" + mask(u.phone) + "收款" + yuan(fenAmount) + "元，您获得分润" + yuan(share) + "元。");
        }
        return b;
    }

    private long todayFen(User u) {
        long sum = 0;
        for (Bill b : u.bills) {
            if (b.time.toLocalDate().equals(LocalDate.now())) {
                sum += b.fen;
            }
        }
        return sum;
    }

    private static String weekday(LocalDateTime t) {
        return WEEK[t.getDayOfWeek().getValue() - 1];
    }

    private J bills(BrushServer.Req r, User u) {
        int page = Math.max(1, (int) Math.max(1, fen(r.get("page", "1"))));
        int count = (int) Math.max(1, fen(r.get("count", "20")));
        List<Bill> all = new ArrayList<>(u.bills);
        java.util.Collections.reverse(all);
        long total = 0;
        for (Bill b : all) {
            total += b.fen;
        }
        List<J> t0 = new ArrayList<>(), current = new ArrayList<>(), other = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            Bill b = all.get(i);
            J j = new J().with("amt", yuan(b.fen)).with("order", b.order).with("type", b.kind).with("dayOfWeek", weekday(b.time))
                    .with("tradeTime", b.time.format(DateTimeFormatter.ofPattern("HH:mm")));
            if (b.time.toLocalDate().equals(today)) {
                J t = new J();
                t.putAll(j);
                t0.add(t.with("typeName", b.typeName).with("cash_status", "已到账")
                        .with("tradeDate", b.time.format(DateTimeFormatter.ofPattern("MM-dd"))));
            }
            if (b.time.getYear() == today.getYear() && b.time.getMonth() == today.getMonth()) {
                current.add(j.with("isCurrentMonth", "1"));
            } else {
                other.add(j.with("isCurrentMonth", "0"));
            }
        }
        return new J().with("num", all.size()).with("total", yuan(total)).with("t0", t0).with("currentMonth", current)
                .with("otherMonth", other);
    }

    private void payments() {
        on(Mode.E, "/bill/myOrder/list.html", this::bills);
        on(Mode.P, "/pay-PhonePospInterface/BankCardConsumerWater", this::bills);
        on(Mode.P, "/PhonePospInterface/BankCardConsumerWater", this::bills);
        on(Mode.E, "/bill/myOrder/orderDetail.html", (r, u) -> {
            for (Bill b : u.bills) {
                if (b.order.equals(r.get("order"))) {
                    String t = b.time.format(TIME);
                    return new J().with("amount", yuan(b.fen)).with("bankName", b.bankName)
                            .with("bcconMoney", yuan(b.fen / 100.0 - b.fee)).with("bkSaletype", b.saleType).with("card", b.cardNum)
                            .with("cashState", "S").with("cash_fee", yuan(Catalog.CASH_FEE))
                            .with("channelName", b.channelName).with("comm", yuan(b.fee - Catalog.CASH_FEE)).with("createTime", t)
                            .with("order", b.order).with("reason", "").with("t0Setttype", "3").with("transTime", t);
                }
            }
            return new J().with("amount", "").with("bankName", "").with("bcconMoney", "").with("card", "").with("cashState", "F")
                    .with("cash_fee", "").with("channelName", "").with("comm", "").with("createTime", "")
                    .with("order", nz(r.get("order"))).with("reason", "订单不存在").with("transTime", "");
        });
        on(Mode.P, "/trans/freecard/v2/sms.html", (r, u) -> {
            String m = missing(r, "transAmt", "acctNo", "phoneNo");
            if (m != null) {
                return missingFail(m);
            }
            long amount = fen(r.get("transAmt"));
            if (amount <= 0) {
                return fail("金额格式不正确");
            }
            if (!isPhone(r.get("phoneNo"))) {
                return fail("手机号码格式不正确");
            }
            Catalog.Channel c = Catalog.channel(r.get("type", ""));
            u.pendingPays.put(r.get("acctNo"), new Object[]{amount, c == null ? Catalog.CHANNELS.get(0).no : c.no, r.get("phoneNo")});
            server.sendSms(r.get("phoneNo"), "payment");
            return ok("验证码已发送");
        });
        on(Mode.P, "/trans/freecard/v2/charge.html", (r, u) -> {
            String m = missing(r, "acctNo", "veriCode");
            if (m != null) {
                return missingFail(m);
            }
            Object[] p = u.pendingPays.get(r.get("acctNo"));
            if (p == null) {
                return fail("请先获取验证码");
            }
            if (!server.checkSms((String) p[2], r.get("veriCode"))) {
                return fail("验证码错误");
            }
            u.pendingPays.remove(r.get("acctNo"));
            String[] bin = Catalog.bin(r.get("acctNo"));
            Object res = pay(u, r.get("acctNo"), bin == null ? "" : Catalog.bankName(bin[0]), (Long) p[0],
                    Catalog.channel((String) p[1]), "wk");
            return res instanceof Bill ? ok("支付成功").with("orderNum", ((Bill) res).order) : res;
        });
        on(Mode.E, "/html/risk/riskTransNew", (r, u) -> {
            String m = missing(r, "cardNum", "amount");
            if (m != null) {
                return missingFail(m);
            }
            long amount = fen(r.get("amount"));
            if (amount <= 0) {
                return fail("金额格式不正确");
            }
            if (amount > Catalog.SINGLE_LIMIT_FEN) {
                return fail("000306", "单笔金额不能超过" + yuan(Catalog.SINGLE_LIMIT_FEN) + "元");
            }
            Card c = card(u, r.get("cardNum"));
            if (c == null) {
                return fail("请先添加该卡");
            }
            u.riskCard = "";
            if (todayFen(u) + amount > Catalog.FACE_CHECK_DAY_FEN && !LocalDate.now().equals(u.faceChecked)) {
                return fail("000305", "今日交易金额较大，请先进行人脸验证");
            }
            if (amount >= Catalog.CARD_CHECK_FEN && !"1".equals(c.isAuth)) {
                u.riskCard = c.cardNum;
                u.riskCodeSent = false;
                return fail("000304", "该卡首次大额交易，请先验证银行卡");
            }
            return ok("");
        });
        on(Mode.E, "/html/risk/sumSaruTrans", (r, u) -> todayFen(u) > Catalog.FACE_CHECK_DAY_FEN
                && !LocalDate.now().equals(u.faceChecked) ? fail("今日交易金额较大，请先进行人脸验证") : ok(""));
        on(Mode.E, "/html/risk/photoRisk", (r, u) -> {
            if (missing(r, "facePhoto") != null) {
                return fail("请上传人脸照片");
            }
            u.facePhoto = r.get("facePhoto");
            u.faceChecked = LocalDate.now();
            return ok("人脸验证通过");
        });
        on(Mode.E, "/html/risk/sendMessageForRisk", (r, u) -> {
            if (!isPhone(r.get("phone"))) {
                return fail("手机号码格式不正确");
            }
            // The client compares the typed code with procSn itself, so the code goes back here.
            Card c = card(u, u.riskCard);
            u.riskCodeSent = c != null && c.phone.equals(r.get("phone"));
            return ok("验证码已发送").with("procSn", server.sendSms(r.get("phone"), "card check"));
        });
        on(Mode.E, "/v7/trans/face/queryBind", (r, u) -> {
            Card c = card(u, r.get("cardNum"));
            riskChecked(u, c);
            return c != null && c.faceBound ? ok("已开通") : fail("该卡未开通刷脸付");
        });
        on(Mode.E, "/v7/trans/face/chargeBindSms", (r, u) -> {
            Card c = card(u, r.get("cardNum"));
            if (c == null) {
                return fail("请先添加该卡");
            }
            c.faceOrder = newOrder();
            server.sendSms(c.phone, "face pay binding");
            return ok("验证码已发送").with("orderNo", c.faceOrder);
        });
        on(Mode.E, "/v7/trans/face/chargeBindConfirm", (r, u) -> {
            String m = missing(r, "cardNum", "orderNo", "smsCode");
            if (m != null) {
                return missingFail(m);
            }
            Card c = card(u, r.get("cardNum"));
            if (c == null || !r.get("orderNo").equals(c.faceOrder)) {
                return fail("订单不存在");
            }
            if (!server.checkSms(c.phone, r.get("smsCode"))) {
                return fail("验证码错误");
            }
            c.faceBound = true;
            return ok("开通成功");
        });
        on(Mode.E, "/v7/trans/face/charge", (r, u) -> {
            String m = missing(r, "cardNum", "transAmt", "provinceId", "cityId", "tmType");
            if (m != null) {
                return missingFail(m);
            }
            Card c = card(u, r.get("cardNum"));
            if (c == null || !c.faceBound) {
                return fail("该卡未开通刷脸付");
            }
            if (!Catalog.INDUSTRIES.contains(r.get("tmType"))) {
                return fail("请选择行业");
            }
            long amount = fen(r.get("transAmt"));
            if (amount <= 0) {
                return fail("金额格式不正确");
            }
            Catalog.Channel ch = Catalog.channel("O114141");
            if (amount < ch.minAmt * 100 || amount > ch.maxAmt * 100) {
                return fail("该通道单笔金额须在" + (int) ch.minAmt + "-" + (int) ch.maxAmt + "元之间");
            }
            // The page asks the app's face bridge for the face check; the payment is booked when a
            // passed result comes back to /v7/trans/face/result.
            String order = newOrder();
            u.faceOrders.put(order, new Object[]{c.cardNum, amount});
            J who = new J().with("orderId", order).with("name", u.name).with("idNum", u.certNo);
            String back = r.base + "/v7/trans/face/result?saruLruid=" + ThreeDES.encryptThreeDESECB(u.saruNum, server.keyB)
                    + "&orderNo=" + order + "&result=";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>刷脸支付</title></head><body><h3>刷脸支付</h3>"
                    + "<p>订单号：" + order + "，金额：" + yuan(amount) + "元，请完成人脸验证。</p><script>"
                    + "function showFaceAuthResult(r){location.href='" + back + "'+encodeURIComponent(r);}"
                    + "window.onload=function(){jsInjectedObj.startPoliceFaceAuth('" + faceDes(BrushServer.GSON.toJson(who), true)
                    + "');};</script></body></html>";
            return ok("请完成人脸验证").with("orderNo", order).with("code_url", urlEncode(html));
        });
        on(Mode.E, "/trans/freecardwebhf/vhf/chargeQrcode", (r, u) -> {
            long amount = fen(r.get("transAmt"));
            if (amount <= 0) {
                return fail("金额格式不正确");
            }
            if (u.certStatus != 1) {
                return fail("请先完成实名认证");
            }
            return ok("").with("code_url", r.base + "/html/freecard/index.html?saruLruid="
                    + ThreeDES.encryptThreeDESECB(u.saruNum, server.keyB) + "&transAmt=" + amount);
        });
    }

    /** The key of TestWebActivity's face bridge (SECRET_KEY_3DES): 3DES, key zero-padded to 24 bytes, Base64. */
    private static final String FACE_KEY = "YOUR_3DES_KEY";

    static String faceDes(String s, boolean encrypt) {
        try {
            Cipher c = Cipher.getInstance("DESede");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(FACE_KEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)))
                    : new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** The face-pay page's result: books the order when the face check passed, else shows the refusal. */
    private BrushServer.Reply faceResult(User u, BrushServer.Req r) {
        if (u == null) {
            return BrushServer.Reply.status(401);
        }
        Object[] o = u.faceOrders.remove(r.get("orderNo", ""));
        String plain = r.get("result") == null ? null : faceDes(r.get("result"), false);
        if (o == null || plain == null) {
            return html("支付失败", o == null ? "订单不存在或已处理" : "人脸验证结果无效");
        }
        com.google.gson.JsonObject res = com.google.gson.JsonParser.parseString(plain).getAsJsonObject();
        String msg = res.has("returnMessage") ? res.get("returnMessage").getAsString() : "";
        if (!res.has("isSucceess") || !"true".equals(res.get("isSucceess").getAsString())
                || !r.get("orderNo").equals(res.has("orderId") ? res.get("orderId").getAsString() : "")) {
            return html("支付失败", "人脸验证未通过：" + msg + "，未扣款");
        }
        Card c = card(u, (String) o[0]);
        Object paid = c == null ? fail("请先添加该卡") : pay(u, c.cardNum, c.bankName, (Long) o[1], Catalog.channel("O114141"), "face");
        return paid instanceof Bill ? html("支付成功", "订单号：" + ((Bill) paid).order + "，金额：" + yuan(((Bill) paid).fen) + "元")
                : html("支付失败", String.valueOf(((J) paid).get("errorMsg")));
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // messages

    private void message(User u, String type, String title, String content) {
        Msg m = new Msg();
        m.id = seq++;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = LocalDateTime.now();
        u.messages.add(m);
        // A push is only printed to standard output; nothing is sent to a device, unlike a real
        // push service.
        if (u.pushOn) {
            System.out.println("[BrushServer] push to " + u.phone + ": " + title);
        }
    }

    private int unread(User u, String type) {
        int n = 0;
        for (Msg m : u.messages) {
            if (!m.read && (type.isEmpty() || m.type.equals(type))) {
                n++;
            }
        }
        return n;
    }

    private void messages() {
        on(Mode.E, "/msg/notify/list.html", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (String n : u.notices) {
                out.add(new J().with("msContent", n));
            }
            u.notices.clear();
            return out;
        });
        on(Mode.P, "/pay-PhoneInterface/changeRBNotify.do", (r, u) -> ok(""));
        on(Mode.E, "/v7/sys/message/news", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (int i = u.messages.size() - 1; i >= 0 && out.size() < 5; i--) {
                Msg m = u.messages.get(i);
                out.add(new J().with("msContent", m.title + "：" + m.content));
            }
            return out;
        });
        on(Mode.E, "/msg/notify/index.html", (r, u) -> {
            List<J> out = new ArrayList<>();
            for (int t = 0; t < MSG_TYPES.length; t += 2) {
                Msg last = null;
                for (Msg m : u.messages) {
                    if (m.type.equals(MSG_TYPES[t])) {
                        last = m;
                    }
                }
                out.add(new J().with("type", MSG_TYPES[t]).with("title", MSG_TYPES[t + 1])
                        .with("content", last == null ? "暂无消息" : last.content)
                        .with("createTime", last == null ? "" : last.time.format(TIME)).with("num", unread(u, MSG_TYPES[t])));
            }
            return out;
        });
        on(Mode.E, "/msg/notify/messageList.html", (r, u) -> {
            int page = (int) Math.max(1, fen(r.get("page", "1")));
            int count = (int) Math.max(1, fen(r.get("count", "10")));
            String type = r.get("type", "");
            List<Msg> list = new ArrayList<>();
            for (int i = u.messages.size() - 1; i >= 0; i--) {
                if (type.isEmpty() || u.messages.get(i).type.equals(type)) {
                    list.add(u.messages.get(i));
                }
            }
            List<J> out = new ArrayList<>();
            for (int i = (page - 1) * count; i < Math.min(list.size(), page * count); i++) {
                Msg m = list.get(i);
                out.add(new J().with("title", m.title).with("content", m.content).with("createTime", m.time.format(TIME))
                        .with("type", m.type).with("num", m.read ? 0 : 1));
            }
            return out;
        });
        on(Mode.E, "/msg/notify/readAll.html", (r, u) -> {
            String type = r.get("type", "");
            for (Msg m : u.messages) {
                if (type.isEmpty() || m.type.equals(type)) {
                    m.read = true;
                }
            }
            return ok("").with("result", "0000").with("total", unread(u, ""));
        });
        on(Mode.P, "/msg/notify/notReadCount.html", (r, u) -> ok("").with("total", unread(u, ""))
                .with("pushState", u.pushOn ? 1 : 0));
        on(Mode.P, "/msg/notify/readed.html", (r, u) -> {
            for (User x : bySaru.values()) {
                for (Msg m : x.messages) {
                    if (String.valueOf(m.id).equals(r.get("notifyId"))) {
                        m.read = true;
                        return ok("");
                    }
                }
            }
            return fail("消息不存在");
        });
    }

    // ------------------------------------------------------------------------------------------
    // recruited customers

    private List<User> direct(User u) {
        List<User> out = new ArrayList<>();
        for (User x : bySaru.values()) {
            if (u.saruNum.equals(x.recommender)) {
                out.add(x);
            }
        }
        return out;
    }

    private List<User> team(User u) {
        List<User> out = new ArrayList<>();
        for (User c : direct(u)) {
            out.add(c);
            out.addAll(team(c));
        }
        return out;
    }

    private long tradeFen(User u, LocalDate from) {
        long sum = 0;
        for (Bill b : u.bills) {
            if (from == null || !b.time.toLocalDate().isBefore(from)) {
                sum += b.fen;
            }
        }
        return sum;
    }

    /** The caller itself or one of its team, by saruNum; else null. */
    private User member(User u, String saruNum) {
        if (saruNum == null || saruNum.isEmpty() || saruNum.equals(u.saruNum)) {
            return u;
        }
        for (User c : team(u)) {
            if (c.saruNum.equals(saruNum)) {
                return c;
            }
        }
        return null;
    }

    private static int countFrom(List<User> users, LocalDate from) {
        int n = 0;
        for (User c : users) {
            if (!c.regTime.toLocalDate().isBefore(from)) {
                n++;
            }
        }
        return n;
    }

    private static String displayName(User c) {
        return c.name.isEmpty() ? mask(c.phone) : c.name;
    }

    /** Customer statistics of owner's direct customers; "period" trades count from the given day. */
    private J stats(User owner, LocalDate from) {
        int novice = 0, potential = 0, active = 0, loss = 0;
        List<J> vo = new ArrayList<>();
        for (User c : direct(owner)) {
            long period = tradeFen(c, from);
            int state; // as MyCustomerDetailsAdapter reads level: 1 未认证, 2 无交易, 3 流失, 4 活跃
            if (c.certStatus != 1) {
                novice++;
                state = 1;
            } else if (period > 0) {
                active++;
                state = 4;
            } else if (!c.bills.isEmpty()) {
                loss++;
                state = 3;
            } else {
                potential++;
                state = 2;
            }
            // The app sends levelName back as saruLruidChild of the customer's merchantInfo page.
            vo.add(new J().with("name", displayName(c)).with("desc", "交易" + yuan(period) + "元")
                    .with("level", state).with("levelName", c.saruNum));
        }
        LocalDate today = LocalDate.now();
        List<User> team = team(owner);
        List<J> agents = new ArrayList<>();
        for (User c : direct(owner)) {
            List<User> ct = team(c);
            long fen = tradeFen(c, today.withDayOfMonth(1));
            for (User x : ct) {
                fen += tradeFen(x, today.withDayOfMonth(1));
            }
            agents.add(new J().with("agentName", displayName(c)).with("saruLruid", c.saruNum).with("level", 9 + Integer.parseInt(c.level))
                    .with("teamNum", ct.size()).with("toDay", countFrom(ct, today)).with("nearTime", yuan(fen)));
        }
        long teamMonth = tradeFen(owner, today.withDayOfMonth(1));
        for (User x : team) {
            teamMonth += tradeFen(x, today.withDayOfMonth(1));
        }
        return ok("").with("userName", displayName(owner)).with("regTime", owner.regTime.format(TIME))
                .with("level", 9 + Integer.parseInt(owner.level)).with("novice", novice).with("potential", potential)
                .with("active", active).with("loss", loss).with("downCust", direct(owner).size())
                .with("downAgent", agents.size()).with("custCount", team.size()).with("teamNum", team.size())
                .with("toDayAdd", countFrom(team, today)).with("toDayAddCust", countFrom(direct(owner), today))
                .with("toDayAddAgent", countFrom(team, today) - countFrom(direct(owner), today))
                .with("toMonthAdd", countFrom(team, today.withDayOfMonth(1))).with("oneself", countFrom(direct(owner), today))
                .with("recommNum", direct(owner).size()).with("nearTime", yuan(teamMonth))
                .with("amount", yuan(tradeFen(owner, null))).with("myVOList", vo).with("agentList", agents);
    }

    private void customers() {
        on(Mode.E, "/v7/usr/customer/probably", (r, u) -> stats(u, LocalDate.now().withDayOfMonth(1)));
        on(Mode.E, "/v7/trans/extension/probably", (r, u) -> stats(u, LocalDate.now().withDayOfMonth(1)));
        on(Mode.E, "/v7/trans/extension/customer", (r, u) -> stats(u, LocalDate.now()));
        on(Mode.E, "/v7/usr/customer/mySelfCustomer", (r, u) -> {
            User c = member(u, r.get("saruLruidChild"));
            if (c == null) {
                return fail("该用户不在您的团队中");
            }
            LocalDate today = LocalDate.now();
            return stats(c, "1".equals(r.get("type")) ? today : today.withDayOfMonth(1));
        });
        on(Mode.E, "/v7/usr/customer/probablySub", (r, u) -> {
            User c = member(u, r.get("saruLruidChild"));
            return c == null ? fail("该用户不在您的团队中") : stats(c, LocalDate.now().withDayOfMonth(1));
        });
        on(Mode.E, "/v7/usr/customer/mySelfTrans", (r, u) -> {
            User c = member(u, r.get("saruLruidChild"));
            return c == null ? fail("该用户不在您的团队中") : ok("").with("amount", yuan(tradeFen(c, null)));
        });
        on(Mode.E, "/v7/usr/customer/mySelfSearch", (r, u) -> {
            String key = r.get("remarks", "");
            List<J> out = new ArrayList<>();
            for (User c : team(u)) {
                if (c.phone.contains(key) || c.name.contains(key)) {
                    out.add(new J().with("name", displayName(c)).with("levelName", direct(c).isEmpty() ? "用户" : "代理")
                            .with("desc", "注册时间：" + c.regTime.format(TIME)).with("saruLruid", c.saruNum));
                }
            }
            return out;
        });
    }

    // ------------------------------------------------------------------------------------------
    // real-name certification, settlement card, card photos

    private void certification() {
        on(Mode.E, "/usr/v7/verify/baseInfoNew", (r, u) -> {
            String m = missing(r, "card", "name", "id", "bankId");
            if (m != null) {
                return missingFail(m);
            }
            if (!validId(r.get("id"))) {
                return fail("身份证号无效");
            }
            for (User x : bySaru.values()) {
                if (x != u && r.get("id").equalsIgnoreCase(x.certNo)) {
                    return fail("该身份证已被其他账号认证");
                }
            }
            J card = settle(u, r.get("card"), r.get("bankId"));
            if (card != null) {
                return card;
            }
            u.name = r.get("name");
            u.certNo = r.get("id").toUpperCase();
            if (u.certStatus != 1) {
                u.certStatus = 4;
            }
            return ok("实名信息已提交");
        });
        on(Mode.E, "/usr/v7/verify/takePhoto", (r, u) -> {
            if (missing(r, "facePhoto") != null) {
                return fail("请上传人脸照片");
            }
            if (u.certStatus == 2) {
                return fail("请先提交实名信息");
            }
            u.facePhoto = r.get("facePhoto");
            certified(u);
            return ok("认证成功");
        });
        on(Mode.E, "/usr/verify/judgeBaseInfo", (r, u) -> ok(certText(u)).with("returnType", String.valueOf(u.certStatus)));
        on(Mode.E, "/usr/verify/certUpdate", (r, u) -> {
            String m = missing(r, "name", "id");
            if (m != null) {
                return missingFail(m);
            }
            if (!validId(r.get("id"))) {
                return fail("身份证号无效");
            }
            u.name = r.get("name");
            u.certNo = r.get("id").toUpperCase();
            return ok("修改成功");
        });
        on(Mode.E, "/usr/verify/faceUpdate", (r, u) -> {
            if (missing(r, "facePhoto") != null) {
                return fail("请上传人脸照片");
            }
            u.facePhoto = r.get("facePhoto");
            if (u.certStatus == 4) {
                certified(u);
            }
            return ok("认证成功");
        });
        on(Mode.E, "/usr/debitCard/updateDebitCard.html", (r, u) -> {
            String m = missing(r, "card", "bankId");
            if (m != null) {
                return missingFail(m);
            }
            J res = settle(u, r.get("card"), r.get("bankId"));
            if (res != null) {
                return res;
            }
            u.provinceId = r.get("provinceId", "");
            u.cityId = r.get("cityId", "");
            return ok("结算卡修改成功");
        });
        on(Mode.E, "/usr/idCard/autoIdCard", (r, u) -> {
            if (missing(r, "shenfenz") != null) {
                return fail("请上传身份证正面照片");
            }
            u.idFront = r.get("shenfenz");
            // No OCR here: the details already on the account are filled in, the user types the rest.
            return ok("").with("name", u.name).with("cerNo", u.certNo);
        });
        on(Mode.E, "/usr/idCard/autoIdCardBack", (r, u) -> {
            if (missing(r, "shenfenf") != null) {
                return fail("请上传身份证反面照片");
            }
            u.idBack = r.get("shenfenf");
            return ok("");
        });
        Api cardPhoto = (r, u) -> {
            if (missing(r, "uionCard") != null) {
                return fail("请上传银行卡照片");
            }
            u.cardPhoto = r.get("uionCard");
            return ok("").with("accNo", u.settleCard);
        };
        on(Mode.E, "/usr/idCard/autoUionCard", cardPhoto);
        on(Mode.E, "/html/risk/autoTransCard", cardPhoto);
    }

    private void certified(User u) {
        boolean first = u.certStatus != 1;
        u.certStatus = 1;
        u.notices.add("实名认证已通过，现在可以收款了。");
        message(u, "1", "实名认证通过", "您的实名认证已通过。");
        User rec = userBySaru(u.recommender);
        if (rec != null) {
            if (first) {
                rec.redBags.put(seq++, Catalog.RED_BAG);
                message(rec, "3", "推荐红包", "您推荐的用户" + mask(u.phone) + "已完成实名认证，送您一个红包，请在首页领取。");
            }
            int n = 0;
            for (User c : direct(rec)) {
                n += c.certStatus == 1 ? 1 : 0;
            }
            if (n >= 3 && "1".equals(rec.level)) {
                rec.level = "2";
                message(rec, "1", "等级提升", "您已推荐3位实名用户，升级为VIP，享受更低费率。");
            }
        }
    }

    /** Sets the settlement (debit) card; returns a failure reply or null. */
    private J settle(User u, String card, String bankId) {
        if (!card.matches("\\d{12,19}")) {
            return fail("卡号格式不正确");
        }
        String[] bin = Catalog.bin(card);
        if (bin != null && "CREDIT_CARD".equals(bin[1])) {
            return fail("结算卡须为储蓄卡");
        }
        String bank = bin != null ? bin[0] : bankId.length() >= 3 ? bankId.substring(0, 3) : bankId;
        if (Catalog.bankName(bank) == null) {
            return fail("不支持的结算卡，请更换结算卡");
        }
        u.settleCard = card;
        u.settleBank = bank;
        u.settleBranch = Catalog.branch(bankId) != null ? bankId : "";
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // e-sign POS wizard

    private J pos(User u, String msg) {
        return ok(msg).with("name", u.name).with("certno", u.certNo).with("phone", u.phone).with("certStart", u.certStart)
                .with("certEnd", u.certEnd).with("cardNume", u.posCard.isEmpty() ? u.settleCard : u.posCard);
    }

    private void pos() {
        on(Mode.E, "/v7/mpos/judgeCert", (r, u) -> {
            if (u.posStage >= 5) {
                return fail("000311", "电签已开通");
            }
            if (u.idFront == null || u.idBack == null) {
                return ok("请先上传身份证照片");
            }
            switch (u.posStage) {
                case 0:
                case 1: // step 2 reopens from step 1: the home screen's 000308 page is the card check
                    return fail("000307", "请提交身份信息");
                case 2:
                    return fail("000308", "请绑定结算卡");
                case 3:
                    return fail("000309", "请绑定设备");
                default:
                    return fail("000310", "请查看使用说明");
            }
        });
        on(Mode.E, "/v7/mpos/step1", (r, u) -> pos(u, ""));
        on(Mode.E, "/v7/mpos/saveStep1", (r, u) -> {
            String m = missing(r, "certStart", "certEnd", "shenfens");
            if (m != null) {
                return missingFail(m);
            }
            if (u.certStatus != 1) {
                return fail("请先完成实名认证");
            }
            if (!r.get("certStart").matches("\\d{8}") || !r.get("certEnd").matches("\\d{8}|长期")
                    || r.get("certEnd").compareTo(r.get("certStart")) <= 0) {
                return fail("证件有效期不正确");
            }
            u.certStart = r.get("certStart");
            u.certEnd = r.get("certEnd");
            u.handPhoto = r.get("shenfens");
            u.posStage = Math.max(u.posStage, 1);
            return pos(u, "提交成功");
        });
        on(Mode.E, "/v7/mpos/saveStep2", (r, u) -> {
            String m = missing(r, "cardNum", "bankCode");
            if (m != null) {
                return missingFail(m);
            }
            String[] bin = Catalog.bin(r.get("cardNum"));
            if (!r.get("cardNum").matches("\\d{12,19}") || bin != null && "CREDIT_CARD".equals(bin[1])) {
                return fail("请使用本人储蓄卡");
            }
            u.posCard = r.get("cardNum");
            u.posBank = r.get("bankCode");
            u.posStage = Math.max(u.posStage, 2);
            return pos(u, "提交成功");
        });
        on(Mode.E, "/v7/mpos/saveStepSms22", (r, u) -> {
            String m = missing(r, "cardNum", "phoneNo");
            if (m != null) {
                return missingFail(m);
            }
            if (!isPhone(r.get("phoneNo"))) {
                return fail("手机号码格式不正确");
            }
            u.posOrder = newOrder();
            u.posPhone = r.get("phoneNo");
            server.sendSms(u.posPhone, "card check");
            return pos(u, "验证码已发送").with("orderNo", u.posOrder).with("channelOrderNo", "C" + u.posOrder);
        });
        Api step22 = (r, u) -> {
            String m = missing(r, "cardNum", "smsVerifyCode", "orderNo");
            if (m != null) {
                return missingFail(m);
            }
            if (!r.get("orderNo").equals(u.posOrder)) {
                return fail("请先获取验证码");
            }
            if (!server.checkSms(u.posPhone, r.get("smsVerifyCode"))) {
                return fail("验证码错误");
            }
            u.posOrder = "";
            Card c = card(u, r.get("cardNum"));
            if (c != null) {
                c.isAuth = "1";
            }
            return pos(u, "验证成功");
        };
        on(Mode.E, "/v7/mpos/saveStep23", step22);
        on(Mode.E, "/v7/mpos/saveStep22", (r, u) -> {
            if (u.posStage < 2) {
                return fail("请先完成前面的步骤");
            }
            J res = (J) step22.call(r, u);
            if ("0".equals(res.get("result"))) {
                u.posCard = r.get("cardNum");
                u.posStage = Math.max(u.posStage, 3);
            }
            return res;
        });
        on(Mode.E, "/v7/mpos/saveStep3", (r, u) -> {
            if (missing(r, "procSn") != null) {
                return missingFail("procSn");
            }
            if (u.posStage < 3) {
                return fail("请先完成前面的步骤");
            }
            if (!r.get("procSn").matches("[0-9A-Za-z]{6,32}")) {
                return fail("设备SN号不正确");
            }
            u.posSn = r.get("procSn");
            u.posStage = 4;
            return pos(u, "绑定成功");
        });
        on(Mode.E, "/v7/mpos/step4", (r, u) -> {
            if (u.posStage == 4) {
                u.posStage = 5;
            }
            return pos(u, "").with("desc", r.base + "/video/mpos_guide.mp4");
        });
    }

    // ------------------------------------------------------------------------------------------
    // pages and images the app opens by GET (WebView, image loaders)

    BrushServer.Reply page(String path, BrushServer.Req r) {
        if (path.startsWith("/img/") || path.startsWith("/mobile/images/")) {
            return new BrushServer.Reply(200, "image/png", png(path));
        }
        User u = userBySaru(ThreeDES.decryptThreeDESECB(r.form.get("saruLruid"), server.keyB));
        if (u == null) {
            u = userBySaru(r.form.get("saruLruid"));
        }
        String title;
        String body;
        switch (path.replaceFirst("^/mobile/", "/")) {
            case "/jsp/agreement1.html":
                title = "用户协议";
                body = "注册即表示您同意本平台的收款服务条款。";
                break;
            case "/jsp/private.html":
                title = "隐私政策";
                body = "我们仅为提供收款服务收集您的手机号、实名信息和银行卡信息。";
                break;
            case "/html/share/index.html":
                User ref = byPhone.get(r.form.get("phone"));
                title = "邀请注册";
                body = ref == null ? "邀请人不存在" : "注册时请填写推广人手机号：" + ref.phone;
                break;
            case "/v7/sys/transChooseListV7/channelTrans":
                return channelTrans(u, r);
            case "/v7/trans/face/result":
                return faceResult(u, r);
            case "/html/banner": // the banner's image, and its page when the app opens it with its saruLruid
                String[] banner = row(Catalog.BANNERS, 1, "/html/banner?id=" + r.form.get("id"));
                if (banner == null || !r.form.containsKey("saruLruid")) {
                    return banner == null ? BrushServer.Reply.status(404) : new BrushServer.Reply(200, "image/png", png(banner[1]));
                }
                title = banner[0];
                body = banner[2];
                break;
            case "/html/shop/goods":
                String[] goods = row(Catalog.TILES, 3, nz(r.form.get("gdsId")));
                if (goods == null) {
                    return BrushServer.Reply.status(404);
                }
                title = goods[0];
                body = goods[4];
                break;
            case "/shoppingByn/mall/index":
                title = "商城";
                StringBuilder links = new StringBuilder();
                for (String[] t : Catalog.TILES) {
                    links.append("<br><a href=\"").append(r.base).append(t[2]).append("\">").append(t[0]).append("</a>：").append(t[4]);
                }
                body = "精选商品" + links;
                break;
            case "/html/intelligentRepayment/onlineService":
                title = "在线客服";
                body = "客服电话：" + Catalog.SERVICE_PHONE + "，服务时间9:00-21:00。";
                break;
            case "/v7/sys/transChooseListV7/xianeData":
                title = "限额说明";
                StringBuilder limits = new StringBuilder();
                for (Catalog.Channel c : Catalog.CHANNELS) {
                    limits.append("<br>").append(c.name).append("：单笔").append((int) c.minAmt).append("-").append((int) c.maxAmt).append("元");
                }
                body = "各通道单笔限额" + limits;
                break;
            case "/download/app":
                title = "版本更新";
                body = "新版本" + nz(r.form.get("version")) + "已发布，请到应用商店下载更新。";
                break;
            default:
                if (u == null) {
                    return BrushServer.Reply.status(404);
                }
                return userPage(u, path.replaceFirst("^/mobile/", "/"), r);
        }
        return html(title, body);
    }

    private static String[] row(String[][] rows, int col, String value) {
        for (String[] x : rows) {
            if (x[col].equals(value)) {
                return x;
            }
        }
        return null;
    }

    /** The pages about the requesting user (saruLruid, 3DES with key b or plain). */
    private BrushServer.Reply userPage(User u, String path, BrushServer.Req r) {
        String title;
        String body;
        switch (path) {
            case "/v7/usr/customer/merchantInfo":
                String child = null;
                try {
                    child = com.google.gson.JsonParser.parseString(ThreeDES.decryptThreeDESECB(r.form.get("params"), u.secretKey))
                            .getAsJsonObject().get("saruLruidChild").getAsString();
                } catch (RuntimeException e) {
                    // no or unreadable params: no customer named
                }
                User c = child == null || child.isEmpty() ? null : member(u, child);
                title = "用户信息";
                body = c == null ? "该用户不在您的团队中" : displayName(c) + "（" + mask(c.phone) + "），认证状态：" + certText(c)
                        + "，注册时间：" + c.regTime.format(TIME) + "，累计收款" + yuan(tradeFen(c, null)) + "元";
                break;
            case "/v7/mpos/policy":
                title = "汇开店电签";
                body = u.posStage >= 5 ? "电签已开通，设备SN：" + u.posSn + "，结算卡尾号" + tail(u.posCard) + "。"
                        : "电签未开通，请完成电签认证。";
                break;
            case "/html/dayredbag/redEnvelope":
                double sum = redBagSum(u);
                for (double y : u.redBags.values()) {
                    u.profits.add(new Object[]{LocalDateTime.now(), y});
                }
                u.redBags.clear();
                title = "每日红包";
                body = sum > 0 ? "红包已领取，" + yuan(sum) + "元已计入余额。" : "暂无红包。";
                break;
            case "/v6/usr/myCustomer/makeMoney":
                double profit = 0;
                for (Object[] p : u.profits) {
                    profit += (Double) p[1];
                }
                title = "推荐赚钱";
                body = "好友每收款1万元，您获得分润" + yuan(Catalog.RECOMMENDER_SHARE * 10000) + "元。您已推荐" + direct(u).size()
                        + "位好友，累计收益" + yuan(profit) + "元。";
                break;
            case "/v7/upgrade/introduceNew":
                title = "升级说明";
                StringBuilder rates = new StringBuilder();
                for (Catalog.Channel ch : Catalog.CHANNELS) {
                    rates.append("<br>").append(ch.name).append("：").append(String.format("%.2f%% → %.2f%%", ch.rate1 * 100, ch.rate2 * 100));
                }
                body = "推荐3位实名用户即升级为VIP，享受更低费率。您当前是" + ("1".equals(u.level) ? "普通用户" : "VIP") + "。" + rates;
                break;
            case "/html/freecard/index.html":
                title = "扫码付款";
                body = "收款人：" + displayName(u) + "，金额：" + yuan(Math.max(0, fen(r.form.get("transAmt")))) + "元";
                break;
            default:
                return BrushServer.Reply.status(404);
        }
        return html(title, body);
    }

    private static BrushServer.Reply html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
        return new BrushServer.Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** The channel's payment page: takes the payment the app's params describe. */
    private BrushServer.Reply channelTrans(User u, BrushServer.Req r) {
        if (u == null) {
            return BrushServer.Reply.status(401);
        }
        String plain = ThreeDES.decryptThreeDESECB(r.form.get("params"), u.secretKey);
        BrushServer.Req p = new BrushServer.Req(r.form, r.base);
        try {
            for (Map.Entry<String, com.google.gson.JsonElement> e
                    : com.google.gson.JsonParser.parseString(plain).getAsJsonObject().entrySet()) {
                p.json.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            return html("支付失败", "参数错误");
        }
        Card c = card(u, p.get("cardNum", ""));
        Catalog.Channel ch = Catalog.channel(p.get("cpiNo", ""));
        if (c == null || ch == null) {
            return html("支付失败", c == null ? "请先添加该卡" : "通道不存在");
        }
        // The channel list opened the order for this card and amount; the page books it once.
        String key = c.cardNum + "/" + fen(p.get("amount", "0"));
        if (!u.payOrders.containsKey(key)) {
            return html("支付失败", "订单已失效，请重新选择通道");
        }
        Object res = u.payOrders.get(key) != null ? u.payOrders.get(key) : pay(u, c.cardNum, c.bankName, fen(p.get("amount", "0")), ch, "wk");
        if (res instanceof Bill) {
            u.payOrders.put(key, (Bill) res);
            return html("支付成功", "订单号：" + ((Bill) res).order + "，金额：" + yuan(((Bill) res).fen) + "元");
        }
        return html("支付失败", String.valueOf(((J) res).get("errorMsg")));
    }

    /** A 120x80 PNG of one solid colour taken from the path. */
    static byte[] png(String path) {
        // Every image path gets a generated 120x80 single-colour PNG, with the colour taken from
        // the path's hash, in place of a stored picture.
        int w = 120, h = 80, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write(new byte[]{13, 10, 26, 10}, 0, 4);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
