package com.dallara.situate.cmdb2;

import com.dallara.situate.Acl;
import com.dallara.situate.AnyMap;
import com.dallara.situate.PermissionDeniedException;
import com.dallara.situate.Principal;
import com.dallara.situate.model.meta.MetaObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Service contract for a configuration item store. It covers load, history, save, create, delete,
 * batch update and ACL changes on CI objects, and the same kinds of operations on classes
 * described by MetaObject. It also covers querying by class and criteria, listing the type
 * hierarchy and schemas, and bulk export and import of data through streams. start, setTrace,
 * setDebug and getUpgradeMap take no caller.
 */
public interface CMDB
{

	/**
	 * Every data and class operation takes the calling Principal first. All of them except
	 * listClasss, exportData and importData also declare PermissionDeniedException alongside
	 * CMDBException.
	 */
	CI load(Principal user, String id) throws CMDBException, PermissionDeniedException;
	CI load(Principal user, String id, AnyMap attrs) throws CMDBException, PermissionDeniedException;
	List<CI> getHistory(Principal user, String typeName, String id, HistoryQuery query) throws CMDBException, PermissionDeniedException;
	void save(Principal user, CI ci) throws CMDBException, PermissionDeniedException;
	String create(Principal user, CI ci) throws CMDBException, PermissionDeniedException;
	String saveOrCreate(Principal user, CI ci) throws CMDBException, PermissionDeniedException;
	void delete(Principal user, String id) throws CMDBException, PermissionDeniedException;
	void delete(Principal user, String id, AnyMap attributes) throws CMDBException, PermissionDeniedException;
	void batchUpdate(Principal user, String[] ids, AnyMap data, String[] removeList, boolean merge) throws CMDBException, PermissionDeniedException;
	public void setAcl(Principal user, String id, Acl acl) throws CMDBException, PermissionDeniedException;

	/**
	 * Classes can be loaded by id or by name; createClass returns a String, as create does for
	 * items.
	 */
	MetaObject loadClassById(Principal user, String id) throws CMDBException, PermissionDeniedException;
	MetaObject loadClassByName(Principal user, String className) throws CMDBException, PermissionDeniedException;
	void saveClass(Principal user, MetaObject metaObject) throws CMDBException, PermissionDeniedException;
	String createClass(Principal user, MetaObject mo) throws CMDBException, PermissionDeniedException;
	void deleteClass(Principal user, String id) throws CMDBException, PermissionDeniedException;
	void setClassAcl(Principal user, String id, Acl acl) throws CMDBException, PermissionDeniedException;
	List<MetaObject> listClasss(Principal user) throws CMDBException;

	ArrayList<CI> query(Principal user, String className, AnyMap criteria) throws CMDBException, PermissionDeniedException;

	ArrayList<MetaObject> getHierarchy(Principal user, String type) throws CMDBException, PermissionDeniedException;
	ArrayList<MetaObject> getAllSchemas(Principal user) throws CMDBException, PermissionDeniedException;

	void start();

	void setTrace(boolean trace);
	void setDebug(boolean debug);

	HashMap<String, String> getUpgradeMap();
	public void exportData(Principal user, OutputStream os, String url) throws CMDBException, IOException;
	/**
	 * Besides CMDBException and IOException, import also declares ClassNotFoundException.
	 */
	public void importData(Principal user, InputStream is) throws CMDBException, IOException, ClassNotFoundException;
}
