/*
 * Collects each statement element of a SAX-parsed document into a ScriptEntry, keyed by its id
 * attribute and kept in document order. startElement creates the entry and stores it at once,
 * characters appends text while that entry is current, and the next endElement trims the text and
 * clears current. The map therefore ends up holding the finished entries.
 */
package com.cyvotia.app150662.script;

import com.cyvotia.app150662.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementHandler extends DefaultHandler {
    /**
     * A repeated id replaces the earlier entry but keeps the first position; a missing id is
     * stored under the null key.
     */
    private final Map statements = new LinkedHashMap();
    private ScriptEntry current = null;

    public final void startElement(String uri, String localName, String qName, Attributes attributes) 
    {
        if(qName.equalsIgnoreCase("statement")) 
        {
            this.current = new ScriptEntry();
            this.current.setId(attributes.getValue("id"));
            this.current.setDependency(attributes.getValue("depends"));
            this.current.setValue(attributes.getValue("result"));
            this.current.setReturnType(attributes.getValue("type"));
            this.current.setCondition(attributes.getValue("condition"));
            this.current.setMode(attributes.getValue("mode"));
            this.current.setLabel(attributes.getValue("runat"));
            // column and dependent are set only when present and non-empty, so otherwise the entry
            // keeps ScriptEntry's own values; parseBoolean turns any text other than true,
            // ignoring case, into false.
            if(!StringUtils.isEmpty(attributes.getValue("column_name"))) 
            {
                this.current.setColumn(attributes.getValue("column_name"));
            }
            if(!StringUtils.isEmpty(attributes.getValue("dependent")))
                this.current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            this.statements.put(this.current.getId(), this.current);
        }
    }

    public final void characters(char[] chars, int start, int length) 
    {
        if(this.current != null) 
        {
            // SAX may deliver one text node in several chunks, e.g. around an entity. Each chunk is
            // appended whole, and endElement trims the joined script.
            String text = new String(chars, start, length);
            if(text.length() > 0) 
            {
                if(this.current.getScript() == null) 
                {
                    this.current.setScript(text);
                }
                else 
                {
                    this.current.setScript(this.current.getScript() + text);
                }
            }
        }
    }

    /**
     * Any end tag clears current, including a nested child's, so text after a child element inside
     * a statement is not collected.
     */
    public final void endElement(String uri, String localName, String qName)
    {
        if(this.current != null && this.current.getScript() != null)
        {
            this.current.setScript(this.current.getScript().trim());
        }
        // Text after the statement's end, such as the line break before the next one, is not its
        // script.
        this.current = null;
    }

    /**
     * Returns the live map, not a copy.
     */
    public final Map getStatements() 
    {
        return this.statements;
    }

}
