/*
 * Drives the paged, sortable quote table. It builds the window title and the menu entries, and
 * handles key and touch input on top of the taxis data object held by the quote process. Each
 * paging method changes iCurPage and iSurplusNumber on that shared object, saves the cache, clears
 * the table, sends a list or report request, posts message 86 when the request returns true, and
 * repaints. Touch input runs pointerPressed, then pointerTouch, then pointerReleased: a 150 ms
 * timer applies drag steps through judgeMove, and after release a 100 ms timer slides the grid
 * back over five ticks. Both timers use the one m_Timer field, so starting either cancels the
 * other.
 */
package com.view.market;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.data.GridCanvas;
import com.data.quote.JQuoteDataProcess;
import com.data.quote.JQuoteDataTaxis;
import com.welmefen.JDC;
import com.welmefen.JPoint;
import com.welmefen.JRect;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.android.bohai.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds no paging or selection state of its own: these live on m_JqdTaxi. Only the touch and
 * animation state below is kept here.
 */
public class JQuoteViewTaxis {

    /**
     * Taken from the quote process in the constructor, so page, selection and sort changes made
     * here are seen by every other holder of that process.
     */
    private JQuoteDataTaxis m_JqdTaxi = null;

    private JViewQuote csViewQuote = null;

    JQuoteDataProcess m_csQuoteProcess = null;

    public int selected = 0;

    public boolean newPage = false;

    public boolean m_bPageEnd = false;

    public byte[] loadTitleType = null;

    public boolean bRefresh = false;

    /**
     * The high byte (iCurView & 0xff00) of the view last seen, which reInit compares against. Zero
     * means nothing has been recorded yet.
     */
    private int iPreView = 0;

    /**
     * Set by pointerTouch once a drag passes the threshold. Each RepaintDisplay tick clears it, so
     * a tick applies movement only if the pointer moved since the previous tick.
     */
    private boolean isMove = false;

    /**
     * Counts BackProcess ticks. When it passes 4, the return animation stops and touch input is
     * accepted again.
     */
    private int iBackCount = 0;

    /**
     * Movement axis for the current gesture: 0 undecided, 1 horizontal, 2 vertical. It is reset to
     * 0 only when BackProcess finishes.
     */
    private int iMoveToward = 0;

    /**
     * Anchor of the current drag step. judgeMove moves it to the latest drag point, so each step
     * scrolls only by the change since the last step.
     */
    private int pressX, pressY;

    private int dragX, dragY;

    private int fixPressX, fixPressY;

    private int fixDragX, fixDragY;

    /**
     * Grid scroll offset copied at release. BackProcess sizes its steps from this copy, so every
     * tick of one animation uses the same distance.
     */
    private int curIposX = 0, curIposY = 0;

    /**
     * True when the last horizontal step had xMove < 0. It picks which branch the horizontal
     * return animation takes.
     */
    private boolean isRightOrLeft = false;

    private boolean isUpOrDown = false;

    /**
     * Separates a drag from a tap in pointerReleased, which clears it at the end of each release.
     */
    private boolean isDragTrue = false;

    /**
     * Shared by the repaint timer and the return timer. Only one of them can run at a time.
     */
    private Timer m_Timer;

    private BackProcess m_Back;

    private RepaintDisplay m_Repaint;

    /**
     * False while the return animation runs. All three pointer handlers ignore input until
     * BackProcess sets it back to true.
     */
    private boolean bTouchReleaseOk = true;

    public JQuoteViewTaxis(JQuoteDataProcess csQuoteProcess,
            JViewQuote csViewQuote) {
        this.csViewQuote = csViewQuote;
        m_csQuoteProcess = csQuoteProcess;
        m_JqdTaxi = m_csQuoteProcess.jqdtQuoteDataTaxis;
        // 以当前页第一条股票为显示基准
        int iCount = m_JqdTaxi.iCurPage * (m_JqdTaxi.iGridVisualRow - 1)
                + m_JqdTaxi.iSurplusNumber;
        // The table and cache are rebuilt before the index is split again. The m_Gridcanvas reset
        // below makes the next getTable load a fresh grid.
        m_JqdTaxi.clearCacheTaxis();
        m_JqdTaxi.initCanvasTable();
        // 需重新加载表格
        m_JqdTaxi.m_Gridcanvas = null;
        // A page holds at most iLoadNumber data rows, numbered from 1 because row 0 is the header.
        // A selection past that range goes back to the first data row.
        if (m_JqdTaxi.iSelectedItem >= JMarketPublicInfo.iLoadNumber + 1) {
            m_JqdTaxi.iSelectedItem = 1;
        }
        m_JqdTaxi.reInitTaxisTable(m_JqdTaxi.iMarketType);
        m_JqdTaxi.handleTaxisData();
        // The saved index is split again by the current page size, so the same stock stays first.
        // With iLoadNumber 10, index 23 becomes page 2 with surplus 3.
        m_JqdTaxi.iCurPage = iCount / JMarketPublicInfo.iLoadNumber;
        m_JqdTaxi.iSurplusNumber = iCount % JMarketPublicInfo.iLoadNumber;
        // Stores the view group here so that reInit can detect a later switch.
        if (iPreView == 0) {
            iPreView = m_csQuoteProcess.iCurView & 0xff00;
        }
        // 初始化底部按钮
        csViewQuote.initBottomButton();
    }

    /**
     * Called when the view is shown again. If the view group differs from the stored one, paging
     * and selection go back to the start. In group 34816 a change of iCurMarketID also rewinds
     * paging and records the new market ID. The bottom buttons are rebuilt in every case.
     */
    public void reInit() {
        if (iPreView != 0
                && (iPreView & 0xff00) != (m_csQuoteProcess.iCurView & 0xff00)) {
            m_JqdTaxi.iSelectedItem = 1;
            m_JqdTaxi.iCurPage = 0;
            m_JqdTaxi.iSurplusNumber = 0;
            iPreView = m_csQuoteProcess.iCurView & 0xff00;
        }
        if (iPreView != 0
                && (m_csQuoteProcess.iCurView & 0xff00) == 34816
                && m_JqdTaxi.iPreMarketId != m_csQuoteProcess.iCurMarketID) {
            m_JqdTaxi.iCurPage = 0;
            m_JqdTaxi.iSurplusNumber = 0;
            m_JqdTaxi.iPreMarketId = m_csQuoteProcess.iCurMarketID;
        }

        csViewQuote.initBottomButton();
    }

