/*
 * Orders vehicle entries by their toString text, except that the entry equal to the logged-in
 * account compares greater than any other entry.
 */
package com.seldetia.gprsapp.tool;

import com.seldetia.gprsapp.MyApplication.MyApplication;

import java.util.Comparator;

/**
 * 比较车辆：本人车辆视为最大，其余按字符串排序
 */
public final class OwnFirstComparator implements Comparator {
	/**
	 * With account A2, an ascending sort turns [B, A2, C] into [B, C, A2], because compare(A2,B)
	 * gives 1 and compare(C,A2) gives -1.
	 */
	@Override
	public final int compare(Object own, Object other) {
		if (own.toString().equals(
				MyApplication.getInstance().getAppData().account)) {
			return 1;
		}
		if (other.toString().equals(
				MyApplication.getInstance().getAppData().account)) {
			return -1;
		}
		return own.toString().compareTo(other.toString());
	}
}
