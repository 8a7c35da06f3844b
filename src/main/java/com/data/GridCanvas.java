/*
 * Draws a scrollable table of GridCell objects onto an Android Canvas by way of an off-screen
 * RGB_565 bitmap. The constructor stores the layout sizes, takes room for scroll bars out of the
 * table area and builds one GridCell per row and column, placed from the column widths.
 * paintCanvas needs that setup first: it clears the bitmap, paints the visible body columns, the
 * left column, the header row and the corner cell into it, then copies it to the target canvas
 * through clip rectangles. scrollControl and the position setters change iPosX and iPosY, which
 * the next paint uses as offsets.
 */
package com.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.welmefen.JRect;

public class GridCanvas {
	// 表格单元数组
	public GridCell[][] arrGridCell; 
	// 矩形
	private JRect rect = new JRect(0, 0, 0, 0); 
	// 缓冲图像
	private Bitmap mBitmap = null; 
	// 缓冲图像的画布
	private Canvas tmpCanvas = null; 
	private Paint paint = null; 
	// 垂直滚动条高度
	private int iScrollHeight = 0; 
	private int iScrollY = 0; 

	// 水平滚动条宽度
	private int iScrollWidth = 0; 
	private int iScrollX = 0; 

	// 表格X坐标偏移
	private int iPosX = 0; 
	// 表格Y坐标偏移
	private int iPosY = 0; 
	// 表格移动时的步长
	private int iMoveRate = 30;
	// 行数
	private int iGridRow = 20; 
	// 列数
	private int iGridCol = 10; 
	// 单元格高度
	private int iCellH = 20; 
	// 剪切区域宽度
	private int iClipW = 0; 
	// 剪切区域高度
	private int iClipH = iCellH; 
	// 滚动条宽度
	private int iScrollW = 5; 
	// 是否有固定表头
	private boolean bHasFix = true; 
	// 表格起始Y座标
	private int iScrollStartY = 0; 
	// 屏幕宽与高
	private int iWidth, iHeight;
	// 表格宽与高
	private int iGridWidth, iGridHeight; 
	// 缓冲图片宽与高
	private int iImgWidth, iImgHeight; 
	// 所有列宽
	private int iAllColWidth; 
	// 各个列的宽度
	private int[] arrColWidth = null; 
	// 移动几列
	private int iCount = 0; 
	// 列移动完成
	private boolean bColMoveEnd = false; 
	private boolean bHasHoriScroll = false; 
	// 是否有垂直滚动条
	private boolean bHasVertScroll = false; 
	// 需要重新画的列数
	private int iRepaintCol = 0; 
	// 垂直移动方向
	private boolean bRowMoveToward = true; 
	// 滚动条颜色
	private int iColor_ScrollDown = 0xFF393939; 
	// 滚动条滑块颜色
	private int iColor_ScrollUp = 0xFF515151;
	// 表格背景色
	private int iColor_TableBack = 0xFF000000; 
	// 表格标题背景色
	private int iColor_Black = 0xFF000000;
	/**
	 * Static, so each new GridCanvas overwrites the value shared by every instance.
	 */
	public static int iFontHeight = 0;

	// 表格初始化
	public GridCanvas(int iTmpGridRow, int iTmpGridCol, int[] iTmpColWidth,
			int iTmpCellH, int iTmpClipW, int iTmpClipH, int iTmpGridWidth,
			int iTmpGridHeight, int iTmpWidth, int iTmpHeight, int iTmpScrollW,
			int iTmpFontHeight, boolean bTmpHasFix, boolean bTmpHasHoriScroll,
			boolean bTmpHasVertScroll, int iTmpScrollStartY, int iTmpRepaintCol) {
		iGridRow = iTmpGridRow;
		iGridCol = iTmpGridCol;
		arrColWidth = iTmpColWidth;
		iCellH = iTmpCellH;
		iClipW = iTmpClipW;
		iClipH = iTmpClipH;
		iGridWidth = iTmpGridWidth;
		iGridHeight = iTmpGridHeight;
		iWidth = iTmpWidth;
		iHeight = iTmpHeight;
		iScrollW = iTmpScrollW;
		iFontHeight = iTmpFontHeight;
		bHasFix = bTmpHasFix;
		bHasHoriScroll = bTmpHasHoriScroll;
		bHasVertScroll = bTmpHasVertScroll;
		iScrollStartY = iTmpScrollStartY;
		iRepaintCol = iTmpRepaintCol;
		// The vertical offset starts at the table's top on screen, so no rows begin scrolled off,
		// and one scroll step equals one row height.
		iPosY = iTmpScrollStartY;
		iMoveRate = iCellH;

		// 初始化画布
		initCanvas();
	}

