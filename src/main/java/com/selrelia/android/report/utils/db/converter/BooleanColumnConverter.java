/*
 * Maps a nullable Boolean field to an INTEGER column for the xUtils database layer. True is stored
 * as 1, false as 0, and null stays null in both directions.
 */
package com.selrelia.android.report.utils.db.converter;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(final Cursor cursor, int index) {
        // Any stored value other than 1, such as 2 or -1, reads back as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Object fieldValue2DbValue(Boolean fieldValue) {
        return fieldValue != null ? (fieldValue ? 1 : 0) : null;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
