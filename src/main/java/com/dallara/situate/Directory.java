package com.dallara.situate;

import com.dallara.situate.alert.AlertListener;

/**
 * Standard interface to directories. Operations on the directory include
 * searching, listing available classes, attribute retrieval, comparison, and
 * renaming.
 * <p>
 * The domain is relative to the the domain that was bound to. Resources and
 * features may be imported from other domains, however a directory is conceived
 * to be relative to a single domain.
 *
 * @see DirectoryProvider
 * @see DirectoryProviderRegistry
 */
public interface Directory {

	// -----------------------------------------------------------------------
	// Directory searching

	/**
	 * Produce a list of all entries (e.g., environments) that match the
	 * specification defined in {@code dirName}.
	 *
	 * @param dirName
	 *              the Directory name to search
	 * @param skeleton
	 *              true if the skeleton property should match the {@code dirName}'s
	 *              skeleton property
	 * @param filter
	 *              the fields that should be returned in the list.
	 * @return an enumeration of directory entries.
	 */
	public DirectoryEnumeration search(final DirName dirName,
			final boolean skeleton, final String[] filter)
					throws DirectoryException;

	// -----------------------------------------------------------------------
	// Directoy listing

	/**
	 * List the names and child asset of a Directory. Only 1 level is listed.
	 *
	 * @param dirName
	 *              the Directory name whose attributes should be retrieved
	 * @return an enumeration of remote directory entries.
	 */
	public ClassEnumeration list(final DirName dirName);

	// -----------------------------------------------------------------------
	// Listeners

	/**
	 * Add a listener on a directory and all its children.
	 *
	 * @param dn
	 *              the name of the directory to list
	 * @param listener
	 *              the listener to notify when changes occur
	 */
	public void addListener(DirName dn, DirectoryListener listener)
			throws DirectoryException;

	/**
	 * The alert-listener counterpart of addListener. This interface declares no matching removal
	 * method for alert listeners.
	 */
	public void addAlertListener(DirName dn, AlertListener listener)
			throws DirectoryException;

	/**
	 * Remove a listener.
	 *
	 * @param listener
	 *              the listener to remove
	 */
	public void removeListener(DirectoryListener listener);

	// -----------------------------------------------------------------------
	// Location attributes

	/**
	 * Get the private and system read/write attributes that exist for this
	 * resource. This operation is permitted if the user has access to get or set
	 * any user properties of the resource.
	 *
	 * @param dn
	 *              the Directory name whose attributes should be retrieved
	 * @return all attributes of the Directory
	 */
	public Attributes getAttributes(final DirName dn)
			throws DirectoryException;

	// -----------------------------------------------------------------------
	// Access control

	/**
	 * Retrieve the ACL assigned to this entry. The result is a Map consisting of
	 * [key,level] mappings.
	 *
	 * @param dn
	 *              the name of the entry in the directory
	 * @return an ACL with the key/level mappings
	 */
	public Acl getAcl(final DirName dn) throws DirectoryException;

	// -----------------------------------------------------------------------
	// Method and function invocation

	/**
	 * Execute the specified method residing on the entry specified in
	 * {@code dirName}. A notification will be sent to {@code notify} when the
	 * operation finishes or fails.
	 *
	 * @param dirName
	 *              the location of the entry on which the `method` will be evoked.
	 * @param notify
	 *              the listener to record the results of the operation
	 * @param method
	 *              the name of the method to execute
	 * @param inputs
	 *              the parameters to give to the method
	 * @return the result of the operation
	 */
	public FutureResult execute(final DirName dirName,
			final FutureResultListener notify, final String method,
			final Object[] inputs);

	/**
	 * Execute a method that may take a lengthy amount of time to execute.
	 *
	 * @param dirName
	 *              the name of the location to operate on
	 * @param opName
	 *              the operation to perform
	 * @param notify
	 *              the listener informed of the completion of the operation
	 * @param opType
	 *              the name of the operation
	 * @param inputs
	 *              the inputs for the operation
	 * @return the result of the operation
	 *
	 * @see FutureResult
	 * @see FutureResultListener
	 */
	public FutureResult executeWithLengthyOp(DirName dirName, String opName, FutureResultListener notify,
			String opType, Object[] inputs);

	/**
	 * A blocking variant of execute. It returns the result directly instead of a FutureResult, and
	 * it may throw any Exception.
	 */
	public Object executeWait(DirName dirName, String opName, Object[] args, int timeout) throws Exception;

	/**
	 * Tie another directory provider to this directory.
	 *
	 * @param parent
	 *              the directory provider to federate against
	 * @param login
	 *              the login name to attempt to federate against.
	 * @param sync
	 *              true to synchronize the specified parent
	 * @return the string representation of the node link
	 */
	public String federate(DirectorySPI parent, String login, boolean sync);

	/**
	 * Get a helper for reporting directory changes.
	 *
	 * @param listener
	 *              the name of the caller
	 */
	public DirectoryChangeHelper getChangeHelper(String listener);

	/**
	 * Return the login principal of the current user.
	 *
	 * @return the user's login principal
	 */
	public Principal getLoginPrincipal();

	/**
	 * Declared alongside revertUser. getLoginPrincipal is the way to observe which principal is
	 * current.
	 */
	public void substituteUser(Principal p);

	public void relogin();

	public void logout();

	public void revertUser();

	/**
	 * Attempt to open an interface on a directory entry.
	 *
	 * @param dirName
	 *              name of the entry in the directory whose interface should be
	 *              opened.
	 * @param type
	 *              the interface class
	 * @param protocol
	 *              the protocol to use
	 * @return the opened interface
	 */
	public <T> T openInterface(DirName dirName, Class<T> type, int protocol);

	/**
	 * T is not tied to a Class parameter here, unlike openInterface, so the stored type is
	 * whatever the caller passes.
	 */
	public <T> void mockInterface(DirName dirName, T iface);

	/**
	 * Add a message listener. When messages are received on channel
	 * {@code messageQueue}, then the listener is notified.
	 *
	 * @param messageQueue
	 *              the queue to listen against
	 * @param queue
	 *              the listener to notify
	 */
	public void addMQListener(long messageQueue, MQListener queue);

	/**
	 * Remove a listener from consideration.
	 *
	 * @param queue
	 *              the listener to remove
	 */
	public void removeMQListener(MQListener queue);

	/**
	 * queueId uses the same long channel identifiers as addMQListener, and the message can be any
	 * Object.
	 */
	public void sendMQ(long queueId, long expiration, Object m);
}
