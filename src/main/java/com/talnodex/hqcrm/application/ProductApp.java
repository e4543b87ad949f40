/*
 * Supplies the HQCRM-specific parts to the shared SOSApplication base. These are the product type,
 * the dependency-injection module list, the card converter for secretary messages, and the
 * template registration that runs once base startup has finished. The constructor only forwards
 * Tinker's startup values to the base class.
 */
package com.talnodex.hqcrm.application;

import android.app.Application;
import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.application.di.module.BaseApplicationModule;
import com.talnodex.application.di.module.BaseInjectListModule;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.product.provider.ProductType;
import com.talnodex.hqcrm.crmcommon.CRMProjectModule;
import com.talnodex.hqcrm.customer.di.CustomerModule;
import com.talnodex.hqcrm.im.secretary.convert.CRMCardConvertFactory;
import com.talnodex.hqcrm.settings.di.SettingsModule;
import com.talnodex.im.smartmessage.card.SmartMessageCardManager;
import com.talnodex.usercenter.module.YXPersonalCenterModule;

import java.util.Arrays;
import java.util.List;

public class ProductApp extends SOSApplication {

	public ProductApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	/**
	 * Builds a new anonymous provider on each call, and it only ever reports HQCRM.
	 */
	@Override
	protected ProductProvider getProductProvider() {
		return new ProductProvider() {
			@Override
			public ProductType getProductType() {
				return ProductType.HQCRM;
			}
		};
	}

	@Override
	protected List<?> getModules() {
		// Arrays.asList returns a fixed-size list, so the base class can read or replace entries
		// but cannot add or remove modules. BaseApplicationModule receives this delegate object
		// rather than the Android Application.
		return Arrays.asList(
				new BaseApplicationModule(this),
				new BaseInjectListModule(),
				new CustomerModule(),
				new CRMProjectModule(),
				new SettingsModule(),
				new YXPersonalCenterModule()
		);
	}

	@Override
	protected void initSecretaryCardFactory() {
		SmartMessageCardManager.getInstance().registerConvertFactory(new CRMCardConvertFactory());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// This runs after super.onCreate returns, so the templates and the Rx error handler are
		// installed only after the base application's own setup.
		AppTemplateInitializer.registerTemplates();
	}
}
