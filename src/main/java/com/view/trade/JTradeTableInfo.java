/*
 * Draws the trade grid held by JMainCanvas.getTable() and turns touches into row selection,
 * scrolling and a timed snap-back. A press starts a 150 ms timer that runs judgeMove. judgeMove
 * locks the first drag direction and scrolls by each increment. On release, a drag moves
 * iLoadRowIndex by whole rows and starts a 100 ms BackProcess, which aligns the grid to a row or
 * column boundary in five steps while touches are ignored. A tap selects a row, or acts on it if
 * it was already selected. Both timers share the single m_Timer field, so starting or ending one
 * cancels whichever is running.
 */
package com.view.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.data.GridCanvas;
import com.data.quote.JInfoRMS;
import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JFont;
import com.welmefen.JRect;
import com.view.JMarketPublicInfo;
import com.view.market.JMarketView;

import java.util.Timer;
import java.util.TimerTask;

public class JTradeTableInfo extends View implements DialogInterface.OnClickListener, View.OnTouchListener {
	public Paint myPaint = null;
	public Canvas myCanvas = null;
	public JFont m_csJFont = null;
	public JRect m_rectWindow = null;
	private JMainCanvas m_JMainCanvas = null;
	private int pressX, pressY, dragX, dragY;
	private int fixPressX, fixPressY, fixDragX, fixDragY;// 滑动后的表格坐标
	private boolean isMove = false;
	
	
	//===================================自动回弹类========================================
	private int iBackCount = 0;									//回弹的次数
	private int curIposX = 0;									//当前的偏移坐标
	private int curIposY = 0;									//当前的偏移坐标
	private boolean isDragTrue = false;
	private boolean isRightOrLeft = false;						//true 从右向左滑
	private boolean isUpOrDown = false;							//true 从上往下
	private int iMoveToward = 0;								//0未移动 1：左右 2：上下
	/**
	 * While false, the press, move and release handlers ignore input. This keeps the snap-back
	 * animation from being disturbed.
	 */
	private boolean bTouchReleaseOk = true;						//当松开时，变为不可点击状态
	//=====================================================================================
	private int preIPosy = 0;									//滑动前位置
	private BackProcess m_Back;
	private Timer m_Timer;
	/**
	 * The Handler is bound to the thread that built the view, so timer threads can ask for a
	 * redraw through repaint().
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			invalidate(); // 描绘表格
		}
	};
	
	/**
	 * Only the two-argument constructor runs init(). This one leaves the paint, font and window
	 * rectangle unset.
	 */
	public JTradeTableInfo(Context context) {
		super(context);
	}

	public JTradeTableInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void tradeTableInfo(JMainCanvas csMainCanvas) {
		m_JMainCanvas = csMainCanvas;
	}
	
	

