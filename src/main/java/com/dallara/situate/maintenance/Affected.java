/*
 * Serializable item with a string value and an int type; TYPE_ASSET and TYPE_ASSET_GROUP are
 * defined.
 */
package com.dallara.situate.maintenance;

import java.io.Serializable;

public interface Affected extends Serializable
{
   long serialVersionUID = 372994607947371645L;
   int TYPE_ASSET       = 0;
   int TYPE_ASSET_GROUP = 1;

   int getType();

   String toString();

   String getValue();
}
