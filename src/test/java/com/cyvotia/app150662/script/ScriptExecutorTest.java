/*
 * Checks how the statement executor gates one statement on the dependent query it names. Each test
 * writes statements as XML, parses them with StatementHandler through a SAX reader and runs them
 * with SqliteScriptSource.executeAll on an in-memory database. Table t holds the values 1 and 2.
 * Each gated statement inserts its own id into ran, so ran() tells which ones were allowed to run,
 * and executeAll's return value is checked against that count.
 */
package com.cyvotia.app150662.script;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * How the database scripts (db_create.xml, db_update.xml) gate a statement on the dependent
 * statement it names: the dependency's query result must meet its condition for its type.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptExecutorTest {

    /**
     * One row whose second column is the count of t: 2.
     */
    private static final String COUNT = "SELECT 'rows', COUNT(*) FROM t";
    /**
     * Returns no row, since no value in t is above 99.
     */
    private static final String NONE = "SELECT 'rows', c FROM t WHERE c > 99";
    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        // A null path opens an in-memory database, so each test starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (c INTEGER)");
        db.execSQL("INSERT INTO t VALUES (1), (2)");
        db.execSQL("CREATE TABLE ran (id VARCHAR)");
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void aStatementRunsOnlyWhenItsDependencyMeetsTheCondition() throws Exception {
        // With a count of 2, equal, greaterthanequal and lessthanequal pass, while greaterthan,
        // lessthan and notequal fail. No row counts as 0, so lessthan 1 passes. exists fails on
        // the empty NONE query, a flag of 2 is not true, and column d is missing from t.
        int executed = run(gated("equal", "type='integer' condition='equal' result='2'", COUNT)
                + gated("greater", "type='integer' condition='greaterthan' result='2'", COUNT)
                + gated("greater_equal", "type='integer' condition='greaterthanequal' result='2'", COUNT)
                + gated("less", "type='integer' condition='lessthan' result='2'", COUNT)
                + gated("less_equal", "type='integer' condition='lessthanequal' result='2'", COUNT)
                + gated("not_equal", "type='integer' condition='notequal' result='2'", COUNT)
                + gated("no_row_is_zero", "type='integer' condition='lessthan' result='1'", NONE)
                + gated("rows_exist", "type='bool' condition='exists' result='true'", "SELECT c FROM t")
                + gated("no_rows_exist", "type='bool' condition='exists' result='true'", NONE)
                + gated("one_is_true", "type='bool' condition='equal' result='true'", "SELECT 'flag', 1")
                + gated("two_is_not_true", "type='bool' condition='equal' result='true'", "SELECT 'flag', 2")
                + gated("has_column", "type='bool' condition='column_exists' column_name='c' result='true'", "SELECT * FROM t LIMIT 0")
                + gated("lacks_column", "type='bool' condition='column_exists' column_name='d' result='true'", "SELECT * FROM t LIMIT 0"));

        assertEquals(Arrays.asList("equal", "greater_equal", "less_equal", "no_row_is_zero", "rows_exist",
                "one_is_true", "has_column"), ran());
        // Only the seven inserts that ran are counted; the dependent queries are not part of the
        // total.
        assertEquals(7, executed);
    }

    @Test
    public void malformedDependenciesHoldTheirStatementBack() throws Exception {
        // Each of the first six dependencies mixes a type and a condition that do not go together,
        // misspells one, has no type, or has a result that is not a number. Each of them holds its
        // insert back.
        int executed = run(gated("exists_is_not_for_integers", "type='integer' condition='exists' result='1'", COUNT)
                + gated("greaterthan_is_not_for_bools", "type='bool' condition='greaterthan' result='true'", COUNT)
                + gated("result_is_not_a_number", "type='integer' condition='equal' result='two'", COUNT)
                + gated("no_type", "condition='equal' result='2'", COUNT)
                + gated("misspelled_type", "type='boolean' condition='exists' result='true'", COUNT)
                + gated("misspelled_condition", "type='bool' condition='exist' result='true'", COUNT)
                // a dependency that is not there is ignored
                + "<statement id='orphan' depends='nowhere' mode='insert'>INSERT INTO ran VALUES ('orphan')</statement>"
                // a statement in an unknown mode fails alone and is not counted
                + "<statement id='unknown_mode' mode='delete'>INSERT INTO ran VALUES ('unknown_mode')</statement>"
                + "<statement id='last' mode='update'>INSERT INTO ran VALUES ('last')</statement>");

        assertEquals(Arrays.asList("orphan", "last"), ran());
        // The failed unknown_mode statement does not stop "last" from running after it.
        assertEquals(2, executed);
    }

    @Test
    public void aScriptKeepsTheSpacesAroundAnEntity() throws Exception {
        // A SAX parser may deliver the text around &amp; in several pieces. The handler has to
        // join them with their spaces, which gives 'a & b'.
        run("<statement id='amp' mode='insert'>INSERT INTO ran VALUES ('a &amp; b')</statement>");

        assertEquals(Arrays.asList("a & b"), ran());
    }

    @Test
    public void aSingleColumnQueryIsRead() throws Exception {
        // The same checks also read their value when the query returns a single column.
        int executed = run(gated("count", "type='integer' condition='equal' result='2'", "SELECT COUNT(*) FROM t")
                + gated("one", "type='bool' condition='equal' result='true'", "SELECT 1"));

        assertEquals(Arrays.asList("count", "one"), ran());
        assertEquals(2, executed);
    }

    @Test
    public void aDependencyInAnUnknownModeIsRunAsASelect() throws Exception {
        // The dependency's mode is neither select nor insert, yet it is still queried, and its
        // exists check lets q run.
        int executed = run("<statement id='q?' dependent='true' mode='query' type='bool' condition='exists' result='true'>"
                + "SELECT c FROM t</statement><statement id='q' depends='q?' mode='insert'>INSERT INTO ran VALUES ('q')</statement>");

        assertEquals(Arrays.asList("q"), ran());
        assertEquals(1, executed);
    }

    /** A dependent query and a statement that records its id when the query passes. */
    private static String gated(String id, String test, String query) {
        // The dependent query's id is the gated id with "?" appended, for example "equal?"; the
        // insert names it in depends.
        return "<statement id='" + id + "?' dependent='true' mode='select' " + test + ">" + query + "</statement>"
                + "<statement id='" + id + "' depends='" + id + "?' mode='insert'>INSERT INTO ran VALUES ('" + id + "')</statement>";
    }

    /** Reads the statements as XmlScriptLoader does and executes them. */
    @SuppressWarnings("unchecked")
    private int run(String statements) throws Exception {
        StatementHandler handler = new StatementHandler();
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // The statements are wrapped in a single root element, since an XML document must have
        // one.
        reader.parse(new InputSource(new StringReader("<statements>" + statements + "</statements>")));
        return new SqliteScriptSource(db, null).executeAll(handler.getStatements());
    }

    private List<String> ran() {
        List<String> ids = new ArrayList<String>();
        // Ids are read back in the order the asserts compare them with.
        try (Cursor cursor = db.rawQuery("SELECT id FROM ran", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }
}
