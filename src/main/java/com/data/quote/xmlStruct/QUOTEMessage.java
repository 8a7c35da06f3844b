/*
 * Holds the title and notice text of a quote message, with no logic.
 */
package com.data.quote.xmlStruct;

/**
 * 行情消息
 *
 */
public class QUOTEMessage {
	public String title;
	public String notice;
}
