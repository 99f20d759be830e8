package com.quaraVo.views.task;

import android.content.ContentValues;

import java.util.List;

/**
 * Receives rows that a request stored.
 */
public interface RowsCallback {
	void onRows(List<ContentValues> rows);
}