	// 初始化画布
	private void initCanvas() {
		// Scroll bars take iScrollW from the table area: a vertical bar narrows iGridWidth and a
		// horizontal bar shortens iGridHeight.
		if (bHasVertScroll) {
			iGridWidth -= iScrollW;
		}
		if (bHasHoriScroll) {
			iGridHeight -= iScrollW;
		}

		// 初始化单元格
		arrGridCell = new GridCell[iGridRow][iGridCol];

		// 所有列宽
		int iTempW = 0;
		for (int k = 0; k < arrColWidth.length; k++) {
			iTempW += arrColWidth[k];
		}
		iAllColWidth = iTempW;

		// 初始化图片总高度
		iImgHeight = iGridRow * iCellH;

		// 初始化缓冲画布宽度
		for (int n = 0; n < iRepaintCol; n++) {
			iImgWidth += arrColWidth[n];
		}
		if (arrColWidth.length > 1) {
			iImgWidth += arrColWidth[1];
		}

		// If creation throws, only the message is printed and mBitmap and tmpCanvas stay null,
		// while paintCanvas draws on tmpCanvas.
		if (mBitmap==null) {
			try{
				mBitmap=Bitmap.createBitmap(iImgWidth, iHeight, Bitmap.Config.RGB_565);
				tmpCanvas=new Canvas(mBitmap);
			}catch (Exception e) {
				System.out.println("缓冲画布出错");
			}
		}

		// 初始化表格
		initTable();
	}

	// 初始化表格
	private void initTable() {
		int iSpace = 0;
		// Height left over after all rows but one; when it lies strictly between one and two row
		// heights, row 0 is stretched to it, e.g. iGridHeight 415 with 20 rows of 20 gives 35, so
		// row 0 spans 0 to 35 while row 1 still starts at 20.
		iSpace = iGridHeight - (iGridRow - 1) * iCellH;
		for (int i = 0; i < iGridRow; i++) {
			rect.iTop = iCellH * i;
			rect.iBottom = iCellH * (i + 1);
			if (i == 0 && iSpace > iCellH && iSpace < iCellH * 2) {
				rect.iBottom = iSpace;
			}
			int iTemp = 0;

			// Left edges accumulate across columns, so arrColWidth needs at least iGridCol
			// entries.
			for (int j = 0; j < iGridCol; j++) {
				rect.iLeft = iTemp;
				iTemp += arrColWidth[j];
				rect.iRight = iTemp;
				// The single rect field is refilled for each cell before being passed in; paint is
				// still null here because it is only set by the paint methods.
				rect.set(rect.iLeft, rect.iTop, rect.iRight, rect.iBottom);
				// 初始化表格单元
				arrGridCell[i][j] = new GridCell(rect, paint);
			}
		}
	}

