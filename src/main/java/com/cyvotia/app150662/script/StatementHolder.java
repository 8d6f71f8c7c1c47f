/*
 * Holds a statements map exactly as set; getStatements returns null until setStatements runs.
 */
package com.cyvotia.app150662.script;

import java.util.Map;

public final class StatementHolder {
    private Map statements;

    public final Map getStatements() 
    {
        return this.statements;
    }

    public final void setStatements(Map statements) 
    {
        this.statements = statements;
    }

}
