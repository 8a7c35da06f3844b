/*
 * Header of a symbol report reply, read field by field in wire order from a DataInputStream. On
 * IOException the trace is printed and the remaining fields keep their earlier values.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/***
 * 专业版需要的结构
 * 
 */
public class PhoneSymReportRes {
		public byte m_iType; 				// 市
		public byte m_iDesc;					// 是否为顺序
		public int m_uBeginPos; 				// 起始位置，标识响应服务器此请求实际从哪个位置开始返回
		public short m_uTotalCount; 			// 当前请求的板块 （或所有市场） 所有数据的总个数（是请求数据的总数目，然后此数目会根据个数M个发送M次，即会有M个PhoneSymReportRes发送给客户端）
	    public byte m_bGetQuote; 			// 是否附加行情
	    public byte m_uPushFlag;				//0不平仓推送，1实时平仓推送
		// 头数据--
		 public void serializeIn(DataInputStream dis)
		{
			try 
			{
				m_iType = dis.readByte(); 
				m_iDesc = dis.readByte();
				m_uBeginPos = dis.readInt();
				m_uTotalCount = dis.readShort();
				m_bGetQuote = dis.readByte();
				m_uPushFlag = dis.readByte();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		 
		
		 /**
		  * 1+1+4+2+1+1 bytes: type, order flag, begin position, total count, quote flag and push
		  * flag.
		  */
		 public int sizeOf(){
		        return 10;
		    }
}
