/*
 * Parses edited copies of the bundled config through ConfigSource to check which fields may be
 * absent and how colours are built from their parts. Each test changes the JSON from assetConfig
 * and reads it through an in-memory source, so nothing is read from or written to storage.
 */
package com.cyvotia.app150662.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Color;

import com.cyvotia.app150662.AppTestSupport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of reading the app's config (config/ConfigSource). */
@RunWith(RobolectricTestRunner.class)
public class ConfigSourceTest extends AppTestSupport {

    @Test
    public void optionalFieldsMayBeMissing() throws Exception {
        JSONObject json = assetConfig();
        // Dropping ad_type leaves the ad type null but leaves the ad tag as it was.
        json.getJSONObject("configuration").remove("ad_type");
        // The third module loses its icon.
        json.getJSONArray("modules").getJSONObject(2).getJSONObject("fields").remove("icon");

        AppConfig config = parse(json);
        assertNull(config.getAdType());
        assertEquals("150662", config.getAdTag());
        // every module is kept, in order; an icon is named by its last path segment
        List<ModuleEntry> modules = new ArrayList<ModuleEntry>(config.getModules().values());
        assertEquals(3, modules.size());
        // The first module is the home module.
        assertEquals(modules.get(0), config.getHomeModule());
        assertEquals("news.png", modules.get(0).getIcon());
        assertEquals("About", modules.get(2).getName());
        assertNull(modules.get(2).getIcon());
    }

    @Test
    public void coloursArePackedFromTheirPartsAndEachIsRequired() throws Exception {
        JSONObject json = assetConfig();
        JSONObject colours = json.getJSONObject("configuration");
        // The parts are strings, and the spaces around " 128 " are trimmed before parsing.
        colours.put("row_title_red", "255").put("row_title_green", " 128 ").put("row_title_blue", "0");
        colours.put("row_desc_red", "10").put("row_desc_green", "20").put("row_desc_blue", "30");

        HeaderStyle style = parse(json).getHeaderStyle();
        // 255, 128 and 0 pack into one opaque ARGB int, 0xFFFF8000, and the same parts give the
        // rgb() string.
        assertEquals(0xFFFF8000, style.getRowTitleColor());
        assertEquals(Color.rgb(10, 20, 30), style.getRowDescColor());
        assertEquals("rgb(255,128,0)", style.getColorString());

        // Any missing part, here the header background's blue, fails the whole parse.
        colours.remove("section_header_bg_blue");
        assertThrows(JSONException.class, () -> parse(json));
    }

    /** Reads json as the app reads its config. */
    private static AppConfig parse(JSONObject json) throws Exception {
        // Encoded once, so each openStream call gets a fresh stream over the same bytes.
        final byte[] bytes = json.toString().getBytes("UTF-8");
        return new ConfigSource() {
            @Override
            public InputStream openStream(Context ctx) {
                return new ByteArrayInputStream(bytes);
            }

            // persist does nothing, so loading writes nothing back.
            @Override
            public void persist(Context ctx, InputStream is, JSONObject obj) {
            }
        }.loadConfig(RuntimeEnvironment.getApplication());
    }
}
