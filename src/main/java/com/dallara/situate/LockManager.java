/*
 * Static wrappers that send lock, breakLock, readySave and release requests to the directory
 * object named /lock: through executeWait, each with a timeout argument of 10000. Every one passes
 * the object kind and id; lock also passes a display name. A DirectoryException, or any other
 * exception, becomes a LockException with key serverError and the original as its cause.
 */
package com.dallara.situate;

public class LockManager {

 public static void lock(Directory dir, String objectKind, String objectId,
   String displayName) throws LockException {
  try {
   DirName dn = DirName.createFromString("/lock:");
   dir.executeWait(dn, "lock", new Object[] { objectKind, objectId,
     displayName }, 10000);
  } catch (DirectoryException ex) {
   throw new LockException(
     LockException.serverError, ex);
  } catch (Exception ex) {
   // Checked before wrapping, so a LockException reaching this catch is rethrown with its own key
   // instead of being turned into serverError.
   if (ex instanceof LockException)
    throw (LockException) ex;
   throw new LockException(
     LockException.serverError, ex);
  }
 }
 
 /**
  * Same pattern as lock, but the request carries only the kind and id.
  */
 public static void breakLock(Directory dir, String objectKind, String objectId) throws LockException {
  try {
   DirName dn = DirName.createFromString("/lock:");
   dir.executeWait(dn, "breakLock", new Object[] { objectKind, objectId }, 10000);
  } catch (DirectoryException ex) {
   throw new LockException(
     LockException.serverError, ex);
  } catch (Exception ex) {
   if (ex instanceof LockException)
    throw (LockException) ex;
   throw new LockException(
     LockException.serverError, ex);
  }
 }

 /**
  * Same pattern, sending the readySave request for the kind and id.
  */
 public static void readySave(Directory dir, String objectKind,
   String objectId) throws LockException {
  try {
   DirName dn = DirName.createFromString("/lock:");
   dir.executeWait(dn, "readySave", new Object[] { objectKind,
     objectId }, 10000);
  } catch (DirectoryException ex) {
   throw new LockException(
     LockException.serverError, ex);
  } catch (Exception ex) {
   if (ex instanceof LockException)
    throw (LockException) ex;
   throw new LockException(
     LockException.serverError, ex);
  }
 }

 /**
  * Same pattern, sending the release request for the kind and id.
  */
 public static void release(Directory dir, String objectKind,
   String objectId) throws LockException {
  try {
   DirName dn = DirName.createFromString("/lock:");
   dir.executeWait(dn, "release", new Object[] { objectKind, objectId },
     10000);
  } catch (DirectoryException ex) {
   throw new LockException(
     LockException.serverError, ex);
  } catch (Exception ex) {
   if (ex instanceof LockException)
    throw (LockException) ex;
   throw new LockException(
     LockException.serverError, ex);
  }
 }

}
