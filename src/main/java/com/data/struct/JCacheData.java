/*
 * Keeps quote data for the whole process in the static instance, grouped by market in vcMarket as
 * JCacheMarketInfo entries. Setters find or create the entry for a symbol's market ID and then
 * store data under a key built from the symbol's aCode. Getters search without creating an entry
 * and return null when no entry exists for the market. Trend data is capped at GOODS_COUNT
 * symbols. vcChcheTrendData keeps "marketId|code" keys ordered oldest first, and adding a key
 * beyond the cap clears the oldest symbol's trend data from its market. Sorted list data sits in
 * one JCacheSortData object that getSortData returns only when it matches the request.
 */
package com.data.struct;

import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.PhoneSymbolEx;
import com.data.quote.struct.Symbol;

import java.util.Vector;

/**
 * 所有的缓存数据，增加根据市场保存，销毁的内容
 * 
 * 
 */
public class JCacheData {

	/**
	 * The static initializer below fills this field; it is public and not final.
	 */
	public static JCacheData instance = null;

	static {
		instance = new JCacheData();
	}

	/**
	 * 保存的最大市场数
	 */
	public final int MAX_MARKET_PAGE = 5;
	/**
	 * Holds one JCacheMarketInfo per market ID, in the order the IDs were first requested, and
	 * lookups scan it linearly.
	 */
	public Vector vcMarket = null;

	/**
	 * 走势图缓存最多商品数
	 */
	public final int GOODS_COUNT = 5;
	public final int TIME_SPACE_MINUTES = 3;

	public JCacheData() {
		vcMarket = new Vector();
		m_CacheTaxis = new JCacheTaxisData();
		m_CacheSortTaxis = new JCacheSortData();
		// The initial capacity matches the eviction cap that setMerchTrendData applies.
		vcChcheTrendData = new Vector(GOODS_COUNT);
	}

	/**
	 * 根据市场id得到市场缓存的数据,没有的话，则新加一个市场Id为chMarketId的数据
	 * 
	 * @param chMarketId
	 *            市场ID
	 * @param bCreate
	 *            如果没有是否创建
	 * @return JCacheMarketInfo
	 */
	public JCacheMarketInfo getMarketCacheInfo(short chMarketId, boolean bCreate) {
		// With bCreate false a missing list gives null without allocating anything; with bCreate
		// true the list is created again.
		if (null == vcMarket) {
			if (!bCreate) {
				return null;
			}
			vcMarket = new Vector();
		}
		JCacheMarketInfo market = null;
		int iMarket = vcMarket.size();
		for (int i = 0; i < iMarket; i++) {
			market = (JCacheMarketInfo) vcMarket.elementAt(i);
			if (market.getMarketId() == chMarketId) {
				break;
			}
			// Resetting here means that when the loop ends without a match, market is null rather
			// than the last entry it scanned.
			market = null;
		}
		// Example: with markets 1 and 2 cached, a request for 3 with bCreate true appends and
		// returns a new entry for 3; with bCreate false it returns null. With bCreate true the
		// result is never null.
		if (null == market && bCreate) {
			market = new JCacheMarketInfo();
			market.setMarketId(chMarketId);
			vcMarket.addElement(market);
		}
		return market;
	}

	/**
	 * 设置商品期货信息
	 * 
	 * @param phoneSymbolEx
	 *            商品基础信息
	 * @param st
	 *            实时详情
	 */
	public void setMerchFuturesNowData(PhoneSymbolEx phoneSymbolEx,
			FuturesNowData st) {
		PhoneSymbolEx newPhoneSymbolEx = new PhoneSymbolEx();
		FuturesNowData thisFuturesNowData = new FuturesNowData();

		// The cache keeps these two newly created objects, which copy fills from the arguments,
		// rather than the caller's own instances.
		newPhoneSymbolEx.copy(phoneSymbolEx);// 将要缓存的数据复制保存
		thisFuturesNowData.copy(st);

		JCacheMarketInfo market = getMarketCacheInfo(newPhoneSymbolEx.sb.m_uMarket, true);
		if (null != market) {
			// The getters build the key the same way, with new String(aCode), so setters and
			// getters must keep using that same form.
			String aCode = new String(newPhoneSymbolEx.sb.aCode);
			// -- 设置商品基础信息
			// 商品的Futures更改信息
			market.setMerchFuturesNowData(aCode, thisFuturesNowData);
			// 商品的基础信息
			market.setMerchPhoneSymbolEx(aCode, newPhoneSymbolEx);
		}
	}

