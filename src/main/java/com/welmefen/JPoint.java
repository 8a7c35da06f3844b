/*
 * A mutable float 2D point with copy, set and offset operations. JRect reads its x and y fields
 * directly as corners and offsets.
 */
package com.welmefen;

public class JPoint
{
	public float x = 0;
	public float y=0;
	
	public JPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Copies the values, so later changes to either point leave the other unchanged.
	 */
	public JPoint(JPoint point)
	{
		x = point.x;
		y = point.y;
	}
	
	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void set(JPoint point)
	{
		x = point.x;
		y = point.y;
	}
	
	public void offset(float xOffset, float yOffset)
	{
		this.x += xOffset;
		this.y += yOffset;
	}
	
	public void offset(JPoint point)
	{
		this.x += point.x;
		this.y += point.y;
	}
}