    public void onDraw(Canvas g, Paint mPaint) {
        // The title is rebuilt on every draw, so it always reflects the current page fields.
        drawTaxis(g, mPaint);
    }

    private void drawTaxis(Canvas g, Paint mPaint) {
        GridCanvas csParas = m_JqdTaxi.getTable();
        setTitle();

        // When bDrawTable is false, only the header part of the grid is painted.
        if (m_JqdTaxi.bDrawTable) {
            csParas.paintCanvas(g, mPaint);
        } else {
            csParas.paintTitleCanvas(g, mPaint);
        }
    }

    /**
     * Sets a title of the form "name [first-last]" only for view groups 28672 and 34816; other
     * groups leave the title unchanged. first is iSurplusNumber + iCurPage*iLoadNumber + 1. last
     * adds min(iLoadNumber, rows in the data array) to the same base, or equals first when the
     * array is null. For example, page 2, surplus 3, iLoadNumber 10 and 7 rows give "[24-30]".
     */
    private void setTitle() // 显示区段
    {
        if ((m_csQuoteProcess.iCurView & 0xff00) == 28672) {
            StringBuffer sb = new StringBuffer();
            sb.append("自选板块 ");
            sb.append("[");

            sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                    * (JMarketPublicInfo.iLoadNumber) + 1);
            sb.append("-");
            if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais == null) {
                sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                        * (JMarketPublicInfo.iLoadNumber) + 1);
            } else {
                int iLastIndex = JMarketPublicInfo.iLoadNumber;
                if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length < iLastIndex) {
                    iLastIndex = m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length;
                }
                sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                        * (JMarketPublicInfo.iLoadNumber) + iLastIndex);
            }
            sb.append("]");
            JMarketView.m_csMain.setTitle(sb.toString());
        } else if ((m_csQuoteProcess.iCurView & 0xff00) == 34816) {
            // When unsorted, the name comes from strTaxis by market index or from strMakeUpName.
            // bStockCheck forces strMakeUpName even when iTaxisType is 1.
            if (!m_JqdTaxi.bSort) {
                StringBuffer sb = new StringBuffer();
                if (m_JqdTaxi.iTaxisType == 1 && !m_JqdTaxi.bStockCheck) {
                    sb.append(csViewQuote.strTaxis[m_csQuoteProcess.iSaveMarketIndex]);
                } else if (m_JqdTaxi.iTaxisType == 2 || m_JqdTaxi.bStockCheck) {
                    sb.append(m_csQuoteProcess.strMakeUpName);
                }

                sb.append(" ");
                sb.append("[");
                sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                        * (JMarketPublicInfo.iLoadNumber) + 1);
                sb.append("-");
                if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais == null) {
                    sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                            * (JMarketPublicInfo.iLoadNumber) + 1);
                } else {
                    int iLastIndex = JMarketPublicInfo.iLoadNumber;
                    if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length < iLastIndex) {
                        iLastIndex = m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length;
                    }
                    sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                            * (JMarketPublicInfo.iLoadNumber) + iLastIndex);
                }
                sb.append("]");
                JMarketView.m_csMain.setTitle(sb.toString());
            } else {

                // The sorted title adds the sort column name and an arrow: ↓ when iUpOrDown is 1,
                // ↑ otherwise. It also adds 排行. This branch does not look at bStockCheck.
                String upOrDown = "↑";
                if (m_JqdTaxi.iUpOrDown == 1) {
                    upOrDown = "↓";
                }
                String titleName = m_JqdTaxi
                        .getTaxisName(m_JqdTaxi.iTaxisCode);
                StringBuffer sb = new StringBuffer();
                if (m_JqdTaxi.iTaxisType == 1) {
                    sb.append(csViewQuote.strTaxis[m_csQuoteProcess.iSaveMarketIndex]);
                } else if (m_JqdTaxi.iTaxisType == 2) {
                    sb.append(m_csQuoteProcess.strMakeUpName);
                }
                sb.append(" ");
                sb.append(titleName);
                sb.append(upOrDown);
                sb.append(" ");
                sb.append("排行");
                sb.append(" ");
                sb.append("[");
                sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                        * (JMarketPublicInfo.iLoadNumber) + 1);
                sb.append("-");
                if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais == null) {
                    sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                            * (JMarketPublicInfo.iLoadNumber) + 1);
                } else {
                    int iLastIndex = JMarketPublicInfo.iLoadNumber;
                    if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length < iLastIndex) {
                        iLastIndex = m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length;
                    }
                    sb.append(m_JqdTaxi.iSurplusNumber + m_JqdTaxi.iCurPage
                            * (JMarketPublicInfo.iLoadNumber) + iLastIndex);

                }
                sb.append("]");
                JMarketView.m_csMain.setTitle(sb.toString());

            }
        }
    }

    // 菜单类型
    public int[] setMenuTypefix() {
        // Menu ids, names and icons come from three methods that branch on the same view-group
        // test. Their arrays line up by index, with 8 entries for group 28672 and 6 otherwise, so
        // any change must be made in the same slot in all three.
        int[] taxisMenu;
        if ((m_csQuoteProcess.iCurView & 0xff00) == 28672) {
            taxisMenu = new int[] { 408, 500, 402, 410, 36608, 415, 412, 411 };
        } else {
            taxisMenu = new int[] { 408, 500, 401, 36608, 415, 412 };
        }
        return taxisMenu;
    }

    public String[] getMenuNamefix() {
        String[] m_strNames;
        if ((m_csQuoteProcess.iCurView & 0xff00) == 28672) {
            m_strNames = new String[] { "刷新行情", "商品搜索", "删除自选", "上移自选",
                    "成交明细", "资讯", "抬头设置", "下移自选" };
        } else {
            m_strNames = new String[] { "刷新行情", "商品搜索", "添加自选", "成交明细",
                    "资讯", "抬头设置" };
        }
        return m_strNames;
    }

    public int[] getMenuImage() {
        int[] resArray;
        if ((m_csQuoteProcess.iCurView & 0xff00) == 28672) {
            resArray = new int[] { R.drawable.icon_menu_refresh,
                    R.drawable.icon_menu_search, R.drawable.icon_menu_delete_sel,
                    R.drawable.icon_menu_up, R.drawable.icon_menu_price, R.drawable.icon_menu_news,
                    R.drawable.icon_menu_rise, R.drawable.icon_menu_down };
        } else {
            resArray = new int[] { R.drawable.icon_menu_refresh,
                    R.drawable.icon_menu_search, R.drawable.icon_menu_add_sel,
                    R.drawable.icon_menu_price, R.drawable.icon_menu_news, R.drawable.icon_menu_rise };
        }
        return resArray;
    }

    // 移动
    public void onLeftClick() {
        // Scrolls by the width of column 2, passed as a negative amount with code 21. onRightClick
        // uses the same width as a positive amount with code 22.
        GridCanvas csParas = m_JqdTaxi.getTable();
        csParas.scrollControl(21, -m_JqdTaxi.arrColWidth[2]);
        csViewQuote.repaint();
    }

    public void onRightClick() {
        GridCanvas csParas = m_JqdTaxi.getTable();
        int tmpMove = m_JqdTaxi.arrColWidth[2];
        csParas.scrollControl(22, tmpMove);
        csViewQuote.repaint();
    }

    public void onUpClick() {
        GridCanvas csParas = m_JqdTaxi.getTable();
        // Row 1 is the first data row. Pressing up there pages back instead of moving the
        // selection.
        if (m_JqdTaxi.iSelectedItem > 1) {
            int preIndex = m_JqdTaxi.iSelectedItem;
            m_JqdTaxi.iSelectedItem--;
            // When the new selection reaches the row index iCurLine - 1 - iGridVisualRow or above,
            // the grid is scrolled with code 19 by arrColWidth[1].
            int iTemp = m_JqdTaxi.iCurLine - 1 - m_JqdTaxi.iGridVisualRow;
            if (m_JqdTaxi.iSelectedItem <= iTemp) {
                csParas.scrollControl(19, m_JqdTaxi.arrColWidth[1]);
            }
            setSelectItem(preIndex, m_JqdTaxi.iSelectedItem);
            csViewQuote.repaint();
        } else {
            pageUp();
        }
    }

    public void onDownClick() {
        // Data rows run from 1 to iCurLine - 1. Pressing down on the last one moves to the next
        // page, which wraps to page 0 after the last page.
        if (m_JqdTaxi.iSelectedItem < m_JqdTaxi.iCurLine - 1) {
            int preIndex = m_JqdTaxi.iSelectedItem;
            m_JqdTaxi.iSelectedItem++;
            setSelectItem(preIndex, m_JqdTaxi.iSelectedItem);
            csViewQuote.repaint();
        } else {
            pageDown();
        }
    }

    public boolean pageDown() {

        // Selection goes back to row 1 unless the whole list fits on page 0 and that page is
        // showing. In that case the selection is kept, because the page does not change.
        if ((m_JqdTaxi.iCurPage + 1) * JMarketPublicInfo.iLoadNumber < m_JqdTaxi.iCurCountSize
                || m_JqdTaxi.iCurPage != 0) {
            m_JqdTaxi.iSelectedItem = 1;
        }

        // Types 0 and 1 page either the 28672 view's own list or the market list. Every other type
        // uses the check-stock requests. The method always returns true.
        if (m_JqdTaxi.iTaxisType == 0 || m_JqdTaxi.iTaxisType == 1) {
            // 自选板块翻页控制

            if ((m_csQuoteProcess.iCurView & 0xff00) == 28672) {
                pageDownSel();
            } else {
                pageDownTaxis();
            }

        } else {
            pageDownCheckStock();
        }

        return true;
    }

    public boolean pageUp() {
        // On page 0 the selection is kept, although the called method may still rewind a non-zero
        // iSurplusNumber.
        if (m_JqdTaxi.iCurPage != 0) {
            m_JqdTaxi.iSelectedItem = 1;
        }

        if (m_JqdTaxi.iTaxisType == 0 || m_JqdTaxi.iTaxisType == 1) {
            if ((m_csQuoteProcess.iCurView & 0xff00) == 28672) {
                pageUpSel();
            } else {
                pageUpTaxis();
            }

        } else {
            pageUpCheckStock();
        }
        return true;
    }

    /**
     * Does nothing when already at the very first item. saveCacheData runs before the page fields
     * change, so it sees the page being left.
     */
    private void pageUpSel() {
        if (m_JqdTaxi.iCurPage > 0
                || m_JqdTaxi.iCurPage == 0 && m_JqdTaxi.iSurplusNumber > 0) {
            m_csQuoteProcess.saveCacheData();

            m_JqdTaxi.iCurPage--;
            // Going back from page 0 with surplus 4 gives page -1. This snaps to page 0 with
            // surplus 0, so the list starts at item 1 rather than at a negative offset.
            if (m_JqdTaxi.iCurPage < 0) {
                m_JqdTaxi.iSurplusNumber = 0;
                m_JqdTaxi.iCurPage = 0;
            }
            m_JqdTaxi.clearTableContent();
            m_JqdTaxi.bData = false;
            boolean bShowGuage;
            // The next page's rows are requested from the stock vector held by the process. A true
            // result triggers message 86.
            bShowGuage = m_JqdTaxi.requestSelInfo(m_csQuoteProcess.vcSelStockInfoVec);

            if (bShowGuage) {
                JMessageControl.postMessage(86);
            }
            csViewQuote.repaint();
        }

    }

    private void pageDownSel() {
        // Stock count from the process's vector, 0 when it is null. With 0 the test below always
        // wraps to page 0.
        int nStockNum = 0;
        if (m_csQuoteProcess.vcSelStockInfoVec != null) {
            nStockNum = m_csQuoteProcess.vcSelStockInfoVec.size();
        }
        // The index just past the current page. With 25 stocks, iLoadNumber 10 and surplus 0: page
        // 1 gives 20 < 25, so it advances to page 2; page 2 gives 30 >= 25, so it wraps to page 0.
        int idataLen = (m_JqdTaxi.iCurPage + 1)
                * JMarketPublicInfo.iLoadNumber
                + m_csQuoteProcess.jqdtQuoteDataTaxis.iSurplusNumber;
        if (nStockNum <= idataLen) {

            m_JqdTaxi.iSurplusNumber = 0;
            m_csQuoteProcess.saveCacheData();

            m_JqdTaxi.iCurPage = 0;
        } else {
            m_csQuoteProcess.saveCacheData();
            m_JqdTaxi.iCurPage++;
        }
        m_JqdTaxi.clearTableContent();
        m_JqdTaxi.bData = false;
        boolean bShowGuage;
        bShowGuage = m_JqdTaxi.requestSelInfo(m_csQuoteProcess.vcSelStockInfoVec);
        if (bShowGuage) {
            JMessageControl.postMessage(86);
        }
        csViewQuote.repaint();

    }

    /**
     * Same start-of-list guard and clamp as pageUpSel. The request depends on bSort: unsorted
     * pages re-request the symbol list, and sorted pages ask for a report starting at the page's
     * absolute offset.
     */
    private void pageUpTaxis() {
        if (m_JqdTaxi.iCurPage > 0
                || m_JqdTaxi.iCurPage == 0 && m_JqdTaxi.iSurplusNumber > 0) {
            m_csQuoteProcess.saveCacheData();

            m_JqdTaxi.iCurPage--;
            if (m_JqdTaxi.iCurPage < 0) {
                m_JqdTaxi.iCurPage = 0;
                m_JqdTaxi.iSurplusNumber = 0;
            }
            m_JqdTaxi.clearTableContent();
            m_JqdTaxi.bData = false;
            boolean bShowGuage;
            if (!m_JqdTaxi.bSort) {
                bShowGuage = m_csQuoteProcess.requestSymbolList();
            } else {
                // Copies the page index onto the process before the sorted request.
                m_csQuoteProcess.iCurrPage = m_JqdTaxi.iCurPage;
                bShowGuage = m_csQuoteProcess.requestSymbolReport(
                        m_csQuoteProcess.iMarketBlock,
                        m_csQuoteProcess.iCurMarketID, (byte) m_JqdTaxi.iTaxisCode,
                        m_JqdTaxi.iUpOrDown, m_JqdTaxi.iCurPage
                        * JMarketPublicInfo.iLoadNumber
                        + m_JqdTaxi.iSurplusNumber,
                        JMarketPublicInfo.iLoadMaxNumber);

            }
            if (bShowGuage) {
                JMessageControl.postMessage(86);
            }
            csViewQuote.repaint();
        }

    }

    /**
     * With iCurCountSize 35, iLoadNumber 10 and surplus 3: page 2 gives 33 < 35 and advances to
     * page 3; page 3 gives 43 >= 35 and wraps to page 0.
     */
    private void pageDownTaxis() {
        // 如果已经是最后一页，那么就重新显示第一页
        if ((m_JqdTaxi.iCurPage + 1) * JMarketPublicInfo.iLoadNumber
                + m_JqdTaxi.iSurplusNumber >= m_JqdTaxi.iCurCountSize) {
            if (m_JqdTaxi.iCurPage > 0) {
                m_csQuoteProcess.saveCacheData();
                m_JqdTaxi.iCurPage = 0;
                m_JqdTaxi.iSurplusNumber = 0;
            } else {
                // 只有一页
                m_JqdTaxi.handleTaxisData();
                return;
            }
        } else {
            m_csQuoteProcess.saveCacheData();
            m_JqdTaxi.iCurPage++;
        }
        m_JqdTaxi.clearTableContent();
        m_JqdTaxi.bData = false;
        boolean bShowGuage;
        if (!m_JqdTaxi.bSort) {
            bShowGuage = m_csQuoteProcess.requestSymbolList();
        } else {
            m_csQuoteProcess.iCurrPage = m_JqdTaxi.iCurPage;
            bShowGuage = m_csQuoteProcess.requestSymbolReport(
                    m_csQuoteProcess.iMarketBlock,
                    m_csQuoteProcess.iCurMarketID, (byte) m_JqdTaxi.iTaxisCode,
                    m_JqdTaxi.iUpOrDown, m_JqdTaxi.iCurPage
                    * JMarketPublicInfo.iLoadNumber
                    + m_JqdTaxi.iSurplusNumber,
                    JMarketPublicInfo.iLoadMaxNumber);
        }
        if (bShowGuage) {
            JMessageControl.postMessage(86);
        }
        csViewQuote.repaint();
    }

    /**
     * Check-stock paging. Unlike pageUpTaxis, the report offset is iCurPage*iLoadNumber without
     * iSurplusNumber. Unsorted mode passes the fixed byte arguments 1 and 1 in place of the sort
     * code and direction.
     */
    private void pageUpCheckStock() {
        if (m_JqdTaxi.iCurPage > 0
                || m_JqdTaxi.iCurPage == 0 && m_JqdTaxi.iSurplusNumber > 0) {
            m_csQuoteProcess.saveCacheData();

            m_JqdTaxi.iCurPage--;
            if (m_JqdTaxi.iCurPage < 0) {
                m_JqdTaxi.iCurPage = 0;
                m_JqdTaxi.iSurplusNumber = 0;
            }
            m_JqdTaxi.clearTableContent();
            m_JqdTaxi.bData = false;
            boolean bShowGuage;
            if (m_JqdTaxi.bSort) {
                bShowGuage = m_csQuoteProcess.requestSymbolReport((byte) m_JqdTaxi.iTaxisCode,
                        m_JqdTaxi.iUpOrDown, m_JqdTaxi.iCurPage
                        * JMarketPublicInfo.iLoadNumber,
                        JMarketPublicInfo.iLoadMaxNumber);

            } else {
                bShowGuage = m_csQuoteProcess.requestSymbolReport((byte) 1, (byte) 1,
                        m_JqdTaxi.iCurPage * JMarketPublicInfo.iLoadNumber,
                        JMarketPublicInfo.iLoadMaxNumber);

            }
            if (bShowGuage) {
                JMessageControl.postMessage(86);
            }
            csViewQuote.repaint();
        }
    }

    private void pageDownCheckStock() {
        // 如果已经是最后一页，那么就重新显示第一页
        if ((m_JqdTaxi.iCurPage + 1) * JMarketPublicInfo.iLoadNumber >= m_JqdTaxi.iCurCountSize) {
            if (m_JqdTaxi.iCurPage > 0) {
                m_csQuoteProcess.saveCacheData();
                m_JqdTaxi.iCurPage = 0;
            } else {
                // 只有一页
                m_JqdTaxi.handleTaxisData();
                return;
            }
        } else {
            m_csQuoteProcess.saveCacheData();
            m_JqdTaxi.iCurPage++;
        }
        m_JqdTaxi.clearTableContent();
        m_JqdTaxi.bData = false;

        boolean bShowGuage;
        if (m_JqdTaxi.bSort) {

            bShowGuage = m_csQuoteProcess.requestSymbolReport((byte) m_JqdTaxi.iTaxisCode,
                    m_JqdTaxi.iUpOrDown, m_JqdTaxi.iCurPage
                    * JMarketPublicInfo.iLoadNumber,
                    JMarketPublicInfo.iLoadMaxNumber);

        } else {
            bShowGuage = m_csQuoteProcess.requestSymbolReport((byte) 1, (byte) 1,
                    m_JqdTaxi.iCurPage * JMarketPublicInfo.iLoadNumber,
                    JMarketPublicInfo.iLoadMaxNumber);

        }
        if (bShowGuage) {
            JMessageControl.postMessage(86);
        }
        csViewQuote.repaint();

    }

    /**
     * Re-requests the current check-stock page without changing paging or repainting. Arguments
     * are chosen as in pageUpCheckStock and pageDownCheckStock.
     */
    public void backCheckStock() {
        boolean bShowGuage;
        if (m_JqdTaxi.bSort) {
            bShowGuage = m_csQuoteProcess.requestSymbolReport(
                    (byte) m_JqdTaxi.iTaxisCode, m_JqdTaxi.iUpOrDown,
                    m_JqdTaxi.iCurPage * JMarketPublicInfo.iLoadNumber,
                    JMarketPublicInfo.iLoadMaxNumber);
        } else {
            bShowGuage = m_csQuoteProcess.requestSymbolReport((byte) 1, (byte) 1,
                    m_JqdTaxi.iCurPage * JMarketPublicInfo.iLoadNumber,
                    JMarketPublicInfo.iLoadMaxNumber);

        }
        if (bShowGuage) {
            JMessageControl.postMessage(86);
        }
    }

    /**
     * Hit-tests against header cell [0][0], copying its rectangle into a new JRect. A tap inside
     * that cell restores the default order in partFieldTaxis.
     */
    private boolean isInRect(int x, int y) {
        GridCanvas m_Param = m_JqdTaxi.getTable();
        JRect m_Jrect = m_Param.arrGridCell[0][0].getMRect();
        JRect rect = new JRect(m_Jrect.iLeft, m_Jrect.iTop, m_Jrect.iRight, m_Jrect.iBottom);
        JPoint m_Jpoint = new JPoint(x, y);
        boolean bIn = rect.ptInRect(m_Jpoint);
        return bIn;
    }

    /**
     * Handles a tap on the header row. A tap on a column header sorts by that column or flips its
     * direction. A tap on cell [0][0], or on a column with no sort code, goes back to the unsorted
     * list. Sorted results are cached first (setCacheTaxisData, then saveSortTaxisCache) before
     * the sort flags change.
     */
    private void partFieldTaxis(int x, int y) {
        GridCanvas m_Param = m_JqdTaxi.getTable();
        if (m_Param != null) {
            boolean bSaveSort = false;
            if (m_JqdTaxi.bSort) {
                m_JqdTaxi.setCacheTaxisData();
                bSaveSort = true;
            }
            if (!isInRect(x, y)) {
                // 先统计x坐标
                int iTmpWidth = 0;
                // Sums the widths of the first getICount() columns and adds them to x before
                // hit-testing header cells 1 and up.
                for (int i = 0; i < m_Param.getICount(); i++) {
                    iTmpWidth += m_JqdTaxi.arrColWidth[i];
                }

                int iTmpArrLen = m_Param.arrGridCell[0].length;
                for (int i = 1; i < iTmpArrLen; i++) {
                    if (m_Param.arrGridCell[0][i].getMRect().bPointInRect(x
                            + iTmpWidth, y)) {
                        // 得到行情类型ID
                        int tmpID = m_JqdTaxi.i_arr_loadTitleType[i];
                        // 设置箭头方向
                        if (tmpID == m_JqdTaxi.iOldID) {
                            // Tapping the same column again flips the direction. Two taps give
                            // iUpOrDown 1 and then 0, so the title arrow goes ↓ and then ↑.
                            m_JqdTaxi.bUpOrDown = !m_JqdTaxi.bUpOrDown;
                            if (m_JqdTaxi.iUpOrDown == 1) {
                                m_JqdTaxi.iUpOrDown = 0;
                            } else {
                                m_JqdTaxi.iUpOrDown = 1;
                            }
                        } else {
                            // A new column always starts with iUpOrDown 1 and bUpOrDown true.
                            m_JqdTaxi.bUpOrDown = true;
                            m_JqdTaxi.iUpOrDown = 1;
                        }
                        m_JqdTaxi.iOldID = tmpID;
                        // 得到请求排序类型
                        m_JqdTaxi.iTaxisCode = m_JqdTaxi.getTaxisCode(tmpID);
                        // 无排序
                        if (m_JqdTaxi.iTaxisCode == -1
                                || m_JqdTaxi.iMarketType == 8888) {
                            // 恢复原来默认排序
                            if (!m_JqdTaxi.bSort) {
                                return;
                            }
                            if (bSaveSort) {
                                m_JqdTaxi.saveSortTaxisCache();
                            }
                            m_JqdTaxi.iCurPage = 0;
                            m_JqdTaxi.bSort = false;
                            m_JqdTaxi.bEverSort = false;

                            boolean bShowGuage;
                            if (m_JqdTaxi.iTaxisType == 0
                                    || m_JqdTaxi.iTaxisType == 1) {
                                bShowGuage = m_csQuoteProcess.requestSymbolList(
                                        m_csQuoteProcess.iCurMarketID,
                                        m_csQuoteProcess.iMarketBlock, true, 0,
                                        JMarketPublicInfo.iLoadMaxNumber);

                            } else {
                                bShowGuage = m_csQuoteProcess.requestSymbolReport((byte) 1,
                                        (byte) 1,
                                        m_JqdTaxi.iCurPage * JMarketPublicInfo.iLoadNumber,
                                        JMarketPublicInfo.iLoadMaxNumber);

                            }
                            if (bShowGuage) {
                                JMessageControl.postMessage(86);
                            }
                            // 表头去除箭头
                            healTable(m_Param);
                        } else {
                            // A new sort restarts at the first item of page 0 and requests the
                            // report from offset 0.
                            m_JqdTaxi.iSelectedItem = 1;
                            m_JqdTaxi.iSurplusNumber = 0;
                            m_JqdTaxi.iCurPage = 0;
                            if (bSaveSort) {
                                m_JqdTaxi.saveSortTaxisCache();
                            }
                            m_JqdTaxi.bEverSort = true;
                            m_JqdTaxi.bSort = true; // 进行了排序，请求排序信息

                            boolean bShowGuage;
                            if (m_JqdTaxi.iTaxisType == 0
                                    || m_JqdTaxi.iTaxisType == 1) {
                                bShowGuage = m_csQuoteProcess.requestSymbolReport(
                                        m_csQuoteProcess.iMarketBlock,
                                        m_csQuoteProcess.iCurMarketID,
                                        (byte) m_JqdTaxi.iTaxisCode,
                                        m_JqdTaxi.iUpOrDown, 0,
                                        JMarketPublicInfo.iLoadMaxNumber);

                            } else {
                                bShowGuage = m_csQuoteProcess.requestSymbolReport(
                                        (byte) m_JqdTaxi.iTaxisCode,
                                        m_JqdTaxi.iUpOrDown, 0,
                                        JMarketPublicInfo.iLoadMaxNumber);

                            }
                            if (bShowGuage) {
                                JMessageControl.postMessage(86);
                            }
                            // 更改表头
                            healTable(m_Param);
                            // healTable clears every arrow first, so only the tapped column shows
                            // one, pointing by bUpOrDown.
                            m_Param.arrGridCell[0][i].m_Cell.setBArrowCell(true);
                            m_Param.arrGridCell[0][i].m_Cell
                                    .setBArrowUpOrDown(m_JqdTaxi.bUpOrDown);
                        }

                    }
                }

            } else {
                // 标题排序区域,
                // 如果进行排序，则即排序时点击表头恢复原始排序
                if (!m_JqdTaxi.bSort) // 未进行排序
                {
                    return;
                }
                if (bSaveSort) {
                    m_JqdTaxi.saveSortTaxisCache();
                }

                m_JqdTaxi.iCurPage = 0;
                m_JqdTaxi.bSort = false;
                m_JqdTaxi.bEverSort = false;
                // Resets the direction to its default. An iOldID of -2 makes the next column tap
                // count as a new column, provided no title type ID equals -2.
                m_JqdTaxi.iUpOrDown = 1;
                m_JqdTaxi.iOldID = -2;

                // 请求数据
                boolean bShowGuage;
                if (m_JqdTaxi.iTaxisType == 0 || m_JqdTaxi.iTaxisType == 1) {
                    bShowGuage = m_csQuoteProcess.requestSymbolList(
                            m_csQuoteProcess.iCurMarketID,
                            m_csQuoteProcess.iMarketBlock, true, 0,
                            JMarketPublicInfo.iLoadMaxNumber);

                } else {
                    // For check-stock types, the unsorted list is requested with iRequestMarketID
                    // and block 1, instead of the process's current market and block.
                    bShowGuage = m_csQuoteProcess.requestSymbolList(
                            (short) m_csQuoteProcess.iRequestMarketID,
                            (byte) 1, true,
                            0, JMarketPublicInfo.iLoadMaxNumber);

                }
                if (bShowGuage) {
                    JMessageControl.postMessage(86);
                }

                // 表头去除箭头
                int tmpLen = m_JqdTaxi.i_arr_loadTitleType.length;
                for (int k = 1; k < tmpLen; k++) {
                    m_Param.arrGridCell[0][k].m_Cell.setBArrowCell(false);
                    m_Param.arrGridCell[0][k].m_Cell
                            .setICellStyle(JDC.I_DT_RIGHT);
                }

            }

        }
    }

    /**
     * Turns off the sort arrow and right-aligns header cells 1 up to i_arr_loadTitleType.length -
     * 1. The header row needs at least that many cells.
     */
    public void healTable(GridCanvas m_Param) {
        int tmpLen = m_JqdTaxi.i_arr_loadTitleType.length;
        for (int k = 1; k < tmpLen; k++) {
            m_Param.arrGridCell[0][k].m_Cell.setBArrowCell(false);
            m_Param.arrGridCell[0][k].m_Cell
                    .setICellStyle(JDC.I_DT_RIGHT);
        }
    }

    // ====触屏事件处理=======
    // 拖动后松开时候的处理
    public void pointerReleased(int x, int y) {
        // Releases are ignored while the return animation runs. This keeps a tap from changing
        // selection while the grid is still sliding.
        if (bTouchReleaseOk) {
            Log.e("relaease", "-----------------------------");
            // 结束计时器等动作
            timerCtrlEnd();
            isMove = false;
            // ----点击的处理---------
            GridCanvas csParas = m_JqdTaxi.getTable();
            curIposX = csParas.getIPosX();
            curIposY = csParas.getIPosY();
            if (isDragTrue) {
                // 如果移动距离大于1.5行则映射为上下翻页
                int tmp = Math.abs(curIposY);
                // The threshold is 1.5 rows. DRAW_VIEW_HEIGHT / iLoadNumber is integer division
                // done before the multiply: height 600 with 10 rows gives 60 * 1.5 = 90 px. A
                // positive offset pages down and a negative one pages up.
                double pagetemp = JMarketPublicInfo.DRAW_VIEW_HEIGHT
                        / JMarketPublicInfo.iLoadNumber * 1.5;
                if (tmp > pagetemp) {
                    if (curIposY > 0) {
                        pageDown();
                    } else
                        pageUp();
                }
                // Only a gesture locked to an axis starts the return timer. Touch input stays
                // blocked until that timer ends.
                if (iMoveToward == 1 || iMoveToward == 2) {
                    bTouchReleaseOk = false;
                    // 开启归位计时器
                    timerStart();
                }
            }
            // 判断是否拖动,如果没有移动,认为是点选
            if (!isDragTrue) {
                // 得到选择的是哪一个
                int iSelectLine = y / m_JqdTaxi.iBlocksRowHeight;
                int iPreSelectedItem = m_JqdTaxi.iSelectedItem;
                if (iSelectLine == 0) {
                    // 选择了标题头
                    partFieldTaxis(x, y);
                    return;
                }

                if (iSelectLine > (m_JqdTaxi.iGridVisualRow - 1)
                        || iSelectLine < 0) {
                    return;
                }
                // 重复点击进入详细
                if (iPreSelectedItem == iSelectLine) {
                    csViewQuote.keyPressed(23);
                } else // 实现焦点效果
                {
                    if (m_JqdTaxi.fnd_arr_FuturesNowDataTxais != null) {
                        int iLen = m_JqdTaxi.fnd_arr_FuturesNowDataTxais.length;
                        // Rows are counted from 1, so a row past the data length is a blank row.
                        // The current selection is then kept.
                        if (iSelectLine > iLen) // 数据行数不足时选择空白行无效
                        {
                            iSelectLine = m_JqdTaxi.iSelectedItem;
                        }
                    }
                    m_JqdTaxi.iSelectedItem = iSelectLine;
                    setSelectItem(iPreSelectedItem, m_JqdTaxi.iSelectedItem);
                    csViewQuote.repaint();
                }
            }
            isDragTrue = false; // 恢复标记
        }
    }

    // 按下时候的处理
    public void pointerPressed(int x, int y) {
        // Records the drag anchor and starts the 150 ms repaint timer, which cancels any timer
        // still in m_Timer.
        if (bTouchReleaseOk) {
            pressX = x;
            pressY = y;
            timerCtrlStart();
        }

    }

    // 拖动时候的处理
    public void pointerTouch(int x, int y) {
        if (bTouchReleaseOk) {
            dragX = x;
            dragY = y;
            int xMove = dragX - pressX;
            int yMove = dragY - pressY;
            // A move over 15 px on either axis makes the gesture a drag, and it stays one until
            // release. Press (100,200) then (110,218) gives yMove 18, which is a drag.
            if (Math.abs(yMove) > 15 || Math.abs(xMove) > 15) {
                isMove = true;
                isDragTrue = true;
            }
        }
    }

    /**
     * Moves the highlight from row preIndex to row curIndex. The indexes count the header as row
     * 0, and arrGridCell.length includes it.
     */
    public void setSelectItem(int preIndex, int curIndex) {

        GridCanvas csParas = m_JqdTaxi.getTable();

        int row = csParas.arrGridCell.length;

        // An index past the last row falls back to 0, the header row.
        if (curIndex > row - 1) {
            curIndex = 0;
        }

        if (preIndex >= row - 1 && curIndex >= row - 1) {
            return;
        }
        // 解除之前的焦点
        int col = csParas.arrGridCell[preIndex].length;
        // For each column the old row is cleared before the new one is painted. When both indexes
        // are equal, the row ends up highlighted.
        for (int i = 0; i < col; i++) {
            csParas.arrGridCell[preIndex][i].m_Cell.setBackColor(0xff000000);
            csParas.arrGridCell[curIndex][i].m_Cell.setBackColor(0xff414141);
        }
    }

    // 开始归位计时器
    public void timerStart() {
        // Cancels whatever timer holds m_Timer, then runs BackProcess at once and every 100 ms
        // after that.
        timerEnd();
        m_Timer = new Timer();
        m_Back = new BackProcess();
        m_Timer.schedule(m_Back, 0, 100);
    }

    // 结束归位计时器
    public void timerEnd() {
        // Locks on this object because BackProcess calls this method from the timer thread, while
        // touch handlers call the other stop method from the UI side.
        synchronized (this) {
            if (m_Timer != null) {
                m_Timer.cancel();
                m_Timer = null;
                m_Back = null;
            }
        }
    }

    /**
     * Runs on the repaint timer thread. It scrolls the grid by the pointer movement since the
     * previous step, then moves the anchor to the drag point. Press y = 200 and drag to 230 gives
     * scrollControl(20, -30). A next drag to 250 then gives -20.
     */
    private void judgeMove() {
        fixDragX = dragX;
        fixPressX = pressX;
        fixDragY = dragY;
        fixPressY = pressY;
        GridCanvas csParas = m_JqdTaxi.getTable();
        // 得到此次移动x值
        int xMove = fixDragX - fixPressX;
        // 得到此次移动y值
        int yMove = fixDragY - fixPressY;

        // 首次移动时确定拖动方向：1 横向，2 纵向
        if (iMoveToward == 0) {
            // The first step of a gesture fixes the axis by the larger change. A tie counts as
            // horizontal.
            if (Math.abs(yMove) > Math.abs(xMove)) {
                iMoveToward = 2;
            } else {
                iMoveToward = 1;
            }
        }

        if (iMoveToward == 2) {
            if (yMove > 0) {
                isUpOrDown = true;
                csParas.scrollControl(20, -yMove);
            }
            if (yMove < 0) {
                isUpOrDown = false;
                csParas.scrollControl(19, -yMove);
            }
        }

        if (iMoveToward == 1) {
            // Horizontal steps of 5 px or less do not scroll. The anchor still moves below, so
            // they are dropped rather than added to the next step.
            if (Math.abs(xMove) > 5) {
                if (xMove > 0) {
                    isRightOrLeft = false;
                    csParas.scrollControl(21, -xMove);
                }
                if (xMove < 0) {
                    isRightOrLeft = true;
                    csParas.scrollControl(22, -xMove);
                }
            }
        }
        fixPressX = fixDragX;
        pressX = fixDragX;
        fixPressY = fixDragY;
        pressY = fixDragY;
    }

    /**
     * Starts the 150 ms repaint timer, after cancelling whatever timer holds m_Timer.
     */
    private void timerCtrlStart() {
        timerCtrlEnd();
        m_Timer = new Timer();
        m_Repaint = new RepaintDisplay();
        m_Timer.schedule(m_Repaint, 0, 150);
    }

    private void timerCtrlEnd() {
        synchronized (this) {
            if (m_Timer != null) {
                m_Timer.cancel();
                m_Timer = null;
                m_Repaint = null;
            }
        }
    }

    private class RepaintDisplay extends TimerTask {
        public RepaintDisplay() {
        }

        @Override
        public void run() {
            // Works only when the pointer has moved since the last tick. Clearing the flag first
            // means a move during this tick is caught on the next one.
            if (JQuoteViewTaxis.this.isMove) {
                JQuoteViewTaxis.this.isMove = false;
                judgeMove();
                csViewQuote.repaint();
            }
        }
    }

    // 归位线程
    private class BackProcess extends TimerTask {
        @Override
        public void run() {
            GridCanvas csParas = m_JqdTaxi.getTable();
            if (csParas != null) {
                int tmpMove;
                switch (iMoveToward) {
                    case 2:
                        // Vertical: ticks 0 to 3 each move a fifth of |curIposY|. Tick 4 moves the
                        // rest, tmpMove - tmpMove/5*4. For -53 that is four steps of 10 and then
                        // 13. An overshoot past 0 is then clamped to 0.
                        if (curIposY < 0) {
                            tmpMove = Math.abs(curIposY);
                            if (iBackCount == 4) {
                                csParas.scrollControl(19, tmpMove - tmpMove / 5
                                        * 4);
                                if (csParas.getIPosY() > 0) {
                                    csParas.setIPosY(0);
                                }
                            } else {
                                csParas.scrollControl(19, tmpMove / 5);
                            }
                            csViewQuote.repaint();
                        } else {
                            tmpMove = Math.abs(curIposY);
                            if (iBackCount == 4) {
                                csParas.scrollControl(20, -(tmpMove - tmpMove / 5
                                        * 4));
                                if (csParas.getIPosY() < 0) {
                                    csParas.setIPosY(0);
                                }
                            } else {
                                csParas.scrollControl(20, -(tmpMove / 5));
                            }
                            csViewQuote.repaint();

                        }
                        break;
                    case 1:
                        // Horizontal return only happens when there are more title columns than
                        // iLoadCol. Otherwise the ticks run out without moving anything.
                        if (m_JqdTaxi.i_arr_loadTitleType.length > JMarketPublicInfo.iLoadCol) {
                            // 左右归位
                            int iCritical = m_JqdTaxi.arrColWidth[1] / 3;
                            int iMoveX;
                            if (isRightOrLeft) {
                                // With width 90: curIposX 200 leaves 20 < 30, so it snaps back by
                                // -20. curIposX 250 leaves 70, so it moves forward tmpMove = 20 in
                                // steps of 4, 4, 4, 4 and then 20 - 16 = 4.
                                iMoveX = curIposX % m_JqdTaxi.arrColWidth[1];
                                tmpMove = m_JqdTaxi.arrColWidth[1] - curIposX
                                        % m_JqdTaxi.arrColWidth[1];
                                if (iMoveX < iCritical) {
                                    iBackCount = 5;
                                    csParas.scrollControl(22, -iMoveX);
                                } else {
                                    if (iBackCount == 4) {
                                        csParas.scrollControl(22, tmpMove
                                                - tmpMove / 5 * 4);
                                    } else {
                                        csParas.scrollControl(22, tmpMove / 5);
                                    }
                                }
                                csViewQuote.repaint();
                            } else {
                                iMoveX = m_JqdTaxi.arrColWidth[1] - curIposX
                                        % m_JqdTaxi.arrColWidth[1];
                                tmpMove = curIposX % m_JqdTaxi.arrColWidth[1];
                                if (iMoveX < iCritical) {
                                    iBackCount = 5;
                                    csParas.scrollControl(21, iMoveX);
                                } else {
                                    if (iBackCount == 4) {
                                        csParas.scrollControl(21, -(tmpMove - tmpMove
                                                / 5 * 4));
                                    } else {
                                        csParas.scrollControl(21, -(tmpMove / 5));
                                    }
                                }
                                csViewQuote.repaint();
                            }
                        }
                        break;
                }
                // After the fifth tick, or right after a snap, the timer stops, the counter and
                // axis are reset, and touch input is accepted again.
                iBackCount++;
                if (iBackCount > 4) {
                    timerEnd();
                    iBackCount = 0;
                    iMoveToward = 0;
                    bTouchReleaseOk = true;
                }

            }
        }
    }
}
