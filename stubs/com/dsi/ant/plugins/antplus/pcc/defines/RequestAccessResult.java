// Stands in for the ANT+ plugin library's RequestAccessResult (antpluginlib, not on Maven Central): the one result this stand-in gives.
package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Outcome of an access request; DEPENDENCY_NOT_INSTALLED: the ANT+ plugin service is missing.
 */
public enum RequestAccessResult {
	DEPENDENCY_NOT_INSTALLED
}
