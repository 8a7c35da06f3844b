/*
 * Holds chart drawing geometry: three float position arrays, each paired with its own int count
 * field, four rectangles the constructor creates zero-sized, and grid cell counts. The arrays
 * start null, so callers allocate them before reading.
 */
package com.data.quote.struct;

import com.welmefen.JRect;

/**
 * 走势图使用数据因子
 */
public class JMinuteParas 
{		
	public float[]			m_anVertScalePos;
	public int			m_nVertScalePosLen;
	public float[]			m_anHoriScalePos;
	public int			m_nHoriScalePosLen;
	public float[]			m_anPointPos;
	public int			m_nPointPosLen;
	public JRect			m_rectDraw;
	public JRect			m_rectMargin;
	public JRect			m_rectPosition;
	public JRect			m_rectButton;
	public int				m_nHoriCellNum;
	public int				m_nVertCellNum;
	public int			m_nVertCellHeight;
	
	public JMinuteParas()
	{
		m_anVertScalePos = null;
		m_anHoriScalePos = null;
		m_anPointPos = null;
		m_rectDraw = new JRect(0,0,0,0);
		m_rectMargin = new JRect(0,0,0,0);
		m_rectPosition = new JRect(0,0,0,0);
		m_rectButton = new JRect(0,0,0,0);
	}
}
