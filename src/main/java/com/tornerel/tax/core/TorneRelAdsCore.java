/*
 * Holds process-wide ad SDK state in a lazily created singleton: the application context, app id,
 * test flag, configuration and four privacy settings that start at -1. init must run first. It
 * stores the context and app id, loads app config, saves the app id to preferences, and on Android
 * P and later sets a WebView data directory suffix once per process. It then creates the Analytics
 * instance and either initializes RemoteConfig from local state or posts a device-info request
 * whose result goes to ResultHandlerImpl. checkAdExpired compares an ad's age against a given
 * interval or the remote refresh interval.
 */
package com.tornerel.tax.core;

import app.crypto.ByteCipher;
import app.device.check.AdIdLoader;
import app.stats.Analytics;
import ads.config.RemoteConfig;
import sdk.internal.core.config.remote.ResultHandlerImpl;
import ads.network.request.HttpTask;
import ads.network.request.RequestLauncher;
import ads.network.request.RequestParams;
import app.request.info.DeviceInfoBuilder;
import app.util.AppConfig;
import app.util.PrefsHelper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tornerel.tax.api.TorneRelAdsConfiguration;
import com.tornerel.tax.log.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class TorneRelAdsCore {
	public TorneRelAdsConfiguration configuration;

	/**
	 * 隐私数据设置，-1为未设置
	 */
	// CCPA隐私标准
	public int ccpaDoNotSell = -1;
	// COPPA隐私标准
	public int coppaIsAgeRestrictedUser = -1;
	// GDPR隐私标准
	public int gdprDataCollection = -1;
	// LGPD（巴西）隐私标准
	public int lgpdConsent = -1;

	static {
		// The decrypted value is not used.
		ByteCipher.INSTANCE.decrypt(new byte[]{16, -33, 49, -52, 49, -51, 28, -1, 32, -51, 7, -47, 54, -37}, new byte[]{68, -66});
	}

	/**
	 * getAndSet guards the suffix so it is set at most once per process across repeated init
	 * calls, because WebView rejects a second suffix or one set after WebView is first used.
	 */
	public static AtomicBoolean webViewSuffixSet = new AtomicBoolean(false);
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	public static volatile TorneRelAdsCore instance;

	public String appId;

	public Context context;

	/**
	 * Set to true before any loading step, so it stays true even if a later step in init throws.
	 */
	public boolean initialized;
	public boolean testMode;
	public Analytics dataFlyer;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static TorneRelAdsCore getInstance() {
		if (instance == null) {
			synchronized (TorneRelAdsCore.class) {
				if (instance == null) {
					instance = new TorneRelAdsCore();
				}
			}
		}
		return instance;
	}

	/**
	 * Throws IllegalArgumentException on a null context. appId is not checked and may be null,
	 * which getAppId turns into "". A repeated call overwrites the stored context and app id.
	 */
	public void init(Context context, String appId) {
		if (context == null) {
			throw new IllegalArgumentException(ByteCipher.INSTANCE.decrypt(new byte[]{41, -45, 36, -56, 47, -60, 62, -100, 39, -55, 57, -56, 106, -46, 37, -56, 106, -34, 47, -100, 36, -55, 38, -48}, new byte[]{74, -68}));
		}
		// Only the application context is kept, so a passed Activity is not held by the long-lived
		// singleton.
		this.context = context.getApplicationContext();
		this.appId = appId;
		initialized = true;

		// Load app config.
		AppConfig.loadConfig(this.context);

		// Save appId.
		PrefsHelper.getInstance().saveStringTo(this.context, ByteCipher.INSTANCE.decrypt(new byte[]{88, -98, 73, -121, 93, -79, 80, -128, 95, -127}, new byte[]{57, -18}), ByteCipher.INSTANCE.decrypt(new byte[]{54, 102, 39, 127, 51}, new byte[]{87, 22}), appId);

		// Give WebView a per-process data directory suffix.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !webViewSuffixSet.getAndSet(true)) {
			try {
				// In a secondary process the process name differs from the package name and
				// becomes the suffix. The main process uses the package name plus a fixed
				// ByteCipher string, so each process gets its own WebView directory.
				if (!this.context.getPackageName().equals(AdIdLoader.getProcessName(this.context)))
					WebView.setDataDirectorySuffix(AdIdLoader.getProcessName(this.context));
				else
					WebView.setDataDirectorySuffix(this.context.getPackageName() + ByteCipher.INSTANCE.decrypt(new byte[]{120, -16, 70, -22, 79}, new byte[]{39, -98}));
			}
			catch (Exception exception) {
				// Failures are only logged, and init continues without a suffix.
				LogUtil.iv(ByteCipher.INSTANCE.decrypt(new byte[]{35, 10, 34, 25, 34, 24, 47}, new byte[]{87, 107}), ByteCipher.INSTANCE.decrypt(new byte[]{-127, 105, -106, 116, -106, 59, -34, 59}, new byte[]{-28, 27}) + exception);
			}
		}

		this.dataFlyer = new Analytics(this.context);

		// When no refresh is due, RemoteConfig initializes from what it already has. Otherwise the
		// current time is saved under a preference key before the request is sent, so it is
		// recorded whether or not the request succeeds.
		if (!RemoteConfig.shouldRefresh(this.context)) {
			RemoteConfig.initialize(this.context, dataFlyer);
		} else {
			PrefsHelper.getInstance().saveLong(this.context, ByteCipher.INSTANCE.decrypt(new byte[]{123, 104, 110, 124, 84, 118, 106, 105, 127, 69, 104, 117, 101, 124, 98, 125, 84, 104, 110, 107, 84, 110, 98, 119, 110}, new byte[]{11, 26}), System.currentTimeMillis());
			String url = ByteCipher.INSTANCE.decrypt(new byte[]{-112, 27, -116, 31, -117, 85, -41, 64, -101, 0, -106, 9, -111, 8, -42, 28, -117, 31, -42, 27, -103, 23, -117, 28, -120, 65, -101, 0, -107, 64, -117, 28, -120, 64, -114, 94, -41, 12, -105, 1, -98, 6, -97}, new byte[]{-8, 111});
			LogUtil.iv(ByteCipher.INSTANCE.decrypt(new byte[]{-66, 60, -65, 47, -65, 46, -78}, new byte[]{-54, 93}), ByteCipher.INSTANCE.decrypt(new byte[]{-16, -30, -3, -21, -6, -22, -77, -8, -31, -31, -77, -73, -77}, new byte[]{-109, -115}) + url);
			RequestParams params = new RequestParams(HttpTask.HttpRequest.HttpMethod.POST);
			params.url = url;
			params.body = AdIdLoader.getRequestBody();
			params.requestInfo = DeviceInfoBuilder.buildInfo(this.context, appId, null);
			params.cid = RemoteConfig.configId;
			// The response is handled by a ResultHandlerImpl that shares this instance's Analytics
			// object. The request carries the current RemoteConfig.configId as cid.
			RequestLauncher.launch(params, 1, new ResultHandlerImpl(this.context, dataFlyer));
		}
	}

	public Analytics getDataFlyer() {
		return dataFlyer;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setTestMode(boolean enable) {
		this.testMode = enable;
	}

	public boolean isTestMode() {
		return testMode;
	}

	public TorneRelAdsConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(TorneRelAdsConfiguration configuration) {
		this.configuration = configuration;
	}

	public String getAppId() {
		// Never returns null: a null or empty app id becomes "".
		return !TextUtils.isEmpty(appId) ? appId : "";
	}

	public Context getContext() {
		// Returns null until init has stored a context.
		return context != null ? context.getApplicationContext() : null;
	}

	/**
	 * Uses loadScheduleInterval when it is positive, else RemoteConfig.getRefreshInterval(), in
	 * milliseconds to match currentTimeMillis. Example: an interval of 3600000 and an ad loaded
	 * 3700000 ms ago give 3700000 > 3600000, so the ad is expired. An age exactly equal to the
	 * interval is not expired.
	 */
	public boolean checkAdExpired(long loadScheduleInterval, long adLoadTime) {
		long interval = loadScheduleInterval > 0L ? loadScheduleInterval : RemoteConfig.getRefreshInterval();
		long expireTime = System.currentTimeMillis() - adLoadTime;
		boolean expired = expireTime > interval;
		LogUtil.iv(ByteCipher.INSTANCE.decrypt(new byte[]{-27, 49, -28, 34, -28, 35, -23}, new byte[]{-111, 80}), ByteCipher.INSTANCE.decrypt(new byte[]{-81, 127, -91, 122, -84, 114, -23, 98, -96, 123, -84, 54, -13, 54}, new byte[]{-55, 22}) + expireTime + ByteCipher.INSTANCE.decrypt(new byte[]{-91, 95, -91, 22, -3, 3, -20, 1, -32, 83, -15, 26, -24, 22, -91, 73, -91}, new byte[]{-123, 115}) + interval);
		return expired;
	}

	/**
	 * Each privacy getter returns -1 until its setter is called. The setters store any int without
	 * checking it.
	 */
	public int getCcpaDoNotSell() {
		return ccpaDoNotSell;
	}

	public void setCcpaDoNotSell(int ccpaDoNotSell) {
		this.ccpaDoNotSell = ccpaDoNotSell;
	}

	public int getCoppaIsAgeRestrictedUser() {
		return coppaIsAgeRestrictedUser;
	}

	public void setCoppaIsAgeRestrictedUser(int coppaIsAgeRestrictedUser) {
		this.coppaIsAgeRestrictedUser = coppaIsAgeRestrictedUser;
	}

	public int getGdprDataCollection() {
		return gdprDataCollection;
	}

	public void setGdprDataCollection(int gdprDataCollection) {
		this.gdprDataCollection = gdprDataCollection;
	}

	public int getLgpdConsent() {
		return lgpdConsent;
	}

	public void setLgpdConsent(int lgpdConsent) {
		this.lgpdConsent = lgpdConsent;
	}
}
