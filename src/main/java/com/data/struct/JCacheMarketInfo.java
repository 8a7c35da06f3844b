/*
 * Caches quote data for one market, keyed by commodity code. Each code gets one MerchData holding
 * a symbol record, a real-time snapshot, a trend object and up to nine K-line series. Every public
 * setter and getter goes through getMerchData, which resolves a code through hashMerchCode to a
 * position in vcMerchData. Setters create a missing entry; getters return null for an unknown
 * code. Separately, vcKLineData keeps at most five code-plus-type keys for the whole market,
 * oldest first, and setMerchKLineData drops the oldest key when a sixth arrives.
 */
package com.data.struct;

import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.PhoneSymbolEx;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 保存的每一个市场的信息的类
 */
public class JCacheMarketInfo {
	private short iMarketId = 0;
	// 已缓存的K线（商品代码+K线类型）
	private Vector vcKLineData = null;
	private Vector vcPriceData = null;
	// 具体商品的方式建立HASH表
	private Hashtable hashMerchCode = null;
	/**
	 * Holds the MerchData objects at the positions stored as values in hashMerchCode; entries are
	 * only ever appended after the first one.
	 */
	public Vector vcMerchData =null;
	/**
	 * Shared state: rewritten by every getMerchData call, so its value only describes the most
	 * recent lookup.
	 */
	private boolean bExistMerch=false;
	public JCacheMarketInfo() {
		vcKLineData = new Vector(5);
		vcPriceData = new Vector(5);
		bExistMerch = false;
	}
	
	/**
	 * Turns the index codes of getMerchIndex into an entry. With bNeedCreate false it returns the
	 * existing entry or null. With true it appends a new MerchData and records its position under
	 * the trimmed code.
	 */
	private MerchData getMerchData(String strMerchCode, boolean bNeedCreate) {
		int iMerchIndex = getMerchIndex(strMerchCode, hashMerchCode);
		switch (iMerchIndex) {
		// Table never built: a read returns null at once, while a write builds the table, empties
		// or creates the vector and takes slot 0.
		case -1:
			if (!bNeedCreate)
				return null;
			// hashMerchCode尚未创建
			hashMerchCode = new Hashtable();
			if(vcMerchData != null)
				vcMerchData.removeAllElements();
			else
				vcMerchData = new Vector();
			iMerchIndex = 0;
			bExistMerch = false;
			break;
		// Table built but empty: the vector is reset and slot 0 is taken, but nothing is created
		// on a read, so null comes back.
		case -2:
			if(vcMerchData != null)
				vcMerchData.removeAllElements();
			else
				vcMerchData = new Vector();
			iMerchIndex = 0;
			bExistMerch = false;
			break;
		// Unknown code in a non-empty table: the new entry goes at the end, e.g. with three
		// commodities stored it gets index 3.
		case -3:			
			iMerchIndex = vcMerchData.size();	
			bExistMerch =false;
			break;
		default:
			bExistMerch = true;
			break;
		}

		MerchData md = null;		
		if (bExistMerch) {		
			// 返回了有效的Index，说明是更新原来的该商品的实时数据
			md = (MerchData) vcMerchData.elementAt(iMerchIndex);			
		} else {
			if (bNeedCreate) {
				md = new MerchData();
				// 追加给新商品分配的index
				hashMerchCode.put(strMerchCode.trim(), new Integer(iMerchIndex));
				// 将新商品添加到Vector中
				vcMerchData.insertElementAt(md, iMerchIndex);
			} 
		}
		return md;
	}
	
	
	public void setMarketId(short iMarketId) {
		this.iMarketId = iMarketId;
	}
	
	public void setMerchPhoneSymbolEx(String strMerchCode, PhoneSymbolEx se){
		MerchData md = getMerchData(strMerchCode, true);
		if (md == null) {
			System.out.println("设置商品的实时数据时，得到商品失败");
			return;
		}
		md.setPhoneSymbolEx(se);
	}
	
	public PhoneSymbolEx getMerchPhoneSymbolEx(String strMerchCode){
		MerchData md = getMerchData(strMerchCode, false);
		return md == null ? null : md.getPhoneSymbolEx();
	}
	

	public void setMerchFuturesNowData(String strMerchCode,
			FuturesNowData fndFuturesNowData) {
		// 获取该商品的MerchData，如!bExistMerch，则创建新的
		MerchData md = getMerchData(strMerchCode, true);		
		if (md == null) {
			System.out.println("设置商品的实时数据时，得到商品失败");
			return;
		}
		md.setFuturesNowData(fndFuturesNowData);
	}

	public void setMerchTrendData(String strMerchCode,
			JCacheTrendData crdTrendData) {
		MerchData md = getMerchData(strMerchCode, true);
		if (md == null) {
			System.out.println("走势保存，商品不存在");
			return;
		}
		md.setCacheTrendData(crdTrendData);
	}

