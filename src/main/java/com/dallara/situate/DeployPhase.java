/*
 * Names three deployment phases, ASSEMBLE, DEPLOY and INITIATE, declared in that order.
 */
package com.dallara.situate;

public enum DeployPhase {
	ASSEMBLE,
	DEPLOY,
	INITIATE
}
