/*
 * Key code constants, and two checks for whether a code equals the left or the right soft key
 * value.
 */
package com.view;

public class JKey {
	public void key() {

	}

	public static final int keyUp = 19;
	public static final int keyDown = 20;
	public static final int keyLeft = 21;
	public static final int keyRight = 22;
	public static final int keyAction = 23;
	public static final int keyEnter = 23;
	/**
	 * keyAction, keyEnter and keyBBFire share 23, so a code matching one matches all three.
	 */
	public static final int keyBBFire = 23;
	public static final int keySoftLeft = 2;
	public static final int keySoftRight =4;

	public static boolean receiveLeft(final int aKeyCode) {
		boolean left = false;
		if (keySoftLeft == aKeyCode) {
			left = true;
		}
		return left;
	}

	public static boolean receiveRight(final int aKeyCode) {
		boolean Right = false;
		if (keySoftRight == aKeyCode) {
			Right = true;
		}
		return Right;
	}

}
