/*
 * Holds one catalog group's alert definitions and key definitions as two lists, each starting
 * empty. The getters return the live lists, and the setters replace them.
 */
package com.dallara.situate.alert;

import java.util.ArrayList;

public class AlertDefinitionGroup {

    public ArrayList<AlertDefinition> getAlertDefinitions() {
	return alertDefinitions;
    }

    public void setAlertDefinitions(ArrayList<AlertDefinition> alertDefinitions) {
	this.alertDefinitions = alertDefinitions;
    }

    public ArrayList<KeyDefinition> getKeyDefinitions() {
	return keyDefinitions;
    }

    public void setKeyDefinitions(ArrayList<KeyDefinition> keyDefinitions) {
	this.keyDefinitions = keyDefinitions;
    }

    private ArrayList<AlertDefinition> alertDefinitions = new ArrayList<AlertDefinition>();
    private ArrayList<KeyDefinition> keyDefinitions = new ArrayList<KeyDefinition>();

}
