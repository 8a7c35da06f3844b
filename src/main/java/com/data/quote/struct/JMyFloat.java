/*
 * Keeps a decimal number exactly as an integer part plus a fraction stored as an integer with a
 * digit count, decoded from a packed int quote format, and prints it to a set number of places
 * with rounding. intToFloat fills the parts and resets saveDeci, so the place count must be set
 * after decoding. sub, Div and DivPercent read the parts of other instances and write the result
 * into this one, and getFloatString then renders it. The sign is kept separately: 0 negative, 1
 * positive, 2 zero or equal.
 */
package com.data.quote.struct;

public class JMyFloat
{
	/**
	 * The number of decimal places printed; 0 prints the integer part only.
	 */
	public int saveDeci = 0;
	
	private long  myInteger;
	/**
	 * myDecimal holds the fraction digits as an integer and myDeciZero how many digits it spans,
	 * so myDecimal 5 with myDeciZero 3 means .005.
	 */
	private long  myDecimal;
	private long  myDeciZero;
	private int   bSign;
	public JMyFloat() 
	{
	}
	public JMyFloat(int lData) 
	{
		intToFloat(lData);
	}
	public JMyFloat(long lData,int sDeci) 
	{
		intToFloat(lData);
		// Assigned after decoding because intToFloat resets saveDeci to 0.
		saveDeci = sDeci;
	}
	public JMyFloat(JMyFloat myFloat) 
	{
		bSign      = myFloat.bSign;
		myInteger  = myFloat.myInteger;
		myDecimal  = myFloat.myDecimal;
		saveDeci  = myFloat.saveDeci;
		myDeciZero = myFloat.myDeciZero;
	}
	
	public void setMyFloat(long lData,int sDeci)
	{
		intToFloat(lData);
		saveDeci = sDeci;
	}
	
	public long getInteger() { return myInteger; } 
	
	// 压缩格式：第27位为符号位，低27位为数值，28-31位为小数位数偏移(减6)
	public void intToFloat(long lData )
	{
		bSign       = 1;
		myInteger  = 0;
		myDecimal  = 0;
		saveDeci   = 0;
		
		// Example: lData (4 << 28) | 12345 gives exponent nibble 4, so iDec is -2 and iMiv is 100,
		// giving integer 123, decimal 45 and myDeciZero 2, that is 123.45. Nibble 7 gives iDec 1
		// and integer 123450. The exponent spans -6..9, and 10^9 still fits the int iMiv.
		long  bDataS =lData&0x8000000;
		long  iData = lData&0x7FFFFFF;	
		long  iDec = ((lData>>28)&0xF)-6;
		long  iDest = iData;
		long  iSDec = iDec;
		if(iDec<0)
			iSDec = -iSDec;
		int iMiv = 1;
		for(int i=0;i<iSDec;i++)
			iMiv = iMiv*10;
		long fDestData = iDest;
		// This branch does not touch myDeciZero, so it keeps the value from an earlier decode.
		if(iDec>=0)
		{
			fDestData=fDestData*iMiv;
			myInteger =fDestData;
			myDecimal =0;
		}else
		{
			myInteger = iDest/iMiv;
			myDecimal = iDest%iMiv;
			
			if(iDec<0)
				myDeciZero = -iDec;
			else
				myDeciZero = iDec;
		}
		
		// A clear sign bit gives 1 (positive) and a set bit gives 0 (negative); the magnitude is
		// never negated, so both parts stay nonnegative.
		bSign = 0;
		if(bDataS ==0)
		{
			bSign =1;
		}
	}
	
	/**
	 * Because intToFloat zeroes saveDeci, this prints only the integer part: 123.45 becomes "123".
	 */
	public String intToString( int lData )
	{
		intToFloat(lData );
		return getFloatString(false);
	}

	public String getFloatString(boolean tempSign)
	{
		StringBuffer sbFloat = new StringBuffer();
		
		if (tempSign)
		{
			if(bSign==0)
			{
				sbFloat.append("-");
			}else
			if(bSign==1)
			{
				sbFloat.append("+");
			}else
			{
				sbFloat.append(" ");
			}
		}
		if ( myDecimal == 0 )
		{
			sbFloat.append(myInteger);
			// Example: integer 5 with saveDeci 2 prints "5.00".
			if(saveDeci>0)
				sbFloat.append('.');
			for ( int i=0; i<saveDeci; i++ )
			{
				sbFloat.append('0');
			}
		}
		else
		{
			// getDecStr runs before myInteger is appended because rounding can carry into
			// myInteger: 1.996 at two places becomes "2.00".
			String strDec = getDecStr();
			sbFloat.append(myInteger);
			if(saveDeci >0){
				sbFloat.append(".");
				sbFloat.append(strDec);
			}
		}
		return sbFloat.toString();
	}
	
