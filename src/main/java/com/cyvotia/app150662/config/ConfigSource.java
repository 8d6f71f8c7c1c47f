package com.cyvotia.app150662.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.util.IoUtils;
import com.cyvotia.app150662.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The source for configuration information for a given application.
 */

public abstract class ConfigSource {
    
    /**
     * No-op. Subclasses can override to run code.
     * 
     * @param ctx The context used to obtain the configuration.
     */
    
    public void initialize(final Context ctx) {
        // do nothing
    }

    /**
     * Retrieve a loaded AppConfig object. Additionally, perform
     * caching of the updated config.
     *
     * @param ctx The context used to obtain the configuration.
     * @return An AppConfig object representing the current state
     * of the application.
     * @throws IOException if there is a problem opening a stream.
     * @throws JSONException if there is a problem working with JSON elements.
     * <br/><br/>
     */
    
    public final AppConfig loadConfig(final Context ctx) 
            throws IOException, JSONException {
        final AppConfig conf = new AppConfig();
        final TelephonyManager tManager = (TelephonyManager)ctx.getSystemService(
                Context.TELEPHONY_SERVICE);
        // This is read before the stream opens, so a failure here skips both openStream and
        // persist.
        conf.setDeviceId(tManager.getDeviceId());
        JSONObject obj = null;
        InputStream is = null;
        JSONObject json = null;
        // Everything from openStream on sits in this try, so persist always runs. obj stays null
        // when parsing fails, and subclasses use that to skip caching.
        try {
            is = openStream(ctx);
            final String jsonStr = IoUtils.readToString(is, "UTF-8");
            obj = new JSONObject(jsonStr);
            
            json = obj.getJSONObject("application");
            conf.setHost(obj.getString("cyvotia_host").trim());
            // A non-numeric pk throws NumberFormatException, which is unchecked and escapes the
            // declared exceptions.
            conf.setAppId(Integer.parseInt(json.getString("pk").trim()));
            conf.setName(json.getString("display_name").trim());
            
            final JSONObject configJson = obj.getJSONObject("configuration");
            conf.setHeaderStyle(parseHeaderStyle(configJson));
            try {
                conf.setSplashUrl(json.getString("splash_url"));
            } catch (JSONException ex) {
            	// no splash, we'll just work through
            }
            try {
            	conf.setAdTag(configJson.getString("ad_tag"));
            } catch (JSONException ex) { 
                // no ad_tag, we'll just work through
            }
            try {
            	conf.setAdType(configJson.getString("ad_type"));
            } catch (JSONException ex) {
                // no ad_type, we'll just work through
            }
            
            json = obj.getJSONObject("build");
            conf.setBuildId(json.getString("pk").trim());
            
            final Map modules = parseModules(obj);
            conf.setModules(modules);
            // The home module is the first module that parsed, because the map keeps insertion
            // order. With no modules it stays null.
            if (modules.size() > 0) {
                conf.setHomeModule((ModuleEntry)modules.values().iterator()
                        .next());
            }
        } finally {
            // Runs on success and failure alike. Once obj is parsed, a later missing field still
            // lets the document be persisted.
            persist(ctx, is, obj);
        }
        return conf;
    }

    /**
     * Read the header style configuration.
     * @param json The config object.
     * @return The loaded header configuration for the app.
     * @throws JSONException If there is a problem with the json data.
     * <br/><br/>
     */
    
