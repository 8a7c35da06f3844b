/*
 * Stand-in AUTH (sign-in) server for local runs and tests (not the real sign-in service). It speaks
 * the app's auth protocol on 127.0.0.1: 22-byte big-endian header, UTF-8 XML body, one request per
 * connection, replies uncompressed. Accounts, the servers handed out, version fields, notice and
 * advertise texts come from auth.xml. Login (type 1) with a known name and password gets reply 1
 * built from them, with a new session, the trade token the account last set (type 2 → reply 2) and
 * the favourites it last uploaded to the quote stand-in (UserSel, empty if none); anything else gets
 * reply 50.
 */
package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class AuthServer extends SocketServer {
    final Element root;
    final QuoteServer quote;
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final AtomicInteger session = new AtomicInteger(1000);

    /** quote may be null: then replies carry no UserSel. */
    public AuthServer(File settings, QuoteServer quote) throws Exception {
        root = parse(new FileInputStream(settings));
        this.quote = quote;
    }

    static Element parse(InputStream in) throws Exception {
        try (InputStream i = in) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(i).getDocumentElement();
        }
    }

    static List<Element> children(Element e, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || tag.equals(n.getNodeName()))) l.add((Element) n);
        return l;
    }

    /** The port in the settings: this server's own for "AUTH", else the first handed-out server of that type ("QT", "TD"). */
    public int port(String ty) {
        if (ty.equals("AUTH")) return Integer.parseInt(root.getAttribute("port"));
        for (Element e : children(root, "Server")) if (e.getAttribute("TY").equals(ty)) return Integer.parseInt(e.getAttribute("Port"));
        return 0;
    }

    void serve(Socket s) {
        try (Socket so = s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            in.readShort();
            int len = in.readInt();
            in.readInt();
            int type = in.readShort();
            in.readInt(); in.readShort(); in.readInt();
            byte[] b = new byte[len];
            in.readFully(b);
            Element req = parse(new ByteArrayInputStream(b));
            String name = req.getAttribute("Na");
            Element acct = null;
            for (Element e : children(root, "Account")) if (e.getAttribute("Na").equals(name)) acct = e;
            String reply;
            if (acct == null || !acct.getAttribute("Pa").equals(req.getAttribute("Pa")) || (type != 1 && type != 2)) {
                type = 50;
                reply = "<Error Msg=\"" + (acct == null ? "用户名不存在" : "用户名或密码错误") + "\"/>";
            } else if (type == 2) {
                tokens.put(name, req.getAttribute("Tk"));
                reply = "<Token Msg=\"令牌已设置\"/>";
            } else {
                reply = login(acct);
            }
            byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            out.writeByte(0x23); out.writeByte(3); out.writeInt(body.length); out.writeInt(0); out.writeShort(type);
            out.writeInt(0); out.writeShort(0); out.writeInt(0);
            out.write(body);
            out.flush();
        } catch (Exception e) {
            System.err.println("auth stand-in: " + e);
        } finally {
            conns.remove(s);
        }
    }

    /** The login reply: User from the settings' User and the account's attributes, the shared elements, the account's own. */
    String login(Element acct) {
        String name = acct.getAttribute("Na");
        Map<String, String> user = new LinkedHashMap<>();
        for (Element e : children(root, "User")) attrs(e, user);
        attrs(acct, user);
        user.remove("Na");
        user.remove("Pa");
        user.put("Se", String.valueOf(session.incrementAndGet()));
        user.put("Tk", tokens.getOrDefault(name, ""));
        StringBuilder sb = new StringBuilder("<AuthReply><User");
        for (Map.Entry<String, String> a : user.entrySet()) sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
        sb.append("/>");
        for (Element e : children(root, null)) if (!e.getTagName().equals("User") && !e.getTagName().equals("Account")) xml(e, sb);
        for (Element e : children(acct, null)) xml(e, sb);
        String sel = quote == null ? null : quote.userSel(name);
        if (quote != null) sb.append("<UserSel>").append(esc(sel == null ? "" : sel)).append("</UserSel>");
        return sb.append("</AuthReply>").toString();
    }

    static void attrs(Element e, Map<String, String> m) {
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
    }

    static void xml(Element e, StringBuilder sb) {
        Map<String, String> m = new LinkedHashMap<>();
        attrs(e, m);
        sb.append('<').append(e.getTagName());
        for (Map.Entry<String, String> a : m.entrySet()) sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
        List<Element> kids = children(e, null);
        if (kids.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Element k : kids) xml(k, sb);
        sb.append("</").append(e.getTagName()).append('>');
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