	/**
	 * 分时走势信息缓冲
	 */
	public Vector vcChcheTrendData;

	/**
	 * 设置商品分时图缓存，超过最大数时删除最早缓存的商品
	 * 
	 * @param phoneSymbolEx
	 * @param st
	 */
	public void setMerchTrendData(PhoneSymbolEx phoneSymbolEx,
			JCacheTrendData st) {
		PhoneSymbolEx thisPhoneSymbolEx = new PhoneSymbolEx();
		thisPhoneSymbolEx.copy(phoneSymbolEx);// 将要缓存的数据复制保存

		JCacheMarketInfo market = getMarketCacheInfo(
				thisPhoneSymbolEx.sb.m_uMarket, true);
		if (null != market) {
			String code = null;
			int i;
			int iSize = vcChcheTrendData.size();
			int iIndex = -1;
			String aCode = new String(thisPhoneSymbolEx.sb.aCode);
			// The key joins the market ID and the code, so market 1 with code "ABC" gives "1|ABC",
			// the form that getMarketIdAddCode splits.
			code = new StringBuffer().append(market.getMarketId()).append("|")
					.append(aCode).toString();
			for (i = 0; i < iSize; i++) { // 寻新是否有这个代码
				if (((String) vcChcheTrendData.elementAt(i)).equals(code)) {
					iIndex = i;
					break;
				}
			}
			if (-1 != iIndex) { // 找到，将此代码提到后
				// Removing the key here and appending it again below moves it to the newest
				// position, which keeps the list ordered oldest first.
				vcChcheTrendData.removeElementAt(iIndex);
			} else {
				if (iSize >= GOODS_COUNT) { // 大于最大数，把最先进的删了

					// With GOODS_COUNT at 5 and five keys already held, a sixth symbol evicts
					// element 0, say "1|AAA". Its trend data in market 1 is cleared before the new
					// key is appended, so the list never grows beyond five.
					String sTemp = (String) vcChcheTrendData.elementAt(0);
					String[] aTemp = getMarketIdAddCode(sTemp);

					if (null != aTemp) {
						// The market is looked up without being created, since the earlier
						// setMerchTrendData call that stored this key already created it.
						JCacheMarketInfo market1 = getMarketCacheInfo((short) Integer
								.parseInt(aTemp[0]), false);
						market1.clearMerchTrendData(aTemp[1]);
					}
					// The oldest key is removed even when it could not be split, which still keeps
					// the list within the cap.
					vcChcheTrendData.removeElementAt(0);
				}
			}
			vcChcheTrendData.addElement(code);
			// The trend object is stored as the caller's own instance, not as a fresh one.
			market.setMerchTrendData(aCode, st);
		} else {
			System.out.println("得到市场数据出错");
		}
	}

	/**
	 * 设置商品分时Kline信息
	 * 
	 * @param phoneSymbolEx
	 * @param jCacheKData
	 */
	public void setMerchKLineData(PhoneSymbolEx phoneSymbolEx,
			JCacheKLineData jCacheKData) {
		// This setter stores under the caller's PhoneSymbolEx directly and keeps no count-limited
		// list of K-line entries.
		JCacheMarketInfo market = getMarketCacheInfo(
				phoneSymbolEx.sb.m_uMarket, true);
		if (null != market) {
			String aCode = new String(phoneSymbolEx.sb.aCode);
			market.setMerchKLineData(aCode, jCacheKData);
		} else {
			System.out.println("得到市场数据出错");
		}
	}

	/**
	 * 得到商品基础信息,不能得到历史列表数据
	 * 
	 * @param sb
	 * @return PhoneSymbolEx
	 */
	public PhoneSymbolEx getMerchPhoneSymbolEx(Symbol sb) {
		// A null symbol or a market without an entry gives null, and the lookup never creates a
		// market.
		PhoneSymbolEx phoneSymbolEx = null;
		if (null != sb) {
			JCacheMarketInfo market = getMarketCacheInfo(sb.m_uMarket, false);
			if (null != market) {
				phoneSymbolEx = market.getMerchPhoneSymbolEx(new String(sb.aCode));
			}
		}
		return phoneSymbolEx;
	}

