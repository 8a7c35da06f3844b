/*
 * Draws text inside a rectangle on an Android Canvas, placing it by the I_DT_* bit flags. The
 * canvas and a font height are kept as state, and nothing is drawn until a non-null canvas has
 * been supplied. Horizontal placement uses JFont.stringWidth, which measures with JFont's shared
 * static Paint, so JFont.setFont must have run before any left-free alignment. drawMiddleString
 * differs from drawString only in the height it centres on, and drawNum passes straight to
 * drawString.
 */
package com.welmefen;

import android.graphics.Canvas;
import android.graphics.Paint;

public class JDC
{
	/**
	 * Each flag is its own bit, so a caller ORs one horizontal and one vertical flag. LEFT is
	 * checked before RIGHT, and BOTTOM before TOP. With neither flag of a pair set, the text is
	 * centred on that axis.
	 */
	public static int I_DT_LEFT = 0x01;
	public static int I_DT_CENTER = 0x02;
	public static int I_DT_RIGHT = 0x04;
	public static int I_DT_TOP = 0x08;
	public static int I_DT_VCENTER = 0x10;
	public static int I_DT_BOTTOM = 0x20;
	
	private Canvas 	csGraphics = null;
	/**
	 * Text height used for vertical placement. drawString clamps it to the rectangle height before
	 * using it.
	 */
	public int iFontHight = 0;

	public JDC(Canvas g,int iDefaultFontHeight)
	{
		csGraphics = g;				
		iFontHight = iDefaultFontHeight;
	}
	public void setCanvas(Canvas g)
	{
		csGraphics = g;
	}
	public void setFontSize(int h)
	{
		iFontHight = h;
	}
	
	/**
	 * y is a text baseline, kept 3 pixels above the chosen edge. Example with no flags, rect
	 * 0..100 by 0..30, string width 40 and font height 20: x = 0+(100-40)/2 = 30 and y =
	 * 30-(30-20)/2-3 = 22.
	 */
	public void drawString(String text, JRect rect, int nFormat,Paint mPaint)
	{
		mPaint.setAntiAlias(true);
		if(csGraphics != null)
		{
			// Swaps reversed edges in the caller's own JRect, so the caller sees the normalized
			// rectangle after the call.
			rect.normalize();
			float x,y;
			if ((I_DT_LEFT & nFormat) != 0)
			{
				x = rect.iLeft+2;
			}
			else
			{
				float nStringWidth = (float) JFont.stringWidth(text);
				float nRectWidth = rect.getWidth();
				// Clamping the width to the rectangle keeps right or centred text from starting
				// left of the rectangle's left edge.
				if(nStringWidth>nRectWidth) 
					nStringWidth = nRectWidth;
				
				if((I_DT_RIGHT&nFormat)!=0)
				{
					x = rect.iRight-nStringWidth;
				}
				else 
				{
					x = rect.iLeft+(nRectWidth-nStringWidth)/2;
				}
				if(x<2) x = rect.iLeft+2;
			}
			
			if((I_DT_BOTTOM&nFormat)!=0)
			{
				y = (rect.iBottom - 3);
			}
			else
			{
				float nStringHeight = iFontHight;
				float nRectHeight = rect.getHeight();				
				if(nStringHeight>nRectHeight) 
					nStringHeight = nRectHeight;
				
				if((I_DT_TOP&nFormat)!=0)
				{
					y = (float) (rect.iTop+nStringHeight-3);
				}
				else 
				{
					y = rect.iBottom - (nRectHeight-nStringHeight)/2-3;
				}				
			}
			csGraphics.drawText(text, x, y,mPaint);
			// Anti-aliasing is switched back off only inside this branch, so with a null canvas
			// the Paint is left with it on.
			mPaint.setAntiAlias(false);
		}		
	}
	public void drawMiddleString(String text, JRect rect, int nFormat,Paint mPaint)
	{
		mPaint.setAntiAlias(true);
		if(csGraphics != null)
		{
			rect.normalize();
			float x,y;
			if ((I_DT_LEFT & nFormat) != 0)
			{
				x = rect.iLeft+2;
			}
			else
			{
				float nStringWidth = (float) JFont.stringWidth(text);
				float nRectWidth = rect.getWidth();
				if(nStringWidth>nRectWidth) 
					nStringWidth = nRectWidth;
				
				if((I_DT_RIGHT&nFormat)!=0)
				{
					x = rect.iRight-nStringWidth;
				}
				else 
				{
					x = rect.iLeft+(nRectWidth-nStringWidth)/2;
				}
				if(x<2) x = rect.iLeft+2;
			}
			
			if((I_DT_BOTTOM&nFormat)!=0)
			{
				y = (rect.iBottom - 3);
			}
			else
			{
				// A reduced height: the font height minus 38.2% of it (truncated), plus 1. For
				// example 20 - 7 + 1 = 14, which moves a centred baseline up compared with
				// drawString.
				float nStringHeight = iFontHight-(int)(iFontHight*0.382)+1;
				float nRectHeight = rect.getHeight();				
				if(nStringHeight>nRectHeight) 
					nStringHeight = nRectHeight;
				
				if((I_DT_TOP&nFormat)!=0)
				{
					y = (float) (rect.iTop+nStringHeight-3);
				}
				else 
				{
					y = rect.iBottom - (nRectHeight-nStringHeight)/2-3;
				}				
			}
			csGraphics.drawText(text, x, y,mPaint);
			mPaint.setAntiAlias(false);
		}		
	}
	
	public void drawNum(String text, JRect rect, int nFormat,Paint mPaint)
	{
		if(csGraphics != null)
		{
			rect.normalize();
			// drawString repeats the null check and normalization, so both are no-ops on this
			// second pass.
			drawString(text,rect,nFormat,mPaint);
		}		
	}
}
