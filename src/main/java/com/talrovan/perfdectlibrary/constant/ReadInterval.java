/*
 * Fixed sampling periods in milliseconds, each constant carrying its value for getValue.
 */
package com.talrovan.perfdectlibrary.constant;

public enum ReadInterval {
	/** 间隔1000毫秒 **/
	Interval_1000(1000),
	/** 间隔1500毫秒 **/
	Interval_1500(1500),
	/** 间隔2000毫秒 **/
	Interval_2000(2000);
	private int value;

	ReadInterval(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
