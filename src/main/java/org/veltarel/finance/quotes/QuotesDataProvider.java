/*
 * Exposes two SQLite tables, quotes and status, through a content provider, routing each call by
 * the code the static UriMatcher returns for the URI. Whole-table codes pass the caller's
 * selection straight through, while single-row codes replace it with an _id match built from the
 * second path segment. Every call uses the one QuotesOpenHelper made in onCreate, so applyBatch
 * and bulkInsert can open a transaction on that database and have the per-row calls made inside
 * them join it. Unmatched URIs are not rejected: queries, types and inserts come back null and row
 * counts zero.
 */
package org.veltarel.finance.quotes;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.log.Logger;

/**
 * Content provider over the "quotes" and "status" tables under authority
 * org.veltarel.finance.provider. Codes 0 and 3 address a whole table. Codes 1 and 4 address one row
 * by the id in the second path segment.
 */
public class QuotesDataProvider extends ContentProvider {

    /**
     * Filled once by the static block below; a URI outside the four patterns gets NO_MATCH and
     * falls to each switch's default branch.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Read here only by the error report in update, where its value is appended after the status
     * tag.
     */
    public static int lastErrorCode = -1;

    static {
        // 匹配Uri
        uriMatcher.addURI("org.veltarel.finance.provider", "quotes", 0);//行情纪录
        // The # wildcard matches only a numeric segment, so quotes/12 gives code 1 while
        // quotes/abc matches nothing.
        uriMatcher.addURI("org.veltarel.finance.provider", "quotes/#", 1);//行情纪录

        //--状态表---
        uriMatcher.addURI("org.veltarel.finance.provider", "status", 3);
        uriMatcher.addURI("org.veltarel.finance.provider", "status/#", 4);
    }

    private QuotesOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new QuotesOpenHelper(getContext());
        // Opening the writable database here makes the helper create or upgrade the schema when
        // the provider starts rather than on the first call.
        dbHelper.getWritableDatabase();
        Logger.print("QuotesOpenHelper----oncreate,getWritableDatabase");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // An unmatched URI leaves cursor null, so callers must null-check the result.
        switch (uriMatcher.match(uri)) {
            case 0:
                cursor = db.query("quotes", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 1:
                cursor = db.query("quotes", projection,
                        "_id = ?", new String[]{uri.getPathSegments().get(1)}, null, null, sortOrder);
                break;
            case 3:
                cursor = db.query(
                        "status",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case 4:
                cursor = db.query(
                        "status",
                        projection,
                        "_id = ?",
                        new String[]{uri.getPathSegments().get(1)},
                        null, null, sortOrder);
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case 0:
                type = "vnd.android.cursor.dir/vnd.org.veltarel.finance.provider.provider.quotes";
                break;
            case 1:
                type = "vnd.android.cursor.item/vnd.org.veltarel.finance.provider.provider.quotes";
                break;
            case 3:
                type = "vnd.android.cursor.dir/vnd.org.veltarel.finance.provider.provider.status";
                break;
            case 4:
                type = "vnd.android.cursor.item/vnd.org.veltarel.finance.provider.provider.status";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Row codes insert just like table codes: for quotes/7 the 7 is not used, and the new row
        // id comes from SQLite.
        switch (uriMatcher.match(uri)) {
            case 0:
            case 1:
                long id = db.insert("quotes", null, values);
                // SQLiteDatabase.insert returns -1 when the row cannot be inserted, so the
                // returned URI then ends in /-1 rather than being null.
                result = Uri.parse("content://org.veltarel.finance.provider/quotes/" + id);
                break;
            case 3:
            case 4: {
                long statusId = db.insert("status", null, values);
                result = Uri.parse("content://org.veltarel.finance.provider/status/" + statusId);
            }
            break;
            default:
                break;
        }
        return result;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowNum = 0;
        switch (uriMatcher.match(uri)) {
            case 0:
                rowNum = db.delete("quotes", selection, selectionArgs);
                break;
            case 1:
                rowNum = db.delete("quotes", "_id = ?",
                        new String[]{uri.getPathSegments().get(1)});
                break;
            case 3:
                rowNum = db.delete("status", selection, selectionArgs);
                break;
            case 4:
                rowNum = db.delete("status", "_id = ?",
                        new String[]{uri.getPathSegments().get(1)});
                break;
            default:
                break;
        }
        return rowNum;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowNum = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            switch (uriMatcher.match(uri)) {
                case 0:
                    rowNum = db.update("quotes", values, selection, selectionArgs);
                    break;
                case 1:
                    rowNum = db.update("quotes", values, "_id = ?",
                            new String[]{uri.getPathSegments().get(1)});
                    break;
                case 3:
                    rowNum = db.update("status", values, selection, selectionArgs);
                    break;
                case 4:
                    rowNum = db.update("status", values, "_id = ?",
                            new String[]{uri.getPathSegments().get(1)});
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The error is reported only when a context exists, then rethrown so the caller still
            // sees the failure.
            if (getContext() != null)
                MobclickAgent.reportError(getContext().getApplicationContext(), "tcp_excp_update_failed--status--" + lastErrorCode + "--->" + e.toString());
            throw e;
        }
        return rowNum;

    }


    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // super.applyBatch runs each operation through this provider's own insert, update and
        // delete, which use the same helper database, so they all join this transaction.
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            // Reached only when every operation succeeded; if one throws, endTransaction runs
            // without this mark and the whole batch rolls back.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int bulkCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only quotes URIs are handled; status URIs and unmatched ones return 0 without inserting.
        switch (uriMatcher.match(uri)) {
            case 0:
            case 1:
                try {
                    db.beginTransaction();
                    // Each insert call runs inside the open transaction, so the rows are committed
                    // together at endTransaction.
                    for (ContentValues value : values) {
                        insert(uri, value);
                        bulkCount++;
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // An exception ends the loop and is only printed; bulkCount then holds the
                    // number of insert calls that returned before it.
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                break;
        }

        return bulkCount;
    }

}
