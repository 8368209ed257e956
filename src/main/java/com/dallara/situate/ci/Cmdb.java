package com.dallara.situate.ci;

import com.dallara.situate.Acl;

import java.util.ArrayList;

/**
 * Interface to the Cmdb.
 */
public interface Cmdb {
    /**
     * Get the CI that has the specified ID.
     * 
     * @param id CI ID to match
     * @return CI that has matching ID or null if no match
     */
    public Ci get(String id);
    
    /**
     * Put a CI to CMDB
     * 
     * @param ci Ci to put
     * @param acl ACL to apply to CI
     */
    public void put(Ci ci, Acl acl);
    
    /**
     * Remove the CI from the CMDB
     * 
     * @param id CI id
     */
    public void remove(String id);
    
    /**
     * Get the items by class ID
     * 
     * @param classId the class ID to match
     * @return array list of CIs
     */
    public ArrayList<Ci> getItemsByClass(String classId);
    
    /**
     * Get the object ACL
     * 
     * @param id Ci id
     * @return  Acl
     */
    public Acl getObjectACL(String id);

}
