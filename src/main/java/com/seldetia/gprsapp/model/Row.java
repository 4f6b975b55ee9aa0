/*
 * Holds one row's string values in a list that starts empty.
 */
package com.seldetia.gprsapp.model;

import java.util.ArrayList;
import java.util.List;

public final class Row {
	@SuppressWarnings("rawtypes")
	public List<String> values;

	public Row() {
		this.values = new ArrayList();
	}
}
