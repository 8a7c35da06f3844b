/*
 * A mutable float rectangle stored as four edges, which may be in either order. Width, height and
 * the two hit tests use absolute differences or min/max, so they work on unordered edges.
 * normalize reorders the edges in place, as JDC does before drawing.
 */
package com.welmefen;

public class JRect
{
	public float iLeft = 0;
	public float iTop = 0;
	public float iRight = 0;
	public float iBottom = 0;
	
	public JRect(float left, float top, float right, float bottom)
	{
		iLeft = left;
		iTop = top;
		iRight = right;
		iBottom = bottom;		
	}
	
	public JRect(JPoint ptLT, JPoint ptRB)
	{
		this.iLeft = ptLT.x;
		this.iTop = ptLT.y;
		this.iRight = ptRB.x;
		this.iBottom = ptRB.y;
	}
	
	/**
	 * Edges are inclusive, so a size spans that many pixels. Point (10,20) with size (5,-3) gives
	 * right 14 and bottom 18. A zero extent takes the else branch, so cx = 0 gives right = left +
	 * 1.
	 */
	public JRect(JPoint point, JSize size)
	{
		this.iLeft = point.x;
		this.iTop = point.y;
		if (size.cx > 0)
			this.iRight = iLeft + size.cx - 1;
		else
			this.iRight = iLeft + size.cx + 1;
		if (size.cy > 0)
			this.iBottom = iTop + size.cy - 1;
		else
			this.iBottom = iTop + size.cy + 1;
	}
	
	public JRect(JRect rectSrc)
	{
		this.iLeft = rectSrc.iLeft;
		this.iTop = rectSrc.iTop;
		this.iRight = rectSrc.iRight;
		this.iBottom = rectSrc.iBottom;
	}
	
	public void set(float left, float top, float right, float bottom)
	{
		iLeft = left;
		iTop = top;
		iRight = right;
		iBottom = bottom;
	}
	
	public void set(JRect rectSrc)
	{
		this.iLeft = rectSrc.iLeft;
		this.iTop = rectSrc.iTop;
		this.iRight = rectSrc.iRight;
		this.iBottom = rectSrc.iBottom;
	}
		
	public float getWidth()
	{
		// This is a plain difference, so a rectangle built from a JSize of 5 reports width 4.
		return Math.abs(iRight - iLeft);
	}
	
	public float getHeight()
	{
		return Math.abs(iBottom - iTop);
	}
	
	public void normalize()
	{
		float nTemp;
		if (iRight < iLeft)
		{
			nTemp = iLeft;
			iLeft = iRight;
			iRight = nTemp;
		}
		if (iBottom < iTop)
		{
			nTemp = iTop;
			iTop = iBottom;
			iBottom = nTemp;
		}
	}
	
	/**
	 * The bounds are inclusive, so a point exactly on an edge counts as inside.
	 */
	public boolean ptInRect(JPoint point)
	{
		boolean z = false;
	    float nMinX = Math.min(iLeft, iRight);
	    float nMaxX = Math.max(iLeft, iRight);
	    if (!(point.x < nMinX || point.x > nMaxX))
	    {
	    	float nMinY = Math.min(iTop, iBottom);
	    	float nMaxY = Math.max(iTop, iBottom);
	    	if (!(point.y < nMinY || point.y > nMaxY))
	    		z = true;
	    }
	    return z;
	}
	
	/**
	 * Same test as ptInRect, but on raw coordinates.
	 */
	public boolean bPointInRect(float x, float y)
	{
		boolean z = false;
	    float nMinX = Math.min(iLeft, iRight);
	    float nMaxX = Math.max(iLeft, iRight);
	    if (!(x < nMinX || x > nMaxX))
	    {
	    	float nMinY = Math.min(iTop, iBottom);
	    	float nMaxY = Math.max(iTop, iBottom);
	    	if (!(y < nMinY || y > nMaxY))
	    		z = true;
	    }
	    return z;
	}
	
	public void offset(float xOffset, float yOffset)
	{
		iLeft += xOffset;
		iTop += yOffset;
		iRight += xOffset;
		iBottom += yOffset;
	}
	
	public void offset(JPoint point)
	{
		iLeft += point.x;
		iTop += point.y;
		iRight += point.x;
		iBottom += point.y;
	}
}
