/*
 * Builds auth requests from attributes and turns the auth server's XML replies into public fields.
 * iKind is fixed at construction and chooses both the request root and which reply shape parseXml
 * reads. A request is built by calling addXmlAttribute any number of times and then endAddXml. A
 * reply goes through DecodeCA and then parseXml, after which the caller reads the public arrays,
 * getErrorInfo or getAdvertise, depending on the kind. Fields the chosen branch does not fill stay
 * null, and a reply that fails to parse leaves every field as it was.
 */
package com.data.quote.struct;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.data.quote.xmlStruct.Code;
import com.data.quote.xmlStruct.FunctionRight;
import com.data.quote.xmlStruct.MarketCode;
import com.data.quote.xmlStruct.MarketNews;
import com.data.quote.xmlStruct.MarketSmall;
import com.data.quote.xmlStruct.MarketSpecialNews;
import com.data.quote.xmlStruct.QUOTEMessage;
import com.data.quote.xmlStruct.User;
import com.data.quote.xmlStruct.UserRight;

/**
 * Builds the auth server's requests and parses its replies. This XML is the
 * contract with the auth server (UTF-8, attribute values escaped):
 *
 * <pre>
 * kind 0, login request (type 1):  &lt;Auth Na="user" Pa="pwd" Pr="android" CarType="0" ... OD="2"/&gt;
 * kind 4, token request (type 2):  &lt;Token Na="user" Pa="pwd" Tk="123456"/&gt;
 *   (one attribute per addXmlAttribute call, in call order)
 * kind 1, login reply (type 1):
 * &lt;AuthReply&gt;
 *   &lt;User AuthID=".." Se=".." ID=".." ... MinVer="" Tp="0" Tk=""/&gt;  each attribute is one User, in order
 *   &lt;Server ID TY SID GP OL Max NA IP Port HtPt NT/&gt;              one per server, TY "QT" or "TD"
 *   &lt;MarketCode Name SID BM&gt;&lt;Code BM M C/&gt;...&lt;/MarketCode&gt;        the user's blocks
 *   &lt;MarketSmall BM M N RT SID BS/&gt;                                 the user's markets
 *   &lt;MarketNews ID Title/&gt; &lt;MarketSpecialNews ID Title/&gt; &lt;FunctionRight ID Title/&gt;
 *   &lt;Advertise&gt;&lt;Ad Title=".."/&gt;...&lt;/Advertise&gt;                     kept as bytes, parsed by kind 3
 *   &lt;UserSel&gt;Base64 of N x 35-byte PhoneSymbolEx&lt;/UserSel&gt;          saved favourites
 *   &lt;Message title=".." notice=".."/&gt;                                product notice
 * &lt;/AuthReply&gt;
 * kind 2, error reply (type 50) and token reply (type 2): a root element with Msg="text".
 * kind 3, the Advertise element: getAdvertise() gives the Title of each Ad.
 * </pre>
 *
 * Replies come uncompressed or zlib-compressed as the header says; DecodeCA
 * leaves them as they are.
 */
public class JQuoteXmlProcess {

	/**
	 * One entry per attribute of each User element, as name and value pairs; empty rather than
	 * null after a kind 1 parse with no User element.
	 */
	public User[] arrUserInfo;
	public Server[] serverArrServerInfo;
	/**
	 * The Advertise element written back by toBytes as its own UTF-8 document, so it can be passed
	 * to the parseXml of a kind 3 instance.
	 */
	public byte[] byAdvertise;
	/**
	 * Trimmed text of UserSel; the Base64 is not decoded here.
	 */
	public String strUserSel;
	public QUOTEMessage message;
	public UserRight urUserRight;

	/**
	 * 4 gives a Token request root and every other value an Auth root; 1, 2 and 3 choose the reply
	 * shape, and any other value makes parseXml read nothing.
	 */
	private int iKind;
	/**
	 * Collects the attribute pairs; endAddXml reads it without clearing, so a second call returns
	 * the same attributes again and later additions pile on.
	 */
	private StringBuffer sbXml = new StringBuffer();
	private String strErrorInfo;
	private String[] strAdvertise;

	public JQuoteXmlProcess(int iKind) {
		this.iKind = iKind;
	}