	// 绘制表格垂直滚动条
	private void drawVerticalScroll(Canvas g) {
		if (bHasVertScroll) {

			// Thumb size and position scale with visible over total height, e.g. iGridHeight 200
			// and iImgHeight 400 give a 100-pixel thumb, and iPosY 100 above iScrollStartY puts it
			// 50 pixels down.
			iScrollHeight = iGridHeight * iGridHeight / iImgHeight;

			iScrollY = (-iPosY + iScrollStartY) * iGridHeight / iImgHeight;
				paint.setColor(iColor_ScrollDown);
				g.drawRect(iGridWidth, iScrollStartY, iGridWidth
						+ iScrollW, iScrollStartY + iGridHeight, paint);
				if (iImgHeight > iGridHeight) {
					paint.setColor(iColor_ScrollUp);
					g.drawRect(iGridWidth, iScrollY + iScrollStartY, iGridWidth
							+ iScrollW - 1, iScrollY + iScrollStartY
							+ iScrollHeight, paint);
				} else {
					paint.setColor(iColor_ScrollUp);
					g.drawRect(iGridWidth, iScrollY + iScrollStartY, iGridWidth
							+ iScrollW - 1, iScrollY + iScrollStartY
							+ iScrollHeight, paint);
				}
		}
	}

	// 水平滚动条
	private void drawHoriScroll(Canvas g) {

		// Same proportion across columns, e.g. iGridWidth 300 of 600 total gives a 150-pixel
		// thumb; the thumb is drawn only with the bar enabled and content wider than the view.
		iScrollWidth = iGridWidth * iGridWidth / iAllColWidth;
		iScrollX = iPosX * iGridWidth / iAllColWidth;

			paint.setColor(iColor_ScrollDown);
			g.drawRect(0, iGridHeight + iScrollStartY, iGridWidth
					+ iScrollW, iScrollW, paint);
			if (bHasHoriScroll && iAllColWidth > iGridWidth) {
				paint.setColor(iColor_ScrollUp);
				g.drawRect(iScrollX, iGridHeight + iScrollStartY, iScrollWidth,
						iScrollW - 1, paint);
			}
	}

	// 绘制表格内容
	public void paintCanvas(Canvas g,Paint tmpPaint) {

		// The caller's Paint is kept in the field, so the scroll-bar methods reuse whatever was
		// passed last.
		this.paint = tmpPaint;
		// 背景色
		paint.setColor(iColor_TableBack);
		tmpCanvas.drawRect(0,0, iImgWidth, iHeight, paint);

		// 先画中间格式数据
		if (arrColWidth.length > 1) {
			// Number of whole column-1 widths scrolled past, e.g. iPosX -120 with width 50 gives
			// 2, so body columns 3 to 2+iRepaintCol are drawn, skipping any index at or past
			// iGridCol.
			iCount = Math.abs(iPosX) / arrColWidth[1];
		}
		for (int i = 1; i < iGridRow; i++) {
			for (int j = iCount + 1; j < iCount + iRepaintCol + 1; j++) {
				if (j < iGridCol){
					// 画单元格
					arrGridCell[i][j].paintCell(tmpCanvas, iPosX, iPosY,
							iScrollStartY, bHasFix, paint, false);
				}
			}
		}
		// 画左边的数据
		for (int i = 1; i < iGridRow; i++) {
			// Column 0 gets x offset 0 and row 0 gets y offset 0, so these stay put while the body
			// moves; the corner cell is drawn last over their overlap.
			arrGridCell[i][0].paintCell(tmpCanvas, 0, iPosY, iScrollStartY,
					bHasFix, paint, false);

		}
		// 画上边的数据
		for (int i = 1; i < iGridCol; i++) {

			arrGridCell[0][i].paintCell(tmpCanvas, iPosX, 0, 0, bHasFix, paint,
					true);
		}

		// 画左上角的数据
		arrGridCell[0][0].paintCell(tmpCanvas, 0, 0, 0, bHasFix, paint, true);
		// With a fixed header, the header strip is drawn at iScrollStartY, then the left column
		// and the body are drawn shifted by iPosY but clipped below iClipH, then the header again
		// right of iClipW; each save/restore pair drops the previous clip.
		if (bHasFix) {
			g.save();

			// 画背景
			paint.setColor(iColor_TableBack);
			g.drawRect(0,0, iImgWidth, iHeight, paint);
			// 画标题
			g.drawBitmap(mBitmap, 0,iScrollStartY, paint);
			// 画左边数据
			g.clipRect(0, iClipH+iScrollStartY, iClipW, iScrollStartY + iGridHeight);
			g.drawBitmap(mBitmap, 0,iPosY, paint);
			g.restore();
			g.save();
			// 画中间数据
			g.clipRect(iClipW, iClipH + iScrollStartY, iGridWidth,iScrollStartY + iGridHeight);
			g.drawBitmap(mBitmap, 0, iPosY, paint);
			g.restore();
			g.save();

			// 标题
			g.clipRect(iClipW,iScrollStartY, iGridWidth,iScrollStartY+iClipH);
			g.drawBitmap(mBitmap, 0, iScrollStartY, paint);
			g.restore();
		} else {
			g.save();
			// Without a fixed header, the whole bitmap moves by iPosY inside the table area.
			g.clipRect(0, iScrollStartY, iGridWidth, iScrollStartY + iGridHeight);
			g.drawBitmap(mBitmap, 0, iPosY, paint);
			g.restore();
		}

	}

