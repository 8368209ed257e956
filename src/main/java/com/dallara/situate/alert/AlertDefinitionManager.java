package com.dallara.situate.alert;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The alert manager contains all known alert definitions and translates
 * alert IDs to human identifiers.
 */
public class AlertDefinitionManager {

	private static final Log log = LogFactory.getLog(AlertDefinitionManager.class); 

	/**
	 * Reads all alert catalog XML files and builds an internal list of alert
	 * IDs to alert short names.
	 * 
	 * @param dir The directory to search for the alert definition files. Only
	 * files ending in XML are read.
	 */
    public void load(File dir) {
		// A missing directory only logs a warning. listFiles then returns null and the loop reads
		// nothing.
		if (!dir.exists()) {
			log.warn("Unable to find alert catalogs directory! - "
					+ dir.getPath());
		}

		xstream = new XStream();
		xstream.alias("AlertDefinitionGroup", AlertDefinitionGroup.class);
		xstream.alias("AlertDefinition", AlertDefinition.class);
		xstream.alias("KeyDefinition", KeyDefinition.class);
		xstream.allowTypes(new Class[] { AlertDefinitionGroup.class, AlertDefinition.class, KeyDefinition.class });


		File files[] = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {

			// The match is case-sensitive, so .XML files are skipped.
			if (files[i].getName().endsWith(".xml")) {
				FileReader r = null;
				try {
					log.info("Reading alert catalog: " + files[i]);

					r = new FileReader(files[i]);
					AlertDefinitionGroup g = (AlertDefinitionGroup) xstream.fromXML(r);
					List<AlertDefinition> alertDefs = null;

					// Alert ids are recorded only inside the key loop, so a file without key
					// definitions adds no names.
					if ( g.getKeyDefinitions() != null  ) {
						for (KeyDefinition kd : g.getKeyDefinitions()) {
							// Each key gets a fresh list; a key already in the map from an earlier
							// file is replaced.
							alertDefs = new ArrayList<AlertDefinition>();
							this.keyAlertDefs.put(kd, alertDefs);

							for (AlertDefinition ad : g.getAlertDefinitions()) {
								if ( isAlertDefinitionInKey ( kd, ad ) ) {
									alertDefs.add(ad);
								}
								idDefs.put(ad.getId(), ad.getKeyName());
							}
							idDefs.put(kd.getId(), kd.getKeyName());
						}
					}

					
					r.close();
				} catch (Exception ex) {
					log.error("Unable to read alert definition", ex);
					// A file that fails to parse or cast still has its reader closed.
					try {
						if (r != null) {
							r.close();
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public Map<KeyDefinition, List<AlertDefinition>> getKeyAlertDefs() {
		return keyAlertDefs;
	}

	
	/**
	 * Given an alert definition id (e.g. 2.2.9) return an alert definition if found.
	 * 
	 * @param id The ID to search for.
	 */	
	public AlertDefinition getAlertDefinition ( String id )
	{
		// Only definitions attached to some key are searched.
		for ( List<AlertDefinition> listAd : keyAlertDefs.values() ) 
		{
			for ( AlertDefinition ad : listAd ) 
			{
				if ( ad.getId().equals ( id ) ) return ad;
			}
		}
		return null;
	}
	
	/**
	 * From a dot-separated short alert id (e.g. 2.2.9), return the long display version if any
	 * (e.g. Readers.messages.transmissionFailed).  This is a helper method to aid in the 
	 * migration of existing alerts to a long name description usage.
	 * 
	 * @param id The alert definition id. (e.g. 2.2.9)
	 * @return The dot-separated catalog group names. ex. Readers.messages.transmissionFailed
	 */	
	public String getLongAlertNameFromId ( String id )
	{
		String longName = null;
		
		if ( id == null ) return longName;
		
		// For 2.2.9 this looks up 2, 2.2 and 2.2.9 and joins the names found with dots. A null id
		// returns null.
		StringTokenizer st = new StringTokenizer ( id, "." );
		String keyId = ""; 
		while ( st.hasMoreTokens() )
		{
			String partialId = st.nextToken();
			
			if ( "".equals ( keyId ) ) keyId = partialId; 
			else keyId = keyId + "." + partialId; 

			String name = idDefs.get( keyId );
			if ( name == null ) continue;
			if ( longName != null && !"".equals ( longName ) ) 
				longName = longName + "." + name;
			else longName = name;
		}

		return longName;
	}

	
	/**
	 * Class that models an ID and one of its key names. The name may be an alert name or an alert key name.
	 */
	public static class Pair
	{
		public String name;
		public String id;
		public String fullName;
		public String toString() { return name; }
	}
	

	/**
	 * Get the root node for the full tree.
	 * @return the root node for the full tree.
	 */
	public DefaultMutableTreeNode createRootNode()
	{
	 	// The root stands for id 1; its children are the ids of depth 2 under the prefix 1.
	 	Pair p = new Pair();
	 	p.id = "1";
	 	p.name = "situate";
	 	DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode( p );
		add( rootTreeNode, 2, "1.", p.name );
		return rootTreeNode;
	}
	
	/**
	 * Scans every id at each level. The prefix ends with a dot so that 1.10 is not taken as a
	 * child of 1.1. Child order follows HashMap iteration and is unspecified.
	 */
	private void add( DefaultMutableTreeNode node, int n, String prefix, String nameSoFar )
	{
	 	for ( Map.Entry<String, String> m : idDefs.entrySet() )
	 	{
	 		String k = m.getKey();
	 		String kk = k + ".";
	 		
	 		//we only want id's of depth n.
			StringTokenizer t = new StringTokenizer ( k, "." );
	 		
	 		if ( t.countTokens() == n && kk.startsWith( prefix ) )
	 		{
				Pair p = new Pair();
				p.id = k;
				p.name = m.getValue();
				p.fullName = nameSoFar + "." + m.getValue();
				DefaultMutableTreeNode nx = new DefaultMutableTreeNode( p );
				add( nx, n+1, kk, p.fullName );
				node.add( nx );
	 		}
	 	}
	}
	
	/**
	 * TODO Add children of key known so far ...
	 */
	public void buildAlertDefinitionTreeNode ( DefaultMutableTreeNode rootNode ) {
	}
	
	public void AlertDefinitionManager() {
		
	}
	
	private boolean isAlertDefinitionInKey ( KeyDefinition kd, AlertDefinition ad ) {
		if ( kd == null || ad == null ) return false;
		if ( ad.getId() == null ) return false;
		
		// An alert belongs to a key only when it is exactly one level deeper and starts with the
		// key's id, as with key 2.2 and alert 2.2.9. The key id must be non-null.
		int kdDepth = kd.getId().split("\\.").length;
		int adDepth = ad.getId().split ( "\\." ).length;
		if ( kdDepth != adDepth - 1 ) return false;
		
		String adIdPrefix = "";
		
		StringTokenizer st = new StringTokenizer ( ad.getId(), "." );
		for ( int i = 0 ; i < kdDepth ; i++ ) {
			if ( st.hasMoreTokens() ) {
				if ( "".equals ( adIdPrefix ) ) {
					adIdPrefix = st.nextToken();
				} else {
					adIdPrefix = adIdPrefix + "." + st.nextToken();
				}
			}
		}

		if ( adIdPrefix.equals ( kd.getId() ) ) return true;
 		
		return false;
	}

	private Map<KeyDefinition, List<AlertDefinition>> keyAlertDefs = new HashMap<KeyDefinition,List<AlertDefinition>>();
	private Map<String, String> idDefs = new HashMap<String, String>();
	XStream xstream;
}