	public void addXmlAttribute(String strName, String strValue) {
		// Values are escaped but names are not, so names must already be valid XML names; a null
		// value becomes an empty attribute. Example: ("Na", "a&b") appends Na="a&amp;b".
		sbXml.append(' ').append(strName).append("=\"").append(escape(strValue)).append('"');
	}

	public byte[] endAddXml() {
		String strRoot = iKind == 4 ? "Token" : "Auth";
		try {
			// Example: one call with ("Na", "u") on kind 0 gives the declaration followed by <Auth
			// Na="u"/>. Every Java platform supports UTF-8, so the null return is reached only
			// through the checked exception the API declares.
			return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + strRoot + sbXml + "/>").getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] DecodeCA(byte[] byData, int iLen) {
		// Copies the first iLen bytes unchanged. An iLen larger than byData.length throws
		// IndexOutOfBoundsException, and a negative one throws NegativeArraySizeException.
		byte[] byOut = new byte[iLen];
		System.arraycopy(byData, 0, byOut, 0, iLen);
		return byOut;
	}

	public String getErrorInfo() {
		return strErrorInfo;
	}

	public String[] getAdvertise() {
		return strAdvertise;
	}

	public void parseXml(byte[] byXml) {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(byXml)).getDocumentElement();
		} catch (Exception e) {
			// A malformed reply is only printed, and every field keeps whatever value it had
			// before.
			e.printStackTrace();
			return;
		}
		if (iKind == 2) {
			// getAttribute gives an empty string, not null, when Msg is missing.
			strErrorInfo = root.getAttribute("Msg");
		} else if (iKind == 3) {
			// Searches all descendants of the root in document order, so Ad elements nested at any
			// depth are counted.
			NodeList ads = root.getElementsByTagName("Ad");
			strAdvertise = new String[ads.getLength()];
			for (int i = 0; i < strAdvertise.length; i++)
				strAdvertise[i] = ((Element) ads.item(i)).getAttribute("Title");
		} else if (iKind == 1) {
			parseAuthReply(root);
		}
	}

	/**
	 * Walks only the root's direct children, so elements with these names nested deeper are
	 * skipped. Each tag appends to its own list, and the lists become arrays at the end, which are
	 * empty rather than null when a tag never occurs.
	 */
	private void parseAuthReply(Element root) {
		Vector<User> users = new Vector<User>();
		Vector<Server> servers = new Vector<Server>();
		Vector<MarketCode> codes = new Vector<MarketCode>();
		Vector<MarketSmall> smalls = new Vector<MarketSmall>();
		Vector<MarketNews> news = new Vector<MarketNews>();
		Vector<MarketSpecialNews> specials = new Vector<MarketSpecialNews>();
		Vector<FunctionRight> rights = new Vector<FunctionRight>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Text and whitespace nodes between elements are skipped.
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			String tag = e.getTagName();
			if (tag.equals("User")) {
				NamedNodeMap attrs = e.getAttributes();
				// Each attribute becomes its own User, so a User element with 12 attributes adds
				// 12 entries.
				for (int i = 0; i < attrs.getLength(); i++) {
					User u = new User();
					u.AttributeID = attrs.item(i).getNodeName();
					u.AttributeValue = attrs.item(i).getNodeValue();
					users.add(u);
				}
			} else if (tag.equals("Server")) {
				Server s = new Server();
				s.serverID = e.getAttribute("ID");
				s.serverTY = e.getAttribute("TY");
				s.serverSID = e.getAttribute("SID");
				s.serverGP = e.getAttribute("GP");
				s.serverOL = e.getAttribute("OL");
				s.serverMax = e.getAttribute("Max");
				s.serverNA = e.getAttribute("NA");
				s.serverIP = e.getAttribute("IP");
				s.serverPort = e.getAttribute("Port");
				s.serverHtPt = e.getAttribute("HtPt");
				s.serverNT = e.getAttribute("NT");
				servers.add(s);
			} else if (tag.equals("MarketCode")) {
				MarketCode mc = new MarketCode();
				mc.marketCodeName = e.getAttribute("Name");
				mc.marketCodeSID = e.getAttribute("SID");
				// Searches every descendant of this MarketCode, so Code elements at any depth
				// under it belong to it.
				NodeList cl = e.getElementsByTagName("Code");
				mc.code = new Code[cl.getLength()];
				for (int i = 0; i < mc.code.length; i++) {
					Element ce = (Element) cl.item(i);
					mc.code[i] = new Code();
					mc.code[i].marketCodeBM = ce.getAttribute("BM");
					mc.code[i].marketCodeM = ce.getAttribute("M");
					mc.code[i].marketCodeC = ce.getAttribute("C");
				}
				codes.add(mc);
			} else if (tag.equals("MarketSmall")) {
				MarketSmall ms = new MarketSmall();
				ms.marketSmallBM = e.getAttribute("BM");
				ms.marketSmallM = e.getAttribute("M");
				ms.marketSmallN = e.getAttribute("N");
				ms.marketSmallRT = e.getAttribute("RT");
				ms.marketSmallSID = e.getAttribute("SID");
				// Without BS, the field keeps the value a new MarketSmall starts with instead of
				// the empty string that getAttribute would give.
				if (e.hasAttribute("BS"))
					ms.marketSmallBS = e.getAttribute("BS");
				smalls.add(ms);
			} else if (tag.equals("MarketNews")) {
				MarketNews mn = new MarketNews();
				mn.MarketNewsID = e.getAttribute("ID");
				mn.MarketNewsTitle = e.getAttribute("Title");
				news.add(mn);
			} else if (tag.equals("MarketSpecialNews")) {
				MarketSpecialNews sn = new MarketSpecialNews();
				sn.strSpecialNewsID = e.getAttribute("ID");
				sn.strSpecialNewsTitle = e.getAttribute("Title");
				specials.add(sn);
			} else if (tag.equals("FunctionRight")) {
				FunctionRight fr = new FunctionRight();
				fr.strFunctionID = e.getAttribute("ID");
				fr.strFunctionTitle = e.getAttribute("Title");
				rights.add(fr);
			} else if (tag.equals("Advertise")) {
				// A later Advertise element replaces an earlier one; the same holds for UserSel
				// and Message.
				byAdvertise = toBytes(e);
			} else if (tag.equals("UserSel")) {
				// getTextContent joins all the text below the element, and trim strips surrounding
				// whitespace and line breaks, leaving the bare Base64 text.
				strUserSel = e.getTextContent().trim();
			} else if (tag.equals("Message")) {
				message = new QUOTEMessage();
				message.title = e.getAttribute("title");
				message.notice = e.getAttribute("notice");
			}
		}
		arrUserInfo = users.toArray(new User[users.size()]);
		serverArrServerInfo = servers.toArray(new Server[servers.size()]);
		// A new UserRight replaces the old one on every kind 1 parse, even when the reply holds
		// none of its tags.
		urUserRight = new UserRight();
		urUserRight.marketCode = codes.toArray(new MarketCode[codes.size()]);
		urUserRight.marketSmall = smalls.toArray(new MarketSmall[smalls.size()]);
		urUserRight.marketNews = news.toArray(new MarketNews[news.size()]);
		urUserRight.marketSpecialNews = specials.toArray(new MarketSpecialNews[specials.size()]);
		urUserRight.functionRight = rights.toArray(new FunctionRight[rights.size()]);
	}

	/** The Advertise element written back as an XML document of its own. */
	private static byte[] toBytes(Element e) {
		// Only the Title of each Ad is written back, so other attributes and children are dropped.
		// Titles are escaped again because getAttribute returned them unescaped.
		StringBuffer sb = new StringBuffer("<Advertise>");
		NodeList ads = e.getElementsByTagName("Ad");
		for (int i = 0; i < ads.getLength(); i++)
			sb.append("<Ad Title=\"").append(escape(((Element) ads.item(i)).getAttribute("Title"))).append("\"/>");
		try {
			return sb.append("</Advertise>").toString().getBytes("UTF-8");
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Null gives an empty string. The ampersand is replaced first, because replacing it after the
	 * others would turn &lt; into &amp;lt;.
	 */
	private static String escape(String str) {
		if (str == null)
			return "";
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
