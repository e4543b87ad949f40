/*
 * Keeps plugin records in the v40_plug_record table, one row per appid, with each PlugInfo field
 * stored in its own column. Campaign objects are stored as Gson JSON text and booleans as 1 or 0,
 * and readPlugs turns both back when getPlugs loads the rows. savePlug inserts or updates by
 * appid, and deletePlug removes by the same key.
 */
package com.talnodex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.plugin.PlugInfo;
import com.talnodex.plugin.campaign.CampaignInfo;

import java.util.ArrayList;
import java.util.List;

public class PlugRecordHandler extends DbHandler {

	private final static String TAG = "PlugRecordHandler";

	public PlugRecordHandler(Context context) {
		super(context);
	}

	public List<PlugInfo> getPlugs() {
		// No selection or order is given, so every row comes back in whatever order the database
		// returns.
		Cursor c = mDbOperator.query("v40_plug_record", null, null, null, null, null, null);
		return readPlugs(c);
	}

	/**
	 * Reads the cursor to its end and closes it; a null cursor gives an empty list, never null.
	 */
	private List<PlugInfo> readPlugs(Cursor c) {
		List<PlugInfo> list = new ArrayList<PlugInfo>();

		if (c != null) {
			while (c.moveToNext()) {
				PlugInfo bean = new PlugInfo();
				bean.setAppId(c.getInt(c.getColumnIndex("appid")));
				bean.setAppName(c.getString(c.getColumnIndex("appname")));
				bean.setSuiteId(c.getInt(c.getColumnIndex("suiteid")));
				bean.setSuiteName(c.getString(c.getColumnIndex("suitename")));
				bean.setIcon(c.getString(c.getColumnIndex("icon")));
				bean.setDesc(c.getString(c.getColumnIndex("desc")));
				String compaignJson = c.getString(c.getColumnIndex("compaign"));
				// A null campaign column stays null instead of being parsed; the column keeps the
				// spelling compaign that savePlug also writes.
				bean.setCampaign(compaignJson == null ? null : new Gson().fromJson(compaignJson, CampaignInfo.class));
				// Read by its bare name here, while savePlug writes it as [index]; the brackets
				// only quote the SQL keyword, so both name the same column.
				bean.setIndex(c.getString(c.getColumnIndex("index")));
				bean.setInstallType(c.getInt(c.getColumnIndex("installtype")));
				bean.setAppType(c.getInt(c.getColumnIndex("apptype")));
				bean.setRpUrl(c.getString(c.getColumnIndex("rpurl")));
				bean.setVersion(c.getInt(c.getColumnIndex("vers")));
				bean.setUrlPrefix(c.getString(c.getColumnIndex("urlpre")));
				bean.setDownloadUrl(c.getString(c.getColumnIndex("dlurl")));
				bean.setChecksum(c.getString(c.getColumnIndex("checksum")));
				// Only a stored value of exactly 1 reads back as true.
				bean.setCacheFileDownload(c.getInt(c.getColumnIndex("cacheFileDownload")) == 1);
				bean.setHasSeen(c.getInt(c.getColumnIndex("hasSeen")) == 1);
				list.add(bean);
			}

			c.close();
		}

		return list;
	}

	public void savePlug(PlugInfo info) {
		// A null plug is ignored, and nothing is written.
		if (info == null) {
			return;
		}

		Log.d(TAG, "insertOrUpdatePlugs,plug=" + info);
		ContentValues cv = new ContentValues();
		cv.put("appid", info.getAppId());
		cv.put("appname", info.getAppName());

		cv.put("suiteid", info.getSuiteId());
		cv.put("suitename", info.getSuiteName());
		cv.put("icon", info.getIcon());
		cv.put("desc", info.getDesc());
		cv.put("compaign", info.getCampaign() == null ? null : new Gson().toJson(info.getCampaign()));
		cv.put("[index]", info.getIndex());

		cv.put("installtype", info.getInstallType());
		cv.put("apptype", info.getAppType());
		cv.put("rpurl", info.getRpUrl());

		cv.put("vers", info.getVersion());
		cv.put("urlpre", info.getUrlPrefix());
		cv.put("dlurl", info.getDownloadUrl());
		cv.put("checksum", info.getChecksum());

		cv.put("cacheFileDownload", info.isCacheFileDownload() ? 1 : 0);
		cv.put("hasSeen", info.isHasSeen() ? 1 : 0);

		// The appid is matched as text. A count above zero updates that row, otherwise a new row
		// is inserted, so repeated saves keep a single row per appid.
		Cursor c = mDbOperator.query("v40_plug_record", null, "appid=?", new String[] { info.getAppId() + "" }, null, null,
			null);
		// If the query gives no cursor, neither an update nor an insert happens.
		if (c != null) {
			int count = c.getCount();
			c.close();
			if (count > 0) {
				mDbOperator.update("v40_plug_record", cv, "appid=?", new String[] { info.getAppId() + "" });
			} else {
				mDbOperator.insert("v40_plug_record", null, cv);
			}
		}
	}

	public void deletePlug(int appid) {
		// An appid with no matching row deletes nothing.
		mDbOperator.delete("v40_plug_record", "appid=?", new String[] { appid + "" });
	}

}
