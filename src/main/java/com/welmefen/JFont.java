/*
 * Describes font sizes and styles and measures text width. setFont applies a font's typeface and
 * size to a Paint, stores the measured line height in the font, and keeps that Paint in the static
 * mPaint. stringWidth then measures with mPaint, so setFont must run before any non-empty string
 * is measured. Both getFont overloads build new instances for known constants and fall back to one
 * shared default.
 */
package com.welmefen;

import android.graphics.Paint;
import android.graphics.Typeface;

public class JFont 
{
	public static final int FACE_SYSTEM 		= 0;
	
	public static final int STYLE_PLAIN         = 0;
	public static final int STYLE_BOLD          = 1;
	public static final int STYLE_ITALIC        = 2;
	public static final int STYLE_UNDERLINED    = 4;
	
	public static final int SIZE_SMALL   	= 12;
	public static final int SIZE_MEDIUM   	= 14;
	public static final int SIZE_LARGE   	= 26;
	
	public static final int SIZE_DEFAULT 	= 18;
	
	/**
	 * The instance returned for every unmatched getFont value and by getDefaultFont. setSize on it
	 * therefore changes what every holder of the default sees.
	 */
	private static JFont DEFAULT_FONT = new JFont(null,SIZE_DEFAULT);
	/**
	 * The Paint from the latest setFont call. It is shared by all stringWidth callers.
	 */
	public static Paint mPaint = null;
	
	private int width = 0;
	private int height = 0;
	private int size = 0;
	private Typeface iTypeface = Typeface.DEFAULT;
	
	
	public JFont(  Typeface aTypeface,  int aSize )
	{
		if ( iTypeface != null )
			iTypeface = aTypeface;
		size = aSize;
	}
	public void setWidth(int width) {
		this.width = this.size;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth()
	{
		return size;
	}
	public int getHeight()
	{
		return height;
	}
	public Typeface getTypeface()
	{
		return iTypeface;
	}
	public void setSize(int fontSize)
	{
		size = fontSize;
	}
	public int getSize()
	{
		return size;
	}
	/**
	 * Maps the SIZE_* constants to larger pixel sizes; SIZE_MEDIUM (14), for example, yields size
	 * 31. Any other value, including SIZE_DEFAULT, returns the shared default of size 18.
	 */
	public static JFont getFont(int fontSepcifier)
	{
		JFont font;
		switch(fontSepcifier)
		{
		case SIZE_SMALL:
			font = new JFont(null,22);
			break;
		case SIZE_MEDIUM:
			font = new JFont(null,31);
			break;
		case SIZE_LARGE:
			font = new JFont(null,40);
			break;
		default:
			font = DEFAULT_FONT;
		}
		return font;
	}
	public static JFont getDefaultFont()
	{
		return DEFAULT_FONT;
	}

	/**
	 * face is not read. A STYLE_UNDERLINED value, or combined bits such as BOLD|ITALIC (3),
	 * reaches the default branch, which returns the shared size-18 font and drops the requested
	 * size.
	 */
	public static JFont getFont(int face, int style, int size)
	{		
		JFont font;
		switch(style)
		{
		case STYLE_PLAIN:
			font = new JFont(Typeface.defaultFromStyle(Typeface.NORMAL),size);
			break;
		case STYLE_BOLD:
			font = new JFont(Typeface.defaultFromStyle(Typeface.BOLD),size);
			break;
		case STYLE_ITALIC:
			font = new JFont(Typeface.defaultFromStyle(Typeface.ITALIC),size);
			break;
		default:
			font = DEFAULT_FONT;
		}
		return font;
	}
	public int charWidth(char a) 
	{
		return size;
	}
	/**
	 * The compound += casts to int after each character, so every step truncates. Advances of 5.6
	 * and 5.6, for example, give 5 and then 10. A null or empty string returns 0 without touching
	 * mPaint.
	 */
	public static int stringWidth(String str) 
	{
		int iConut = 0;
		if(str!=null&&!str.equals(""))
		{
			int iLen = str.length();
			float[] arrlen = new float[iLen];
			mPaint.getTextWidths(str, 0, iLen, arrlen);
			for(int i = 0;i<iLen;i++)
			{
				iConut += arrlen[i];
			}
		}
		return iConut;
	}
	/**
	 * 取得字符串长度，汉字(包括特殊字母)按英文字母长度的2倍计算
	 */
	public int getWordCount(String str){
		int length = 0;
		for(int i = 0; i < str.length(); i++){
			// Code points 0 to 255 count 1 and all others count 2, so "ab" plus one CJK character
			// gives 4. The loop steps by char, so both halves of a surrogate pair are read and
			// each counts 2.
			int ascii = Character.codePointAt(str, i);
			if(ascii >= 0 && ascii <=255)
				length++;
			else
				length += 2;
		}
		return length;
	}
	public void setFont(JFont font,Paint paint) {
		paint.setTypeface(font.getTypeface());
		paint.setTextSize(font.getSize());
		Paint.FontMetrics fontMetrics = paint.getFontMetrics(); 
		// Line height is bottom minus top of the font metrics. It is truncated to int when stored.
		float height = fontMetrics.bottom - fontMetrics.top;
		font.setHeight((int)height);
		mPaint = paint;
	}
}