	// 绘制表格标题
	public void paintTitleCanvas(Canvas g,Paint tmpPaint) {
		// Repaints only the header row, with no offsets, and copies it to the top of the table.
		this.paint = tmpPaint;
		paint.setColor(iColor_Black);
		tmpCanvas.drawRect(0, 0, iImgWidth, iImgHeight, paint);
		for (int i = 0; i < iGridCol; i++) {
			arrGridCell[0][i].paintCell(tmpCanvas, 0, 0, iScrollStartY,
					bHasFix, paint, true);
		}
		arrGridCell[0][0].paintCell(tmpCanvas, 0, 0, iScrollStartY, bHasFix,paint, true);
		// 画标题
		g.drawBitmap(mBitmap, 0,iScrollStartY, paint);
		g.save();
		// 画中间数据
		g.clipRect(iClipW,iScrollStartY,iGridWidth,iScrollStartY+iClipH);
		g.drawBitmap(mBitmap, 0, iScrollStartY, paint);
		g.restore();
	}

	// 修改表格坐标，滚动表格
	public void scrollControl(int iKeyCode, int iTmpMove) {
		// Up and down add the caller's signed step to iPosY; without a fixed header the result is
		// held between iScrollStartY - iImgHeight + iGridHeight (e.g. 0 - 400 + 200 = -200) and
		// iScrollStartY, with a fixed header it is not bounded.
		switch (iKeyCode) {
		// 向上
		case JKey.keyUp:
			if (bHasFix) {
				iPosY += iTmpMove;				
			} else {
				// 向上移动s个行距
				iPosY += iTmpMove;
				if (iPosY <= (iScrollStartY - iImgHeight + iGridHeight)) {
					iPosY = iScrollStartY - iImgHeight + iGridHeight;
				}
			}
			break;
		// 向下
		case JKey.keyDown:
			if (bHasFix) {
				iPosY += iTmpMove;
			} else {

				// 向下移动一个行距
				iPosY += iTmpMove;
				if (iPosY >= iScrollStartY) {
					iPosY = iScrollStartY;
				}
			}
			break;

		// 向左
		case JKey.keyLeft:

			// Left applies the step only while iPosX is positive and then keeps it at 0 or above.
			if (iPosX > 0) {
				// 向左移动剪切区一个列宽
				if (iPosX > 0) {
					iPosX += iTmpMove;
				}
				// 向左移动剪切区的x坐标
				if (iPosX < 0) {
					iPosX = 0;
				}
			}

			break;

		// 向右
		case JKey.keyRight:

			// Right applies the step while iPosX is above -(iAllColWidth - iGridWidth), e.g. -300
			// for 600 and 300, and caps iPosX at +300.
			if (iPosX > -(iAllColWidth - iGridWidth)) {
				// 向右移动剪切区一个列宽
				if (iPosX > -(iAllColWidth - iGridWidth)) {
					iPosX += iTmpMove;

				}

				// 向右移动剪切区的X坐标
				if (iPosX > iAllColWidth - iGridWidth) {
					iPosX = iAllColWidth - iGridWidth;
				}
			}
			break;
		default:
			break;
		}
	}

