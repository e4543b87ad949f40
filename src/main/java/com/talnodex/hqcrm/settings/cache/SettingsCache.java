/*
 * Reads and writes CRM configuration through a remote settings API and a local settings store,
 * using Gson to convert JSON to and from the ConfigGroup, ConfigItem, FunctionConfig and CluePool2
 * models. Several loaders try the remote value first and fall back to local data when it is empty.
 * The sales funnel and contact period defaults are built from the local store with soft-deleted
 * items removed. syncCrmEntAndPersonalSettings runs a fixed series of remote reads and then copies
 * the funnel and period names to local keys. The clue pool methods pass serialized models to
 * remote calls and unwrap the "data" field of the responses.
 */
package com.talnodex.hqcrm.settings.cache;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.home.cards.FunctionConfig;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.model.CluePool2;
import com.talnodex.hqcrm.settings.remote.RemoteSettingsApi;
import com.talnodex.log.AppLogger;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCache {
	private static final String TAG = SettingsCache.class.getSimpleName();
	private RemoteSettingsApi remoteStore;
	private LocalSettingsStore localStore;
	private Gson gson;
	/**
	 * Serializing through this instance drops every field named followRemindDays at any nesting
	 * depth; deserialization is unaffected because the strategy is registered only for
	 * serialization.
	 */
	private Gson gsonSkipRemindDays;

	public SettingsCache() {
		remoteStore = new RemoteSettingsApi();
		localStore = new LocalSettingsStore();
		gson = new Gson();
        gsonSkipRemindDays = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("followRemindDays");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
	}

	/**
	 * Stores a personal switch object holding the single key hqcrm_mysalesfunnelswitch as "1" or
	 * "0", under the same key and true flag that isSalesFunnelSwitchOn reads with, and returns
	 * saveSetting's result.
	 */
	public boolean saveSalesFunnelSwitch(boolean on) {
		JsonObjectWrapper obj = new JsonObjectWrapper();

		try {
			obj.put("hqcrm_mysalesfunnelswitch", on ? "1" : "0");
		} catch (JsonException e) {
			e.printStackTrace();
		}

		return remoteStore.saveSetting("hqcrm_personalconfigswitchs", obj.toString(), true);
	}

	/**
	 * 查看销售漏斗是否开启
	 */
	public boolean isSalesFunnelSwitchOn() {
		String data = remoteStore.getSetting("hqcrm_personalconfigswitchs", true);
		// Defaults to on when the remote value is null or empty; otherwise on only when the field
		// equals "1".
		boolean on = true;
		if (!TextUtils.isEmpty(data)) {
			try {
				JsonObjectWrapper json = new JsonObjectWrapper(data);
				data = json.optString("hqcrm_mysalesfunnelswitch");
			} catch (JsonException e) {
				e.printStackTrace();
			}

			// If parsing failed, data still holds the raw response, so the result is true only
			// when the whole response is exactly "1".
			on = "1".equals(data);
		}

		return on;
	}

	/**
	 * Reads the switch object from preferences instead of the remote API; if parsing throws, the
	 * result stays true.
	 */
	public boolean isSalesFunnelSwitchCached() {
		String data = PreferenceUtil.getString("hqcrm_personalconfigswitchs", "");
		boolean on = true;
		try {
			JsonObjectWrapper json = new JsonObjectWrapper(data);
			data = json.optString("hqcrm_mysalesfunnelswitch");
			on = "1".equals(data);
		} catch (JsonException e) {
			e.printStackTrace();
		}

		return on;
	}

	public boolean saveSalesFunnel(ConfigGroup salesFunnel) {
		String str = gson.toJson(salesFunnel);
		return remoteStore.saveSetting("hqcrm_entsalesfunnel", str, false);
	}

	public ConfigGroup loadSalesFunnel() {
		// Only the local fallback passes through filterDeletedItems; a non-empty remote value is
		// returned with its soft-deleted items still present.
		String data = remoteStore.getSetting("hqcrm_entsalesfunnel", false);
		ConfigGroup salesFunnel = null;
		if (!TextUtils.isEmpty(data)) {
			salesFunnel = gson.fromJson(data, ConfigGroup.class);
		} else {
			// return localConfig default
			salesFunnel = loadDefaultSalesFunnel();
		}

		return salesFunnel;
	}

	/**
	 * With readFromCache, the local copy wins and the remote API is asked only when it is empty;
	 * the remote result is not written back locally here, and an empty result is normalised to ""
	 * rather than null.
	 */
	public String getProjectUserDefine(boolean readFromCache) {
		String defineStr = "";
		if (readFromCache) {
			defineStr = localStore.getSetting("hqcrm_projectuserdefine");
			if (!TextUtils.isEmpty(defineStr)) {
				return defineStr;
			}
		}
		defineStr = remoteStore.getSetting("hqcrm_projectuserdefine", false);
		if (TextUtils.isEmpty(defineStr)) {
			defineStr = "";
		}
		return defineStr;
	}

	public void saveProjectUserDefine(String customerDefineJson) {
		// Null or empty input is ignored; the local copy is written before the remote save, so it
		// exists even if the remote save fails.
		if (!TextUtils.isEmpty(customerDefineJson)) {
			localStore.saveSetting("hqcrm_projectuserdefine", customerDefineJson);
			remoteStore.saveSetting("hqcrm_projectuserdefine", customerDefineJson, false);
		}
	}

	public ConfigGroup loadContactPeriods() {
		String data = remoteStore.getSetting("hqcrm_contactperiods", false);
		ConfigGroup contactPeriods = null;
		if (!TextUtils.isEmpty(data)) {
			contactPeriods = gson.fromJson(data, ConfigGroup.class);
		} else {
			// return localConfig default
			contactPeriods = loadDefaultContactPeriods();
		}

		return contactPeriods;
	}

	public boolean saveContactPeriods(ConfigGroup contactPeriods) {
		String str = gson.toJson(contactPeriods);
		return remoteStore.saveSetting("hqcrm_contactperiods", str, false);
	}

	/**
	 * 获取企业配置开关配置，优先取服务器信息，如没有取本地信息
	 * 
	 * @return String
	 */
	public String getEntConfigSwitchs() {
		String data = remoteStore.getSetting("hqcrm_entconfigswitchs", false);
		if (TextUtils.isEmpty(data)) {
			data = localStore.getSetting("hqcrm_entconfigswitchs");
		}
		return data;
	}
	
	
	/**
	 * 保存个人首页设置
	 */
	public boolean savePersonalHomeSettings(FunctionConfig settings) {
        String json = gson.toJson(settings);
        return new LocalSettingsStore().saveSetting("hqcrm_personalhomesettings", json);
    }

	/**
	 * 保存企业配置开关配置
	 */
	public boolean saveEntConfigSwitchs(String jsonStr) {
		return remoteStore.saveSetting("hqcrm_entconfigswitchs", jsonStr, false);
	}

	/**
	 * @param isIncludeRemote 是否从服务器获取并缓存到本地
	 */
	public List<ConfigItem> loadCustomerIndustryTypes(boolean isIncludeRemote) {
		// With isIncludeRemote, the remote value overwrites the local copy even when it is empty,
		// so a later local-only load sees that empty value.
		String configures = "";
		if (isIncludeRemote) {
			configures = remoteStore.getSetting("hqcrm_customerindustrytype", false);
			// 这里保存一份 , 本地
			localStore.saveSetting("hqcrm_customerindustrytype", configures);
		} else {
			configures = localStore.getSetting("hqcrm_customerindustrytype"); // 这里默认获取本地
		}

		// Gson returns null for a null or empty string, so callers can receive null instead of an
		// empty list.
		return gson.fromJson(configures, new TypeToken<List<ConfigItem>>() {
		}.getType());
	}

	/**
	 * 同步crm的企业配置和个人配置信息,包括企业客户分类等信息，需要网络操作
	 */
	public void syncCrmEntAndPersonalSettings() {
		// If parsing the global default config throws, obj stays null and the industry-type
		// fallback at the end is skipped.
		String entDefaultConfig = remoteStore.getGlobalSetting("hqcrm_entdefaultconfig");

		JsonObjectWrapper obj = null;
		try {
			obj = new JsonObjectWrapper(entDefaultConfig);
		} catch (Exception e) {
			AppLogger.error(
					TAG,
					"syncCrmEntAndPersonnalSettings exception:" + e.getMessage(),
					e);
		}

		// The returned values are discarded here, so these reads matter only through whatever
		// RemoteSettingsApi does while fetching.
		remoteStore.getSetting("hqcrm_entsalesfunnel", false);
		remoteStore.getSetting("hqcrm_contactperiods", false);
		remoteStore.getSetting("hqcrm_entconfigswitchs", false);

		// Both name syncs read the local defaults, not the remote values fetched just above.
		syncSalesFunnelName();
		syncContactPeriodsName();

		remoteStore.getSetting("hqcrm_personalconfigswitchs", true); // 个人的配置

		remoteStore.getSetting("hqcrm_projectuserdefine", false);

		// 服务器上没有行业类型时，使用企业默认配置中的行业类型
		String result = remoteStore.getSetting("hqcrm_customerindustrytype", false);
		// The default config's industry list is used only when the remote list is empty; it is
		// saved under the local key that loadCustomerIndustryTypes(false) reads.
		if (TextUtils.isEmpty(result) && obj != null) {
			String dataString = obj.optString("hqcrm_customerindustrytype");
			if (!TextUtils.isEmpty(dataString)) {
				localStore.saveSetting("hqcrm_customerindustrytype", dataString);
			}
		}
	}

	public ConfigGroup loadDefaultSalesFunnel() {
		String data = localStore.getSetting("hqcrm_entsalesfunnel");
		// setOpenclose below needs parseSwitchList to return a non-null group; filterDeletedItems
		// accepts null, but the next call would throw. The switch value comes from its own key,
		// not from the parsed list.
		ConfigGroup salesFunnel = localStore.parseSwitchList(data);
		filterDeletedItems(salesFunnel);
		String openClose = localStore.getSwitch("hqcrm_entsalesfunnelswitch");
		salesFunnel.setOpenclose(openClose);

		return salesFunnel;
	}

	public ConfigGroup loadDefaultContactPeriods() {
		String data = localStore.getSetting("hqcrm_contactperiods");
		ConfigGroup contactPeriods = localStore.parseSwitchList(data);
		filterDeletedItems(contactPeriods);
		String openClose = localStore.getSwitch("hqcrm_contactperiodsswitch");
		contactPeriods.setOpenclose(openClose);

		return contactPeriods;
	}

	/**
	 * 因为有软删除，所以这里要把软删除的都过滤掉
	 * 
	 * @param settings
	 */
	private void filterDeletedItems(ConfigGroup settings) {
		if (settings != null) {
			List<ConfigItem> values = settings.getValues();
			List<ConfigItem> newValues = new ArrayList<ConfigItem>();
			if (values != null) {
				for (ConfigItem config : values) {
					if (config.getDeletedFlag() != 1) {
						newValues.add(config);
					}
				}
			}
			settings.setValues(newValues);
		}
	}

	// 新增线索池配置
	public String encodeSettingsPayload(CluePool2 settings) {
		// gsonFor returns the default instance, so followRemindDays is included; the raw
		// addCluePool response string is returned unparsed.
		String str = gsonFor(settings).toJson(settings);
		return remoteStore.addCluePool(str);
	}

	// 更新
	public String encodeSettingsRecord(CluePool2 settings) {
		String str = gsonFor(settings).toJson(settings);
		return remoteStore.modifyCluePool(str);
	}

	/**
	 * The model argument is not consulted; this always returns the default gson.
	 */
	private Gson gsonFor(CluePool2 model) {
		return gson;
	}

	/**
	 * Passes the id to deleteCluePool and returns its raw response.
	 */
	public String getSettingDataById(long id) {
		return remoteStore.deleteCluePool(id);
	}

	// 根据id 获取配置
	public CluePool2 getSettingById(long id) {
		CluePool2 settings = null;
		// Expects a JSON object whose "data" member holds the pool; a JSONException from either
		// step is printed and null is returned.
		String json = remoteStore.getCluePool(id);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String data = jsonObject.getString("data");
			settings = gson.fromJson(data, CluePool2.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return settings;
	}

	// 获取所有的线索配置
	public List<CluePool2> getSettingList() {
		// The "data" member must be a JSON array; on a JSONException the list stays null.
		List<CluePool2> list = null;
		String str = remoteStore.listCluePools();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray array = jsonObject.getJSONArray("data");
			list = gson.fromJson(array.toString(),
					new TypeToken<List<CluePool2>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 从缓存中获取客户池列表
	 */
	public List<CluePool2> getSettingListFromCache() {
		List<CluePool2> list = null;
		// Parses the same way as getSettingList; only the remote call that supplies the string
		// differs.
		String str = remoteStore.listCluePoolsByEntCode();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray array = jsonObject.getJSONArray("data");
			list = gson.fromJson(array.toString(),
					new TypeToken<List<CluePool2>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取个人首页设置
	 * 
	 * @return FunctionConfig
	 */
    public FunctionConfig getPersonalHomeSettings(boolean isGlobal) {
        // A stored value is merged with a fresh default through FunctionConfig.merge; an empty
        // value or any parse or merge exception yields a plain default instead.
        String json = localStore.getSetting("hqcrm_personalhomesettings");
        FunctionConfig config = null;
        if (TextUtils.isEmpty(json)) {
            config = new FunctionConfig();
        } else {
            try {
                config = FunctionConfig.merge(new Gson().fromJson(json, FunctionConfig.class), new FunctionConfig());
            } catch (Exception e) {
                config = new FunctionConfig();
            }
        }
        return config;
    }

	/**
	 * 修改销售漏斗名称
	 * 
	 * @param name
	 * @return
	 */
	public String saveSalesFunnelName(String name) {
		// The new name is applied to the local default funnel, with deleted items already
		// filtered, and that whole group is pushed to the remote store. The success string is
		// returned regardless of saveSalesFunnel's boolean result.
		ConfigGroup entSalesFunnel = loadDefaultSalesFunnel();
		entSalesFunnel.setName(name);
		saveSalesFunnel(entSalesFunnel);
		localStore.saveSetting("hqcrm_entsalesfunnelname", name);

		return StringResolver.getString(R.string.baocunchenggong);
	}

	/**
	 * 修改联系频率名称
	 * 
	 * @param name
	 * @return
	 */
	public String saveContactPeriodsName(String name) {
		// Same flow as saveSalesFunnelName: the filtered local group overwrites the remote contact
		// periods, and the success string is returned whatever the save result.
		ConfigGroup contactPeriods = loadDefaultContactPeriods();
		contactPeriods.setName(name);
		saveContactPeriods(contactPeriods);
		localStore.saveSetting("hqcrm_contactperiodsname", name);

		return StringResolver.getString(R.string.baocunchenggong);
	}

	/**
	 * 同步销售漏斗名称至本地
	 */
	public String syncSalesFunnelName() {
		// The name comes from the local default funnel and is written as-is, including null when
		// the group has no name.
		String name = loadDefaultSalesFunnel().getName();
		localStore.saveSetting("hqcrm_entsalesfunnelname", name);

		return name;
	}

	/**
	 * 同步客户联系频率至本地
	 */
	public String syncContactPeriodsName() {
		String name = loadDefaultContactPeriods().getName();
		localStore.saveSetting("hqcrm_contactperiodsname", name);

		return name;
	}
}
