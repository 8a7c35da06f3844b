/*
 * Integer width and height; JRect reads them as signed extents from a corner point.
 */
package com.welmefen;

public class JSize
{
	public int cx = 0;
	public int cy = 0;
	
	public JSize(int cx, int cy)
	{
		this.cx = cx;
		this.cy = cy;
	}
}
