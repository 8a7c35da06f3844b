/*
 * Draws quote charts onto an Android Canvas inside the drawing rectangle held by a JMinuteParas.
 * Values map linearly onto pixel rows, with the range minimum at the bottom edge and the maximum
 * at the top. The x position of each point comes from m_anPointPos, indexed by slot minus nStart.
 * The curve, dot, volume-line and MACD routines walk a double array and treat Integer.MAX_VALUE as
 * a gap. The candle, bar and volume-bar routines read per-period prices and totals from KLineData
 * through floatToHPos and longToHPos. getSerial maps a crosshair x back to a slot index, and the
 * caller's Paint is left with whatever colour the last draw set.
 */
package com.data.quote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.data.quote.struct.JMinuteParas;
import com.data.quote.struct.KLineData;
import com.welmefen.JRect;

/**
 * Holds no state; every method is static and draws straight onto the Canvas it is given, using the
 * Paint passed in.
 */
public class JQuoteDraw {

    // 将数值转换成绘图区内的纵向像素位置。
    public static float floatToHPos(JMinuteParas csParas, float nValue,
                                    float nMinValue, float nMaxValue) {
        float nPos = 0;
        float nHeight = 0;
        // A flat range has no scale, so every value lands one pixel above the bottom edge instead
        // of dividing by zero.
        if (nMaxValue == nMinValue) {
            nPos = csParas.m_rectDraw.iBottom - 1;
        } else {
            nHeight = (float) csParas.m_rectDraw.getHeight();
            // Example: height 200, bottom 300, range 10..20, value 15 gives 200*5/10 = 100, so the
            // position is 300-100 = 200.
            nPos = nHeight * (nValue - nMinValue);
            nPos /= (nMaxValue - nMinValue);
            nPos = csParas.m_rectDraw.iBottom - nPos;

            // The result is kept strictly inside the rectangle: a value at or above the maximum
            // gives iTop+1, and one at or below the minimum gives iBottom-1.
            if (nPos <= csParas.m_rectDraw.iTop)
                nPos = 1 + csParas.m_rectDraw.iTop;
            else if (nPos >= csParas.m_rectDraw.iBottom)
                nPos = -1 + csParas.m_rectDraw.iBottom;
        }

        return nPos;

    }


