package com.cyvotia.app150662.script;

/**
 * 
 * Represents an invididual statement in our configuration file
 * 
 */
public final class ScriptEntry {

	/**
	 * @uml.property  name="id"
	 */
	private String id;
	
	/**
	 * @uml.property  name="script"
	 */
	private String script;
	
	/**
	 * @uml.property  name="mode"
	 */
	private String mode;
	
	/**
	 * @uml.property  name="dependency"
	 */
	private String dependency;
	
	/**
	 * @uml.property  name="condition"
	 */
	private String condition;
	
	/**
	 * @uml.property  name="value"
	 */
	private String value;
	
	/**
	 * @uml.property  name="returnType"
	 */
	private String returnType;
	
	/**
	 * @uml.property  name="dependent"
	 */
	private boolean dependent = false;
	
	/**
	 * @uml.property  name="label"
	 */
	private String label;
	
	/**
	 * @uml.property  name="column"
	 */
	private String column;
	
	/**
	 * Getter for dependency
	 * @return the dependency
	 * @uml.property  name="dependency"
	 */
	public final String getDependency() {
		return dependency;
	}

	/**
	 * Setter for dependency
	 * @param dependency
	 * @uml.property  name="dependency"
	 */
	public final void setDependency(String dependency) {
		// Holds the id of another entry that is evaluated as a gate before this one runs.
		this.dependency = dependency;
	}

	/**
	 * Getter for condition
	 * @return the condition
	 * @uml.property  name="condition"
	 */
	public final String getCondition() {
		return condition;
	}

	/**
	 * Setter for condition
	 * @param condition
	 * @uml.property  name="condition"
	 */
	public final void setCondition(String condition) {
		// Must exactly match a Condition constant name, such as column_exists, because
		// ScriptExecutor parses it with valueOf.
		this.condition = condition;
	}

	/**
	 * Getter for value
	 * @return the value
	 * @uml.property  name="value"
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Setter for value
	 * @param value
	 * @uml.property  name="value"
	 */
	public final void setValue(String value) {
		// Parsed according to the return type: as a long for integer, or as "true"/anything else
		// for bool.
		this.value = value;
	}

	/**
	 * Getter for returnType
	 * @return the returnType
	 * @uml.property  name="returnType"
	 */
	public final String getReturnType() {
		return returnType;
	}

	/**
	 * Setter for returnType
	 * @param returnType
	 * @uml.property  name="returnType"
	 */
	public final void setReturnType(String returnType) {
		// Must exactly match a ValueType name: string, integer or bool.
		this.returnType = returnType;
	}

	/**
	 * Getter for id
	 * @return the id
	 * @uml.property  name="id"
	 */
	public final String getId() {
		return id;
	}

	/**
	 * Setter for id
	 * @param id
	 * @uml.property  name="id"
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * Getter for mode
	 * @return the mode
	 * @uml.property  name="mode"
	 */
	public final String getMode() {
		return mode;
	}

	/**
	 * Setter for mode
	 * @param mode
	 * @uml.property  name="mode"
	 */
	public final void setMode(String mode) {
		// Must be select, update or insert exactly. For a non-dependent entry, any other value,
		// including null, makes the entry fail and go uncounted.
		this.mode = mode;
	}

	/**
	 * Getter for script
	 * @return the script
	 * @uml.property  name="script"
	 */
	public final String getScript() {
		return script;
	}

	/**
	 * Setter for script
	 * @param script
	 * @uml.property  name="script"
	 */
	public final void setScript(String script) {
		this.script = script;
	}

	/**
	 * Getter for dependent
	 * @return the dependent
	 * @uml.property  name="dependent"
	 */
	public final boolean isDependent() {
		return dependent;
	}

	/**
	 * Setter for dependent
	 * @param dependent
	 * @uml.property  name="dependent"
	 */
	public final void setDependent(boolean dependent) {
		// Dependent entries are never executed directly. They are only evaluated as another
		// entry's dependency.
		this.dependent = dependent;
	}

	

	/**
	 * Setter for label
	 * @param label
	 * @uml.property  name="label"
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Identity is the id alone, so two entries with the same id are equal whatever their script. A
	 * null id hashes to 31.
	 */
	@Override
	public final int hashCode() {
		return 31 + ((id == null) ? 0 : id.hashCode());
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		if (getClass() != obj.getClass()){
			return false;
		}
		ScriptEntry other = (ScriptEntry) obj;
		if (id == null) {
			if (other.id != null){
				return false;
			}
		} else if (!id.equals(other.id)){
			return false;
		}
		return true;
	}

	/**
	 * Getter for column
	 * @return the column
	 * @uml.property  name="column"
	 */
	public final String getColumn() {
		return column;
	}

	/**
	 * Setter for column
	 * @param column
	 * @uml.property  name="column"
	 */
	public final void setColumn(String column) {
		// Only read by the column_exists condition.
		this.column = column;
	}

}