	public void setMerchKLineData(String strMerchCode,
			JCacheKLineData ckdKLineData) {
		MerchData md = getMerchData(strMerchCode, true);
		
		if (md != null) {
			boolean bNeedAddKLine = false;
			int iArrayIndex = -1;
			boolean bFind = false;
			String strKLineMerch = null;
			int iVcLength = vcKLineData.size();
			// The key joins the code and the raw K-line type, e.g. "IF01" with type 35073 gives
			// "IF0135073"; it is trimmed before both the search and the store.
			strKLineMerch = strMerchCode + ckdKLineData.getKLineData().m_nDataType;
			//根据传入的 商品编号以及 K 线类型 判断要出入的K线数据在保存K线的类里的 的index 用于删除和插入
			strKLineMerch = strKLineMerch.trim();
			// Linear search over at most five keys; iArrayIndex stays -1 when nothing matches.
			for (int i = 0; i < iVcLength; i++) {
				String thisKLineMerch = (String) vcKLineData.elementAt(i);
				if (thisKLineMerch.trim().equals(strKLineMerch)) {
					bFind = true;
					iArrayIndex = i;
					break;
				}
			}
			if (!bFind) {
				// 原来不存在该商品的该类型K线
				if (iVcLength < 5) {
					// 不存在该K线，K线数量没有超过最大的K线数
					bNeedAddKLine = true;
				} else {
					// 不存在该K线，K线数量已经超过最大的K先数
					// 删除第一条K先数据
					MerchData oldMerch = getMerchData(strMerchCode, false);
					if (oldMerch != null)
						oldMerch.deleteKLineData(iArrayIndex);

					iArrayIndex = 0;
					vcKLineData.removeElementAt(iArrayIndex);
					bNeedAddKLine = true;
				}
			} else {
				// 以前存在该商品的该类型的K线数据，就先将原来的删除，然后等待添加新的
				MerchData oldMerch = getMerchData(strMerchCode, false);
				if (oldMerch != null)
					oldMerch.deleteKLineData(oldMerch.vcKLineType.indexOf(new Integer(ckdKLineData.getKLineData().m_nDataType)));

				vcKLineData.removeElementAt(iArrayIndex);
				bNeedAddKLine = true;
			}
			
			//若果kline数组里没有此条K线数据则加入数组中 等待保存其具体数据到里面的K线数据数组里
			if (bNeedAddKLine) {
				vcKLineData.addElement(strKLineMerch);
			}
			// The series itself is always stored, whatever happened to the key list.
			md.setKLineData(ckdKLineData);
			return;
		}
		System.out.println("设置商品的K线数据时，得到商品失败");
	}

	public short getMarketId() {
		return iMarketId;
	}

	public FuturesNowData getMerchFuturesNowData(String strMerchCode) {
		MerchData md = getMerchData(strMerchCode, false);
		return md == null ? null : md.getFuturesNowData();
	}

	public JCacheTrendData getMerchTrendData(String strMerchCode) {
		MerchData md = getMerchData(strMerchCode, false);
		return md == null ? null : md.getTrendData();
	}

	/**
	 * iPeriod is the type without the 0x8900 bits; MerchData.getKLineData adds them back before
	 * comparing.
	 */
	public JCacheKLineData getMerchKLineData(String strMerchCode, int iPeriod) {
		MerchData md = getMerchData(strMerchCode, false);
		return md == null ? null : md.getKLineData(iPeriod);
	}

	public void clearMerchTrendData(String strMerchCode) {
		MerchData md = getMerchData(strMerchCode, false);		
		if (md != null) {
			md.deleteTrendeData();
		}
	}
	
	/**
	 * Returns -1 for no table, -2 for an empty table, -3 for an unknown code, or else the stored
	 * index, which is never negative, so the codes cannot clash with a real position.
	 */
	private int getMerchIndex(String strMerchCode, Hashtable hashMerch) {
		if (hashMerch == null)
			return -1;
		
		if (hashMerch.isEmpty())
			return -2;
		
		Object objIndex = hashMerch.get(strMerchCode.trim());
		if (objIndex == null)
			return -3;
		return ((Integer) objIndex).intValue();
	}
	
	/**
	 * 市场分离出来的单只商品的内部类，该类
	 * 包含了该商品的实时数据、走势数据、分时
	 * 数据和K线数据。其中K线数据根据不同的
	 * 期间分别保存（共9种期间的K线）
	 */
	public class MerchData {
		/**
		 * Replaced as a whole by setCacheTrendData, which keeps the caller's object itself, and
		 * cleared by deleteTrendeData.
		 */
		private JCacheTrendData m_TrendData = null;		
		// 该商品的各个期间的K线数据
		private JCacheKLineData[] m_KLineData = null;
		// 期货的实时数据
		private FuturesNowData m_FuturesNowData = null;
		// 与各个K线数据一一对应的K线类型，这样设置方便对
		// 各种K线数据的管理
		private Vector vcKLineType = new Vector(5);
		
