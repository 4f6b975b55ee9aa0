/*
 * Holds an initially empty list of rows; dump writes one debug log line per row with that row's
 * values.
 */
package com.seldetia.gprsapp.model;

import com.seldetia.gprsapp.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class Table {
	@SuppressWarnings("rawtypes")
	public List<Row> rows;

	public Table() {
		this.rows = new ArrayList();
	}

	public final void dump() {
		for (int i = 0; i < this.rows.size(); i++) {
			Logger.debug(getClass().toString(), "Row=" + this.rows.get(i).values.toString());
		}
	}
}