	/**
	 * 得到商品临时信息
	 * 
	 * @param sb
	 * @return FuturesNowData
	 */
	public FuturesNowData getMerchFuturesNowData(Symbol sb) {
		FuturesNowData st = null;
		if (null != sb) {
			JCacheMarketInfo market = getMarketCacheInfo(sb.m_uMarket, false);
			if (null != market) {
				st = market.getMerchFuturesNowData(new String(sb.aCode));
			}
		}
		return st;
	}

	/**
	 * 得到商品走势图信息
	 * 
	 * @param symbol
	 * @return JCacheTrendData
	 */
	public JCacheTrendData getMerchTrendData(Symbol symbol) {
		JCacheTrendData data = null;
		if (null != symbol) {
			JCacheMarketInfo market = getMarketCacheInfo(symbol.m_uMarket,
					false);
			if (null != market) {
				data = market.getMerchTrendData(new String(symbol.aCode));
			}
		}
		return data;
	}

	/**
	 * 得到商品K线缓存信息
	 * 
	 * @param symbol
	 * @return JCacheKLineData
	 */
	public JCacheKLineData getMerchKLineData(Symbol symbol, int iKType) {
		// symbol must be non-null, since m_uMarket is read before any check.
		JCacheMarketInfo market = getMarketCacheInfo(symbol.m_uMarket, false);

		JCacheKLineData k = null;
		if (null != market) {
			k = market.getMerchKLineData(new String(symbol.aCode), iKType);
		}
		return k;
	}

	/**
	 * 当前列表市场数据缓存
	 */
	public JCacheTaxisData m_CacheTaxis;

	/**
	 * 当前分类列表市场数据缓存
	 */
	private JCacheSortData m_CacheSortTaxis;

	/**
	 * 设置当前分类列表商品缓存
	 */
	public void setSortTaxis(int MarketId, Symbol[] merchSymbol, int pageId,
			int allMerchCount, int listType, int sortKind) {
		// Delegates to the single JCacheSortData object held by this cache.
		m_CacheSortTaxis.setSortTaxis(MarketId, merchSymbol, pageId,
				allMerchCount, listType, sortKind);
	}

	public JCacheSortData getSortData(int MarketId, int pageId, int listType,
			int sortKind) {
		// The cached object is returned only when isThisSort accepts all four arguments; otherwise
		// the result is null and the caller has no cached page.
		if (m_CacheSortTaxis.isThisSort(MarketId, pageId, listType, sortKind)) {
			return m_CacheSortTaxis;
		} else {
			return null;
		}
	}

	/**
	 * 清除商品的分时信息
	 * 
	 * @param sb
	 */
	public void clearCacheTrend(Symbol sb) {
		if (null != sb) {
			JCacheMarketInfo market = getMarketCacheInfo(sb.m_uMarket, false);
			if (null != market) {
				// This clears the market's trend data but leaves the key in vcChcheTrendData, so
				// it still counts toward GOODS_COUNT until it is evicted.
				market.clearMerchTrendData(new String(sb.aCode));
			}
		}
	}

	/**
	 * 根据"市场id|代码"，返回市场id和代码
	 * 
	 * @param str
	 * @return
	 */
	public String[] getMarketIdAddCode(String str) {
		// Splits only when exactly one '|' is present. For example, "1|ABC" gives {"1", "ABC"},
		// "1|A|B" and "1ABC" give null, and "|ABC" gives {"", "ABC"}.
		String[] strMarketIdAddCode = null;
		if (null != str) {
			char[] aCh = str.toCharArray();
			int iLen = aCh.length;
			int iNumber = 0;
			int iMark = -1;
			for (int i = 0; i < iLen; i++) {
				if (aCh[i] == '|') {
					iNumber++;
					iMark = i;
				}
			}
			if (iMark >= 0) {
				if (iNumber == 1) {
					strMarketIdAddCode = new String[2];
					strMarketIdAddCode[0] = str.substring(0, iMark);
					strMarketIdAddCode[1] = str.substring(iMark + 1, iLen);
				}
			}
		}
		return strMarketIdAddCode;
	}
}
