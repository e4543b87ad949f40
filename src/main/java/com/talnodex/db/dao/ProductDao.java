/*
 * Stores products in the product table and reads them back by code, by parent code or as whole
 * subtrees, where the tree comes from parentCode naming another product's code. Writes go through
 * saveOrUpdate and deleteById, and callInTransaction lets a caller group several of them so they
 * are kept or dropped together. Every read ends in query(), which maps rows by the positions in
 * COLUMNS.
 */
package com.talnodex.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.storage.DbHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The products kept on the device, in the table product of the user's local database, keyed by
 * id. A product whose parent code is empty or "0" sits at the top of the tree.
 */
public class ProductDao extends DbHandler {

    private static final String TABLE = "product";
    /**
     * query() reads columns by index, so this order must match the setters there: id is 0, type is
     * 6.
     */
    private static final String[] COLUMNS = {"id", "code", "name", "parentCode", "price", "status", "type"};

    public ProductDao() {
        super(SOSApplication.getAppContext());
        mDbOperator.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY, code TEXT, name TEXT,"
                + " parentCode TEXT, price TEXT, status TEXT, type TEXT)");
    }

    public void saveOrUpdate(ProductEntity product) {
        ContentValues values = new ContentValues();
        values.put("id", product.getId());
        values.put("code", product.getCode());
        values.put("name", product.getName());
        values.put("parentCode", product.getParentCode());
        values.put("price", product.getPrice());
        values.put("status", product.getStatus());
        values.put("type", product.getType());
        mDbOperator.replace(TABLE, null, values);
    }

    /**
     * Runs the task in one transaction: its changes are kept only when it ends without an
     * exception, which then goes on to the caller (a checked one wrapped).
     */
    public <T> T callInTransaction(Callable<T> task) {
        mDbOperator.beginTransaction();
        try {
            T result = task.call();
            // Marked successful only after the task returns, so an exception skips this line and
            // endTransaction then drops the task's changes.
            mDbOperator.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception from the task is wrapped so the method needs no throws clause; a
            // runtime one passes unchanged in the branch above.
            throw new RuntimeException(e);
        } finally {
            mDbOperator.endTransaction();
        }
    }

    public void deleteById(String id) {
        mDbOperator.delete(TABLE, "id = ?", new String[]{id});
    }

    public List<ProductEntity> queryByCodes(Collection<String> codes) {
        return queryIn("code", codes);
    }

    public List<ProductEntity> queryChildren(String parentCode) {
        return query("parentCode = ?", new String[]{parentCode});
    }

    public List<ProductEntity> queryChildrenByCodes(Collection<String> parentCodes) {
        return queryIn("parentCode", parentCodes);
    }

    /**
     * The trees that hang from the root codes, level by level: the products under a root code or
     * at the top of the tree, then everything below them.
     */
    public List<ProductEntity> queryTreeByRoots(Collection<String> rootCodes) {
        List<ProductEntity> result = new ArrayList<>();
        // Start level: the direct children of each root code, plus every top-level product,
        // whatever roots were given.
        List<ProductEntity> level = new ArrayList<>(queryChildrenByCodes(rootCodes));
        level.addAll(query("parentCode IS NULL OR parentCode = '' OR parentCode = '0'", null));
        // Codes already taken; a product whose code was seen is skipped, so a repeated code or a
        // parentCode loop cannot make the walk run forever.
        List<String> seen = new ArrayList<>();
        // Example with no top-level products: roots {A}, A holds B, B holds C; the levels are [B],
        // then [C], then [], and the loop stops with the result [B, C].
        while (!level.isEmpty()) {
            List<String> codes = new ArrayList<>();
            for (ProductEntity product : level) {
                if (!seen.contains(product.getCode())) {
                    seen.add(product.getCode());
                    result.add(product);
                    codes.add(product.getCode());
                }
            }
            // Only the codes new at this level are expanded; when none are new the walk ends
            // without another query.
            level = codes.isEmpty() ? new ArrayList<ProductEntity>() : queryChildrenByCodes(codes);
        }
        return result;
    }

    private List<ProductEntity> queryIn(String column, Collection<String> values) {
        // Null or empty input returns an empty list without a query.
        if (values == null || values.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder selection = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            // One placeholder per value, e.g. three codes give "code IN (?, ?, ?)"; the values are
            // bound as arguments, never written into the SQL.
            selection.append(i == 0 ? "?" : ", ?");
        }
        selection.append(")");
        return query(selection.toString(), values.toArray(new String[0]));
    }

    private List<ProductEntity> query(String selection, String[] args) {
        List<ProductEntity> list = new ArrayList<>();
        Cursor c = mDbOperator.query(TABLE, COLUMNS, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ProductEntity product = new ProductEntity();
                product.setId(c.getString(0));
                product.setCode(c.getString(1));
                product.setName(c.getString(2));
                product.setParentCode(c.getString(3));
                product.setPrice(c.getString(4));
                product.setStatus(c.getString(5));
                product.setType(c.getString(6));
                list.add(product);
            }
        } finally {
            // Closed in finally, so the cursor is released even if mapping a row throws.
            c.close();
        }
        return list;
    }
}