		/**
		 * Set only through setPhoneSymbolEx.
		 */
		private PhoneSymbolEx m_PhoneSymbolEx = null;
		/**
		 * Stores a new PhoneSymbolEx filled by copy(se), not se itself, and drops the earlier one.
		 */
		public void setPhoneSymbolEx(PhoneSymbolEx se){
			this.m_PhoneSymbolEx = null;
			this.m_PhoneSymbolEx = new PhoneSymbolEx();
			this.m_PhoneSymbolEx.copy(se);
		}
		
		/**
		 * Same pattern as setPhoneSymbolEx: a new FuturesNowData is filled by copy and replaces
		 * the earlier snapshot.
		 */
		public void setFuturesNowData(FuturesNowData fnnData) {
			m_FuturesNowData = null;
			m_FuturesNowData = new FuturesNowData();
			m_FuturesNowData.copy(fnnData);
		}		
		
		public void setCacheTrendData(JCacheTrendData ctdData) {
			m_TrendData = ctdData;
		}
		
		/**
		 * The type is appended to vcKLineType on every call, even when getKLineIndex does not know
		 * it. The nine-slot array is created lazily, and a known type overwrites its fixed slot.
		 */
		public void setKLineData(JCacheKLineData ckdData) {			
			if(ckdData !=null){
				int iKLineType = ckdData.getKLineData().m_nDataType;
				vcKLineType.addElement(new Integer(iKLineType));
				int iArrayIndex = getKLineIndex(iKLineType);
				if(iArrayIndex >=0 && iArrayIndex <9){
					if(m_KLineData ==null)
						m_KLineData =new JCacheKLineData[9];
					m_KLineData[iArrayIndex] =ckdData;
				}
			}
		}
		

		public PhoneSymbolEx getPhoneSymbolEx(){
			return this.m_PhoneSymbolEx;
		}
		
		public FuturesNowData getFuturesNowData() {
			return m_FuturesNowData;
		}
		
		public JCacheTrendData getTrendData() {
			return m_TrendData;
		}
		
		/**
		 * Scans all nine slots for a stored type equal to 0x8900 ORed with the argument, e.g. 1
		 * becomes 0x8901 (35073), which lives in slot 1. Returns null if nothing matches.
		 */
		public JCacheKLineData getKLineData(int iKLineType) {
			JCacheKLineData rntData = null;
			if(m_KLineData !=null){
				int iDataNum =m_KLineData.length;
				for(int i=0; i<iDataNum; i++){
					if(m_KLineData[i] !=null &&m_KLineData[i].getKLineData().m_nDataType == (0x8900 | iKLineType))
						return m_KLineData[i];
				}
			}
			return rntData;
		}
		
		public void deleteTrendeData() {
			m_TrendData = null;
		}
		
		public void deleteFuturesNowData() {
			m_FuturesNowData = null;
		}
		
		/**
		 * The argument is a position in vcKLineType, not a slot number. It is turned into a type
		 * and then a slot, and the call does nothing if the position or the slot is out of range.
		 */
		public void deleteKLineData(int iKLineIndex) {
			if(m_KLineData ==null || iKLineIndex <0)
				return;
		
			int iDataNum =vcKLineType.size();
			if(iDataNum <=0 || iKLineIndex >=iDataNum)
				return;
			int iKLineType = ((Integer)vcKLineType.elementAt(iKLineIndex)).intValue();
			int iArrayIndex = getKLineIndex(iKLineType);
		
			if(iArrayIndex <0 || iArrayIndex >=9)
				return;
			vcKLineType.removeElementAt(iKLineIndex);
			m_KLineData[iArrayIndex] =null;
		}
		
		// K线类型对应到m_KLineData中的位置
		private int getKLineIndex(int iKLineType) {
			// Maps the nine known type codes to slots 0 to 8; any other code gives -1, which both
			// setKLineData and deleteKLineData ignore.
			int iKLineIndex = -1;
			switch(iKLineType) {
				case 35082 :
					iKLineIndex = 0;
					break;
				case 35073 :
					iKLineIndex = 1;
					break;
				case 35076 :
					iKLineIndex = 2;
					break;
				case 35074 :
					iKLineIndex = 3;
					break;
				case 35077 :
					iKLineIndex = 4;
					break;
				case 35078 :
					iKLineIndex = 5;
					break;
				case 35075 :
					iKLineIndex = 6;
					break;
				case 35083 :
					iKLineIndex = 7;
					break;
				case 35092 :
					iKLineIndex = 8;
					break;
				default :
					break;
			}
			return iKLineIndex;
		}
	}
	
}
