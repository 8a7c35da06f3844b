package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

/***
 * 专业版需要的结构
 * 
 */

public class PhoneSymReportReq extends SBaseAsk{
    public byte m_iType; 					// 市场类型-Web111. 行情站顺序 2-A股指数,3-A股板块 4-新三板 5-沪深A股  6-沪深B股  7-板块相关 8-期货指数 9-股票指数 10-板块相关 11-全球指数&24-号客户端 (分时移动店)  11-全球指数&24-号客户端 (K线移动店)  12-自选股 13-美股 14-港股 15-随机抽股移动店  16-全部
    								//移动店 K线：0-股票,1-期货 ；分时 : 2-股指，3-板块指数，4-A股，5-沪深B股
    								//指数 0-沪深指数，1-板块指数，2-其它指数 3-期货指数，  4-全球指数（hot或中证指数）
    public byte m_iDesc; 					//0-根据行情站资源文件config/c_soft/type.cfg 的顺序进行排序，1-倒序排
    //{0-沪深A股，1-板块相关 ，2-沪深B股，3-权证，4-新三板，5-创业板，6-香港市场,7-沪深基金,
    //8-美股市场 9-IB市场，10-科创板}<br>   移动店 k线： 21-全球指数  分时 11-全球指数   指数：7-全球指数（指数类型和分时图全球指数一样）
    //或专业版需要参数:
    //0-期货指数，1-股指期货，2-商品期货，3-金融期货，4-B级期货，5-全球期货，6-套利指数，7-基金期货
    public int m_uBeginPos; 				// 起始位置{10.75=1075} 
    public int m_uCout; 					// 请求的个数
    public byte m_bGetQuote; 				// 1,请求附加行情 
    public byte m_uPushFlag;				//0不平仓推送，1实时平仓推送

    /**
     * With the default of 0, no market entries are written.
     */
    public byte m_uMarketCount = 0; 		// 市场类型个数

    public BlockOrMarket[] stMarket;//市场类型

    
    @Override
	public void serializeOut(DataOutputStream dos)
	{
		try
		{
			dos.writeByte(m_iType);
			dos.writeByte(m_iDesc);
			dos.writeInt(m_uBeginPos);
			dos.writeInt(m_uCout);
			dos.writeByte(m_bGetQuote);
			dos.writeByte(m_uPushFlag);
			// The loop runs on m_uMarketCount, not on stMarket.length, so stMarket needs at least
			// that many entries.
			dos.writeByte(m_uMarketCount);
			for (int i = 0; i < m_uMarketCount; i++)
			{
				stMarket[i].serializeOut(dos);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 13 is 1+1+4+4+1+1+1 fixed bytes, and each market counts as 3 bytes. For example, 2 markets
	 * give 19.
	 */
	public int sizeOf()
	{
		return 13 + m_uMarketCount * 3;
	}
}
