/*
 * Draws one table cell onto an Android Canvas from the settings held in its Cell: the background,
 * an optional check box, borders, and either arrow text or sign-coloured text. The owner calls
 * paintCell each frame with scroll offsets. paintCell shifts the fixed m_Rect into m_RectMove, and
 * each private draw method then works from m_RectMove and the shared Paint. When the Cell's fresh
 * flag is set, a Timer runs a flash: bRefresh stays set until the task's second run, and meanwhile
 * the cell draws only a translucent overlay and its text. clearCell stops the timer and drops the
 * cell's references.
 */
package com.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.welmefen.JDC;
import com.welmefen.JRect;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;

import java.util.Timer;
import java.util.TimerTask;

public class GridCell {
	/** 格子显示内容 */
	public Cell m_Cell = null;
	/** 格子所在的位置节点,固定位置不随滚轴变动 */
	private JRect m_Rect = null;
	/** 格子所在的位置节点,通过计算变量得到格子的位置 */
	private JRect m_RectMove = null;
	/**
	 * Replaced by a fresh JDC on each paintCell call, and again inside drawArrowCell and
	 * drawCheckRect.
	 */
	private JDC dc = null;
	private Timer m_Timer;
	private InvertDisplay m_Invert;
	/**
	 * Counts timer runs in the current flash; reset to 0 when the flash ends.
	 */
	private int iCount = 0;
	/**
	 * True while a flash runs; set by timerCtrlStart and cleared by timerCtrlEnd, which may run on
	 * the Timer thread.
	 */
	private boolean bRefresh = false;
	/** 复选框的矩形的位置 */
	private JRect m_RectSel = null;
	private Canvas m_Canvas = null;
	private Paint paint = null;
	private int iColor_TableSelect = 0xff414141;// 表格栏目选中色
	private int iColor_Red = 0xffff0000;// 红色
	private int iColor_Green = 0xff00ff00;// 绿色
	private int iColor_Yellow = 0xffffff00;// 黄色
	private int iColor_White = 0xfffffff9;// 白色
	private int iColor_Gray = 0xff808080;// 灰色
	private int iColor_LightBlue = 0xff0066ff;// 亮蓝色
	/** 表格中需要绘制的字串 */
	private String strDrawText;

	/**
	 * 构造函数
	 * 
	 * @param rect
	 * 
	 */
	public GridCell(JRect rect, Paint p) {
		paint = p;
		if (m_Rect == null) {
			m_Rect = new JRect(0f, 0f, 0f, 0f);
		}

		if (m_RectMove == null) {
			m_RectMove = new JRect(0f, 0f, 0f, 0f);
		}

		m_Rect.set(rect);
		m_Cell = new Cell();
		// Initial check-box square of side (height - 4), inset 2 px; drawCheckRect recomputes it
		// on each full paint of a check cell.
		m_RectSel = new JRect(m_Rect.iLeft + 2,
				m_Rect.iTop + 2,
				m_Rect.iBottom - m_Rect.iTop - 4,
				m_Rect.iBottom - m_Rect.iTop - 4);
	}

	/** 绘制控件背景 */
	private void drawBack(Canvas g, boolean bTitleFirst) {
		paint.setColor(m_Cell.getBackColor());

		int colortmp = 0xff6b6c6e; // 渐变背景

		float iDrawStartHeight = 0.0f; // 渐变控制
		if (bTitleFirst) {
			// With bTitleFirst the fill stops short of the bottom by half the spare height:
			// iFontHight 20 gives a line height of 20 - 7 + 3 = 16, so a 40 px cell gives (40 -
			// 16) / 2 - 1 = 11 and only its top 29 px are filled.
			int iCurFontHeight = dc.iFontHight - (int) (dc.iFontHight * 0.382) + 1 + 2; // 行距
			iDrawStartHeight = (float) ((m_RectMove.getHeight() - iCurFontHeight) / 2.0f - 1);// 绘制起始高度
		}

		// 需要的才画渐变背景
		if (m_Cell.getBackColor() == iColor_TableSelect) {
			// A selection-coloured cell gets a gradient, one horizontal line per pixel row; row i
			// is the start colour minus (i + 1) * 0x010101.
			for (int i = 0; i < m_RectMove.iBottom - iDrawStartHeight
					- m_RectMove.iTop; i++) {
				colortmp -= 0x00010101;
				paint.setColor(colortmp);
				g.drawLine(m_RectMove.iLeft, i + m_RectMove.iTop,
						m_RectMove.iRight, i + m_RectMove.iTop, paint);
			}
		} else {
			// Any other cell is one rectangle in the back colour set above, drawn with whatever
			// style the shared Paint has at that moment.
			g.drawRect(m_RectMove.iLeft, m_RectMove.iTop, m_RectMove.iRight,
					m_RectMove.iBottom - iDrawStartHeight, paint);
		}
	}

