package com.dallara.situate.model;

import java.io.Serializable;

/**
 * Graph layout information kept with a configuration object. It is carried along when the
 * object is written and read; nothing in this library reads its contents.
 */
public class GraphInfo implements Serializable {

	private static final long serialVersionUID = 2931170473816200958L;

	public GraphInfo() {
	}
}
