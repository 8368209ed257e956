/*
 * Holds the module name strings checklist, system, cmdb, senex and CFI as constants.
 */
package com.dallara.situate;

public class Modules {
   static final public String MOD_CHECKLIST = "checklist";
   static final public String MOD_SYSTEM = "system";
   static final public String MOD_CMDB = "cmdb";
   static final public String MOD_SENEX = "senex";
   static final public String MOD_CFI = "CFI";

}
