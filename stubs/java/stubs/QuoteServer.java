/*
 * Stand-in QUOTE server for local runs and tests (not the real market data system). It speaks the
 * app's quote protocol on 127.0.0.1: 26-byte big-endian frame header, plain (uncompressed) bodies.
 * Markets, instruments and the tick seed come from quote.txt, the news tree from news.txt. Ticks are
 * a deterministic random walk (the history trading days are generated at start, anchored so that the
 * last tick before today is the previous close) and new ticks arrive on a timer; tests add their own
 * with addTick. Every reply is computed from those ticks and from what clients did: login (2),
 * CheckLive (1), lists (52), sorted lists (53), code search (54), K-line (150), ticks (151),
 * trend (152), prices (153), price by trade code (154), push control (200-202) with pushes 250/251,
 * favourites upload (400, handed back by the auth stand-in as UserSel), news (1001, error 1150),
 * and a second login of the same account kicks the first connection (351). Each request is answered
 * after a short delay, as over a real network: the app shows its loading gauge after it has sent one.
 */
package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class QuoteServer {
    static final long DAY = 86400000L;
    static final int[] PERIOD = {0, 1, 5, 60, 3, 15, 30}; // minutes of K-line types 1..6
    static final String ROOT = "50";                        // news root list
    static final long REPLY_DELAY_MS = 100;

    static class Market { short id; int type, unit, init; String days; int[][] oc; }
    static class Tick {
        final long t; final double p; final int v, hold, flag;
        Tick(long t, double p, int v, int hold, int flag) { this.t = t; this.p = p; this.v = v; this.hold = hold; this.flag = flag; }
    }
    static class Inst { Market m; String code, name, tcode; int dec, hold0; double close0, settle0; final List<Tick> ticks = new ArrayList<>(); }
    /** One instrument's figures for one trading day. */
    static class Stat { Tick last; double close, settle, open, high, low, amount, rate; long vol; int lastHold, hold, curHold, bidVol, askVol; }

    class Conn implements Runnable {
        final Socket s; final DataOutputStream out;
        final Set<Inst> px = ConcurrentHashMap.newKeySet(), tk = ConcurrentHashMap.newKeySet();
        final List<List<Inst>> blocks = new ArrayList<>();
        Set<Short> markets = new HashSet<>();
        String user; int uid, session, product, id;

        Conn(Socket s) throws IOException { this.s = s; out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream())); }

        public void run() {
            try (Socket so = s) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    in.readShort(); in.readByte(); int len = in.readInt(); in.readInt();
                    int type = in.readShort(), id = in.readInt(); in.readByte(); in.readInt(); in.readInt();
                    byte[] b = new byte[len - 15]; in.readFully(b);
                    try {
                        Thread.sleep(REPLY_DELAY_MS);
                        handle(this, type, id, b);
                    } catch (Exception e) {
                        System.err.println("quote stand-in: bad request " + type + ": " + e);
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                conns.remove(this);
            }
        }

        synchronized void send(int type, int id, byte[] body) {
            try {
                out.writeByte(0x5E); out.writeByte(0); out.writeByte(1);
                out.writeInt(15 + body.length); out.writeInt(15 + body.length);
                out.writeShort(type); out.writeInt(id); out.writeByte(0); out.writeInt(this.id);
                out.writeInt(pt(System.currentTimeMillis()));
                out.write(body); out.flush();
            } catch (IOException e) {
                px.clear(); tk.clear();
            }
        }

        /** Applies a request's push flags: 0x10 drops the price pushes, 0x20 the tick pushes, 0x01 adds l. */
        void sub(int flags, List<Inst> l, boolean ticks) {
            if ((flags & 0x10) != 0) px.clear();
            if ((flags & 0x20) != 0) tk.clear();
            if ((flags & 0x01) != 0) { px.addAll(l); if (ticks) tk.addAll(l); }
        }
    }

    static class Buf extends DataOutputStream {
        Buf() { super(new ByteArrayOutputStream()); }
        byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
        void text(String s, int n) throws IOException { write(Arrays.copyOf(s.getBytes(StandardCharsets.UTF_16LE), n)); }
        void code(String s) throws IOException { write(Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), 8)); }
        void sym(Inst x) throws IOException { writeShort(x.m.id); code(x.code); }
        void symEx(Inst x) throws IOException { sym(x); text(x.name, 16); code(x.tcode); writeByte(x.dec); }
        void pf(double v, int dec) throws IOException { writeInt(QuoteServer.pf(v, dec)); }
        void sized(Buf b) throws IOException { byte[] r = b.bytes(); writeShort(r.length + 2); write(r); }
    }

    final Map<Short, Market> markets = new LinkedHashMap<>();
    final List<Inst> insts = new ArrayList<>();
    final File newsFile;
    List<String[]> news;
    final Map<String, String> sels = new ConcurrentHashMap<>();
    final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    final Random rnd;
    final int liveSec;
    int lastId;
    ServerSocket ss;
    Thread acceptor;
    Timer timer;
    /** Told the trade code and price of every new tick (the trade stand-in follows the quotes). */
    public java.util.function.BiConsumer<String, Double> onTick;

    public QuoteServer(File data, File newsFile) throws IOException {
        long seed = 1;
        int days = 0, histSec = 60, live = 0;
        for (String[] t : lines(data, "\\s+")) {
            if (t[0].equals("ticks")) {
                seed = Long.parseLong(t[1]); days = Integer.parseInt(t[2]); histSec = Integer.parseInt(t[3]); live = Integer.parseInt(t[4]);
            } else if (t[0].equals("market")) {
                Market m = new Market(); m.id = Short.parseShort(t[1]); m.type = Integer.parseInt(t[2]);
                m.unit = Integer.parseInt(t[3]); m.init = Integer.parseInt(t[4]); m.days = t[5];
                String[] s = t[6].split(",");
                m.oc = new int[s.length][];
                for (int i = 0; i < s.length; i++) {
                    String[] p = s[i].split("\\.\\.");
                    m.oc[i] = new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
                }
                markets.put(m.id, m);
            } else if (t[0].equals("inst")) {
                Inst x = new Inst(); x.m = markets.get(Short.parseShort(t[1])); x.code = t[2]; x.name = t[3]; x.tcode = t[4];
                x.dec = Integer.parseInt(t[5]); x.close0 = Double.parseDouble(t[6]); x.settle0 = Double.parseDouble(t[7]);
                x.hold0 = Integer.parseInt(t[8]); insts.add(x);
            }
        }
        this.newsFile = newsFile;
        rnd = new Random(seed);
        liveSec = live;
        long now = System.currentTimeMillis();
        for (int i = 0; histSec > 0 && i < insts.size(); i++) history(insts.get(i), new Random(seed + i), days, histSec, now);
    }

    static List<String[]> lines(File f, String sep) throws IOException {
        List<String[]> r = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            for (String l; (l = in.readLine()) != null; )
                if (!l.trim().isEmpty() && !l.startsWith("#")) r.add(l.trim().split(sep, -1));
        }
        return r;
    }

    public int start(int port) throws IOException {
        ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = daemon(() -> {
            try {
                while (true) {
                    Conn c = new Conn(ss.accept());
                    conns.add(c);
                    daemon(c);
                }
            } catch (IOException e) {
                // stopped
            }
        });
        timer = new Timer(true);
        if (liveSec > 0) timer.schedule(new TimerTask() {
            public void run() { live(); }
        }, liveSec * 1000L, liveSec * 1000L);
        return ss.getLocalPort();
    }

    public void stop() {
        timer.cancel();
        close(ss, acceptor);
        for (Conn c : conns) try { c.s.close(); } catch (IOException e) { /* already closed */ }
    }

    static Thread daemon(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); return t; }

    /**
     * Closes a server socket and waits for its accept thread to end: an accept still blocked on it
     * keeps it open for a moment, long enough for a client that reconnects at once to get in.
     */
    static void close(ServerSocket ss, Thread acceptor) {
        try { ss.close(); acceptor.join(); } catch (IOException | InterruptedException e) { /* already closed */ }
    }

    /** Adds a trade of the instrument with this code at the current time, pushed to the subscribed clients. */
    public void addTick(String code, double price, int volume) {
        for (Inst x : insts) if (x.code.equals(code)) tick(x, price, volume, 0);
    }

    /** The favourites (Base64 of N x 35-byte records) the account last uploaded, or null. */
    public String userSel(String user) { return sels.get(user); }

    /** Whether the account is logged in on a connection here. */
    public boolean online(String user) {
        for (Conn c : conns) if (user.equals(c.user)) return true;
        return false;
    }

    /** One random-walk tick for every instrument whose market is in session. */
    synchronized void live() {
        long now = System.currentTimeMillis();
        for (Inst x : insts) {
            if (!inSession(x.m, now)) continue;
            int v = 1 + rnd.nextInt(20);
            double p = x.ticks.isEmpty() ? x.close0 : x.ticks.get(x.ticks.size() - 1).p;
            tick(x, p + step(x, rnd) / Math.pow(10, x.dec), v, rnd.nextInt(2 * v + 1) - v);
        }
    }

    synchronized void tick(Inst x, double p, int v, int dh) {
        Tick l = x.ticks.isEmpty() ? null : x.ticks.get(x.ticks.size() - 1);
        double q = Math.max(Math.pow(10, -x.dec), Math.round(p * Math.pow(10, x.dec)) / Math.pow(10, x.dec));
        Tick t = new Tick(Math.max(System.currentTimeMillis(), l == null ? 0 : l.t), q, v,
                Math.max(0, (l == null ? x.hold0 : l.hold) + dh), l == null || q >= l.p ? 2 : 1);
        x.ticks.add(t);
        if (onTick != null) onTick.accept(x.tcode, q);
        try {
            byte[] q250 = null, q251 = null;
            for (Conn c : conns) {
                if (c.px.contains(x)) c.send(250, 0, q250 != null ? q250 : (q250 = push(x)));
                if (c.tk.contains(x)) c.send(251, 0, q251 != null ? q251 : (q251 = tickPush(x, t)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A price move in units of the last decimal: about 0.05 % of the price per tick. */
    static long step(Inst x, Random r) { return Math.round(r.nextGaussian() * Math.max(1, x.close0 * Math.pow(10, x.dec) * 0.0005)); }

    /** History ticks every sec seconds of the sessions of the last days trading days and of today up to now. */
    static void history(Inst x, Random r, int days, int sec, long now) {
        Market m = x.m;
        List<Long> times = new ArrayList<>();
        long today = tday(m, now), d = today;
        for (int i = 0; i < days; i++) d = prev(m, d);
        for (; d <= today; d = next(m, d))
            for (int[] s : m.oc)
                for (long t = d * DAY + s[0] * 60000L; t < d * DAY + s[1] * 60000L && t <= now; t += sec * 1000L) times.add(t);
        int n = times.size(), k = 0;
        while (k < n && tday(m, times.get(k)) < today) k++;
        long[] cp = new long[n + 1], ch = new long[n + 1];
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = 1 + r.nextInt(20);
            cp[i + 1] = cp[i] + step(x, r);
            ch[i + 1] = ch[i] + r.nextInt(2 * v[i] + 1) - v[i];
        }
        long p0 = Math.round(x.close0 * Math.pow(10, x.dec)), last = 0;
        for (int i = 0; i < n; i++) {
            long p = Math.max(1, p0 + cp[i + 1] - cp[k]);
            int flag = i == 0 || p == last ? 1 + r.nextInt(2) : p > last ? 2 : 1;
            x.ticks.add(new Tick(times.get(i), p / Math.pow(10, x.dec), v[i], (int) Math.max(0, x.hold0 + ch[i + 1] - ch[k]), flag));
            last = p;
        }
    }

    // ---- time: epoch days, trading days, packed times ----

    static boolean trades(Market m, long d) { return m.days.indexOf((char) ('1' + Math.floorMod(d + 3, 7))) >= 0; }
    static long prev(Market m, long d) { do d--; while (!trades(m, d)); return d; }
    static long next(Market m, long d) { do d++; while (!trades(m, d)); return d; }
    /** The trading day time t belongs to: the first trading day at or after the UTC day of t less the init time. */
    static long tday(Market m, long t) { long d = Math.floorDiv(t - m.init * 1000L, DAY); return trades(m, d) ? d : next(m, d); }
    /** First instant of trading day d; it runs up to start(next(d)). */
    static long start(Market m, long d) { return (prev(m, d) + 1) * DAY + m.init * 1000L; }
    static int minute(long d, long t) { return (int) Math.floorDiv(t - d * DAY, 60000L); }
    static boolean inSession(Market m, long t) {
        int j = minute(tday(m, t), t);
        for (int[] s : m.oc) if (j >= s[0] && j < s[1]) return true;
        return false;
    }
    /** Session minutes before minute upTo. */
    static int mins(Market m, int upTo) {
        int n = 0;
        for (int[] s : m.oc) n += Math.max(0, Math.min(upTo, s[1]) - s[0]);
        return n;
    }

    static int pt(long t) {
        LocalDateTime x = LocalDateTime.ofEpochSecond(Math.floorDiv(t, 1000L), 0, ZoneOffset.UTC);
        return (x.getYear() - 1980) << 26 | x.getMonthValue() << 22 | x.getDayOfMonth() << 17
                | x.getHour() << 12 | x.getMinute() << 6 | x.getSecond();
    }
    static int pd(long d) { return pt(d * DAY); }
    static long unpt(int v) {
        LocalDateTime x = LocalDateTime.of(1980 + (v >>> 26), v >> 22 & 15, v >> 17 & 31, v >> 12 & 31, v >> 6 & 63, v & 63);
        return x.toEpochSecond(ZoneOffset.UTC) * 1000L;
    }

    /** Packed decimal: bits 31..28 exponent+6, bit 27 sign, bits 26..0 magnitude. */
    static int pf(double v, int dec) {
        long m = Math.round(Math.abs(v) * Math.pow(10, dec));
        int e = -dec;
        for (; m > 0x7FFFFFF; e++) m = (m + 5) / 10;
        return (e + 6) << 28 | (v < 0 ? 0x8000000 : 0) | (int) m;
    }

    static int idx(List<Tick> ts, long t) {
        int lo = 0, hi = ts.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (ts.get(mid).t < t) lo = mid + 1; else hi = mid;
        }
        return lo;
    }

    // ---- figures ----

    Stat stat(Inst x) { return stat(x, tday(x.m, System.currentTimeMillis())); }

    Stat stat(Inst x, long d) {
        Market m = x.m;
        List<Tick> ts = x.ticks;
        long p = prev(m, d);
        int a = idx(ts, start(m, p)), b = idx(ts, start(m, d)), e = idx(ts, start(m, next(m, d)));
        Stat s = new Stat();
        s.close = b > 0 ? ts.get(b - 1).p : x.close0;
        s.hold = s.lastHold = b > 0 ? ts.get(b - 1).hold : x.hold0;
        double amt = 0;
        long vol = 0;
        for (int i = a; i < b; i++) { amt += ts.get(i).p * ts.get(i).v; vol += ts.get(i).v; }
        double u = Math.pow(10, x.dec);
        s.settle = vol > 0 ? Math.round(amt / vol * u) / u : x.settle0;
        for (int i = b; i < e; i++) {
            Tick t = ts.get(i);
            if (i == b) s.open = s.high = s.low = t.p;
            s.high = Math.max(s.high, t.p); s.low = Math.min(s.low, t.p);
            s.vol += t.v; s.amount += t.p * t.v;
            s.curHold = t.hold - s.hold; s.hold = t.hold; s.last = t;
            if (t.flag == 1) s.bidVol = t.v; else s.askVol = t.v;
        }
        long now = System.currentTimeMillis();
        int total = mins(m, 1440 * 2), done = d == tday(m, now) ? mins(m, minute(d, now) + 1) : total;
        s.rate = vol > 0 && done > 0 && total > 0 ? Math.round((double) s.vol / done / ((double) vol / total) * 100) / 100.0 : 0;
        return s;
    }

    static double price(Stat s) { return s.last == null ? 0 : s.last.p; }
    static double avg(Stat s) { return s.vol > 0 ? s.amount / s.vol : 0; }
    static double ref(Stat s) { return s.settle != 0 ? s.settle : s.close; }

    /** Sort key of 53: 1 % change, 2 change, 3 last, 14 amplitude, 15 volume ratio. */
    static double key(Stat s, int field) {
        double p = price(s), r = ref(s);
        switch (field) {
            case 1: return p == 0 || r == 0 ? 0 : (p - r) / r * 100;
            case 2: return p == 0 ? 0 : p - r;
            case 3: return p;
            case 14: return r == 0 ? 0 : (s.high - s.low) / r * 100;
            case 15: return s.rate;
            default: return 0;
        }
    }

    /** Bid and ask volumes (with one level each, also the totals): those of the day's last trades at the bid (flag 1) and at the ask. */
    static void volumes(Buf b, Stat s) throws IOException { b.pf(s.bidVol, 0); b.pf(s.askVol, 0); }

    /** Bid/ask one step around the last price, with the volumes of the day's last trades there. */
    static void levels(Buf b, Inst x, Stat s) throws IOException {
        double p = price(s) != 0 ? price(s) : s.close, u = Math.pow(10, -x.dec);
        b.pf(s.bidVol, 0); b.pf(p - u, x.dec);
        b.pf(s.askVol, 0); b.pf(p + u, x.dec);
    }

    /** A quote row (52/53/153): header, symbol (PhoneSymbolEx or Symbol), prices, futures tail, 1+1 levels. */
    void row(Buf out, Inst x, boolean symEx) throws IOException {
        Stat s = stat(x);
        long t = s.last != null ? s.last.t : System.currentTimeMillis();
        Buf b = new Buf();
        b.writeByte(1); b.writeInt(pt(t)); b.writeShort((int) (t % 1000));
        if (symEx) b.symEx(x); else b.sym(x);
        int d = x.dec;
        b.pf(price(s), d); b.pf(s.open, d); b.pf(s.high, d); b.pf(s.low, d);
        b.pf(s.close, d); b.pf(s.settle, d); b.pf(avg(s), d); b.pf(s.lastHold, 0);
        b.pf(s.last == null ? 0 : s.last.v, 0); b.pf(s.vol, 0); b.pf(s.curHold, 0); b.pf(s.hold, 0);
        b.pf(s.rate, 2); volumes(b, s);
        b.writeByte(1); b.writeByte(1); levels(b, x, s);
        out.sized(b);
    }

    /** A 250 record with every field but the amount (flag 0x3F7FF). */
    byte[] push(Inst x) throws IOException {
        Stat s = stat(x);
        long t = s.last != null ? s.last.t : System.currentTimeMillis();
        int d = x.dec;
        Buf b = new Buf();
        b.sym(x); b.writeByte(1); b.writeInt(0x3F7FF);
        b.writeInt(pt(t)); b.writeShort((int) (t % 1000));
        b.pf(s.close, d); b.pf(s.settle, d); b.pf(price(s), d); b.pf(s.open, d); b.pf(s.high, d); b.pf(s.low, d);
        b.pf(avg(s), d); b.pf(s.last == null ? 0 : s.last.v, 0); b.pf(s.vol, 0); b.pf(s.curHold, 0); b.pf(s.hold, 0);
        volumes(b, s); b.pf(s.rate, 2);
        b.writeByte(0x11); levels(b, x, s);
        Buf r = new Buf();
        r.sized(b);
        return r.bytes();
    }

    static void tick(Buf b, Inst x, Tick t) throws IOException {
        b.writeInt(pt(t.t)); b.writeShort((int) (t.t % 1000)); b.pf(t.p, x.dec); b.pf(t.v, 0); b.pf(t.hold, 0); b.writeByte(t.flag);
    }

    static byte[] tickPush(Inst x, Tick t) throws IOException {
        Buf b = new Buf();
        b.sym(x); tick(b, x, t);
        return b.bytes();
    }

    /** K-line bars {key, time, open, high, low, close, volume, hold at end}, oldest first. */
    static List<double[]> bars(Inst x, int kt) {
        List<double[]> r = new ArrayList<>();
        double[] bar = null;
        for (Tick t : x.ticks) {
            long k = key(x.m, kt, t.t);
            if (bar == null || bar[0] != k) r.add(bar = new double[] {k, kt <= 6 ? pt(k) : pd(tday(x.m, t.t)), t.p, t.p, t.p, t.p, 0, 0});
            bar[3] = Math.max(bar[3], t.p); bar[4] = Math.min(bar[4], t.p); bar[5] = t.p; bar[6] += t.v; bar[7] = t.hold;
        }
        return r;
    }

    /** Bar key: start time for minute bars, else the trading day, its week's Monday or year*12+month. */
    static long key(Market m, int kt, long t) {
        if (kt >= 1 && kt <= 6) return Math.floorDiv(t, PERIOD[kt] * 60000L) * PERIOD[kt] * 60000L;
        return dkey(kt, tday(m, t));
    }
    static long dkey(int kt, long d) {
        if (kt == 11) return d - Math.floorMod(d + 3, 7);
        if (kt == 20) { LocalDate x = LocalDate.ofEpochDay(d); return x.getYear() * 12L + x.getMonthValue(); }
        return d;
    }
    /** Bar key of a requested time; a pure date names that trading day. */
    static long qkey(Market m, int kt, int v) {
        return kt > 6 && (v & 0x1FFFF) == 0 ? dkey(kt, unpt(v) / DAY) : key(m, kt, unpt(v));
    }

    // ---- requests ----

    Inst find(short market, String code) {
        for (Inst x : insts) if (x.m.id == market && x.code.equals(code)) return x;
        return null;
    }
    Inst find(DataInputStream in) throws IOException { short m = in.readShort(); return find(m, ascii(in, 8)); }

    static String ascii(DataInputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        int i = 0;
        while (i < n && b[i] != 0) i++;
        return new String(b, 0, i, StandardCharsets.ISO_8859_1);
    }

    /** The instruments of a market (flag != 0) the connection may see, or of one of its blocks (flag 0, id from 1). */
    List<Inst> group(Conn c, short id, int flag) {
        List<Inst> l = new ArrayList<>();
        if (flag == 0) return id >= 1 && id <= c.blocks.size() ? c.blocks.get(id - 1) : l;
        if (c.markets.contains(id)) for (Inst x : insts) if (x.m.id == id) l.add(x);
        return l;
    }

    static List<Inst> page(List<Inst> l, int begin, int count) {
        return l.subList(Math.min(Math.max(begin, 0), l.size()), Math.min(Math.max(begin, 0) + Math.max(count, 0), l.size()));
    }

    synchronized void handle(Conn c, int type, int id, byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        Buf b = new Buf();
        long now = System.currentTimeMillis();
        switch (type) {
            case 1:
                b.writeInt(in.readInt());
                break;
            case 2: login(c, in, b, now); break;
            case 52: {
                short mid = in.readShort();
                int flag = in.readByte(), begin = in.readShort(), count = in.readShort(), quote = in.readByte(), push = in.readByte();
                List<Inst> l = group(c, mid, flag), p = page(l, begin, count);
                b.writeShort(mid); b.writeByte(flag); b.writeShort(begin); b.writeShort(l.size()); b.writeByte(quote); b.writeByte(push);
                for (Inst x : p) row(b, x, true);
                c.sub(push, p, false);
                break;
            }
            case 53: {
                int field = in.readByte(), desc = in.readByte(), begin = in.readInt(), count = in.readInt();
                int quote = in.readByte(), push = in.readByte();
                List<Inst> l = new ArrayList<>();
                for (int n = in.readByte(); n > 0; n--) {
                    short mid = in.readShort();
                    for (Inst x : group(c, mid, in.readByte())) if (!l.contains(x)) l.add(x);
                }
                Map<Inst, Double> k = new HashMap<>();
                for (Inst x : l) k.put(x, key(stat(x), field));
                l.sort(Comparator.comparingDouble(k::get));
                if (desc == 1) Collections.reverse(l);
                List<Inst> p = page(l, begin, count);
                b.writeByte(field); b.writeByte(desc); b.writeInt(begin); b.writeShort(l.size()); b.writeByte(quote); b.writeByte(push);
                for (Inst x : p) row(b, x, true);
                c.sub(push, p, false);
                break;
            }
            case 54: {
                String s = ascii(in, 8).toLowerCase();
                for (Inst x : insts) if (c.markets.contains(x.m.id) && !s.isEmpty() && x.code.toLowerCase().contains(s)) b.symEx(x);
                break;
            }
            case 153: {
                int push = in.readByte(), symInf = in.readByte();
                List<Inst> l = new ArrayList<>();
                while (in.available() >= 10) { Inst x = find(in); if (x != null) l.add(x); }
                b.writeByte(push); b.writeByte(symInf);
                for (Inst x : l) row(b, x, symInf != 0);
                c.sub(push, l, false);
                break;
            }
            case 154: {
                String tc = ascii(in, 8);
                int push = in.readByte();
                List<Inst> l = new ArrayList<>();
                for (Inst x : insts) if (x.tcode.equals(tc) && c.markets.contains(x.m.id)) l.add(x);
                if (!l.isEmpty()) {
                    Inst x = l.get(0);
                    Stat s = stat(x);
                    b.symEx(x); b.pf(price(s), x.dec); levels(b, x, s);
                }
                c.sub(push, l, false);
                break;
            }
            case 200: case 201: case 202: {
                if (type == 202) { c.px.clear(); c.tk.clear(); }
                int n = 0;
                while (in.available() >= 12) {
                    Inst x = find(in);
                    int kind = in.readByte();
                    in.readByte();
                    if (x == null) continue;
                    n++;
                    if (type == 201) { c.px.remove(x); c.tk.remove(x); } else { c.px.add(x); if (kind == 2) c.tk.add(x); }
                }
                b.writeInt(n);
                break;
            }
            case 400: {
                in.readShort();
                byte[] s = new byte[Math.max(0, in.readInt() - 1)];
                in.readFully(s);
                if (c.user != null) sels.put(c.user, new String(s, StandardCharsets.US_ASCII).trim());
                break;
            }
            case 150: {
                Inst x = find(in);
                int push = in.readByte(), kt = in.readByte(), w = in.readByte(), tt = in.readByte(), v1 = in.readInt(), v2 = in.readInt();
                if (x == null || (kt > 6 && kt != 10 && kt != 11 && kt != 20)) return;
                long k1 = qkey(x.m, kt, v1), k2 = tt == 0 ? qkey(x.m, kt, v2) : Long.MAX_VALUE;
                List<double[]> l = new ArrayList<>();
                for (double[] bar : bars(x, kt)) if (tt == 0 ? bar[0] >= k1 && bar[0] <= k2 : bar[0] <= k1) l.add(bar);
                if (tt != 0) l = l.subList(Math.max(0, l.size() - (v2 > 0 ? v2 : 100)), l.size());
                b.sym(x); b.writeByte(kt); b.writeByte(w); b.writeInt(0); b.writeByte(push);
                for (double[] bar : l) {
                    b.writeInt((int) bar[1]);
                    for (int i = 2; i < 6; i++) b.pf(bar[i], x.dec);
                    b.pf(bar[6], 0); b.pf(bar[7], 0);
                }
                c.sub(push, Collections.singletonList(x), false);
                break;
            }
            case 151: {
                Inst x = find(in);
                int push = in.readByte();
                in.readByte(); in.readShort();
                int n = in.readShort(), day = in.readInt();
                if (x == null) return;
                long d = unpt(day) / DAY;
                Stat s = stat(x, d);
                b.sym(x); b.pf(s.close, x.dec); b.pf(s.settle, x.dec); b.pf(s.lastHold, 0); b.writeInt(day); b.writeByte(push);
                int e = idx(x.ticks, start(x.m, next(x.m, d)));
                for (int i = Math.max(idx(x.ticks, start(x.m, d)), e - n); i < e; i++) tick(b, x, x.ticks.get(i));
                c.sub(push, Collections.singletonList(x), true);
                break;
            }
            case 152: trend(c, in, b, now); break;
            case 1001:
                if (!news(body, b)) { c.send(1150, id, b.bytes()); return; }
                break;
            default:
                return;
        }
        c.send(type, id, b.bytes());
    }

    void login(Conn c, DataInputStream in, Buf b, long now) throws IOException {
        int uid = in.readInt(), se = in.readInt();
        String user = ascii(in, 16);
        ascii(in, 16);
        in.readInt();
        int product = in.readInt();
        in.readInt(); in.skipBytes(8);
        int nb = in.readByte(), nm = in.readByte();
        c.blocks.clear();
        List<byte[]> names = new ArrayList<>();
        Set<Short> ms = new LinkedHashSet<>();
        for (int i = 0; i < nb; i++) {
            int n = in.readByte();
            byte[] name = new byte[16];
            in.readFully(name);
            names.add(name);
            List<Inst> l = new ArrayList<>();
            for (int j = 0; j < n; j++) {
                short m = in.readShort();
                String mask = ascii(in, 8);
                for (Inst x : insts) if (x.m.id == m && x.code.startsWith(mask) && !l.contains(x)) { l.add(x); ms.add(m); }
            }
            c.blocks.add(l);
        }
        Set<Short> asked = new LinkedHashSet<>();
        for (int i = 0; i < nm; i++) asked.add(in.readShort());
        asked.addAll(ms);
        asked.retainAll(markets.keySet());
        for (Conn o : conns) {
            if (o == c || o.user == null || !o.user.equals(user)) continue;
            Buf k = new Buf();
            byte[] why = "您的账号已在其他地方登录".getBytes(StandardCharsets.UTF_16LE);
            k.writeInt(o.uid); k.writeInt(o.session); k.writeInt(o.product); k.writeInt(why.length); k.write(why);
            o.send(351, 0, k.bytes());
            o.user = null; o.px.clear(); o.tk.clear();
            try { o.s.shutdownOutput(); } catch (IOException e) { /* gone */ }
        }
        c.user = user; c.uid = uid; c.session = se; c.product = product; c.markets = asked;
        if (c.id == 0) c.id = ++lastId;
        b.writeInt(se); b.writeInt(c.id); b.writeInt(0); b.writeInt(0); b.writeByte(nb); b.writeByte(asked.size());
        for (int i = 0; i < nb; i++) { b.writeByte(i + 1); b.write(names.get(i)); }
        for (short id : asked) {
            Market m = markets.get(id);
            long d = tday(m, now), p = prev(m, d);
            b.writeShort(32 + 4 * m.oc.length); b.writeByte(0); b.writeShort(0); b.writeShort(m.id); b.writeByte(m.type); b.writeByte(0);
            b.writeInt(m.init); b.writeShort(m.unit);
            b.writeInt(pd(prev(m, p))); b.writeInt(pd(p)); b.writeInt(pd(d)); b.writeInt(pd(next(m, d)));
            b.writeByte(m.oc.length);
            for (int[] s : m.oc) { b.writeShort(s[0]); b.writeShort(s[1]); }
        }
    }

    /** 152: one record per session minute in [v1, v2] (up to now on today's trading day): last price, average, minute volume, hold. */
    void trend(Conn c, DataInputStream in, Buf b, long now) throws IOException {
        Inst x = find(in);
        int push = in.readByte();
        in.readByte();
        int v1 = in.readShort(), v2 = in.readShort(), day = in.readInt();
        if (x == null) return;
        Market m = x.m;
        long d = unpt(day) / DAY;
        Stat s = stat(x, d);
        b.sym(x); b.pf(s.close, x.dec); b.pf(s.settle, x.dec); b.writeInt(day); b.writeByte(push);
        int end = d == tday(m, now) ? Math.min(v2, minute(d, now)) : v2;
        List<Tick> ts = x.ticks;
        int i = idx(ts, start(m, d)), e = idx(ts, start(m, next(m, d)));
        double p = s.close, amt = 0;
        long vol = 0, before = 0;
        int hold = s.lastHold;
        for (int j = v1; j <= end; j++) {
            boolean open = false;
            for (int[] o : m.oc) open |= j >= o[0] && j < o[1];
            if (!open) continue;
            for (; i < e && minute(d, ts.get(i).t) <= j; i++) {
                Tick t = ts.get(i);
                p = t.p; amt += t.p * t.v; vol += t.v; hold = t.hold;
            }
            b.writeShort(j); b.pf(p, x.dec); b.pf(vol > 0 ? amt / vol : s.close, x.dec); b.pf(vol - before, 0); b.pf(hold, 0);
            before = vol;
        }
        c.sub(push, Collections.singletonList(x), false);
    }

    /**
     * 1001: the request's InfoIndex names the root (50), a list or an article of news.txt (id|parent|time|title|text),
     * read anew for each request.
     * Writes the page, or the 1150 error text and returns false for an unknown id.
     */
    boolean news(byte[] body, Buf b) throws IOException {
        news = lines(newsFile, "\\|");
        String[] f = new String(body, StandardCharsets.UTF_16LE).split("\u0001", -1);
        int nh = Integer.parseInt(f[0]), nc = Integer.parseInt(f[2]);
        Map<String, String> h = new HashMap<>();
        for (int i = 0; i < nh; i++) h.put(f[3 + i], f[3 + nh + nc + i]);
        String id = h.get("InfoIndex");
        int begin = Integer.parseInt(h.get("BeginPos")), count = Integer.parseInt(h.get("Count"));
        String[] node = null;
        for (String[] n : news) if (n[0].equals(id)) node = n;
        List<String[]> kids = children(id);
        List<String> v = new ArrayList<>();
        if (node == null && !id.equals(ROOT)) {
            v.addAll(Arrays.asList("4", "0", "0", "InfoIndex", "ReqType", "ErrType", "ErrMsg", id, "1001", "1", "资讯不存在或已删除"));
        } else {
            boolean article = node != null && kids.isEmpty();
            List<String[]> rows = article ? Collections.singletonList(node)
                    : kids.subList(Math.min(begin, kids.size()), Math.min(begin + count, kids.size()));
            v.addAll(Arrays.asList("3", String.valueOf(rows.size()), "6", "InfoIndex", "BeginPos", "TotalCount",
                    "InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime",
                    id, String.valueOf(begin), String.valueOf(article ? 1 : kids.size())));
            for (String[] r : rows) {
                boolean leaf = children(r[0]).isEmpty();
                v.addAll(Arrays.asList(r[0], article ? "2" : leaf ? "1" : "0", "0", article ? "0" : leaf ? "2" : "1",
                        article ? r[4].replace("\\n", "\n") : r[3], r[2].isEmpty() ? "1970-01-01 00:00:00" : r[2]));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String s : v) sb.append(s).append('\u0001');
        b.write(sb.append('\u0001').toString().getBytes(StandardCharsets.UTF_16LE));
        return node != null || id.equals(ROOT);
    }

    List<String[]> children(String id) {
        List<String[]> l = new ArrayList<>();
        for (String[] n : news) if (n[1].equals(id)) l.add(n);
        return l;
    }
}
