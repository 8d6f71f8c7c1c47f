package com.cyvotia.app150662.script;

import com.cyvotia.app150662.lifecycle.LoggingComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * Handles the code and logic for reading a set of statements and executing them based on thier execution rules
 * 
 * Subclasses implement the various types of querying to work with our database abstraction
 * 
 */
public abstract class ScriptExecutor {

	
	/**
	 * Execute all non-dependent statements, evaluating their dependencies first
	 * 
	 * @param statements
	 *            all statements, keyed by id
	 * @return the number of scripts executed without error. Note that
	 *         evaluated scripts that are kicked out not to run are not counted
	 *         by this number
	 */
	public final int executeAll(Map<String, ScriptEntry> statements) {

		int executed = 0;		
		//first build a collection of statements that are not dependent upon others
		Map<String, ScriptEntry> nonDependents = new LinkedHashMap<String, ScriptEntry>();
		// nonDependents keeps the iteration order of the given map, so statements run in that
		// order.
		for (ScriptEntry entry : statements.values()) {
			if (!entry.isDependent()) {
				nonDependents.put(entry.getId(), entry);
			}
		}

		// An empty map, or one with only dependent entries, returns 0.
		if (nonDependents.size() > 0) {
			//now run the statements, testing their dependencies if they exist 
			for (ScriptEntry entry : nonDependents.values()) {
				boolean run = true;
				// If the named dependency is not found, a warning is logged and the entry runs
				// anyway.
				if (entry.getDependency() != null) {
					ScriptEntry testEntry = statements.get(entry
							.getDependency());
					if (testEntry != null) {
						// This call runs outside the per-statement try below, so an exception
						// thrown while evaluating a dependency ends executeAll rather than
						// skipping one entry. The dependency's own dependency is not followed.
						run = evaluateDependency(testEntry);
					}else{
						LoggingComponent.getLogger().warn(
								"Statement [" + entry.getScript()
										+ "] with ID [" + entry.getId() + "] is said to depend on statement with ID ["
										+ entry.getDependency()
										+ "] but the latter could not be found.  "
										+ "The dependency will be ignored.");
					}
				}
				/* the statement runs either if it has no dependency,
				 * or if the dependency evaluates true
				 */
				if (run) {
					LoggingComponent.getLogger().info(
							"Executing script: [" + entry.getScript() + "].");
					// Mode.valueOf throws on a null or unknown mode. The exception is caught
					// below, logged, and the entry is not counted.
					try {
						// run in mode
						Mode mode = Mode.valueOf(entry.getMode());
						
						// A select-mode entry runs nothing here but is still counted as executed.
						if(mode.equals(Mode.update)){
							this.executeUpdate(entry.getScript());
						}else if(mode.equals(Mode.insert)){
							this.executeInsert(entry.getScript());
						}
						LoggingComponent.getLogger().info(
								"Script: [" + entry.getScript()
										+ "] executed OK.");
						executed++;
						
					} catch (Exception e) {
						LoggingComponent.getLogger().error(
								"Script error occurred on: "
										+ entry.getScript() + ": "
										+ e.getMessage());
					}
				} else {
					LoggingComponent.getLogger().info(
							"Script: [" + entry.getScript()
									+ "] will not be executed "
									+ "due to a failed dependency.");
				}
			}
		}
		
		return executed;
	}

	/**
	 * @param script - the query to execute
	 * @return the result of the query
	 */
	public abstract QueryResult query(String script);
	/**
	 * @param script - the snippet to execute as an update statement
	 */
	public abstract void executeUpdate(String script);
	/**
	 * @param script - the sql snippet to execute as an insert
	 */
	public abstract void executeInsert(String script);
	
