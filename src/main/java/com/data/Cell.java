package com.data;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.welmefen.JDC;

/**
 * Holds the text and drawing attributes of one table cell. By default it has white text on a black
 * background, a black margin color and FILL line style, and all four margins are off.
 */
public class Cell {
	/**
	 * Starts as an empty string, so getStrContent returns null only after setStrContent(null).
	 */
	private String strContent = "";
	private int iCellStyle = JDC.I_DT_RIGHT;
	private int txtColor = Color.WHITE;
	private int backColor = Color.BLACK;
	private int iMarginColor = Color.BLACK;
	private Style iLineStyle = Paint.Style.FILL;
	private boolean bTopMargin = false;
	private boolean bDownMargin = false;
	private boolean bLeftMargin = false;
	private boolean bRightMargin = false;
	//用于刷新
	private boolean bFresh=false;
	//用于是否需要选择
	private boolean bCheckCell=false;
	//用于是否被选上
	private boolean bCheckCellSelected=false;
	private boolean bArrowCell = false;
	private boolean bArrowUpOrDown = false; 
	//用于是否需要下划线
		private boolean bHasUnderLine = false;
	/**
	 * @return the strContent
	 */
	public String getStrContent() {
		return strContent;
	}
	/**
	 * @param strContent the strContent to set
	 */
	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
	/**
	 * @return the txtColor
	 */
	public int getTxtColor() {
		return txtColor;
	}
	/**
	 * @param txtColor the txtColor to set
	 */
	public void setTxtColor(int txtColor) {
		this.txtColor = txtColor;
	}
	/**
	 * @return the backColor
	 */
	public int getBackColor() {
		return backColor;
	}
	/**
	 * @param backColor the backColor to set
	 */
	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}
	/**
	 * @return the bTopMargin
	 */
	public boolean isBTopMargin() {
		return bTopMargin;
	}
	/**
	 * @param topMargin the bTopMargin to set
	 */
	public void setBTopMargin(boolean topMargin) {
		bTopMargin = topMargin;
	}
	/**
	 * @return the bDownMargin
	 */
	public boolean isBDownMargin() {
		return bDownMargin;
	}
	/**
	 * @param downMargin the bDownMargin to set
	 */
	public void setBDownMargin(boolean downMargin) {
		bDownMargin = downMargin;
	}
	/**
	 * @return the bLeftMargin
	 */
	public boolean isBLeftMargin() {
		return bLeftMargin;
	}
	/**
	 * @param leftMargin the bLeftMargin to set
	 */
	public void setBLeftMargin(boolean leftMargin) {
		bLeftMargin = leftMargin;
	}
	/**
	 * @return the bRightMargin
	 */
	public boolean isBRightMargin() {
		return bRightMargin;
	}
	/**
	 * @param rightMargin the bRightMargin to set
	 */
	public void setBRightMargin(boolean rightMargin) {
		bRightMargin = rightMargin;
	}
	/**
	 * @return the iMarginColor
	 */
	public int getIMarginColor() {
		return iMarginColor;
	}
	/**
	 * @param marginColor the iMarginColor to set
	 */
	public void setIMarginColor(int marginColor) {
		iMarginColor = marginColor;
	}
	/**
	 * @return the iCellStyle
	 */
	public int getICellStyle() {
		return iCellStyle;
	}
	/**
	 * @param cellStyle the iCellStyle to set
	 */
	public void setICellStyle(int cellStyle) {
		iCellStyle = cellStyle;
	}
	/**
	 * @return the iLineStyle
	 */
	public Style getILineStyle() {
		return iLineStyle;
	}
	/**
	 * @param lineStyle the iLineStyle to set
	 */
	public void setILineStyle(Style lineStyle) {
		iLineStyle = lineStyle;
	}
	/**
	 * @return the bFresh
	 */
	public boolean isBFresh() {
		return bFresh;
	}
	/**
	 * @param fresh the bFresh to set
	 */
	public void setBFresh(boolean fresh) {
		bFresh = fresh;
	}
	/**
	 * @return the bCheckCell
	 */
	public boolean isBCheckCell() {
		return bCheckCell;
	}
	/**
	 * @param checkCell the bCheckCell to set
	 */
	public void setBCheckCell(boolean checkCell) {
		bCheckCell = checkCell;
	}
	/**
	 * @return the bCheckCellSelected
	 */
	public boolean isBCheckCellSelected() {
		return bCheckCellSelected;
	}
	/**
	 * @param checkCellSelected the bCheckCellSelected to set
	 */
	public void setBCheckCellSelected(boolean checkCellSelected) {
		bCheckCellSelected = checkCellSelected;
	}
	/**
	 * @return the bArrowCell
	 */
	public boolean isBArrowCell() {
		return bArrowCell;
	}
	/**
	 * @param arrowCell the bArrowCell to set
	 */
	public void setBArrowCell(boolean arrowCell) {
		bArrowCell = arrowCell;
	}
	/**
	 * @return the bArrowUpOrDown
	 */
	public boolean isBArrowUpOrDown() {
		return bArrowUpOrDown;
	}
	/**
	 * @param arrowUpOrDown the bArrowUpOrDown to set
	 */
	public void setBArrowUpOrDown(boolean arrowUpOrDown) {
		bArrowUpOrDown = arrowUpOrDown;
	}
	/**
	 * @return the bHasUnderLine
	 */
	public boolean isBHasUnderLine() {
		return bHasUnderLine;
	}
	/**
	 * @param hasUnderLine the bHasUnderLine to set
	 */
	public void setBHasUnderLine(boolean hasUnderLine) {
		bHasUnderLine = hasUnderLine;
	}
	/**
	 * @return the iMarginColor
	 */
	public int getiMarginColor() {
		return iMarginColor;
	}
	/**
	 * @param iMarginColor the iMarginColor to set
	 */
	public void setiMarginColor(int iMarginColor) {
		this.iMarginColor = iMarginColor;
	}
	
}
