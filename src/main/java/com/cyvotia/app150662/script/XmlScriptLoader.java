/*
 * Reads statements from an XML asset with a SAX parser, then passes them to executeAll. The asset
 * name is fixed at construction. executeAsset opens, parses and closes the stream, and wraps any
 * failure in AppRuntimeException before any statement runs.
 */
package com.cyvotia.app150662.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app150662.error.AppRuntimeException;
import com.cyvotia.app150662.error.ErrorReporter;

/**
 * 
 * Implements a script executor that reads scripts from xml assets compiled into
 * an application
 * 
 */
public abstract class XmlScriptLoader extends ScriptExecutor {

	/**
	 * @uml.property  name="assetName"
	 */
	private String assetName;

	public XmlScriptLoader(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * Parses the statements from the asset, then executes them.
	 */
	public final int executeAsset(Context ctx) throws AppRuntimeException {

		InputStream in = null;
		StatementHolder holder;
		try {
			in = ctx.getAssets().open(assetName);
			StatementHandler handler = new StatementHandler();
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();

			SAXParser parser = parserFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(in));

			holder = new StatementHolder();
			holder.setStatements(handler.getStatements());
		} catch (Exception e) {
			// Any open or parse error stops here, so a bad asset runs no statements.
			throw new AppRuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// A close failure is only reported, so the statements already parsed still
					// execute.
					ErrorReporter.report(e);
				}
			}
		}
		// This runs after the stream is closed and outside the try, so a failure here is not
		// wrapped as a parse error.
		return executeAll(holder.getStatements());
	}


}