    // 画曲线
    public static void drawCurveLine(Canvas g, Paint mPaint, JMinuteParas csParas, int nLineColor,
                                     double[] anValues, double nMaxValue, double nMinValue, int nStart, int nValueNum, int iMoveLines, int dec) {
        // Joins each pair of consecutive valid values with a segment. Slot i is the screen column
        // and i - iMoveLines is the data index, so iMoveLines shifts the series right. Any
        // exception is printed and swallowed, so a bad index only ends this curve.
        try {

            // A value of -1 means no previous point is known; a gap resets it so the line breaks
            // there.
            double nFormerPos = -1, nCurPos;

            JRect rectTemp = new JRect(csParas.m_rectDraw);

            // With a zero range the scale would divide by zero, so nothing is drawn.
            if (nMaxValue == nMinValue)
                return;

            mPaint.setColor(nLineColor);

            if (nStart < 0)
                nStart = 0;

            for (int i = nStart; i < nValueNum; i++) {

                // Example: iMoveLines 3 leaves slots 0..2 with no data, so they are skipped.
                int iFactIndex = i - iMoveLines;
                if (iFactIndex < 0) {
                    continue;
                }
                // Once the data runs out, the rest of the slots cannot have values, so drawing
                // stops.
                if (iFactIndex >= anValues.length) {
                    return;
                }

                // Integer.MAX_VALUE 表示无效值，断开曲线
                if (anValues[iFactIndex] == Integer.MAX_VALUE) {
                    nFormerPos = -1;
                    continue;
                }

                double temp = (double) rectTemp.getHeight();
                // Example: height 200, bottom 300, range 10..20, value 12 gives 200*2/10 = 40, so
                // nCurPos is 260.
                temp = temp * Math.abs(anValues[iFactIndex] - nMinValue);
                temp = temp / Math.abs(nMaxValue - nMinValue);
                nCurPos = rectTemp.iBottom - temp;

                // Points above the top edge are pinned one pixel inside it.
                if (nCurPos <= rectTemp.iTop)
                    nCurPos = 1 + rectTemp.iTop;

                if (nCurPos >= rectTemp.iBottom + 1) {
                    continue;
                }


                // The first slot and the first data value have nothing to connect back to, so they
                // only record their position.
                if (i <= nStart || iFactIndex == 0) {
                    nFormerPos = nCurPos;
                    continue;
                } else if (anValues[iFactIndex - 1] == Integer.MAX_VALUE) {
                    nFormerPos = nCurPos;
                    continue;
                } else if (nFormerPos < 0) {
                    nFormerPos = rectTemp.iBottom - rectTemp.getHeight() * (anValues[iFactIndex - 1] - nMinValue) / (nMaxValue - nMinValue) / dec;

                    if (nFormerPos <= rectTemp.iTop)
                        nFormerPos = 1 + rectTemp.iTop;

                    if (nFormerPos >= rectTemp.iBottom)
                        nFormerPos = -1 + rectTemp.iBottom;
                }

                // Here i > nStart, so i - nStart - 1 is the previous slot's x and is never
                // negative.
                g.drawLine(csParas.m_anPointPos[i - nStart - 1], (float) nFormerPos, csParas.m_anPointPos[i - nStart], (float) nCurPos, mPaint);

                // Carries this point forward as the start of the next segment.
                nFormerPos = nCurPos;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 画成交量柱线
    public static void drawVolLine(Canvas g, Paint mPaint, JMinuteParas csParas, int nLineColor,
                                   double[] anValues, double nMaxValue, double nMinValue, int nStart, int nValueNum, int iMoveLines, int dec) {
        // Follows the same walk as drawCurveLine, but within the upper half of the rectangle and
        // with positions truncated to whole pixels. Only ArithmeticException is caught, so an
        // index error reaches the caller.
        try {
            double nFormerPos = -1;
            int iHeight;
            double nCurPos;
            JRect jTempRect = new JRect(csParas.m_rectDraw);

            // 只使用绘图区的上半部分
            iHeight = (int) (jTempRect.iBottom - jTempRect.iTop) >> 1;
            // Example: top 100, bottom 300 gives iHeight (200 >> 1) = 100, so the bottom becomes
            // 200.
            jTempRect.iBottom = jTempRect.iTop + iHeight;
            // A flat range is widened by one so the division stays defined; values equal to the
            // minimum then sit on the bottom edge.
            if (nMaxValue == nMinValue)
                nMaxValue += 1;

            mPaint.setColor(nLineColor);


            if (nStart < 0)
                nStart = 0;
            int i = nStart;

            for (i = nStart; i < nValueNum; i++) {
                int iFactIndex = i - iMoveLines;
                if (iFactIndex < 0) {
                    continue;
                }
                if (iFactIndex >= anValues.length) {
                    return;
                }

                if (anValues[iFactIndex] == Integer.MAX_VALUE) {
                    nFormerPos = -1;
                    continue;
                }

                double temp = (double) jTempRect.getHeight();
                temp = temp * Math.abs(anValues[iFactIndex] - nMinValue);
                temp = temp / Math.abs(nMaxValue - nMinValue);

                // The (int) cast drops the fraction of the offset, for example 37.8 becomes 37, so
                // the line snaps to whole rows.
                nCurPos = jTempRect.iBottom - (int) temp;

                if (nCurPos <= jTempRect.iTop)
                    nCurPos = 1 + jTempRect.iTop;

                if (nCurPos >= jTempRect.iBottom + 1) {
                    continue;
                }
                if (i <= nStart || iFactIndex == 0) {
                    nFormerPos = (int) nCurPos;
                    continue;
                } else if (anValues[iFactIndex - 1] == Integer.MAX_VALUE) {
                    nFormerPos = (int) nCurPos;
                    continue;
                } else if (nFormerPos < 0) {


                    // Rebuilds the previous position from the preceding value, dividing the
                    // truncated offset by dec, and then clamps it one pixel inside the half-height
                    // rectangle.
                    nFormerPos = jTempRect.iBottom - (int) ((long) jTempRect.getHeight() * (anValues[iFactIndex - 1] - nMinValue) / (nMaxValue - nMinValue)) / dec;
                    if (nFormerPos <= jTempRect.iTop)
                        nFormerPos = 1 + jTempRect.iTop;
                    if (nFormerPos >= jTempRect.iBottom)
                        nFormerPos = -1 + jTempRect.iBottom;
                }

                // The x values come from the slot positions, while the y values are the
                // whole-pixel positions computed above.
                g.drawLine(csParas.m_anPointPos[i - nStart - 1], (float) nFormerPos, csParas.m_anPointPos[i - nStart], (int) nCurPos, mPaint);

                nFormerPos = (int) nCurPos;
            }//end of for
        } catch (ArithmeticException ex) {
            ex.printStackTrace();
        }
    }


    // 画曲线点
    public static void drawCurvePoint(Canvas g, Paint mPaint, JMinuteParas csParas, int nLineColor, double[] anValues, double nMaxValue, double nMinValue, int nStart, int nValueNum, int iMoveLines, int dec, float iKlineWidth) {
        // Draws a dot for each valid value instead of a connected line, so gaps need no run
        // tracking. Errors are printed and swallowed.
        try {
            double nCurPos;

            JRect rectTemp = new JRect(csParas.m_rectDraw);
            if ((nMaxValue - nMinValue) == 0)
                return;

            mPaint.setColor(nLineColor);

            if (nStart < 0)
                nStart = 0;
            // With candles wider than 6 the dots get radius 2.5, and the rectangle shrinks by 1.25
            // at top and bottom to keep them inside. Narrower charts use radius 1 with no inset.
            float iPointRadius = 1.0f;
            if (iKlineWidth > 6) {
                iPointRadius = 2.5f;
                rectTemp.iTop += iPointRadius / 2.0;
                rectTemp.iBottom -= iPointRadius / 2.0;
            }
            for (int i = nStart; i < nValueNum; i++) {
                int iFactIndex = i - iMoveLines;
                if (iFactIndex < 0) {
                    continue;
                }
                if (iFactIndex >= anValues.length) {
                    return;
                }
                // Gap values get no dot but do not stop later dots.
                if (anValues[iFactIndex] == Integer.MAX_VALUE)
                    continue;

                double temp = (double) rectTemp.getHeight();
                temp = temp * Math.abs(anValues[iFactIndex] - nMinValue);
                temp = temp / Math.abs(nMaxValue - nMinValue);


                nCurPos = rectTemp.iBottom - temp;

                if (nCurPos <= rectTemp.iTop)
                    nCurPos = 1 + rectTemp.iTop;

                if (nCurPos >= rectTemp.iBottom + 1) {
                    continue;
                }
                if (anValues[iFactIndex] != Integer.MAX_VALUE) {
                    // The dot is centred on this slot's x position, i - nStart.
                    g.drawCircle(csParas.m_anPointPos[i - nStart], (float) nCurPos, iPointRadius, mPaint);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 画MACD柱线
    public static void drawCurveMACDLine(Canvas g, Paint mPaint, JMinuteParas csParas,
                                         int nLineColor, double[] anValues, double nMaxValue,
                                         double nMinValue, int nStart, int nValueNum) {
        // Draws a vertical bar from the zero line to each value. It indexes anValues by slot
        // directly, with no iMoveLines shift, and nStart is not clamped. There is no try/catch, so
        // exceptions reach the caller.
        double nFormerPos = -1, nCurPos, nZeroPos;


        if (nMaxValue - nMinValue == 0)
            return;

        mPaint.setColor(nLineColor);

        for (int i = nStart; i < nValueNum; i++) {
            // Slots past the end of the data stop the loop.
            if (i > anValues.length - 1)
                break;

            if (anValues[i] == Integer.MAX_VALUE) {
                nFormerPos = -1;
                continue;
            }

            // 数值范围过大时先缩小，再计算比例
            int n1000 = 1;
            // Example: a range of 20,000,000 divides both the offset and the range by 1000, so the
            // ratio is unchanged but the intermediate values are smaller.
            if (nMaxValue - nMinValue > 10000000)
                n1000 = 1000;

            // The value's position uses the same linear mapping as the other routines, with bottom
            // as min and top as max.
            nCurPos = (double) csParas.m_rectDraw.iBottom -
                    ((double) csParas.m_rectDraw.getHeight() *
                            ((double) ((double) anValues[i] - (double) nMinValue) / n1000
                            ) /
                            ((double) (nMaxValue - nMinValue) / n1000)
                    );


            // Both branches place the zero line at bottom - height*(0-min)/(max-min). Example:
            // range -5..5, height 200, bottom 300 gives 300 - 200*5/10 = 200.
            if (nMaxValue < 0) {
                nZeroPos =
                        (double) csParas.m_rectDraw.iBottom
                                - (
                                (double) csParas.m_rectDraw.getHeight() * ((double) (0 - nMinValue) / n1000) /
                                        (Math.abs(nMaxValue - nMinValue) / n1000)
                        );


            } else {
                nZeroPos =
                        (double) csParas.m_rectDraw.iBottom - ((double) csParas.m_rectDraw.getHeight() *
                                ((double) (0 - nMinValue) / n1000)) / ((double) (nMaxValue - nMinValue) / n1000);
            }
            // The zero line is clamped one pixel inside the rectangle, so an all-positive or
            // all-negative range puts it at an edge.
            if (nZeroPos <= csParas.m_rectDraw.iTop)
                nZeroPos = 1 + csParas.m_rectDraw.iTop;

            if (nZeroPos >= csParas.m_rectDraw.iBottom)
                nZeroPos = -1 + csParas.m_rectDraw.iBottom;


            // The value is clamped the same way, so a bar never reaches the border.
            if (nCurPos <= csParas.m_rectDraw.iTop)
                nCurPos = 1 + csParas.m_rectDraw.iTop;

            if (nCurPos >= csParas.m_rectDraw.iBottom)
                nCurPos = -1 + csParas.m_rectDraw.iBottom;


            // The bar in the first slot, and the bar right after a gap, are not drawn; those slots
            // only record a position.
            if (i <= nStart) {
                nFormerPos = nCurPos;
                continue;
            } else if (anValues[i - 1] == Integer.MAX_VALUE) {
                nFormerPos = nCurPos;
                continue;
            } else {
                if (nFormerPos < 0) {
                    nFormerPos =
                            (double) csParas.m_rectDraw.iBottom - (
                                    (double) csParas.m_rectDraw.getHeight() * ((double) (anValues[i - 1] - nMinValue) / n1000)
                            ) / ((double) (nMaxValue - nMinValue) / n1000);

                    if (nFormerPos <= csParas.m_rectDraw.iTop)
                        nFormerPos = 1 + csParas.m_rectDraw.iTop;

                    if (nFormerPos >= csParas.m_rectDraw.iBottom)
                        nFormerPos = -1 + csParas.m_rectDraw.iBottom;

                }
            }


            // Positive bars are red and negative bars cyan. A zero value keeps the colour left by
            // the previous bar, or nLineColor at the start.
            if (anValues[i] > 0)
                mPaint.setColor(Color.RED);
            else if (anValues[i] < 0)
                mPaint.setColor(Color.CYAN);

            // The bar is vertical at the slot's x, from the zero line to the value.
            g.drawLine(csParas.m_anPointPos[i - nStart], (float) nZeroPos, csParas.m_anPointPos[i - nStart], (float) nCurPos, mPaint);

            nFormerPos = nCurPos;


        }
    }

    // Draw K line in day或者week或者month
    public static void drawKLine(Canvas g, Paint mPaint, int nStart,
                                 int nValueNum, KLineData kldKLineData, float iKLineWidth,
                                 float iKlineLeftW, float iKlineRightW, JMinuteParas csParas) {

        // Draws candlesticks, scaled against the overall price range stored in kldKLineData. Each
        // candle has a high-low wick and an open-close body.
        int nColor;

        int nEnd = nValueNum;

        // An empty or negative start slot draws nothing.
        if (nStart >= nEnd || nStart < 0)
            return;

        float nTop, nBottom;
        float nMinPrice = (float) kldKLineData.m_nMinPrice;
        float nMaxPrice = (float) kldKLineData.m_nMaxPrice;


        JRect rect = new JRect(0.0f, 0.0f, 0.0f, 0.0f);

        mPaint.setColor(Color.RED);

        for (int i = nStart; i < nEnd; i++) {

            // Stops once there are no more x positions for the slots.
            if (i - nStart >= csParas.m_anPointPos.length)
                break;

            // Wide candles use the separate left and right half-widths; narrow ones are centred on
            // x. Example: x 50, width 1 gives 49.5..50.5.
            if (iKLineWidth > 1.0f) {
                // Contain boundary line which width is 1 pixel.
                rect.iLeft = csParas.m_anPointPos[i - nStart] - iKlineLeftW;
                rect.iRight = csParas.m_anPointPos[i - nStart] + iKlineRightW;

            } else {
                rect.iLeft = csParas.m_anPointPos[i - nStart] - iKLineWidth / 2.0f;
                rect.iRight = rect.iLeft + iKLineWidth;
            }

            // Slots beyond the stored periods stay blank.
            if (i < kldKLineData.m_nValueNum) {
                nTop = floatToHPos(
                        csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nMaxPrice,
                        nMinPrice, nMaxPrice);
                // The +1 extends the wick one pixel below the low.
                nBottom = floatToHPos(
                        csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nMinPrice,
                        nMinPrice, nMaxPrice) + 1;
                rect.iTop = floatToHPos(
                        csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice,
                        nMinPrice, nMaxPrice);
                rect.iBottom = floatToHPos(
                        csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nClosePrice,
                        nMinPrice, nMaxPrice);

                rect.normalize();

                // When open and close map to the same row, the body is given one pixel of height.
                if (rect.iBottom == rect.iTop) {
                    rect.iBottom -= 1;
                }
                // Open below close is red, equal is the fixed 0xFFFFFFF9 colour, and open above
                // close is cyan.
                if (kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice < kldKLineData.m_acsStockCompDayData[i].m_nClosePrice) {
                    nColor = Color.RED;
                } else if (kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice == kldKLineData.m_acsStockCompDayData[i].m_nClosePrice) {
                    nColor = 0xFFFFFFF9;
                } else {
                    nColor = Color.CYAN;
                }
                mPaint.setColor(nColor);
                // The wick runs from the high to the low at the candle's x.
                g
                        .drawLine(csParas.m_anPointPos[i - nStart], nTop,
                                csParas.m_anPointPos[i - nStart], nBottom,
                                mPaint);

                // Bodies 2 pixels wide or narrower are drawn as a vertical line.
                if (rect.iRight - rect.iLeft <= 2) {
                    mPaint.setColor(nColor);
                    g.drawLine(csParas.m_anPointPos[i - nStart], rect.iTop,
                            csParas.m_anPointPos[i - nStart], rect.iBottom,
                            mPaint);
                } else if (nColor == Color.RED) {
                    // A rising body is painted black in the current style, then outlined in red
                    // with STROKE, giving a hollow red candle. The style is then reset to FILL.
                    mPaint.setColor(Color.BLACK);
                    g.drawRect(rect.iLeft, rect.iTop, rect.iRight, rect.iBottom,
                            mPaint);
                    mPaint.setColor(Color.RED);
                    mPaint.setStyle(Style.STROKE);
                    g.drawRect(rect.iLeft, rect.iTop, rect.iRight, rect.iBottom,
                            mPaint);
                    mPaint.setStyle(Style.FILL);
                } else {
                    // Flat and falling bodies are drawn in their colour with the Paint's current
                    // style.
                    mPaint.setColor(nColor);
                    g.drawRect(rect.iLeft, rect.iTop, rect.iRight, rect.iBottom,
                            mPaint);
                }
            }

        }

    }

    // Draw K line in day或者week或者month
    public static void drawKLine2(Canvas g, Paint mPaint, JMinuteParas m_csParas, int nStart, int nValueNum, double iMaxP, double iMinP, float iKLineWidth,
                                  float iKlineLeftW, float iKlineRightW, KLineData kldKLineData) {

        // Draws OHLC bars instead of candle bodies, scaled to the caller's iMinP..iMaxP range
        // rather than the range stored in the data.
        int nColor;

        int nEnd = nValueNum;

        if (nStart >= nEnd || nStart < 0)
            return;

        float nTop, nBottom;
        float nMinPrice = (float) iMinP;
        float nMaxPrice = (float) iMaxP;


        JRect rect = new JRect(0.0f, 0.0f, 0.0f, 0.0f);

        mPaint.setColor(Color.RED);

        for (int i = nStart; i < nEnd; i++) {

            if (i - nStart >= m_csParas.m_anPointPos.length)
                break;

            if (iKLineWidth > 1.0f) {
                // Contain boundary line which width is 1 pixel.
                rect.iLeft = m_csParas.m_anPointPos[i - nStart] - iKlineLeftW;
                rect.iRight = m_csParas.m_anPointPos[i - nStart] + iKlineRightW;


            } else {
                rect.iLeft = m_csParas.m_anPointPos[i - nStart] - iKLineWidth / 2.0f;
                rect.iRight = rect.iLeft + iKLineWidth;
            }

            if (i < kldKLineData.m_nValueNum) {
                nTop = floatToHPos(
                        m_csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nMaxPrice,
                        nMinPrice, nMaxPrice);
                nBottom = floatToHPos(
                        m_csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nMinPrice,
                        nMinPrice, nMaxPrice) + 1;

                float nOpenPos = floatToHPos(
                        m_csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice,
                        nMinPrice, nMaxPrice);
                rect.iTop = nOpenPos;
                float nClosePos = floatToHPos(
                        m_csParas,
                        (float) kldKLineData.m_acsStockCompDayData[i].m_nClosePrice,
                        nMinPrice, nMaxPrice);
                rect.iBottom = nClosePos;

                rect.normalize();

                if (rect.iBottom == rect.iTop) {
                    rect.iBottom -= 1;
                }
                if (kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice < kldKLineData.m_acsStockCompDayData[i].m_nClosePrice) {
                    nColor = Color.RED;
                } else if (kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice == kldKLineData.m_acsStockCompDayData[i].m_nClosePrice) {
                    nColor = 0xFFFFFFF9;
                } else {
                    nColor = Color.CYAN;
                }
                mPaint.setColor(nColor);


                // When the bar is 2 pixels wide or less, only the high-low line is drawn.
                if (rect.iRight - rect.iLeft <= 2) {
                    mPaint.setColor(nColor);
                    g.drawLine(m_csParas.m_anPointPos[i - nStart], nTop,
                            m_csParas.m_anPointPos[i - nStart], nBottom,
                            mPaint);
                } else {
                    // 左侧短线为开盘价，右侧短线为收盘价
                    float iMIdd = m_csParas.m_anPointPos[i - nStart];
                    // The open tick runs from the left edge to the centre and the close tick from
                    // the centre to the right edge. They use the raw open and close rows, not the
                    // reordered rect.
                    g.drawLine(rect.iLeft, nOpenPos, iMIdd, nOpenPos, mPaint);
                    g.drawLine(iMIdd, nClosePos, rect.iRight, nClosePos, mPaint);

                    g.drawLine(m_csParas.m_anPointPos[i - nStart], nTop,
                            m_csParas.m_anPointPos[i - nStart], nBottom,
                            mPaint);
                }
            }
        }
    }


    // Draw K line volume bars
    public static void drawKLineVolumeBar(Canvas g, Paint mPaint, int nStart,
                                          int nValueNum, KLineData kldKLineData, float iKLineWidth,
                                          float iKlineLeftW, float iKlineRightW, JMinuteParas csParas) {

        // Draws volume bars from the bottom up to each period's m_nTotal. bRise records which
        // colour the Paint currently holds, so the colour is only switched when the direction
        // changes.
        boolean bRise = true;
        JRect rect = new JRect(0.0f, 0.0f, 0.0f, 0.0f);
        double nMinVol = kldKLineData.m_nMinVol;
        double nMaxVol = kldKLineData.m_nMaxVol;

        mPaint.setColor(Color.RED);
        for (int i = nStart; i < nValueNum; i++) {

            if (i < kldKLineData.m_nValueNum) {
                // A null period ends the drawing for all later slots.
                if (kldKLineData.m_acsStockCompDayData[i] == null)
                    return;

                if (iKLineWidth > 1.0f) {
                    // Contain boundary line which width is 1 pixel.
                    rect.iLeft = csParas.m_anPointPos[i - nStart] - iKlineLeftW;
                    rect.iRight = csParas.m_anPointPos[i - nStart] + iKlineRightW;

                } else {
                    rect.iLeft = csParas.m_anPointPos[i - nStart] - iKLineWidth / 2.0f;
                    rect.iRight = rect.iLeft + iKLineWidth;
                }

                // The top is m_nTotal scaled over 0..max. The bottom maps 0 over min..max plus one
                // pixel. Example: with a minimum above 0, the value 0 clamps to iBottom-1, so the
                // bar bottom is iBottom.
                rect.iTop = longToHPos(csParas,
                        (long) kldKLineData.m_acsStockCompDayData[i].m_nTotal, 0, (long) nMaxVol);
                rect.iBottom = longToHPos(csParas, 0, (long) nMinVol, (long) nMaxVol) + 1;

                // Open at or below close counts as rising, so unlike drawKLine a flat period is
                // red here.
                if (kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice <= kldKLineData.m_acsStockCompDayData[i].m_nClosePrice) {
                    if (!bRise) {
                        mPaint.setColor(Color.RED);
                        bRise = true;
                    }
                } else {
                    if (bRise) {
                        mPaint.setColor(Color.CYAN);
                        bRise = false;
                    }
                }
                if (rect.iRight - rect.iLeft <= 2.0f) {
                    if (bRise)
                        mPaint.setColor(Color.RED);
                    else
                        mPaint.setColor(Color.CYAN);
                    // Narrow bars are a single line along the right edge of the slot.
                    g.drawLine(rect.iRight, rect.iTop, rect.iRight, rect.iBottom,
                            mPaint);
                } else {
                    // Rising bars are hollow red outlines ending one pixel above the bottom.
                    // Falling bars are filled cyan.
                    if (bRise) { // Up day with rectangle empty box
                        mPaint.setColor(Color.RED);
                        mPaint.setStyle(Style.STROKE);
                        g.drawRect(rect.iLeft, rect.iTop, rect.iRight, rect.iBottom - 1, mPaint);
                        mPaint.setStyle(Style.FILL);
                    } else { // Down day with rectangle real filled
                        mPaint.setColor(Color.CYAN);
                        g.drawRect(rect.iLeft, rect.iTop, rect.iRight, rect.iBottom,
                                mPaint);
                    }
                }

            }
        }
    }

    /**
     * Uses the same clamped linear mapping as floatToHPos but takes long inputs, so callers' casts
     * drop any fractional volume. A zero range yields iBottom-1.
     */
    private static float longToHPos(JMinuteParas csParas, long nValue,
                                    long nMinValue, long nMaxValue) {
        float nPos = 0;

        if (nMaxValue == nMinValue)
            nPos = csParas.m_rectDraw.iBottom - 1;
        else {
            nPos = (float) csParas.m_rectDraw.getHeight();

            // The offset is converted to float before scaling, so very large volumes lose
            // low-order precision rather than overflowing.
            nPos *= (float) (nValue - nMinValue);
            nPos /= (float) (nMaxValue - nMinValue);
            nPos = csParas.m_rectDraw.iBottom - nPos;

            if (nPos <= csParas.m_rectDraw.iTop)
                nPos = 1 + csParas.m_rectDraw.iTop;
            else if (nPos >= csParas.m_rectDraw.iBottom)
                nPos = -1 + csParas.m_rectDraw.iBottom;
        }

        return nPos;

    }

    /**
     * 取十字光标落在哪个点上
     *
     * @param nX:      横坐标
     * @param m_pX:分割点
     * @return:nSerial, 第几个点
     */
    public static int getSerial(int nX, float[] m_pX) {
        // Returns -1 when the boundary array is null or the x falls outside every interval.
        int i, count;
        int nSerial = -1;

        if (m_pX == null) {
            return nSerial;
        }
        count = m_pX.length;
        // The first non-zero boundary among the leading entries is the left limit; any x left of
        // it returns -1.
        float nMin = 0;
        for (i = 1; i < count; i++) {
            if (m_pX[i - 1] != 0) {
                nMin = m_pX[i - 1];
                break;
            }
        }

        for (i = 1; i < count; i++) {
            if (nX < nMin)
                break;
            // Each interval is half-open. Example: boundaries {10,20,30}: x 25 gives 1, x 10 gives
            // 0, and x 30 gives -1 because the last boundary starts no interval.
            if ((m_pX[i - 1] <= nX) && (nX < m_pX[i])) {
                nSerial = i - 1;
                break;
            }

        }

        return nSerial;
    }


}