    private static HeaderStyle parseHeaderStyle(
            final JSONObject json) throws JSONException {
        final HeaderStyle style = new HeaderStyle();
        // Each colour needs three string fields parsed as ints, and any missing key aborts the
        // whole load. Color.rgb packs them as 0xFF000000 | r<<16 | g<<8 | b, so 255,128,0 gives
        // 0xFFFF8000.
        int r, g, b;
        r = Integer.parseInt(
                json.getString("header_bg_red").trim());
        g = Integer.parseInt(
                json.getString("header_bg_green").trim());
        b = Integer.parseInt(
                json.getString("header_bg_blue").trim());
        style.setHeaderBgColor(Color.rgb(r, g, b));
        r = Integer.parseInt(
                json.getString("header_title_bg_red").trim());
        g = Integer.parseInt(
                json.getString("header_title_bg_green").trim());
        b = Integer.parseInt(
                json.getString("header_title_bg_blue").trim());
        style.setHeaderTitleBgColor(Color.rgb(r, g, b));
        r = Integer.parseInt(
                json.getString("section_header_bg_red").trim());
        g = Integer.parseInt(
                json.getString("section_header_bg_green").trim());
        b = Integer.parseInt(
                json.getString("section_header_bg_blue").trim());
        style.setSectionHeaderBgColor(Color.rgb(r, g, b));
        r = Integer.parseInt(
                json.getString("row_desc_red").trim());
        g = Integer.parseInt(
                json.getString("row_desc_green").trim());
        b = Integer.parseInt(
                json.getString("row_desc_blue").trim());
        style.setRowDescColor(Color.rgb(r, g, b));
        r = Integer.parseInt(
                json.getString("row_title_red").trim());
        g = Integer.parseInt(
                json.getString("row_title_green").trim());
        b = Integer.parseInt(
                json.getString("row_title_blue").trim());
        style.setRowTitleColor(Color.rgb(r, g, b));
        // r, g and b still hold the row title values here, so the CSS string mirrors the row title
        // colour.
        style.setColorString("rgb(" + r + "," 
                + g + "," + b + ")");
        String headerImage = null;
        try {
            headerImage = json.getString("header_image");
        } catch (JSONException e) { /* do nothing */ }
        
        // headerImage stays null when the key is missing. StringUtils decides whether the value
        // counts as absent.
        final boolean hasHeaderImage = !StringUtils.isNullOrNullString(headerImage);
        if (hasHeaderImage) {
            style.setHeaderImage(headerImage);
        }
        style.setHasHeaderImage(hasHeaderImage);
        return style;
    }

    /**
     * Read the module configuration data.
     * @param json The config object.
     * @return The loaded module configurations.
     * @throws JSONException If there is a problem with the json data.
     * <br/><br/>
     */
    
    private static Map parseModules(final JSONObject json) 
            throws JSONException {
        JSONObject jobj;
        JSONArray jarr = json.getJSONArray("modules");
        final int sz = jarr.length();
        // LinkedHashMap keeps the modules in array order, which decides the home module. Null and
        // duplicate URLs are allowed as keys; a duplicate replaces the value but keeps the first
        // position.
        final Map modules = new LinkedHashMap();
        for (int i = 0; i < sz; i++) {
            try {
                // A failure in one entry is reported and only that entry is skipped. A missing
                // "modules" array still throws to the caller.
                jobj = jarr.getJSONObject(i);
                jobj = jobj.getJSONObject("fields");
                final String name = optString(jobj, "name");
                final String url = optString(jobj, "url");
                final String type = optString(jobj, "type");
                final String css = optString(jobj, "css_snippet");
                final String js = optString(jobj, "js_snippet");
                final String icon = optString(jobj, "icon");
                // Only the last path segment is kept, e.g. "icons/home.png" gives "home.png". A
                // value without "/" is kept whole; a module without an icon keeps a null icon.
                final String[] iconNames = icon == null ? new String[0] : icon.split("/");
                String iconName = null;
                if (iconNames.length > 0) {
                    final int last = iconNames.length - 1;
                    iconName = iconNames[last];
                }
                final ModuleEntry mod = new ModuleEntry();
                mod.setIcon(iconName);
                mod.setUrl(url);
                mod.setName(name);
                mod.setType(type);
                mod.setCssSnippet(css);
                mod.setJsSnippet(js);
                modules.put(url, mod);
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
        return modules;
    }

    /**
     * Retrieve an entry for a given key.
     * 
     * @param json The config object.
     * @param key The key to use to retrieve data.
     * @return A JSON string object for the given key.
     * <br/><br/>
     */
    
    private static String optString(final JSONObject json, 
            final String key) {
        // Returns null for a null object or a missing key. Otherwise it returns the value's string
        // form, so numbers come back as text and JSON null as "null".
        if (json != null) {
            try {
                final Object obj = json.get(key);
                if (obj != null) {
                    return obj.toString();
                }
            } catch (JSONException e) { /* do nothing */ }
        }
        return null;
    }

    /**
     * Retrieve a loaded stream from the data source. 
     * 
     * @param ctx Context used to load the stream.
     * @return A stream for reading the config data.
     * @throws IOException If there is a problem obtaining the stream.
     * <br/><br/>
     */
    
    public abstract InputStream openStream(Context ctx) 
            throws IOException;

    /**
     * Persist the config data in the given source.
     * 
     * @param ctx The context to be used to access the storage system.
     * @param is As stream to use to persist the data.
     * @param obj The config data to be persisted.
     * @throws IOException If a problem occurred writing the data.
     * <br/><br/>
     */
    
    public abstract void persist(Context ctx, 
            InputStream is, JSONObject obj) throws IOException;
}
