/*
 * Stand-in for the app's back end (see BrushServer): the reference data that back end serves —
 * banks, card BINs, bank branches, provinces and cities, industry codes, payment channels and
 * their rates, home-screen banners and tiles. Plain JVM code, no Android.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Catalog {

    private Catalog() {
    }

    /** Bank head offices: {code, name}. */
    static final String[][] BANKS = {
            {"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"}, {"105", "中国建设银行"},
            {"301", "交通银行"}, {"302", "中信银行"}, {"303", "中国光大银行"}, {"304", "华夏银行"},
            {"305", "中国民生银行"}, {"306", "广发银行"}, {"308", "招商银行"}, {"309", "兴业银行"},
            {"310", "浦发银行"}, {"403", "中国邮政储蓄银行"},
    };

    /** Card BINs: {prefix, bank code, DEBIT_CARD | CREDIT_CARD}. */
    static final String[][] BINS = {
            {"622202", "102", "DEBIT_CARD"}, {"621226", "102", "DEBIT_CARD"}, {"625330", "102", "CREDIT_CARD"},
            {"622848", "103", "DEBIT_CARD"}, {"622836", "103", "CREDIT_CARD"},
            {"621661", "104", "DEBIT_CARD"}, {"625907", "104", "CREDIT_CARD"},
            {"621700", "105", "DEBIT_CARD"}, {"622700", "105", "DEBIT_CARD"}, {"436742", "105", "CREDIT_CARD"},
            {"622262", "301", "DEBIT_CARD"}, {"458123", "301", "CREDIT_CARD"},
            {"621771", "302", "DEBIT_CARD"}, {"622690", "302", "CREDIT_CARD"},
            {"622666", "303", "CREDIT_CARD"}, {"622630", "304", "DEBIT_CARD"},
            {"622622", "305", "CREDIT_CARD"}, {"622568", "306", "DEBIT_CARD"}, {"625809", "306", "CREDIT_CARD"},
            {"621483", "308", "DEBIT_CARD"}, {"622588", "308", "CREDIT_CARD"}, {"524094", "308", "CREDIT_CARD"},
            {"622908", "309", "DEBIT_CARD"}, {"625087", "309", "CREDIT_CARD"},
            {"622521", "310", "DEBIT_CARD"}, {"622276", "310", "CREDIT_CARD"},
            {"621799", "403", "DEBIT_CARD"},
    };

    /** Provinces: {id, name}. */
    static final String[][] PROVINCES = {
            {"11", "北京市"}, {"31", "上海市"}, {"32", "江苏省"}, {"33", "浙江省"}, {"44", "广东省"}, {"51", "四川省"},
    };

    /** Cities: {id, name, province id}. */
    static final String[][] CITIES = {
            {"1101", "北京市", "11"}, {"3101", "上海市", "31"}, {"3201", "南京市", "32"}, {"3205", "苏州市", "32"},
            {"3301", "杭州市", "33"}, {"3302", "宁波市", "33"}, {"4401", "广州市", "44"}, {"4403", "深圳市", "44"},
            {"4404", "珠海市", "44"}, {"5101", "成都市", "51"},
    };

    /** Merchant industry codes offered for face payment. */
    static final List<String> INDUSTRIES = Arrays.asList("5311", "5411", "5499", "5812", "5941", "7011");

    /**
     * Home-screen banners: {name, address, text}. The app shows the address as the banner's image
     * and opens it, with its own "&saruLruid=…&type=0" added, as the banner's page.
     */
    static final String[][] BANNERS = {
            {"新用户注册即可收款", "/html/banner?id=1", "注册并完成实名认证后，即可使用无卡收款、刷脸付和电签POS。"},
            {"推荐好友赚分润", "/html/banner?id=2", "推荐的好友每笔收款，您都可获得分润；好友完成实名认证，您还可领取红包。"},
    };

    /** Home-screen tiles and mall goods: {name, picture path, goods page address, goods id, text}. */
    static final String[][] TILES = {
            {"电签POS", "/img/tile/pos.png", "/html/shop/goods?gdsId=143", "143", "免费申领电签POS，刷卡费率低至0.55%。"},
            {"信用卡办理", "/img/tile/card.png", "/html/shop/goods?gdsId=144", "144", "多家银行信用卡在线申请，最快当天审批。"},
            {"还款计划", "/img/tile/repay.png", "/html/shop/goods?gdsId=145", "145", "按账单日和还款日排好每月还款计划。"},
            {"推广海报", "/img/tile/share.png", "/html/shop/goods?gdsId=146", "146", "生成带推广码的海报，分享给好友注册。"},
    };

    /**
     * Newest app version; a client that sends this version or a later one gets no update. The
     * system property shoushua.newestVersion, when set, replaces it (see Backend's upgrade check).
     */
    static final int APP_VERSION = 5;
    static final String SERVICE_PHONE = "4000000000";

    /** Cash fee per payment, yuan. */
    static final double CASH_FEE = 2.0;
    /** Share of a recruited customer's payment credited to the recommender. */
    static final double RECOMMENDER_SHARE = 0.0005;
    /** Largest single payment, fen; a larger one is refused by the risk check. */
    static final long SINGLE_LIMIT_FEN = 5_000_000L;
    /** A single payment from this amount (fen) on a card that was never verified needs the card check. */
    static final long CARD_CHECK_FEN = 1_000_000L;
    /** Red bag granted to a recommender when a recruited customer is certified, yuan. */
    static final double RED_BAG = 5.88;
    /** A day's payments above this total (fen) need a face check that day. */
    static final long FACE_CHECK_DAY_FEN = 2_000_000L;

    static final class Channel {
        final String no;
        final String name;
        final String tdType;     // channel group offered by td_type ("1" or "2")
        final boolean large;     // listed by the "de" (large) list, else by the "xe" (small) list
        final double rate1;      // ordinary level
        final double rate2;      // VIP level
        final int transType;     // 1 = card details entered in the app
        final double minAmt;     // yuan
        final double maxAmt;     // yuan
        final boolean needsAuthCard; // only for a card that passed the e-sign card check

        Channel(String no, String name, String tdType, boolean large, double rate1, double rate2, int transType,
                double minAmt, double maxAmt, boolean needsAuthCard) {
            this.no = no;
            this.name = name;
            this.tdType = tdType;
            this.large = large;
            this.rate1 = rate1;
            this.rate2 = rate2;
            this.transType = transType;
            this.minAmt = minAmt;
            this.maxAmt = maxAmt;
            this.needsAuthCard = needsAuthCard;
        }
    }

    static final List<Channel> CHANNELS = new ArrayList<>(Arrays.asList(
            new Channel("O110101", "快捷支付", "1", true, 0.0060, 0.0055, 1, 10, 50000, false),
            new Channel("O112201", "大额落地商户", "1", true, 0.0063, 0.0058, 1, 500, 50000, true),
            new Channel("O112202", "大额优选通道", "2", true, 0.0058, 0.0053, 1, 100, 30000, false),
            new Channel("O113301", "小额积分通道", "2", false, 0.0055, 0.0050, 1, 10, 2000, false),
            new Channel("O113302", "小额优选通道", "2", false, 0.0058, 0.0053, 1, 50, 5000, true),
            new Channel("O114141", "刷脸付", "1", true, 0.0060, 0.0055, 2, 10, 20000, false)));

    static Channel channel(String no) {
        for (Channel c : CHANNELS) {
            if (c.no.equals(no)) {
                return c;
            }
        }
        return null;
    }

    static String bankName(String code) {
        for (String[] b : BANKS) {
            if (b[0].equals(code)) {
                return b[1];
            }
        }
        return null;
    }

    /** {bank code, card type} for a card number, or null when its BIN is unknown. */
    static String[] bin(String cardNum) {
        if (cardNum == null) {
            return null;
        }
        for (String[] b : BINS) {
            if (cardNum.startsWith(b[0])) {
                return new String[]{b[1], b[2]};
            }
        }
        return null;
    }

    /** Branches of a bank: {number, name}, one main branch and one sub-branch per city. */
    static List<String[]> branches(String bankCode) {
        List<String[]> out = new ArrayList<>();
        String bank = bankName(bankCode);
        if (bank == null) {
            return out;
        }
        for (String[] c : CITIES) {
            String city = c[1].replace("市", "");
            out.add(new String[]{bankCode + c[0] + "0001", bank + city + "分行营业部"});
            out.add(new String[]{bankCode + c[0] + "0002", bank + city + "高新区支行"});
        }
        return out;
    }

    static String[] branch(String number) {
        if (number == null || number.length() < 3) {
            return null;
        }
        for (String[] b : branches(number.substring(0, 3))) {
            if (b[0].equals(number)) {
                return b;
            }
        }
        return null;
    }
}
