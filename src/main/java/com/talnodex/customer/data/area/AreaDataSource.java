/*
 * Reads rows of the m60_areas table into SortableItem objects for three uses: the children of one
 * parent code, the level-2 rows grouped by the first letter of their pinyin spelling, and every
 * row with its parent code and level. Each method runs its own query on the shared DatabaseHelper.
 * It copies the rows and then closes its cursor. No state is kept between calls apart from the
 * helper.
 */
package com.talnodex.customer.data.area;

import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customernew.entity.SortableItem;
import com.talnodex.util.PinyinComparator;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从地区表 m60_areas 读取地区数据
 */
public class AreaDataSource {
    private DatabaseHelper database;

    public AreaDataSource() {
        // The helper is opened with the area table name held by the application instance.
        database= DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
    }

    /**
     * Rows come ordered by code. Returns null, not an empty array, when the query yields no
     * cursor, so callers may see either null or an empty array.
     */
    public SortableItem[] getAreasByParent(String parentCode) {
        String selection = "parent_code=?";
        String[] selectionArgs = {parentCode};
        String orderBy = "code";

        Cursor cursor = database.query("m60_areas", null, selection, selectionArgs, null, null, orderBy);
        SortableItem[] sortableItems = null;
        if ( cursor != null ) {
            // The array is sized from the row count up front, and each row fills the next slot j.
            // For example, 3 children fill indexes 0 to 2.
            sortableItems = new SortableItem[cursor.getCount()];
            int j = 0;
            while ( cursor.moveToNext() ) {
                SortableItem item = new SortableItem();
                item.setCode( cursor.getString( cursor.getColumnIndex( "CODE" ) ) );
                item.setName( cursor.getString( cursor.getColumnIndex( "NAME" ) ) );
                item.setLevel( cursor.getInt( cursor.getColumnIndex( "LEVELS" ) ) );
                sortableItems[j] = item;
                j++;
            }
            cursor.close();
        }
        return sortableItems;
    }

    public ArrayList<SortableItem> getCitiesSortedByInitial() {
        ArrayList<SortableItem> sortableItems = new ArrayList<SortableItem>();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        String table = "m60_areas";
        // levels=2 picks one tier of the hierarchy with no parent filter, so rows under every
        // parent come back.
        String selection = "levels=2";
        String orderBy = "name";

        Cursor cursor = database.query(table, null, selection, null, null, null, orderBy);
        if ( cursor != null ) {

            while ( cursor.moveToNext() ) {
                SortableItem item = new SortableItem();
                item.setCode( cursor.getString( cursor.getColumnIndex( "CODE" ) ) );
                item.setName( cursor.getString( cursor.getColumnIndex( "NAME" ) ) );

                // An empty spelling, or one that does not start with a Latin letter, puts the item
                // in the "#" group below.
                String spelling = pinyinHelper.getSpelling( item.getName() );

                // 首字母不是 A-Z 时归入 "#"
                if ( !TextUtils.isEmpty( spelling ) ) {
                    // Example: a spelling beginning with "b" gives sortLetter "B" and firstChar
                    // 'B'. One beginning with a digit fails the [A-Z] match and falls back to "#".
                    String sortLetter = spelling.substring( 0, 1 ).toUpperCase();
                    if ( sortLetter.matches( "[A-Z]" ) ) {
                        item.setSortLetter( sortLetter );
                        item.setFirstChar( sortLetter.charAt( 0 ) );
                    } else {
                        item.setSortLetter( "#" );
                        item.setFirstChar( '#' );
                    }
                } else {
                    item.setSortLetter( "#" );
                    item.setFirstChar( '#' );
                }
                sortableItems.add( item );
            }
            cursor.close();
        }
        // The SQL order by name is only the starting order. The final order is what
        // PinyinComparator defines over sortLetter and the other item fields. Returns an empty
        // list, never null, when there is no cursor.
        Collections.sort( sortableItems, new PinyinComparator() );
        return sortableItems;
    }

    /**
     * No selection and no ordering, so every row comes back in the table's own order, with parent
     * code and level filled in. The list is empty, not null, when there is no cursor.
     */
    public List<SortableItem> getAllAreas() {
        List<SortableItem> areas = new ArrayList<SortableItem>();
        Cursor cursor = database.query("m60_areas", null, null, null, null, null, null);
        if ( cursor != null ) {

            while ( cursor.moveToNext() ) {
                SortableItem item = new SortableItem();
                item.setCode( cursor.getString( cursor.getColumnIndex( "CODE" ) ) );
                item.setName( cursor.getString( cursor.getColumnIndex( "NAME" ) ) );
                item.setParentCode( cursor.getString( cursor.getColumnIndex( "PARENT_CODE" ) ) );
                item.setLevel( cursor.getInt( cursor.getColumnIndex( "LEVELS" ) ) );
                areas.add( item );
            }
            cursor.close();
        }
        return areas;
    }
}