	/** 绘制箭头 */
	private void drawArrowCell(Canvas g) {
		// 绘制带箭头 Cell
		paint.setUnderlineText(m_Cell
				.isBHasUnderLine());
		dc = new JDC(g,
				JMarketPublicInfo.DEFAULT_FONT_HEIGHT);

		// True draws red with a down arrow, false draws green with an up arrow; both are
		// right-aligned in the whole cell.
		if (m_Cell.isBArrowUpOrDown()) {
			paint.setColor(iColor_Red);
			dc.drawMiddleString(m_Cell.getStrContent() + "↓", m_RectMove,
					JDC.I_DT_RIGHT, paint);
		} else {
			paint.setColor(iColor_Green);
			dc.drawMiddleString(m_Cell.getStrContent() + "↑", m_RectMove,
					JDC.I_DT_RIGHT, paint);
		}
	}

	/** 复选框矩形边框 */
	private void drawCheckRect(Canvas g) {
		dc = new JDC(g,
				JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
		// Forces left alignment so drawText places the label beside the box.
		m_Cell.setICellStyle(JDC.I_DT_LEFT);
		paint.setColor(iColor_Gray);
		// The box starts 2 px from the left and 7 px below the top, and ends 9 px above the
		// bottom; its right edge is left + iFontHeight - 5, so left 100 with iFontHeight 20 gives
		// 115.
		m_RectSel.set(
				m_RectMove.iLeft + 2,
				m_RectMove.iTop + 2 + 5,
				m_RectMove.iLeft + 2 - 2 - 5 + GridCanvas.iFontHeight,
				m_RectMove.iBottom - 4 - 5);

		g.drawRect(m_RectSel.iLeft, m_RectSel.iTop, m_RectSel.iRight,
				m_RectSel.iBottom, paint);
	}

	/** 复选框点击状态 */
	private void drawCheckSymbol(Canvas g, JDC dc) {
		paint.setColor(iColor_Red);
		// Centres the mark in the box that drawCheckRect computed, so that method must run first.
		dc.drawMiddleString("√", m_RectSel, JDC.I_DT_VCENTER
				| JDC.I_DT_CENTER, paint);
	}

	/** 绘制边框 */
	private void drawBorder(Canvas g) {
		// If no side is enabled, nothing is drawn and the Paint's colour and style stay as they
		// were.
		if (m_Cell.isBTopMargin()
				|| m_Cell.isBDownMargin()
				|| m_Cell.isBLeftMargin()
				|| m_Cell.isBRightMargin()) {
			paint.setColor(m_Cell
					.getIMarginColor());// 边框颜色
			// Switches the shared Paint to the cell's line style; drawText sets it back to FILL.
			paint.setStyle(m_Cell
					.getILineStyle());
			if (m_Cell.isBTopMargin()) {
				g.drawLine(m_RectMove.iLeft, m_RectMove.iTop, m_RectMove.iRight,
						m_RectMove.iTop, paint);
			}

			if (m_Cell.isBDownMargin()) {
				g.drawLine(m_RectMove.iLeft, m_RectMove.iBottom,
						m_RectMove.iRight, m_RectMove.iBottom, paint);

			}

			if (m_Cell.isBLeftMargin()) {
				g.drawLine(m_RectMove.iLeft, m_RectMove.iTop, m_RectMove.iLeft,
						m_RectMove.iBottom, paint);
			}

			if (m_Cell.isBRightMargin()) {
				g.drawLine(m_RectMove.iRight, m_RectMove.iTop, m_RectMove.iRight,
						m_RectMove.iBottom, paint);
			}
		}
	}

	/** 绘制文字 */
	private void drawText(Canvas g, JDC dc) {
		// Needed because drawBorder may have left the shared Paint in the cell's line style.
		paint.setStyle(Paint.Style.FILL);
		paint.setUnderlineText(m_Cell
				.isBHasUnderLine());

		strDrawText = m_Cell.getStrContent();

		// Empty content draws nothing.
		if (strDrawText.length() != 0) {
			JRect jCheckText;
			// A check cell's text starts 2 px right of the box; otherwise the text area is the
			// whole cell.
			if (m_Cell.isBCheckCell()) {
				jCheckText = new JRect(
						m_RectSel.iRight + 2,
						m_RectMove.iTop,
						m_RectMove.iRight,
						m_RectMove.iBottom);
			} else {
				jCheckText = m_RectMove;
			}

			// A text colour of -1 lets the first character choose the colour: '-' green, '+' red,
			// ' ' white, and that character is removed, so "+1.25" is drawn red as "1.25". Any
			// other first character is kept, and the text is drawn yellow in the whole cell rather
			// than in the check-adjusted area.
			if (m_Cell.getTxtColor() == -1) {
				switch (strDrawText.charAt(0)) {
				case '-':
					paint.setColor(iColor_Green);
					strDrawText = strDrawText.substring(1);
					dc.drawMiddleString(strDrawText,
							jCheckText,
							m_Cell
									.getICellStyle(),
							paint);
					break;
				case '+':
					paint.setColor(iColor_Red);
					strDrawText = strDrawText.substring(1);
					dc.drawMiddleString(strDrawText,
							jCheckText,
							m_Cell
									.getICellStyle(),
							paint);
					break;
				case ' ':
					paint.setColor(iColor_White);
					strDrawText = strDrawText.substring(1);
					dc.drawMiddleString(strDrawText,
							jCheckText,
							m_Cell
									.getICellStyle(),
							paint);
					break;
				default:
					paint.setColor(iColor_Yellow);
					dc.drawMiddleString(strDrawText,
							m_RectMove,
							m_Cell.getICellStyle(),
							paint);
					break;
				}
			} else {
				paint
						.setColor(m_Cell.getTxtColor());
				dc.drawMiddleString(strDrawText,
						jCheckText,
						m_Cell.getICellStyle(),
						paint);
			}
		}
	}

	/** 闪烁选择 */
	private void drawInvert(Canvas g) {
		// Masking the top byte to 0xd0 makes the blue overlay partly transparent.
		paint.setColor(iColor_LightBlue & 0xd0ffffff);
		// On the selection colour the overlay is inset by 1 px on the left and right.
		if (m_Cell.getBackColor() == iColor_TableSelect) {
			g.drawRect(m_RectMove.iLeft + 1, m_RectMove.iTop,
					m_RectMove.iRight - 1, m_RectMove.iBottom, paint);
		} else {
			g.drawRect(m_RectMove.iLeft, m_RectMove.iTop,
					m_RectMove.iRight, m_RectMove.iBottom, paint);
		}
	}

	/**
	 * 绘画
	 * 
	 * @param c
	 * @param iPosx
	 * @param iPosy
	 * @param iStarty
	 * @param bHasFix
	 */
	public void paintCell(Canvas c, int iPosx, int iPosy, int iStarty,
			boolean bHasFix, Paint paint, boolean bTitleFirst) {

		// Stores the caller's Paint in the field so the private draw methods use it.
		this.paint = paint;
		// 如果悬浮标题需要不断移动，那么用下面代码
		if (iPosy != iStarty) {
			// While scrolled vertically, the rectangle moves only when bHasFix is set; otherwise
			// m_RectMove keeps its last value.
			if (bHasFix) {
				// Shifts left by iPosx and up by iPosy - iStarty: top 100 with iPosy 60 and
				// iStarty 20 becomes 60.
				m_RectMove.set(m_Rect.iLeft - iPosx,
						m_Rect.iTop - (iPosy - iStarty),
						m_Rect.iRight - iPosx,
						m_Rect.iBottom - (iPosy - iStarty));
			}
		} else {
			m_RectMove.set(m_Rect.iLeft - iPosx,
					m_Rect.iTop - (iPosy - iStarty),
					m_Rect.iRight - iPosx,
					m_Rect.iBottom - (iPosy - iStarty));
		}
		m_Canvas = c;
		dc = new JDC(c,
				JMarketPublicInfo.DEFAULT_FONT_HEIGHT);

		// 闪烁处理
		if (m_Cell.isBFresh()) {
			// Clearing the flag means each setting of it starts one flash; setting it again during
			// a flash restarts the flash.
			timerCtrlStart();
			m_Cell.setBFresh(false);
		}

		// 背景
		drawBack(
				c,
				bTitleFirst);

		// A normal paint draws the check box, borders and content; during a flash only the overlay
		// and text are drawn.
		if (!bRefresh) {
			// 复选框
			if (m_Cell.isBCheckCell()) {
				drawCheckRect(c);
				// 点击状态
				if (m_Cell
						.isBCheckCellSelected()) {
					drawCheckSymbol(c, dc);
				}
			}

			// 绘制边框
			drawBorder(c);

			// 分析控件状态 并 文字
			if (m_Cell.isBArrowCell()) {
				drawArrowCell(c);
			} else {
				drawText(c, dc);
			}

		} else {
			drawInvert(c);

			drawText(c, dc);
		}
	}

	private void timerCtrlStart() {
		// Cancels any running flash so that a cell holds only one timer.
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
			m_Invert = null;

		}
		bRefresh = true;
		m_Timer = new Timer();
		m_Invert = new InvertDisplay();
		// First run at once, then every 1000 ms.
		m_Timer.scheduleAtFixedRate(m_Invert, 0,
				1000);
	}

