package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.BRoutes.fail;
import static stubserver.BRoutes.ok;

/**
 * Gen B's wallet actions: the balance (BRoutes.Student.amount), top-ups, withdrawals to a bound
 * bank card, binding a card after its phone code, the bills of these movements, the payment code,
 * scanned goods, the pass-guarantee insurance, invites and the discount packages with their orders.
 * Pay types: 1 Alipay, 2 WeChat, 4 wallet (only the wallet moves the balance of a purchase).
 */
public class BWalletRoutes {

    static final double TOP_UP_LIMIT = 5000;
    static final double INSURANCE_PRICE = 100;
    static final int COMMISSION_RATIO = 10;

    public static class Card {
        public String id, bank, card_number, bankimg = "", mobile, name, idcard;
    }

    static class Goods {
        final String goodname;
        final double price;

        Goods(String goodname, double price) {
            this.goodname = goodname;
            this.price = price;
        }
    }

    static class Pack {
        final String id, title, intro;
        final double price;
        final int hours;

        Pack(String id, String title, double price, int hours, String intro) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.hours = hours;
            this.intro = intro;
        }
    }

    /** A student's wallet: what it took in, its movements, cards, hours and purchases. */
    public static class Account {
        public double recharged;
        public int hours;
        public String payCode;
        public Map<String, String> pendingCard; // card_number, mobile, code sent by the last card check
        public final List<Map<String, Object>> bills = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();
    }

    static class PackageOrder {
        final int uid;
        final Pack pack;
        boolean paid;
        String referrer;

        PackageOrder(int uid, Pack pack) {
            this.uid = uid;
            this.pack = pack;
        }
    }

    private final BRoutes b;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Pack> packs = new LinkedHashMap<>();
    private final Map<String, PackageOrder> packageOrders = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    BWalletRoutes(BRoutes b) {
        this.b = b;
        goods.put("6920000000011", new Goods("驾驶手套", 25.5));
        goods.put("6920000000028", new Goods("科目一题库", 39));
        packs.put("1", new Pack("1", "周末十课时套餐", 1200, 10, "周末练车十课时，含考场模拟"));
        packs.put("2", new Pack("2", "夜间二十课时套餐", 2000, 20, "夜间练车二十课时"));
        b.actions.put("/Home/Student/wallet", this::wallet);
        b.actions.put("/Home/Student/recharge", this::recharge);
        b.actions.put("/Home/Student/bank_card_list", r -> withStudent(r, (s, a) -> ok(a.cards)));
        b.actions.put("/Home/Student/withdraw", this::withdraw);
        b.actions.put("/Home/Student/validate_bank_card", this::validateCard);
        b.actions.put("/Home/Student/bank_card", this::bindCard);
        b.actions.put("/Home/Student/bill", r -> withStudent(r, (s, a) -> ok(a.bills)));
        b.actions.put("/Home/Student/pay_code", this::payCode);
        b.actions.put("/Home/Student/scan", this::scan);
        b.actions.put("/Home/Student/buy_goods", this::buyGoods);
        b.actions.put("/Home/Student/insurance", this::insurance);
        b.actions.put("/Home/Student/invite", this::invite);
        b.actions.put("/Home/Student/package_list", r -> withStudent(r, (s, a) -> ok(packageList(s))));
        b.actions.put("/Home/Student/package_order", this::packageOrder);
        b.actions.put("/Home/Student/package_pay", this::packagePay);
    }

    interface Action {
        Object handle(BRoutes.Student s, Account a) throws Exception;
    }

    private Object withStudent(StubServer.Request r, Action action) throws Exception {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return fail(401, "请先登录");
        }
        return action.handle(s, account(s));
    }

    /** The test's view of a student's wallet. */
    public Account account(BRoutes.Student s) {
        return accounts.computeIfAbsent(s.uid, k -> new Account());
    }

    /** A movement of the student's balance, with its bill (also for tests that set up a wallet). */
    public void move(BRoutes.Student s, String title, double amount) {
        move(s, account(s), title, amount);
    }

    private void move(BRoutes.Student s, Account a, String title, double amount) {
        s.amount = round(s.amount + amount);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("title", title);
        bill.put("amount", String.format("%+.2f", amount));
        bill.put("balance", String.format("%.2f", s.amount));
        bill.put("pay_time", System.currentTimeMillis() / 1000);
        a.bills.add(0, bill);
    }

    /** A purchase: paid from the balance for pay type 4 (refused beyond it), else paid outside. */
    private Object purchase(BRoutes.Student s, Account a, StubServer.Request r, String title, double amount) {
        int payType = r.intParam("pay_type", 0);
        if (payType != 1 && payType != 2 && payType != 4) {
            return fail(400, "支付方式不正确");
        }
        if (payType == 4) {
            if (s.amount < amount) {
                return fail(402, "钱包余额不足");
            }
            move(s, a, title, -amount);
        }
        return null;
    }

    private Object wallet(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("amount", s.amount);
            w.put("total_recharge", a.recharged);
            w.put("surplus_text", "剩余" + a.hours + "学时");
            w.put("total_text", "共" + a.hours + "学时");
            return ok(w);
        });
    }

    /** A top-up the client reports after its payment went through: Alipay (1) or WeChat (2). */
    private Object recharge(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            double amount = r.doubleParam("amount", 0);
            int payType = r.intParam("pay_type", 0);
            if (payType != 1 && payType != 2) {
                return fail(400, "支付方式不正确");
            }
            if (amount <= 0 || amount > TOP_UP_LIMIT) {
                return fail(400, "充值金额不正确");
            }
            a.recharged += amount;
            move(s, a, payType == 2 ? "微信充值" : "支付宝充值", amount);
            return ok(null);
        });
    }

    private Object withdraw(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            Card card = null;
            for (Card c : a.cards) {
                if (c.id.equals(r.param("pay_id", ""))) {
                    card = c;
                }
            }
            if (card == null) {
                return fail(404, "请先绑定银行卡");
            }
            double amount = r.doubleParam("amount", 0);
            if (amount <= 0 || amount > s.amount) {
                return fail(400, "提现金额超出钱包余额");
            }
            move(s, a, "提现至" + card.bank, -amount);
            return ok(null);
        });
    }

    /** Checks the card's owner and sends a code to the card's phone. */
    private Object validateCard(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            String number = r.param("card_number", "");
            String mobile = r.param("mobile", "");
            if (!number.matches("\\d{16,19}")) {
                return fail(400, "银行卡号不正确");
            }
            if (!mobile.matches("1\\d{10}") || r.param("name", "").isEmpty() || r.param("idcard", "").isEmpty()) {
                return fail(400, "持卡人信息不完整");
            }
            a.pendingCard = new LinkedHashMap<>();
            a.pendingCard.put("card_number", number);
            a.pendingCard.put("mobile", mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            int code = 100000 + random.nextInt(900000);
            a.pendingCard.put("code", String.valueOf(code));
            data.put("code", code);
            return ok(data);
        });
    }

    /** Binds the card whose phone code was sent (validate_bank_card) for the same number and phone. */
    private Object bindCard(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            Map<String, String> p = a.pendingCard;
            if (p == null || !p.get("card_number").equals(r.param("card_number", ""))
                    || !p.get("mobile").equals(r.param("mobile", ""))) {
                return fail(400, "请先验证银行卡");
            }
            a.pendingCard = null;
            Card c = new Card();
            c.id = String.valueOf(nextId++);
            c.bank = r.param("bank", "");
            c.card_number = p.get("card_number");
            c.mobile = p.get("mobile");
            c.name = r.param("name", "");
            c.idcard = r.param("idcard", "");
            a.cards.add(c);
            s.bind_bankcard = 1;
            return ok(null);
        });
    }

    /** A new payment code for the student; it replaces the last one. */
    private Object payCode(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            a.payCode = String.format("28%06d%010d", s.uid % 1000000, (long) (random.nextDouble() * 1e10));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", a.payCode);
            return ok(data);
        });
    }

    private Object scan(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            String code = r.param("code", "");
            Goods g = goods.get(code);
            if (g == null) {
                return fail(404, "没有找到该商品");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", code);
            data.put("barcode", code);
            data.put("goodname", g.goodname);
            data.put("price", g.price);
            return ok(data);
        });
    }

    /** Goods by name, the amount being their price times the number. */
    private Object buyGoods(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            Goods g = null;
            for (Goods x : goods.values()) {
                if (x.goodname.equals(r.param("goodname", ""))) {
                    g = x;
                }
            }
            int number = r.intParam("number", 0);
            if (g == null || number < 1) {
                return fail(404, "没有找到该商品");
            }
            if (Math.abs(g.price * number - r.doubleParam("amount", 0)) > 0.005) {
                return fail(400, "支付金额不正确");
            }
            Object refused = purchase(s, a, r, "购买" + g.goodname + "x" + number, round(g.price * number));
            return refused != null ? refused : ok(null);
        });
    }

    private Object insurance(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            if (s.insurance == 1) {
                return fail(409, "你已经购买过包过险了");
            }
            if (r.param("name", "").isEmpty() || r.param("mobile", "").isEmpty() || r.param("idcard", "").isEmpty()) {
                return fail(400, "投保人信息不完整");
            }
            if (r.doubleParam("amount", 0) != INSURANCE_PRICE) {
                return fail(400, "支付金额不正确");
            }
            Object refused = purchase(s, a, r, "包过险", INSURANCE_PRICE);
            if (refused != null) {
                return refused;
            }
            s.insurance = 1;
            return ok(null);
        });
    }

    /** The student's referrals: paid package orders naming the student's mobile as referrer. */
    private Object invite(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            List<Integer> invited = new ArrayList<>();
            double commission = 0;
            double all = 0;
            for (PackageOrder o : packageOrders.values()) {
                if (o.paid && o.referrer != null && !o.referrer.isEmpty()) {
                    double c = o.pack.price * COMMISSION_RATIO / 100;
                    all += c;
                    if (o.referrer.equals(s.mobile)) {
                        commission += c;
                        if (!invited.contains(o.uid)) {
                            invited.add(o.uid);
                        }
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_commission", String.format("%.2f", commission));
            data.put("invite_num", String.valueOf(invited.size()));
            data.put("commission", String.format("%.2f", commission));
            data.put("ratio", String.valueOf(COMMISSION_RATIO));
            data.put("all_commission", (int) all);
            data.put("url", "https://cms.school.example/invite/" + s.uid + ".html");
            data.put("title", "邀请好友学车");
            data.put("content", s.name + "邀请你一起学车");
            return ok(data);
        });
    }

    private List<Map<String, Object>> packageList(BRoutes.Student s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pack p : packs.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("city", s.city);
            m.put("ad_img", b.baseUrl + "img/promo.png?pack=" + p.id);
            m.put("background_img", "");
            m.put("intro", p.intro);
            m.put("price", p.price);
            m.put("title", p.title);
            list.add(m);
        }
        return list;
    }

    /** An unpaid order of the package for the student. */
    private Object packageOrder(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            Pack p = packs.get(r.param("id", ""));
            if (p == null) {
                return fail(404, "套餐不存在");
            }
            String orderId = "P" + (nextId++);
            packageOrders.put(orderId, new PackageOrder(s.uid, p));
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("number", 0);
            coupon.put("text", "暂无可用优惠券");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", p.title);
            data.put("amount", String.format("%.2f", p.price));
            data.put("order_id", orderId);
            data.put("coupon", coupon);
            return ok(data);
        });
    }

    /** Pays the student's order: the amount is its price less the coupon; the hours go to the wallet. */
    private Object packagePay(StubServer.Request r) throws Exception {
        return withStudent(r, (s, a) -> {
            PackageOrder o = packageOrders.get(r.param("order_id", ""));
            if (o == null || o.uid != s.uid || !o.pack.id.equals(r.param("pid", ""))) {
                return fail(404, "订单不存在");
            }
            if (o.paid) {
                return fail(409, "订单已支付");
            }
            double due = o.pack.price - r.intParam("coupon_amount", 0);
            if (Math.abs(due - r.doubleParam("amount", 0)) > 0.005) {
                return fail(400, "支付金额不正确");
            }
            Object refused = purchase(s, a, r, "购买" + o.pack.title, due);
            if (refused != null) {
                return refused;
            }
            o.paid = true;
            o.referrer = r.param("referrer", "");
            a.hours += o.pack.hours;
            return ok(null);
        });
    }

    static double round(double v) {
        return Math.round(v * 100) / 100d;
    }
}
