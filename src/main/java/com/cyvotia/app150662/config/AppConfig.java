package com.cyvotia.app150662.config;

import java.util.Map;

/**
 * Filled in by ConfigSource.loadConfig. The setters are protected, so only the package and
 * subclasses can change a loaded config.
 */
public final class AppConfig {
    
    /** The header style of the app. */
    private HeaderStyle headerStyle;

    /** The main module the application will run with. */
    private ModuleEntry homeModule;

    /** The app instance name. */
    private String name;
    
    /** The app instance identifier. */
    private int appId;
    
    /** The app instance build identifier. */
    private String buildId = "";
    
    /** The device identifier associated with this device. */
    private String deviceId;
    
    /** The host to access resources for this app. */
    private String host;
    
    /** The type of ad provider. */
    private String adType;
    
    /** The ad provider tag. */
    private String adTag;
    
    /** All modules registered with the application, keyed by URL. */
    private Map modules;
    
    /** The splash page URL. */
    private String splashUrl;

    /**
     * Retrieve the app header style.
     * 
     * @return The app header style.
     */
	public HeaderStyle getHeaderStyle() {
		return headerStyle;
	}

	protected final void setHeaderStyle(HeaderStyle headerStyle) {
		this.headerStyle = headerStyle;
	}

	/**
	 * Retrieve the home module.
	 * 
	 * @return The home module.
	 */
	public ModuleEntry getHomeModule() {
		// Null when no module parsed. Otherwise this is the first entry of the module map in
		// insertion order.
		return homeModule;
	}

    protected final void setHomeModule(
            final ModuleEntry homeModule) {
		this.homeModule = homeModule;
	}

	/**
     * Retrieve the application name.
     * 
     * @return The application name.
     */
    public String getName() {
        return name;
    }

    protected final void setName(final String name) {
        this.name = name;
    }

    /**
     * Retrieve the application identifier.
     * 
     * @return The application identifier.
     */
    public int getAppId() {
        return appId;
    }

    protected final void setAppId(final int pk) {
        this.appId = pk;
    }

    /**
     * Retrieve the application build identifier.
     * 
     * @return The application build identifier.
     */
    public String getBuildId() {
        // Empty string until a build pk is set.
        return buildId;
    }

    protected final void setBuildId(final String buildId) {
		this.buildId = buildId;
	}

	/**
     * Retrieve the device identifier.
     *
     * <p><strong>Important: Requires android.permission.READ_PHONE_STATE
     * permission.</strong></p>
     * </br></br>
     * 
     * @return The ID associated with the device.
     */
    public String getDeviceId() {
        // Read from TelephonyManager each time a config is loaded, before the config stream is
        // opened.
        return deviceId;
    }

    protected final void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Retrieve the host used to access resources for this app.
	 *
     * @return The name of the host.
	 */
	public String getHost() {
		return host;
	}

    protected final void setHost(final String host) {
		this.host = host;
	}

	/**
	 * Retrieve the ad provider type.
	 *
     * @return The type of ad provider.
	 */
	public String getAdType() {
		// Null when ad_type is missing from the configuration. The ad tag behaves the same way.
		return adType;
	}

    protected final void setAdType(final String adType) {
		this.adType = adType;
	}

    /**
     * Retrieve the ad provider tag.
     *
     * @return The ad provider identifier.
     */
    public String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(final String adTag) {
		this.adTag = adTag;
	}

	/**
	 * Retrieve a map of modules registered with the app, keyed by URL.
	 * 
	 * @return The set of registered modules. 
	 */
	public Map getModules() {
		// Returns the stored map itself, so changes made by a caller show in this config. It maps
		// URL strings to ModuleEntry objects in the order the modules were listed.
		return modules;
	}

	protected final void setModules(final Map modules) {
		this.modules = modules;
	}

	public String getSplashUrl() {
		// Null when the configuration has no splash_url.
		return splashUrl;
	}

	protected final void setSplashUrl(final String splashUrl) {
		this.splashUrl = splashUrl;
	}
}