	public void repaint() {
		mHandler.post(mUpdateResults);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void onClick(DialogInterface dialog, int which) {

	}

	private void init() {
		setFocusable(true); // 获取焦点

		// 根据用户选的不同的字体设置大小
		JInfoRMS rms = JCommFactory.jirRmsForm;
		myPaint = new Paint(); // 创建一个画笔
		myPaint.setAntiAlias(true); // 设置消除锯齿
		myPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

		// Font choices 0 to 3 map to sizes 18, 12, 14 and 26.
		if (rms.rmsMarketName.m_SaveFont == 0) {
			m_csJFont = new JFont(myPaint.getTypeface(), 18);
		} else if (rms.rmsMarketName.m_SaveFont == 1) {
			m_csJFont = new JFont(myPaint.getTypeface(), 12);
		} else if (rms.rmsMarketName.m_SaveFont == 2) {
			m_csJFont = new JFont(myPaint.getTypeface(), 14);
		} else if (rms.rmsMarketName.m_SaveFont == 3) {
			m_csJFont = new JFont(myPaint.getTypeface(), 26);
		}
		m_csJFont.setFont(m_csJFont, myPaint);

		// The drawable area is the screen height minus the bottom buttons, the status bar and the
		// title bar.
		m_rectWindow = new JRect(0, 0, JMarketPublicInfo.SCREEN_WIDTH,
				JMarketPublicInfo.SCREEN_HEIGHT
						- JMarketPublicInfo.BOTTOM_BTN_HEIGHT -
						JMarketPublicInfo.STATUS_BAR_HEIGHT - JMarketPublicInfo.TITLE_BAR_HEIGHT);
		if ((ListViewTable.m_ListViewTable != null)) {
			m_JMainCanvas = JMarketView.m_csMain.cs_JMainCanvas;

			int i = m_JMainCanvas.iGridVisualRow - 1;

			// 刷新的时候
			m_JMainCanvas.m_Gridcanvas = null;
			// Setting m_Gridcanvas to null before createTradeTable(0) makes the canvas build a
			// fresh table instead of reusing the old one.
			m_JMainCanvas.createTradeTable(0);

			// 选中项不在加载区域内时重置为第一项
			if (m_JMainCanvas.iSelectedItem >= JMarketPublicInfo.iLoadNumber + 1) {
				m_JMainCanvas.iSelectedItem = 1;
			}
			// Any failure while loading the table data for the current table type is ignored, and
			// the view still initialises.
			try {
				JMarketView.m_csMain.cs_JMainCanvas
						.handleTableData(ListViewTable.m_ListViewTable.iCurType);
			} catch (Exception e) {

			}
			ListViewTable.m_ListViewTable.iCurpage = 0;
			ListViewTable.m_ListViewTable.iSurplusNumber = 0;

		}
	}

	@Override
	protected void onDraw(Canvas g) {
		myCanvas = g;
		GridCanvas csParas = m_JMainCanvas.getTable();

		if (csParas != null) {
			// bDrawTable picks between drawing the whole grid and drawing only its title part.
			if (m_JMainCanvas.bDrawTable) {
				csParas.paintCanvas(g, myPaint);
			} else {
				csParas.paintTitleCanvas(g, myPaint);
			}

			if (ListViewTable.m_ListViewTable != null) {
				ListViewTable.m_ListViewTable.setTitle();// 设置标题
			}

		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int keyEvent = event.getAction();
		switch (keyEvent) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerTouch(x, y);
			break;
		default:
			break;
		}
		
		// Every touch action requests a redraw, whatever the action was.
		repaint();
		
		return super.onTouchEvent(event);
	}

	public void pointerPressed(int x, int y) {		
		if (bTouchReleaseOk) {
			pressX = x;
			pressY = y;
			
			// Remembers the vertical offset at the press, so the release can measure how far the
			// grid scrolled during this drag.
			preIPosy = curIposY;// 当前的偏移坐标
			timerCtrlStart();
		}
	}

	public void pointerReleased(int x, int y) {
		if (bTouchReleaseOk) {
			
			Log.e("relaease", "-----------------------------");
			
			// The drag timer stops before the offsets are read, so no further scroll steps change
			// them afterwards.
			timerCtrlEnd();
			isMove = false;

			GridCanvas csParas = m_JMainCanvas.getTable();
			
			//得到当前坐标位置
			curIposX = csParas.getIPosX();
			curIposY = csParas.getIPosY();
			
			// 滑动完成
			if (isDragTrue) {
				
				int moveY = curIposY - preIPosy;
				// Integer division truncates toward zero, so a partial row is not counted. With a
				// row height of 40, moveY 130 gives 3 rows and -90 gives -2.
				int itmpRow = moveY / m_JMainCanvas.iBlocksRowHeight;
				int igetRow = csParas.getGridRow() - 1;// 行数
				if (JMarketPublicInfo.iLoadNumber < igetRow) {
					int iPreSelectedItem = m_JMainCanvas.iSelectedItem;
					
					//从上向下滑
					if (moveY > 0) {

						// 大于多少行的移动控制
						m_JMainCanvas.iLoadRowIndex = m_JMainCanvas.iLoadRowIndex + itmpRow;

						// Caps the window so it cannot pass the last row. With 50 rows,
						// iLoadNumber 20 and an index that grows from 28 to 31, the index is set
						// back to 30.
						if (m_JMainCanvas.iLoadRowIndex + JMarketPublicInfo.iLoadNumber > igetRow) {
							m_JMainCanvas.iLoadRowIndex = igetRow - JMarketPublicInfo.iLoadNumber;
						}
						m_JMainCanvas.iSelectedItem = 1;

					} else {

						// 小于多少行的移动控制
						m_JMainCanvas.iLoadRowIndex = m_JMainCanvas.iLoadRowIndex + itmpRow;
						if (m_JMainCanvas.iLoadRowIndex < 0) {
							m_JMainCanvas.iLoadRowIndex = 0;
						}
						m_JMainCanvas.iSelectedItem = 1;
					}
					
					setSelectItem(iPreSelectedItem, m_JMainCanvas.iSelectedItem);
				} else {
					m_JMainCanvas.iLoadRowIndex = 0;
				}
				
				// Snap-back starts only if judgeMove set a direction. Touches stay locked until
				// BackProcess finishes.
				if (iMoveToward == 1 || iMoveToward == 2) {
					
					bTouchReleaseOk = false;
					
					timerStart();
					
				}

			}

			if (!isDragTrue) {
				// Maps the touch to a grid line. With y 95, a row height of 40 and iLoadRowIndex
				// 3, this gives 95/40 + 3 = 5.
				int iSelectLine = y / m_JMainCanvas.iBlocksRowHeight + m_JMainCanvas.iLoadRowIndex;
				int iPreSelectedItem = m_JMainCanvas.iSelectedItem;
				if (iSelectLine > m_JMainCanvas.iGridVisualRow - 1 || iSelectLine < 0) {
					return;
				}
				int iDataLen = 0;
				if(m_JMainCanvas.m_asTableContent != null)
					iDataLen = m_JMainCanvas.m_asTableContent.length;
				if(iSelectLine > iDataLen || iSelectLine == 0)
					return;
				// A second tap on the selected row acts on it according to iCurType: type 1 calls
				// keyOk, and type 4 toggles the row's check cell.
				if (iPreSelectedItem == iSelectLine) {
					switch (ListViewTable.m_ListViewTable.iCurType) {
					case 1:
						ListViewTable.m_ListViewTable.keyOk();
						break;
					case 4:
						touchWithdrawTable();
						break;
					default:
						break;
					}

				} else {
					m_JMainCanvas.iSelectedItem = iSelectLine;
					setSelectItem(iPreSelectedItem, m_JMainCanvas.iSelectedItem);
					repaint();
				}

			}

			isDragTrue = false;
		}

	}
	
	private void touchWithdrawTable() {
		// Only the first cell of the selected row is flipped, and only when that cell is a check
		// cell.
		if (m_JMainCanvas.m_Gridcanvas.arrGridCell[m_JMainCanvas.iSelectedItem][0].m_Cell
				.isBCheckCell()) {
			m_JMainCanvas.m_Gridcanvas.arrGridCell[m_JMainCanvas.iSelectedItem][0].m_Cell
					.setBCheckCellSelected(m_JMainCanvas.m_Gridcanvas.arrGridCell[m_JMainCanvas.iSelectedItem][0].m_Cell
							.isBCheckCellSelected() ? false : true);
		}
	}

	public void pointerTouch(int x, int y) {
		if (bTouchReleaseOk) {

			dragX = x;
			dragY = y;
			int xMove = dragX - pressX;
			int yMove = dragY - pressY;
			// Movement of 5 pixels or less on both axes still counts as a tap.
			if (Math.abs(yMove) > 5 || Math.abs(xMove) > 5) {
				isMove = true;
				isDragTrue = true;
			}
		}
	}

	public void setSelectItem(int preIndex, int curIndex) {
		GridCanvas csParas = m_JMainCanvas.getTable();
		int row = csParas.arrGridCell.length;
		// An index past the last row falls back to 0.
		if (curIndex > row - 1) {
			curIndex = 0;
		}
		if ((preIndex < row - 1) || (curIndex < row - 1)) {
			int col = csParas.arrGridCell[preIndex].length;
			// For each column, the previous row's cell gets one background colour and the current
			// row's cell gets the other.
			for (int i = 0; i < col; i++) {
				csParas.arrGridCell[preIndex][i].m_Cell
						.setBackColor(-16777216);
				csParas.arrGridCell[curIndex][i].m_Cell
						.setBackColor(-12500671);

			}

		}

	}

	// ////////////////////////////拖动页面弹回///////////////////////////////////

	/* 重画内容 */
	private class RepaintDisplay extends TimerTask {
		public void run() {
			// isMove is set by pointerTouch and cleared here, so a tick scrolls only if the finger
			// has moved since the last tick.
			if (isMove) {
				isMove = false;
				judgeMove();// 进行移动方向的具体判断
				repaint();
			}
		}
	}

	/* 自动回弹线程 */
	private class BackProcess extends TimerTask {
		public void run() {
			GridCanvas csParas = m_JMainCanvas.getTable();
			if (csParas != null) {
				
				// curIposX and curIposY are set only on release, so tmpMove stays the same across
				// the five ticks. Steps 0 to 3 move tmpMove/5 each, and step 4 moves the rest. For
				// 23 that is four steps of 4 and then 7, totalling 23 despite the integer
				// division.
				int tmpMove = 0;
				switch (iMoveToward) {
				case 1: {
					if (isRightOrLeft) {

						
							// After a right-to-left swipe, the distance to the next column
							// boundary is computed. With a column width of 80 and curIposX 130,
							// this gives 80 - 50 = 30.
							tmpMove = m_JMainCanvas.arrColWidth[1]
									- curIposX
									% m_JMainCanvas.arrColWidth[1];

						if (iBackCount == 4) {
							csParas.scrollControl(
									22,
									tmpMove - tmpMove / 5 * 4);

						} else {

							csParas.scrollControl(
									22,
									tmpMove / 5);
						}
						repaint();

					} else {
						
							 // After a left-to-right swipe, the grid moves back to the previous
							 // boundary. With a width of 80 and curIposX 130, this gives 50.
							 tmpMove = curIposX
									% m_JMainCanvas.arrColWidth[1];

						if (iBackCount == 4) {
							csParas.scrollControl(
									21,
									-(tmpMove - tmpMove / 5 * 4));

						} else {

							csParas.scrollControl(
									21,
									-(tmpMove / 5));
						}
						repaint();
					}
					break;
				}
				case 2: {
					// A negative vertical offset is pulled back to 0. On the last step, any
					// overshoot above 0 is clamped.
					if (curIposY < 0) {// 向上回弹
						
						
							tmpMove = Math.abs(curIposY);
						

						if (iBackCount == 4) {
							csParas.scrollControl(
									19,
									tmpMove - tmpMove / 5 * 4);

							if (csParas.getIPosY() > 0) {
								csParas.setIPosY(0);
							}

						} else {

							csParas.scrollControl(
									19,
									tmpMove / 5);
						}
						repaint();

					} else {// 回弹到行中间或者下端
						if (m_JMainCanvas.iLoadRowIndex != 0) {

							int igetRow = csParas.getGridRow() - 1;// 行数
							//当加载的最后一页且iPosY再偏移的范围内
							if(m_JMainCanvas.iBlocksRowHeight * (igetRow - JMarketPublicInfo.iLoadNumber) > curIposY)
							{								
								// Within the scrollable range, the offset is aligned to a row edge
								// relative to the loaded window. With a row height of 40, index 3
								// and curIposY 135, this gives 15. The modulo is shifted up by one
								// row height when it is negative.
								tmpMove = (curIposY - m_JMainCanvas.iLoadRowIndex
									* m_JMainCanvas.iBlocksRowHeight) % m_JMainCanvas.iBlocksRowHeight;
								if(tmpMove < 0){
									tmpMove += m_JMainCanvas.iBlocksRowHeight;
								}								
							}else{
								tmpMove = Math.abs(curIposY - m_JMainCanvas.iLoadRowIndex
										* m_JMainCanvas.iBlocksRowHeight);
							}
						} else {
							// With the window at the first row, the grid moves back by its whole
							// offset toward the top.
							tmpMove =  Math.abs(curIposY);
						}
						
									
						System.out.println("上curIposY%row--"+curIposY%m_JMainCanvas.iBlocksRowHeight);
						
					
						if (iBackCount == 4) {
								csParas.scrollControl(
									20,
									-(tmpMove - tmpMove / 5 * 4));

							if (csParas.getIPosY() < 0) {
								csParas.setIPosY(0);
							}

						} else {
							csParas.scrollControl(
									20,
									-(tmpMove / 5));
						}
						repaint();
					}
					break;
				}
				default:
					break;
				}

				// Five ticks, counting 0 to 4, finish the animation. Then the timer stops, the
				// direction is cleared and touches are accepted again.
				iBackCount += 1;
				if (iBackCount > 4) {
					timerEnd();// 结束回弹线程

					iBackCount = 0;
					iMoveToward = 0;
					bTouchReleaseOk = true;
				}

			}
		}
	}

	/* 重画线程控制 */
	private void timerCtrlStart() {
		// Any running timer, either the drag timer or the snap-back timer, is cancelled first,
		// because both use m_Timer.
		timerCtrlEnd();
		m_Timer = new Timer();
		m_Repaint = new RepaintDisplay();
		m_Timer.schedule(m_Repaint, 0, 150);
	}

	/* 重画结束控制 */
	private void timerCtrlEnd() {
		// Both end methods lock on the view, because they run on the touch thread and on the timer
		// thread.
		synchronized (this) {
			if (m_Timer != null) {
				m_Timer.cancel();
				m_Timer = null;
				m_Repaint = null;
			}
		}
	}

	/* 自动回弹开始 */
	public void timerStart() {
		timerEnd();
		m_Timer = new Timer();
		m_Back = new BackProcess();
		m_Timer.schedule(m_Back, 0, 100);
	}

	/* 自动回弹结束 */
	public void timerEnd() {
		synchronized (this) {
			if (m_Timer != null) {
				m_Timer.cancel();
				m_Timer = null;
				m_Back = null;
			}
		}
	}

	private RepaintDisplay m_Repaint;

	/* 判断滑动方向 */
	private void judgeMove() {
		fixDragX = dragX;
		fixPressX = pressX;
		fixDragY = dragY;
		fixPressY = pressY;
		GridCanvas csParas = m_JMainCanvas.getTable();
		if (csParas != null) {
			int xMove = fixDragX - fixPressX;
			int yMove = fixDragY - fixPressY;
			// The direction is fixed on the first tick by the larger axis, with a tie counting as
			// horizontal. It stays fixed until BackProcess resets it to 0.
			if (iMoveToward == 0) {
				if (Math.abs(yMove) > Math.abs(xMove)) {
					iMoveToward = 2;// 上下移动
				} else {
					iMoveToward = 1;// 左右移动
				}

			}

			if (iMoveToward == 2) {
				if (yMove > 0) {// 向下
					isUpOrDown = true;
					// Scrolls by the movement since the last tick. A drag from y 100 to 160
					// scrolls with -60.
					csParas.scrollControl(
							20, -yMove);
				}
				if (yMove < 0) {// 向上
					isUpOrDown = false;
					csParas.scrollControl(19,
							-yMove);
				}
			}

			if (iMoveToward == 1) {
				if (Math.abs(xMove) > 5) {
					if (xMove > 0) {// 向右
						isRightOrLeft = false;
						csParas.scrollControl(
								21, -xMove);
					}
					if (xMove < 0) {// 向左
						isRightOrLeft = true;
						csParas.scrollControl(
								22, -xMove);
					}
				}
			}
			// Moving the press point to the drag point makes the next tick scroll only by the new
			// movement.
			fixPressX = fixDragX;
			pressX = fixDragX;
			fixPressY = fixDragY;
			pressY = fixDragY;

		}

	}

}
