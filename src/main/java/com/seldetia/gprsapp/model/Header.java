/*
 * Holds a list of Table objects under labels, starting empty.
 */
package com.seldetia.gprsapp.model;

import java.util.ArrayList;
import java.util.List;

public final class Header {
	@SuppressWarnings("rawtypes")
	public List<Table> labels;

	public Header() {
		this.labels = new ArrayList();
	}
}
