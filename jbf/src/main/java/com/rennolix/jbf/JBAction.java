/*
 * Pairs the object raising an event with a command string for JBManager.handleEvent, as JBMIDlet
 * does at startup.
 */
package com.rennolix.jbf;

public class JBAction {

	/*
	 * The value is a command of the form prefix:argument.
	 */
	
	private Object caller;
	private String value;

	public JBAction(Object caller, String value) {
		super();
		this.caller = caller;
		this.value = value;
	}

	public Object getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
}