	// 获取行数
	public int getGridRow() {
		return iGridRow;
	}

	// 获取列数
	public int getGridCol() {
		return iGridCol;
	}

	// 获取垂直移动方向
	public boolean getMoveToward() {
		return bRowMoveToward;
	}

	// 获取移动几列
	public int getICount() {
		return iCount;
	}

	/**
	 * Column index becomes a pixel offset of whole column-1 widths, e.g. 2 * 50 = 100; ignored
	 * when there is at most one column width.
	 */
	public void setICount(int iTmpCount) {
		if (arrColWidth.length > 1) {
			iCount = iTmpCount;
			iPosX = iCount * arrColWidth[1];
		}
	}

	public int getIPosX() {
		return iPosX;
	}

	// 设置X轴偏移
	public void setIPosX(int iTmpPosX) {
		iPosX = iTmpPosX;
	}

	public int getIPosY() {
		return iPosY;
	}

	public void setIPosY(int iTmpPosY) {
		iPosY = iTmpPosY;
	}

	/**
	 * Drops the bitmap, paint and rect and calls clearCell on every cell, so each cell entry must
	 * be non-null; after this the paint methods cannot be used.
	 */
	public void clearGridCanvas() {
		paint = null;
		mBitmap = null;
		rect = null;
		int row;
		int col;
		if (arrGridCell != null) {
			row = arrGridCell.length;
			for (int i = 0; i < row; i++) {
				if (arrGridCell[i] != null) {
					col = arrGridCell[i].length;
					for (int j = 0; j < col; j++) {
						arrGridCell[i][j].clearCell();
						arrGridCell[i][j] = null;
					}
				}
			}

		}
	}

	// 滚动条滑块颜色
	public int getiColor_ScrollUp() {
		return iColor_ScrollUp;
	}

	public void setiColor_ScrollUp(int iColor_ScrollUp) {
		this.iColor_ScrollUp = iColor_ScrollUp;
	}

	// 滚动条颜色
	public int getiColor_ScrollDown() {
		return iColor_ScrollDown;
	}

	public void setiColor_ScrollDown(int iColor_ScrollDown) {
		this.iColor_ScrollDown = iColor_ScrollDown;
	}

	// 表格背景色
	public int getiColor_TableBack() {
		return iColor_TableBack;
	}

	public void setiColor_TableBack(int iColor_TableBack) {
		this.iColor_TableBack = iColor_TableBack;
	}

	// 表格标题背景色
	public int getiColor_Black() {
		return iColor_Black;
	}

	public void setiColor_Black(int iColor_Black) {
		this.iColor_Black = iColor_Black;
	}

	/**
	 * Key codes that scrollControl switches on; three names share the value 23.
	 */
	class JKey {
		public static final int keyLeft = 21;
		public static final int keyRight = 22;
		public static final int keyUp = 19;
		public static final int keyDown = 20;
		public static final int keyEnter = 23;
		public static final int keyAction = 23;
		public static final int keySoftLeft = 2;
		public static final int keySoftRight = 4;
		public static final int keyBBFire = 23;

		public void key() {

		}

		/**
		 * True only for keySoftLeft, code 2.
		 */
		public boolean receiveLeft(int aKeyCode) {
			boolean left = false;
			if (keySoftLeft == aKeyCode) {
				left = true;
			}
			return left;
		}

		public boolean receiveRight(int aKeyCode) {
			boolean Right = false;
			if (keySoftRight == aKeyCode) {
				Right = true;
			}
			return Right;
		}

	}

}
