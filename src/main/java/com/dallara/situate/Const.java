/*
 * Holds string and numeric constants shared across the program: directory names and relative
 * paths, configuration and workflow file names, property keys, and agent connection status codes.
 * The class cannot be instantiated. Most values are compile-time constants. The paths joined with
 * File.separator are set when the class loads, in declaration order.
 */
package com.dallara.situate;

import java.io.File;

public final class Const {
	public static final String DOMAIN_PREFIX = "sit-";
	public static final String PLATFORM_AUTH_SERVICE_NAME = "sit-xona";
	public static final String CREDENTIAL_FILENAME_SUFFIX = "pb";

	public static final String AGENT_DATA_DIRNAME = "data";

	public static final String PROJ_RELEASES_DIRNAME = "releases";
	public static final String PROJ_ACTIVATED_DIRNAME = "activated";
	public static final String PROJ_TEMPLATE_DIRNAME = "templates";
	public static final String PROJ_SECURITY_DIRNAME = "security";

	/**
	 * Joined with the platform separator, so this is "data/releases" on Unix and "data\releases"
	 * on Windows, a relative path with no leading separator. File.separator is read at run time,
	 * so this and the other joined paths are not compile-time constants and are not inlined into
	 * the classes that use them.
	 */
	public static final String PROJ_RELEASES_DIR = AGENT_DATA_DIRNAME + File.separator + PROJ_RELEASES_DIRNAME;
	/**
	 * Builds on PROJ_RELEASES_DIR, so templates sit under releases ("data/releases/templates" on
	 * Unix). This line must stay after PROJ_RELEASES_DIR, or the forward reference will not
	 * compile.
	 */
	public static final String PROJ_TEMPLATE_DIR = PROJ_RELEASES_DIR + File.separator + PROJ_TEMPLATE_DIRNAME;
	/**
	 * Sits directly under data, beside the releases directory rather than inside it.
	 */
	public static final String PROJ_ACTIVATED_DIR = AGENT_DATA_DIRNAME + File.separator + PROJ_ACTIVATED_DIRNAME;

	public static final String SITUATE_DEPLOYER_CONFIG = "situate-deployer-config.xml";
	public static final String DEPLOYER_MANIFEST_CONFIG = "deployment-manifest.xml";

	public static final String ASSEMBLE_WORKFLOW_FILENAME = "workflow-assemble.xml";
	public static final String DEPLOY_WORKFLOW_FILENAME = "workflow-deploy.xml";
	public static final String INITIATE_WORKFLOW_FILENAME = "workflow-initiate.xml";

	public static final String ASSEMBLE_DEPLOY_WORKFLOW_FILENAME = "workflow-assemble-deploy.xml";
	public static final String ALL_WORKFLOW_FILENAME = "workflow-all.xml";
	public static final String DEPLOY_INITIATE_WORKFLOW_FILENAME = "workflow-deploy-initiate.xml";

	public static final String DEPLOYER_ENVIRONMENT_CONFIG = "environment-config.xml";
	public static final String DEPLOYER_ENVIRONMENT_CONFIG_PREFIX = "environment-config-";
	public static final String DEPLOYER_RELEASE_CONFIG = "release-config.xml";
	public static final String DEF_DEPLOYER_STAGE_DIRNAME = "staging";

	public static final String STAGING_TEMPLATE_DIR_NAME = "templates";

	public static final String DEF_DEPLOYER_GENERATED_DIRNAME = "generated";
	public static final String DEPLOYER_HISTORY_FILENAME = "history.xml";

	public static final String PROP_DB_CACHE_SIZE = "databaseCacheSize";
	public static final String PROP_DB_CACHE_ROWS = "databaseCacheRows";
	public static final String PROP_DB_WRITE_DELAY = "databaseWriteDelay";
	public static final String PROP_DB_NIO_SIZE = "databaseNioSize";
	public static final String PROP_DB_LOG_SIZE = "databaseLogSize";
	public static final String PROP_DB_TRANSACTION_CONTROL = "databaseTransactionControl";
	public static final String PROP_ASSET_USED = "used-agents";

	// embedded script task prefix
	public static final String EMB_SCRIPT_TASK_PREFIX = "___";

	public static final String ENDPOINT_CREDENTIAL_PREFIX = "endpoint";

	// agent connection status time(ms) or status code
	public static final long TIME_NEVER = 0L;

	/**
	 * The codes 0 through 5 are distinct small longs, so a new code needs a value that is not
	 * already taken.
	 */
	public static final long TIME_IN_QUEUE = 1L;

	public static final long TIME_PAUSED = 2L;

	public static final long TIME_DISABLED = 3L;

	public static final long TIME_EMPTY = 4L;

	public static final long TIME_HOLD = 5L;

	// GW Server/domain

	public static final String PROP_GW_DOMAIN_NAME = "GW_DOMAIN";
	public static final String PROP_GW_SERVER_NAME = "GW_SERVER";
	public static final String PROP_GW_SERVER_PORT = "GW_SERVER_PORT";
	public static final String PROP_GW_HTTP_PORT = "GW_HTTP_PORT";
	public static final String PROP_GW_HTTPS_PORT = "GW_HTTPS_PORT";
	public static final String PROP_GW_USE_SSL = "GW_USE_SSL";
	public static final String PROP_GW_USE_DoS_FILTER = "GW_USE_DoS_FILTER";
	public static final String PROP_GW_USE_CORS = "GW_USE_CORS";

	public static final String PROP_DOMAIN_MOBILE_GW_HOST = "mobileGwHost";
	
	// web
	public static final String PROP_WEB_RESOURCE_DIRNAME = "html";
	public static final String PROP_WEB_RESOURCE_DATA_DIRNAME = "data";
	
	/**
	 * Resolves to "html/data/images" on Unix. It is built from the web directory constants, not
	 * from AGENT_DATA_DIRNAME, even though both hold "data".
	 */
	public static final String PROP_WEB_RESOURCE_IMG_DIR=PROP_WEB_RESOURCE_DIRNAME+File.separator+PROP_WEB_RESOURCE_DATA_DIRNAME+File.separator+"images";

	
	// workflow
	public static final String ATTR_WF_TYPE = "type";
	public static final String ATTR_WF_STATE = "state";
	public static final String ATTR_WF_CONTAINSCHANGES = "containsChanges";
	public static final String ATTR_WF_DOCUMENTVER = "documentVersion";

	// QueryType
	public static final String QUERY_PARAMETER_QUERYTYPE="queryType";

	/**
	 * Throws AssertionError, so the class cannot be created even by reflection that bypasses the
	 * private modifier.
	 */
	private Const() {
		throw new AssertionError();
	}
}
