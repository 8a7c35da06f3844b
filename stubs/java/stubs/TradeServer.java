/*
 * Stand-in TRADE server for local runs and tests (not the real trading system). It speaks the
 * app's trade protocol on 127.0.0.1: 24-byte big-endian header, body = zlib(nibble-swapped UTF-8
 * "dataset" text, every token ending in 0x01). Accounts and banks come from trade-accounts.txt,
 * goods with their prices from trade-goods.txt, which then follow the quote stand-in's ticks
 * (follow); every reply is computed from that data
 * and from what clients did (sessions, orders, deals, holdings, funds, bank transfers).
 * Requests: 200 keep-alive, 201 login, 202 password, 203 funds, 204 goods, 205 openable lots,
 * 301 order, 302 cancel, 401 banks, 402 transfer, 403 bank balance, 501 orders, 502 deals,
 * 503 holdings, 504 cancellable orders, 505 transfer records.
 */
package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TradeServer extends SocketServer {
    static class Good { String code, name, tcode; int dec, size; double rate, fee, ref, price; }
    static class Bank { String no, name, account, pwd, fundPwd; double balance; }
    static class Order { String no, time, bs, eo; Good g; double price, frozen; int n; String status = "1"; }
    static class Pos { Good g; String side; int n, closing; double avg; }
    static class Acct {
        String id, pwd, session; double first, io, profit, fee; long last;
        List<Bank> banks = new ArrayList<>(); List<Order> orders = new ArrayList<>();
        List<String[]> deals = new ArrayList<>(), trans = new ArrayList<>();
        Map<String, Pos> pos = new LinkedHashMap<>();
    }

    static final String[] ORDER = {"entrust_no", "entrust_time", "stock_code", "entrust_bs", "eo_flag", "entrust_price", "entrust_amount", "entrust_status"};
    final Map<String, Acct> accts = new LinkedHashMap<>();
    final List<Good> goods = new ArrayList<>();
    int seq = 1000;
    long idle = 1200000;

    public TradeServer(File accounts, File goodsFile) throws IOException {
        for (String[] t : QuoteServer.lines(accounts, "\\s+")) {
            if (t[0].equals("idle")) {
                idle = Long.parseLong(t[1]) * 1000;
            } else if (t[0].equals("account")) {
                Acct a = new Acct(); a.id = t[1]; a.pwd = t[2]; a.first = Double.parseDouble(t[3]); accts.put(a.id, a);
            } else if (t[0].equals("bank")) {
                Bank b = new Bank(); b.no = t[2]; b.name = t[3]; b.account = t[4]; b.pwd = t[5]; b.fundPwd = t[6];
                b.balance = Double.parseDouble(t[7]); accts.get(t[1]).banks.add(b);
            }
        }
        for (String[] t : QuoteServer.lines(goodsFile, "\\s+")) {
            Good g = new Good(); g.code = t[0]; g.name = t[1]; g.tcode = t[2]; g.dec = Integer.parseInt(t[3]);
            g.size = Integer.parseInt(t[4]); g.rate = Double.parseDouble(t[5]); g.fee = Double.parseDouble(t[6]);
            g.ref = g.price = Double.parseDouble(t[7]); goods.add(g);
        }
    }

    /** Takes the goods' prices from the quote stand-in: its last ticks now, then every new tick. */
    public void follow(QuoteServer quote) {
        synchronized (quote) {
            for (QuoteServer.Inst x : quote.insts) if (!x.ticks.isEmpty()) setPrice(x.tcode, x.ticks.get(x.ticks.size() - 1).p);
            quote.onTick = this::setPrice;
        }
    }

    /** Sets the current quote price of a good (by trade code) and fills the open orders it now meets. */
    public synchronized void setPrice(String tradeCode, double price) {
        Good g = good(tradeCode);
        if (g == null) return;
        g.price = price;
        for (Acct a : accts.values())
            for (Order o : a.orders) match(a, o);
    }

    void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                in.readShort(); int type = in.readShort(), len = in.readInt(), org = in.readInt(); in.readInt();
                int enc = in.readByte(), cmp = in.readByte(); in.readByte(); in.readByte(); in.readInt();
                byte[] b = new byte[len]; in.readFully(b);
                if (cmp == 1) {
                    Inflater f = new Inflater(); f.setInput(b); byte[] o = new byte[org]; int n = 0, k;
                    while (n < org && (k = f.inflate(o, n, org - n)) > 0) n += k;
                    f.end(); b = Arrays.copyOf(o, n);
                }
                if (enc == 1 || enc == 3) swap(b);
                String[] t = new String(b, StandardCharsets.UTF_8).split("\u0001", -1);
                Map<String, String> q = new HashMap<>();
                int c = Integer.parseInt(t[0]);
                for (int i = 0; i < c && 2 + c + i < t.length; i++) q.put(t[2 + i], t[2 + c + i]);
                String reply;
                synchronized (this) { reply = handle(type, q); }
                // List screens are started just before their request is sent; answer after they exist.
                if (type == 203 || type == 204 || type > 500) Thread.sleep(600);
                byte[] p = reply.getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9));
                d.write(swap(p.clone())); d.close();
                out.writeShort(0x2324); out.writeShort(type); out.writeInt(z.size()); out.writeInt(p.length); out.writeInt(0);
                out.writeByte(3); out.writeByte(1); out.writeByte(0); out.writeByte(1); out.writeInt(0);
                z.writeTo(out); out.flush();
            }
        } catch (Exception e) {
        } finally {
            conns.remove(s);
            try { s.close(); } catch (IOException e) { }
        }
    }

    static byte[] swap(byte[] b) {
        for (int i = 0; i < b.length; i++) b[i] = (byte) (((b[i] << 4) & 0xF0) | ((b[i] >> 4) & 0x0F));
        return b;
    }

    /** Reverses the client's JDes.Encode: DES/ECB/PKCS5Padding, key "TradePwd", upper-case hex. Null if not decodable. */
    static String dec(String hex) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("TradePwd".getBytes(StandardCharsets.US_ASCII), "DES"));
            return new String(c.doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String ds(String[] names, List<String[]> rows) {
        StringBuilder sb = new StringBuilder().append(names.length).append('\u0001').append(rows.size()).append('\u0001');
        for (String n : names) sb.append(n).append('\u0001');
        for (String[] r : rows) for (String v : r) sb.append(v).append('\u0001');
        return sb.toString();
    }

    static List<String[]> rows(String... r) { List<String[]> l = new ArrayList<>(); l.add(r); return l; }
    static String err(String no, String info) { return ds(new String[]{"error_no", "error_info"}, rows(no, info)); }
    static String f(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static double num(String s) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return -1; } }

    Good good(String c) {
        if (c != null && c.startsWith("99")) c = c.substring(2);
        for (Good g : goods) if (g.tcode.equals(c) || g.code.equals(c)) return g;
        return null;
    }

    static double margin(Acct a) { double m = 0; for (Pos p : a.pos.values()) m += p.n * p.avg * p.g.size * p.g.rate; return m; }
    static double floating(Acct a) { double m = 0; for (Pos p : a.pos.values()) m += (p.g.price - p.avg) * p.n * p.g.size * (p.side.equals("B") ? 1 : -1); return m; }
    static double frozen(Acct a) { double m = 0; for (Order o : a.orders) m += o.frozen; return m; }
    static double equity(Acct a) { return a.first + a.io + a.profit - a.fee; }
    static double avail(Acct a) { return equity(a) + floating(a) - margin(a) - frozen(a); }
    static String opp(String bs) { return bs.equals("B") ? "S" : "B"; }

    /** Fills an open order at the current price when its limit meets it (buy at/above, sell at/below). */
    void match(Acct a, Order o) {
        Good g = o.g;
        if (!o.status.equals("1") || (o.bs.equals("B") ? o.price < g.price : o.price > g.price)) return;
        o.status = "7"; o.frozen = 0; a.fee += o.n * g.fee;
        if (o.eo.equals("0")) {
            Pos p = a.pos.get(g.tcode + o.bs);
            if (p == null) { p = new Pos(); p.g = g; p.side = o.bs; a.pos.put(g.tcode + o.bs, p); }
            p.avg = (p.avg * p.n + g.price * o.n) / (p.n + o.n); p.n += o.n;
        } else {
            Pos p = a.pos.get(g.tcode + opp(o.bs));
            a.profit += (g.price - p.avg) * o.n * g.size * (p.side.equals("B") ? 1 : -1);
            p.n -= o.n; p.closing -= o.n;
            if (p.n == 0) a.pos.remove(g.tcode + p.side);
        }
        a.deals.add(new String[]{o.no, now(), String.valueOf(++seq), g.tcode, o.bs, o.eo, f(g.price), String.valueOf(o.n)});
    }

    String handle(int type, Map<String, String> q) {
        Acct a = accts.get(q.get("account"));
        if (type == 201) {
            if (a == null || !a.pwd.equals(dec(q.get("password")))) return err("-2", "帐号或密码错误！");
            if (a.session == null) a.session = String.valueOf(++seq);
            a.last = System.currentTimeMillis();
            return ds(new String[]{"error_no", "error_info", "session_no", "branch_no", "fund_account"}, rows("0", "", a.session, "1", a.id));
        }
        if (a == null || a.session == null || !a.session.equals(q.get("session_no"))) return err("-1", "会话已失效，请重新登录！");
        if (type == 200) return err("0", "");
        // A session ends after the idle time without a request other than keep-alives.
        if (System.currentTimeMillis() - a.last > idle) { a.session = null; return err("-64", "操作超时，请重新登录！"); }
        a.last = System.currentTimeMillis();
        if (type == 202) {
            String np = dec(q.get("new_password"));
            if (!a.pwd.equals(dec(q.get("password")))) return err("-1", "原口令不正确!");
            if (np == null || np.isEmpty()) return err("-2", "新密码不正确！");
            a.pwd = np;
            return err("0", "");
        }
        if (!a.pwd.equals(dec(q.get("password")))) return err("-1", "密码已修改，请重新登录！");
        List<String[]> r = new ArrayList<>();
        switch (type) {
        case 203:
            return ds(new String[]{"trade_id", "first_balance", "last_caution", "last_income", "io_fund", "today_balance", "other", "today_caution", "today_income",
                    "freeze", "other_freeze", "today_fee", "today_enable", "booking_income", "impawn", "balance"},
                    rows(a.id, f(a.first), f(0), f(0), f(a.io), f(equity(a)), f(0), f(margin(a)), f(a.profit),
                            f(frozen(a)), f(0), f(a.fee), f(avail(a)), f(floating(a)), f(0), f(equity(a) + floating(a))));
        case 204:
            for (Good g : goods)
                if (q.get("stock_code") == null || q.get("stock_code").isEmpty() || g == good(q.get("stock_code")))
                    r.add(new String[]{g.tcode, String.valueOf(g.size), java.math.BigDecimal.ONE.movePointLeft(g.dec).toPlainString(), f(g.ref * 1.05), f(g.ref * 0.95),
                            g.name, "1", f(g.rate * 100), f(g.rate * 100), "", "1", f(g.fee), f(g.fee), "1", f(g.fee), f(g.fee)});
            return ds(new String[]{"stock_code", "trade_unit", "price_minchange", "up_price", "down_price", "stock_name", "bail_type", "buy_bail", "sell_bail", "last_day",
                    "charge_con_type", "charge_con_buy", "charge_con_sell", "charge_tra_type", "charge_tra_buy", "charge_tra_sell"}, r);
        case 205:
        case 301: {
            Good g = good(q.get("stock_code"));
            double p = num(q.get("entrust_price"));
            if (g == null) return err("-2", "商品代码不存在！");
            if (p <= 0) return err("-2", "委托价格不正确！");
            double lot = p * g.size * g.rate + g.fee;
            if (type == 205) return ds(new String[]{"enable_amount"}, rows(String.valueOf((int) Math.max(0, Math.floor(avail(a) / lot)))));
            Order o = new Order();
            o.g = g; o.price = p; o.bs = q.get("entrust_bs"); o.eo = q.get("eo_flag"); o.n = (int) num(q.get("entrust_amount"));
            if (o.n <= 0 || o.n != num(q.get("entrust_amount"))) return err("-2", "委托数量不正确！");
            if (!"B".equals(o.bs) && !"S".equals(o.bs) || !"0".equals(o.eo) && !"1".equals(o.eo) && !"2".equals(o.eo)) return err("-2", "委托类别不正确！");
            if (o.eo.equals("0")) {
                if (o.n * lot > avail(a)) return err("-2", "可用资金不足！");
                o.frozen = o.n * lot;
            } else {
                // Closing (and close-today: every holding here was opened today) uses the other side's holding.
                Pos h = a.pos.get(g.tcode + opp(o.bs));
                if (h == null || h.n - h.closing < o.n) return err("-2", "可平仓数量不足！");
                h.closing += o.n;
            }
            o.no = String.valueOf(++seq); o.time = now();
            a.orders.add(o);
            match(a, o);
            return ds(new String[]{"error_no", "error_info", "entrust_no"}, rows("0", "", o.no));
        }
        case 302:
            for (Order o : a.orders)
                if (o.no.equals(q.get("entrust_no"))) {
                    if (o.status.equals("7")) return err("-2", "该委托已成交，不能撤单！");
                    if (o.status.equals("5")) return err("-2", "该委托已撤单！");
                    o.status = "5"; o.frozen = 0;
                    if (!o.eo.equals("0")) a.pos.get(o.g.tcode + opp(o.bs)).closing -= o.n;
                    return err("0", "");
                }
            return err("-2", "委托号不存在！");
        case 401:
            for (Bank b : a.banks) r.add(new String[]{b.no, b.account, b.name});
            return ds(new String[]{"bank_no", "bank_account", "bank_name"}, r);
        case 402:
        case 403: {
            Bank b = null;
            for (Bank x : a.banks) if (x.no.equals(q.get("bank_no"))) b = x;
            if (b == null) return err("-2", "银行帐户不存在！");
            String e = !b.pwd.equals(dec(q.get("bank_password"))) ? "银行密码错误！" : !b.fundPwd.equals(dec(q.get("fund_password"))) ? "资金密码错误！" : null;
            if (type == 403) return e != null ? err("-2", e) : ds(new String[]{"bank_no", "bank_balance"}, rows(b.no, f(b.balance)));
            String t = q.get("transfer_type");
            double m = Math.round(num(q.get("occur_balance")) * 100) / 100.0;
            boolean in = "01".equals(t);
            if (e == null && (m <= 0 || !in && !"02".equals(t))) e = "转账金额不正确！";
            if (e == null && m > (in ? b.balance : avail(a))) e = in ? "银行余额不足！" : "可取资金不足！";
            if (e == null) { b.balance += in ? -m : m; a.io += in ? m : -m; }
            String[] d = now().split(" ");
            a.trans.add(new String[]{String.valueOf(++seq), d[0], d[1], b.name, t, e == null ? "" : e, f(m), e == null ? "0" : "1", b.account});
            return e == null ? err("0", "") : err("-2", e);
        }
        case 501:
        case 504:
            for (Order o : a.orders)
                if (type == 501 || o.status.equals("1"))
                    r.add(new String[]{o.no, o.time, o.g.tcode, o.bs, o.eo, f(o.price), String.valueOf(o.n), o.status});
            return ds(ORDER, r);
        case 502:
            return ds(new String[]{"entrust_no", "business_time", "deal_no", "stock_code", "entrust_bs", "eo_flag", "business_price", "business_amount"}, a.deals);
        case 503:
            for (Pos p : a.pos.values()) r.add(new String[]{p.g.tcode, p.side, String.valueOf(p.n), String.valueOf(p.n - p.closing), f(p.avg)});
            return ds(new String[]{"stock_code", "entrust_bs", "hold_amount", "hold_enable", "avg"}, r);
        case 505:
            return ds(new String[]{"serial_no", "occur_date", "occur_time", "bank_name", "transfer_type", "remark", "occur_balance", "trans_status", "bank_account"}, a.trans);
        }
        return err("-2", "不支持的请求：" + type);
    }
}