	private void timerCtrlEnd() {
		// Leaves the timer alone when none is running, and always clears bRefresh.
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
			m_Invert = null;
		}
		bRefresh = false;
	}

	/** 返回行类 */
	public JRect getMRect() {
		// The unscrolled rectangle, not m_RectMove.
		return m_Rect;
	}

	public void clearCell() {
		// Stops the timer first so its task stops running; paintCell must not be called
		// afterwards, because it reads m_Cell and m_Rect.
		timerCtrlEnd();
		m_Rect = null;
		dc = null;
		m_Cell = null;
		m_RectSel = null;
		m_Canvas = null;
	}

	/** 闪烁效果 */
	class InvertDisplay extends TimerTask {
		/**
		 * Runs on the Timer's thread. Each run posts message 6, and the second run ends the flash,
		 * so a flash covers the runs at 0 ms and about 1000 ms.
		 */
		@Override
		public void run() {
			JMessageControl.postMessage(6);
			iCount += 1;
			if (iCount >= 2) {
				timerCtrlEnd();
				iCount = 0;
			}
		}
	}

	/**
	 * Changing the selection colour also changes which back colour triggers the gradient in
	 * drawBack and the inset overlay in drawInvert.
	 */
	public int getiColor_TableSelect() {
		return iColor_TableSelect;
	}

	public void setiColor_TableSelect(
			int iColorTableSelect) {
		iColor_TableSelect = iColorTableSelect;
	}

	public int getiColor_Red() {
		return iColor_Red;
	}

	public void setiColor_Red(
			int iColorRed) {
		iColor_Red = iColorRed;
	}

	public int getiColor_Green() {
		return iColor_Green;
	}

	public void setiColor_Green(int iColorGreen) {
		iColor_Green = iColorGreen;
	}

	public int getiColor_Yellow() {
		return iColor_Yellow;
	}

	public void setiColor_Yellow(int iColorYellow) {
		iColor_Yellow = iColorYellow;
	}

	public int getiColor_White() {
		return iColor_White;
	}

	public void setiColor_White(int iColorWhite) {
		iColor_White = iColorWhite;
	}

	public int getiColor_Gray() {
		return iColor_Gray;
	}

	public void setiColor_Gray(int iColorGray) {
		iColor_Gray = iColorGray;
	}

	public int getiColor_LightBlue() {
		return iColor_LightBlue;
	}

	public void setiColor_LightBlue(int iColorLightBlue) {
		iColor_LightBlue = iColorLightBlue;
	}
}