	/**
	 * The two parts are subtracted separately using csFloat1's myDeciZero, so the result is only
	 * meaningful when both operands have the same digit count.
	 */
	public String sub( JMyFloat csFloat1 , JMyFloat csFloat2 )
	{
		myInteger  = csFloat1.myInteger - csFloat2.myInteger;
		myDecimal  = csFloat1.myDecimal - csFloat2.myDecimal;
		saveDeci  = csFloat1.saveDeci;
		myDeciZero = csFloat1.myDeciZero;
		subLastCount();
		return getFloatString(true);
	}
	
	// 相减后处理借位并确定符号
	private void subLastCount()
	{
		int tempTenthNum =1;						

		if(myInteger<0)
		{
			bSign =0;
			if(myDecimal>0)
			{	
				// Example: 0.30 - 1.20 leaves integer -1 and fraction 10 with two digits; this
				// flips them to 0 and 100 - 10 = 90, printed as "-0.90".
				myInteger = -myInteger -1;
				tempTenthNum =1;
				for(int i=(int)myDeciZero;i>0;i--)			
					tempTenthNum*=10;			
				myDecimal = tempTenthNum -(int)myDecimal ;
			}else
			{
					// Example: 1.20 - 2.30 leaves -1 and -10, and negating both gives "-1.10".
					myInteger = -myInteger;
					myDecimal = -myDecimal;
			}
		}else
		if(myInteger ==0)
		{
			// With a zero integer the fraction alone fixes the sign, and equal inputs get bSign 2.
			if(myDecimal ==0)
			{
				bSign = 2;
			}else
			if(myDecimal >0)
			{
				bSign = 1;
			}else
			{
				bSign =0;
				myDecimal = -myDecimal;
			}
		}else
		{
			bSign =1;
			if(myDecimal <0)
			{	
				myInteger = myInteger -1;
				// Borrow one from the integer part. Example 1.20 - 0.45: 1 and -25 become 0
				// and 75.
				tempTenthNum =1;
				for(int i=(int)myDeciZero;i>0;i--)			
					tempTenthNum*=10;
				myDecimal = (int)myDecimal + tempTenthNum;				
			}
								
		}
	}
	private void addLastCount()
	{
		String   str    = String.valueOf(myDecimal);
		int len    = str.length();
		long tempTenthNum =1;						
		long tempJMyFloat_tempInt=0;
		if(len> myDeciZero)
		{	

			for(int i=(int)myDeciZero;i>0;i--)			
				tempTenthNum*=10;
			
			tempJMyFloat_tempInt = myDecimal/tempTenthNum;
		
			myInteger = myInteger + tempJMyFloat_tempInt;
			myDecimal = myDecimal -tempJMyFloat_tempInt*tempTenthNum ;
		}		
	}
	/**
	 * The inclusive loop returns 10^(zero+1): getZero(1) is 100, so getZero(d-1) is 10^d.
	 */
	private long getZero(long zero)
	{
		long multiple = 1;
		for(int i=0; i<=zero;i++)
		{
			multiple *= 10;
		}
		return multiple;
	}
	
