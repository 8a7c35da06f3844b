/*
 * Holds one quote row as display strings, with "-" or "0" standing for missing values. formatData
 * restores those defaults after the fields are filled, and copy duplicates another row field by
 * field.
 */
package com.data.trade;

public class JTradePriceData {
    public String strMarketName = "";
    public String strTradeCode = "";
    public String strCode = "";
    public String strMarketID = "";
    public String strGroup = "";
    public String strNewPrice = "-";
    public String strBuyPrice = "-";
    public String strSellPrice = "-";
    public String strBuyVol = "-";
    public String strSellVol = "-";
    public String strAdr = " 0";
    public String strAmplitude = " 0";
    public String strAmout = "0";
    public String strLastClose = "0";
    public String strDiff = "0";

    /**
     * Replaces any null price field with the same default its initializer uses and trims the trade
     * code. strMarketName, strCode, strMarketID and strGroup are left as they are and may stay
     * null.
     */
    public void formatData() {
        if (strTradeCode == null) strTradeCode = "";
        strTradeCode = strTradeCode.trim();
        if (strNewPrice == null) strNewPrice = "-";
        if (strBuyPrice == null) strBuyPrice = "-";
        if (strSellPrice == null) strSellPrice = "-";
        if (strBuyVol == null) strBuyVol = "-";
        if (strSellVol == null) strSellVol = "-";
        if (strAdr == null) strAdr = " 0";
        if (strAmplitude == null) strAmplitude = " 0";
        if (strAmout == null) strAmout = "0";
        if (strLastClose == null) strLastClose = "0";
        if (strDiff == null) strDiff = "0";
    }

    /**
     * Assigns references only; because Strings are immutable, later reassigning a field in either
     * object does not affect the other. tradeParam must not be null.
     */
    public void copy(JTradePriceData tradeParam) {
        strMarketName = tradeParam.strMarketName;
        strTradeCode = tradeParam.strTradeCode;
        strCode = tradeParam.strCode;
        strMarketID = tradeParam.strMarketID;
        strGroup = tradeParam.strGroup;
        strNewPrice = tradeParam.strNewPrice;
        strBuyPrice = tradeParam.strBuyPrice;
        strSellPrice = tradeParam.strSellPrice;
        strBuyVol = tradeParam.strBuyVol;
        strSellVol = tradeParam.strSellVol;
        strAdr = tradeParam.strAdr;
        strAmplitude = tradeParam.strAmplitude;
        strAmout = tradeParam.strAmout;
        strLastClose = tradeParam.strLastClose;
        strDiff = tradeParam.strDiff;
    }
}
