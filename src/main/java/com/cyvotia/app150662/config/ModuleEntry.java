package com.cyvotia.app150662.config;

/**
 * A model representation of a configuration entry.
 */

public final class ModuleEntry {
    
    /** Module CSS snippet. */
    private String cssSnippet;
    
    /** Module JavaScript snippet. */
    private String jsSnippet;
    
    /** Module icon name. */
    private String icon;
    
    /** Module name. */
    private String name;
    
    /** Module type. */
    private String type;
    
    /** The URL of the module. */
    private String url;
    
    /**
     * Retrieve the module name.
     * 
     * @return The module name.
     * <br/><br/>
     */
    
    public final String getName() {
        return this.name;
    }
    
    /**
     * Retrieve the module icon name.
     * 
     * @return The module icon name.
     * <br/><br/>
     */
    
    public final String getIcon() {
        // Holds only the text after the last "/" of the configured icon path, as split by
        // ConfigSource.parseModules.
        return icon;
    }
    
    /**
     * Set the module name.
     * 
     * @param name The module name.
     */
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    /**
     * Set the module icon name.
     * 
     * @param icon The module icon name.
     */
    
    public final void setIcon(final String icon) {
        this.icon = icon;
    }
    
    /**
     * Retrieve the module URL.
     * 
     * @return The module URL.
     */
    
    public final String getUrl() {
        // This URL is also the key in the module map, so a later module with the same URL replaces
        // the earlier entry.
        return url;
    }
    
    /**
     * Set the module URL.
     * 
     * @param url The module URL.
     */
    
    public final void setUrl(final String url) {
        this.url = url;
    }
    
    /**
     * Retrieve the module type.
     * 
     * @return The module type.
     * <br/><br/>
     */
    
    public final String getType() {
        // Stored as given; no check against a list of known types happens here.
        return type;
    }
    
    /**
     * Set the module type.
     * 
     * @param type The module type.
     */
    
    public final void setType(final String type) {
        this.type = type;
    }
    
    /**
     * Retrieve the module CSS snippet.
     * 
     * @return The module CSS snippet.
     * <br/><br/>
     */
    
    public final String getCssSnippet() {
        // Set from the string form of any JSON value; stays null when the key is absent.
        return cssSnippet;
    }
    
    /**
     * Set the module CSS snippet.
     * 
     * @param cssSnippet The module CSS snippet.
     */
    
    public final void setCssSnippet(final String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }
    
    /**
     * Retrieve the module JavaScript snippet.
     * 
     * @return The module JavaScript snippet.
     * <br/><br/>
     */
    
    public final String getJsSnippet() {
        return jsSnippet;
    }
    
    /**
     * Set the module JavaScript snippet.
     * 
     * @param jsSnippet The module JavaScript snippet.
     */
    
    public final void setJsSnippet(final String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}
