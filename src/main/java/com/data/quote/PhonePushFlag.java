/*
 * Byte flag values for phone push requests; apart from the zero value, each is a single distinct
 * bit.
 */
package com.data.quote;

class PhonePushFlag {
    final static byte iEnPPFNone		= 0x00;
    final static byte iEnPPFAddPush	= 0x01;	//添加推送
    final static byte iEnPPFOnePrice	= 0x04;
    final static byte iEnPPFDelay		= 0x08;
    final static byte iEnPPFDelPrice	= 0x10;
    final static  byte iEnPPFDelTick	= 0x20;
}
