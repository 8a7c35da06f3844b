/*
 * Holds shared color constants as packed ARGB ints. Every value has the high byte 0xFF, so each
 * color is fully opaque. Callers read them directly as static fields; no state or call order is
 * involved.
 */
package com.welmefen;

public class JColor
{
    /**
     * CLR_BACKGRND and CLR_BLACK hold the same value 0xFF000000, so changing one does not change
     * the other.
     */
    public static final int CLR_BACKGRND = 0xFF000000;		//背景
    /**
     * This is not pure white: the blue byte is 0xF9 rather than 0xFF.
     */
    public static final int CLR_WHITE    = 0xFFFFFFF9;		//白色
    public static final int CLR_RED      = 0xFFFF0000;		//红色
    public static final int CLR_GREEN    = 0xFF00FF00;       //绿色
    public static final int CLR_DEEP_GREEN = 0xFF389D01;     //深绿色
    public static final int CLR_BLUE     = 0xFF0000FF;		//蓝色
    public static final int CLR_BLACK    = 0xFF000000;		//黑色
    public static final int CLR_LTGRAY   = 0xFFC0C0C0;		//淡灰色
    public static final int CLR_GRAY     = 0xFF808080;      //灰色
    public static final int CLR_TRADEBLACK     = 0xFFF0F8FF; //交易黑色
    public static final int CLR_GOLD 	 = 0xFFCFB53B;      //金色 

    //差别渐变颜色
    public static final int CLR_BLOOD		= 0xFF7C7C7C;
    public static final int CLR_LESSGREEN   = 0xFFC8D8FB;
    public static final int CLR_DARKBLUE  	= 0xFF00486A;   //深蓝
    public static final int CLR_LIGHTBLUE   = 0xFF0066FF;   //淡蓝
    public static final int CLR_BAR		    = 0xFF8BB1FF;   //浅蓝砂轮
    public static final int CLR_SKYBLUE     = 0xFFC4E7FF;   //天蓝色
    public static final int CLR_MONEY       = 0xFF02E2F4;
    //深蓝类颜色
    public static final int CLR_NEONBULE    = 0xFF4D4DFF;
    //对比鲜明颜色
    public static final int CLR_TECH3 		= 0xFFFF00FF; 	//品红
    public static final int CLR_MOBILERISE  = 0xFFFFFF00; 	//黄色
    /**
     * CLR_MOBILEDOWN and CLR_CYAN are equal, and CLR_MOBILERISE, CLR_YELLOW and CLR_REF are all
     * 0xFFFFFF00.
     */
    public static final int CLR_MOBILEDOWN  = 0xFF00FFFF; 	//青色
    public static final int CLR_CYAN        = 0xFF00FFFF;
    public static final int CLR_SCROLLUP    = 0xFF515151;  
    public static final int CLR_SCROLLDOWN  = 0xFF393939;
    public static final int CLR_YELLOW      = 0xFFFFFF00;
    //交易颜色定义
    public static final int CLR_DOWN        = 0xFF00FF00;
    public static final int CLR_RISE        = 0xFFFF0000;
    public static final int CLR_PURPLE  	= 0xFF9932CD;   //深紫色   
    
    public static final int CLR_ORDER       = 0xFFFF9933;
    //定义实数类型颜色
    public static final int CLR_REF         = 0xFFFFFF00;

    // 通用
    public static final int CLR_LINE        = 0xFF353535;  //shot格边框
    public static final int CLR_BUTTON      = 0xFF7093DB;  //按钮提示项

    //表格背景色
    public static final int I_CLR_TABLEBACK  = 0xFF000000;
    public static final int I_CLR_TABLESELECT  = 0xFF414141;
}