	/**
	 * Example: 1.50 over 3.00 (two digits each) gives 150 * 1000 * 10 / 300 = 5000, which splits
	 * into integer 50 and fraction 00, that is 50.00 percent.
	 */
	public void DivPercent( JMyFloat  csFloat1 ,  JMyFloat csFloat2 )
	{
		long tempInt=0;
		long aInteger,adec;
		// A zero divisor leaves tempInt at 0, so the result is 0.
		if(csFloat2.myInteger !=0 || csFloat2.myDecimal !=0)
			tempInt = (csFloat1.myInteger * getZero((long)(csFloat1.myDeciZero-1))+csFloat1.myDecimal) * getZero(csFloat1.myDeciZero)*10/(csFloat2.myInteger * getZero((long)(csFloat2.myDeciZero-1))+csFloat2.myDecimal);
		String strInt = String.valueOf(tempInt);
		int intLen = strInt.length();
		
		aInteger = 0;
		adec = 0;
		// The last csFloat1.myDeciZero digits become the fraction and the rest the integer; with
		// fewer digits everything is fraction. This object's myDeciZero and bSign are not changed.
		if(intLen> csFloat1.myDeciZero && tempInt !=0)
		{
			int subLen = intLen - (int)csFloat1.myDeciZero;
			aInteger = Integer.parseInt(strInt.substring(0,subLen));
			if(intLen > subLen)
				adec = Integer.parseInt(strInt.substring(subLen,intLen));
		}else
		{
			adec= tempInt;
		}
		myInteger = aInteger;
		myDecimal = adec;
		
	}
	/**
	 * Example: 1.50 divided by 3 gives 150 / 3 = 50; with two digits and only two places, this is
	 * integer 0 and fraction 50, that is 0.50.
	 */
	public void Div(  JMyFloat csFloat1, long number )
	{
		long tempInt=0;
		long aInteger,adec;
		
		try{
		if(number!=0)
			tempInt = (csFloat1.myInteger * getZero((long)(csFloat1.myDeciZero-1))+csFloat1.myDecimal) / number;
		String strInt = String.valueOf(tempInt);
		int intLen = strInt.length();
		
		aInteger = 0;
		adec = 0;
		if(intLen> csFloat1.myDeciZero && tempInt !=0)
		{
			int subLen = intLen - (int)csFloat1.myDeciZero;
			aInteger = Integer.parseInt(strInt.substring(0,subLen));
			if(subLen < intLen)
				adec = Integer.parseInt(strInt.substring(subLen,intLen));
		}else
		{
			adec= tempInt;
		}
		myInteger = aInteger;
		myDecimal = adec;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	private String getDecStr()
	{
		StringBuffer sbZero = new StringBuffer();
		String strDec = String.valueOf(myDecimal);
		int decLen = strDec.length();
		
		// Left-pads the fraction to myDeciZero digits: myDecimal 5 with myDeciZero 3 gives "005"
		// before rounding.
		int loadZero = (int)myDeciZero - decLen;
		for ( int i=0; i<loadZero; i++ )
		{
			sbZero.append("0");
		}
		sbZero.append(strDec);
		return strRound(sbZero.toString());
	}
	
	// 按保留位数四舍五入，进位溢出时整数部分加一
	private String strRound( String decStr )
	{
		String round = decStr;
		
		if ( saveDeci > 0 )
		{
			// Shorter strings are returned without padding. Example: "045" with saveDeci 2 has '5'
			// in the third place, so it becomes "055" and then "05".
			if ( decStr.length() > saveDeci )
			{
				if ( decStr.charAt(saveDeci) >= '5' )
				{			
					char[] cDec = decStr.toCharArray();
					int dec;
					for ( int i=saveDeci-1; i>=0; i-- )
					{
						dec = (byte)cDec[i];
						if ( (byte)(dec + 1) <= 0x39 )
						{
							cDec[i] = (char)(cDec[i] + 1);
							break;
						}
						else
						{
							cDec[i] = '0';
							if ( i == 0 )
								myInteger ++;
						}
					}
					round = String.valueOf(cDec);
				}
				round = round.substring(0, saveDeci);
			}
		}
		return round;
	}
	
	/**
	 * The sign comes from comparing this value with the reference decoded from nReference, not
	 * from this value's own sign, so the output shows "+" above, "-" below and a space when equal.
	 */
	public String toString(int nReference , int nDecimal)
	{
		JMyFloat reFloat = new JMyFloat(nReference,nDecimal);
		
		if ( myInteger > reFloat.myInteger )
			bSign = 1;
		else if ( myInteger == reFloat.myInteger )
		{
			if ( myDeciZero == reFloat.myDeciZero )
			{
				if ( myDecimal == reFloat.myDecimal )
					bSign = 2; 
				else if ( myDecimal > reFloat.myDecimal )
					bSign = 1;
				else
					bSign = 0;
			}
			else if ( myDeciZero > reFloat.myDeciZero )
				bSign = 1;
			else
				bSign = 0;
		}
		else
			bSign = 0;
		
		return getFloatString(true);
	}
	
	public long toInt(){
		long iValue = myInteger;
		return iValue;
	}
	
	/**
	 * Only the integer part and the place count change; the fraction, digit count and sign keep
	 * their earlier values.
	 */
	public void setValue(long iValue, int decValue){
		myInteger = iValue;
		saveDeci = decValue;
	}
	
	/**
	 * Example: negative, integer 12, fraction 5 with three digits builds "-12.005" and parses it.
	 */
	public float toFloat(){
		StringBuffer sBuffer = new StringBuffer();
		if(this.bSign == 0) //-
			sBuffer.append("-");
		sBuffer.append(this.myInteger).append(".");
		String decimal = this.myDecimal + "";
		
		if(decimal.length() < this.myDeciZero){
			int idec = (int)this.myDeciZero - decimal.length();
			for(int j = 0; j < idec; j++)
				sBuffer.append("0");	
		}
		
		sBuffer.append(this.myDecimal);
		String floatvalue = sBuffer.toString();
		float value = Float.parseFloat(floatvalue);
		return value;
	}
	

}