	/**
	 * Evaluates a dependency statement
	 * 
	 * @param entry
	 *            - the dependent statement we need to run and evaluate
	 * @return true if the dependency is valid and its result meets the
	 *         condition, false otherwise
	 */
	private boolean evaluateDependency(ScriptEntry entry) {
		// let's make sure things are kosher first
		boolean run = false;
		// This is only a warning, and evaluation continues.
		if (!entry.isDependent()) {
			LoggingComponent.getLogger().warn(
					"Dependent script [" + entry.getScript() + "] with id ["
							+ entry.getId()
							+ "] should designate dependent=\"true\" in configuration");
		}
		
		String value = entry.getValue();
		// A null or unknown return type takes the error branch at the end, as does an unknown
		// condition.
		if (entry.getReturnType() != null && valueOrNull(ValueType.class, entry.getReturnType()) != null) {
			ValueType type = ValueType.valueOf(entry.getReturnType());
			if (entry.getCondition() != null && valueOrNull(Condition.class, entry.getCondition()) != null) {
				Condition condition = Condition.valueOf(entry.getCondition());
				// evaluate value for correctness according to the type declared
				try {
					// A string type passes this validation unchecked.
					switch (type) {
					case integer:
						/* this should throw an exception if not evaluated
					 	* correctly
					 	*/
						Long.parseLong(value);						
						// An integer type only supports the six comparison conditions; exists and
						// column_exists are rejected.
						switch (condition) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							//all perfectly peachy
							break;
						default:
						{
							LoggingComponent.getLogger().error(
									"Dependent script ["
											+ entry.getScript()
											+ "] with id ["
											+ entry.getId()
											+ "] does not describe a "
											+ "valid condition ["
											+ condition.name()
											+ "] according to the return type "
											+ "[" + type.name()
											+ "].  Statement will be ignored.");
							return false;
						}
						}
						break;
					case bool:
					
						// parseBoolean never throws, so no bool value is rejected here. Anything
						// other than "true" in any case, such as "yes", means false.
						Boolean.parseBoolean(value);
						switch(condition){
						case equal:
						case exists:
						case column_exists:
							//all good
							break;
						default:
							LoggingComponent.getLogger().error(
									"Dependent script ["
											+ entry.getScript()
											+ "] with id ["
											+ entry.getId()
											+ "] does not describe a "
											+ "valid condition ["
											+ condition.name()
											+ "] according to the return type "
											+ "[" + type.name()
											+ "].  Statement will be ignored.");
							return false;
						}
						
						break;
				
					}
				} catch (Exception e) {
					LoggingComponent.getLogger().error(
							"Dependent script ["
									+ entry.getScript()
									+ "] with id ["
									+ entry.getId()
									+ "] does not "
									+ "describe a "
									+ "valid return value ["
									+ value
									+ "] according to the return type "
									+ "[" + type.name()
									+ "].  Statement will be ignored.");
					return false;
				}
				Mode mode;
				// A missing or unknown mode defaults to select.
				if(entry.getMode() == null){
					LoggingComponent.getLogger().warn("Dependent script ["
							+ entry.getScript()
							+ "] with id ["
							+ entry.getId()
							+ "] does not designate a valid mode [" + 	
							joinEnumNames(Mode.values()) +  "].  " +
							"Default mode [select] will be used.");
					mode = Mode.select;
				}else{
					mode = valueOrNull(Mode.class, entry
							.getMode());
					if(mode == null){
							LoggingComponent.getLogger()
										.warn(
												"Invalid statement mode ["
														+ entry.getMode()
														+ "] for dependent statement ["
														+ entry.getScript()
														+ "] with id ["
														+ entry.getId()
														+ "].  "
														+ " Default mode [select] will be used."); 
							mode = Mode.select;
					}
				}
				
				
				/*
				 * updates can ONLY return boolean or integer - not strings or
				 * anything else needs boolean in return. Otherwise we can't run the test nor read
				 * the value
				 */
				if (mode == Mode.update ) {
					// Even when allowed through, an update or insert mode matches no case in the
					// switch below, so run stays false.
					if (type != ValueType.bool
							&& type != ValueType.integer) {
						LoggingComponent
								.getLogger()
								.error(
										"Dependent script ["
												+ entry.getScript()
												+ "] with id ["
												+ entry.getId()
												+ "] does not designate "
												+ "a valid return type for mode ["
												+ mode.name()
												+ "]. Statement will be ignored.");
						return false;
					}
				}
				// alright - we should be ready to evaluate the return
				QueryResult result = null;
				try {
					switch (mode) {
					
					case select:
						LoggingComponent.getLogger().info(
								"Executing dependency script ["
										+ entry.getScript()
										+ "]");
						result = query(entry.getScript());
						switch (type) {
						case bool:
							switch(condition){
							case exists:
								// With value "false", the check passes only when the query returns
								// no rows.
								run = result.hasCurrentRow() == Boolean.parseBoolean(value);
								break;
							case equal:
								if(result.hasCurrentRow()){
									run = result.nextBoolean() == Boolean.parseBoolean(value);
								}else{
									// An empty result counts as false, so the check passes only
									// when value is "false".
									run = !Boolean.parseBoolean(value);
								}
								break;
							case column_exists:
								// Compares whether the named column is present in the result,
								// regardless of how many rows there are.
								run = result.hasColumn(entry.getColumn()) == Boolean.parseBoolean(value);
								break;
							default:
								run = false;
							}
							break;
						case integer:
							long checkValue = Long.parseLong(value);
							long returnedValue = 0;
							// An empty result compares as 0, so "lessthan 5" passes when no row is
							// returned.
							if(result.hasCurrentRow()){
								// Only the last column of the first row is read.
								returnedValue = result.nextLong();
							}
							switch (condition) {
							case equal:
								run = returnedValue == checkValue;
								break;
							case greaterthan:
								run = returnedValue > checkValue;
								break;
							case greaterthanequal:
								run = returnedValue >= checkValue;
								break;
							case lessthan:
								run = returnedValue < checkValue;
								break;
							case lessthanequal:
								run = returnedValue <= checkValue;
								break;
							case notequal:
								run = returnedValue != checkValue;
							}
						}
						break;
					}
					
				} finally {
					// The result is always closed, including when a comparison throws.
					if (result != null) {
						result.close();
					}
				}
			} else {
				LoggingComponent
						.getLogger()
						.error(
								"Dependent script ["
										+ entry.getScript() + "] with id ["
										+ entry.getId() + "] does not designate "
										+ "a valid condition ["
										+ joinEnumNames(Condition.values())
										+ "]. Statement will "
										+ "be ignored.");
			}
		} else {
			LoggingComponent
					.getLogger()
					.error(
							"Dependent script ["
									+ entry.getScript() + "] with id ["
									+ entry.getId() + "] does not designate "
									+ "a valid return type ["
									+ joinEnumNames(ValueType
											.values())
									+ "]. Statement will "
									+ "be ignored.");
		}
		// Every rejection path returns false, so the entry depending on this one does not run.
		return run;
	}

	/**
	 * @return the constant of that name, or null when the enum has none
	 */
	private static <T extends Enum<T>> T valueOrNull(Class<T> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * @param array
	 * @return the enum names, separated by commas
	 */
	private static String joinEnumNames(Enum[] array) {
		// Mode.values(), for example, gives "select,update,insert".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				buf.append(",");
			buf.append(array[i].name());
		}
		return buf.toString();
	}
}
