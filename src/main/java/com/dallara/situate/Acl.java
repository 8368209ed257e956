package com.dallara.situate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The encoded string is the only persistent state. The transient fields are parsed from it on
 * first use, and they stay unset after deserialization until an accessor calls parse().
 */
public class Acl implements Serializable, Cloneable, JSONable, JSONSupport
{
	static final long serialVersionUID = -1879747623913350318L;
	public static class AccessEntry implements Serializable, Cloneable, JSONSupport
	{
		public static final long serialVersionUID = - 5657175675581956980L;

		//Name of the principal
		private PrincipalName name;

		//true if this is an "allow" entry.
		private boolean acceptFlag;

		//ArrayList of Strings which are the operations
		private ArrayList<String> operations;

		public AccessEntry(PrincipalName name, boolean acceptFlag, ArrayList<String> operations)
		{
			this. name = name;
			this.acceptFlag = acceptFlag;
			this.operations = operations;
		}

		public PrincipalName getName()		{	return name;			}

		public boolean getAcceptFlag()		{	return acceptFlag;		}

		public String getOperation(int x)	{	return operations.get(x);	}

		public boolean operationExists( String operation )
		{
			for ( int i = 0; i < getOperationSize(); i++ )
			{ if ( getOperation(i).equalsIgnoreCase(operation) )  { return true; } }
			return false;
		}

		public int getOperationSize()		{	return operations.size ();	}

		@Override
		public String toString()
		{
			String s;
			if ( acceptFlag )	{ s = "A,"; }
			else				{ s = "D,"; }
			s = s + name;
			Iterator<String> i = operations.iterator();
			while ( i.hasNext() ) { s = s + "," + i.next();  }
			return s;
		}

		/**
		 * Only the principal and the allow flag are compared, not the operations. Two entries for
		 * the same principal and flag are equal even if their operations differ.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if ( obj instanceof AccessEntry)
			{	return name.equals (((AccessEntry)obj).getName ())
						&&  acceptFlag == ((AccessEntry)obj).getAcceptFlag ();
			}
			else return false;
		}

		@Override
		public int hashCode() {
			int hash = 7;
			hash = 97 * hash + (this.name != null ? this.name.hashCode() : 0);
			hash = 97 * hash + (this.acceptFlag ? 1 : 0);
			return hash;
		}


		/**
		 * Append a new operation entry to the end of the list, unless it is already there.
		 */
		public void addOperation( String operation )
		{
			if (operations.contains(operation)) return;
			operations.add( operation );
		}

		/**
		 * Remove an operation entry from the list.
		 */
		public void removeOperation( String operation ) {	operations.remove(operation);	}

		@Override
		public AccessEntry clone()
		{
			try
			{
				AccessEntry e = (AccessEntry)super.clone();
				// The operation list is copied so that adding or removing operations on the clone
				// leaves this entry unchanged. The name is shared.
				e.operations = ( ArrayList )operations.clone();
				e.name = name ;	//This need not be cloned.
				e.acceptFlag = acceptFlag;
				return e;
			}
			catch ( Exception e ) {return null;}
		}

		public JSONUtils.JBuilder encodeJSON( JSONUtils.JBuilder b ) throws NoJSONMappingException
		{
			return
			b.startObject()
			.append ("principal",  name )
			.append ("acceptFlag", Boolean.valueOf(acceptFlag) )
			.append ("operations", operations)
			.endObject ();
		}

		public JSONUtils.JReader decodeJSON( JSONUtils.JReader jb ) throws JSONException
		{ throw new UnsupportedOperationException("Not supported yet."); }
	}	//end of AccessEntry class


	//
	//	STRING CONSTANTS
	//
	public static final String 	OP_READ		 	= "Read";
	public static final String 	OP_WRITE		= "Write";
	public static final String 	OP_EXECUTE		= "Execute";
	public static final String	DOMAIN_PREFIX	= "sit-";

	//Standard flags
	public static final String FLAG_SUID = "SUID";
	public static final String FLAG_SGID = "SGID";
	public static final String FLAG_SVTX = "SVTX";

	public boolean containsOwner( PrincipalName princ )
	{
		for ( PrincipalName p : getOwners() )
		{
			if ( p.equals (princ))
				return true;
		}

		return false;
	}

	//JSONable
	public String toJSON() throws NoJSONMappingException
	{	return "{ \"content\": \""+this.toString().replace("\\", "\\\\").replace("\"", "\\\"")+"\" }";	}

	//JSONSUpport
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
	{
		jb.startObject();
		jb.append( "content", this.toString() );
		jb.endObject();
		return jb;
	}

	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		encodedAcl = jb.readString ("content");
		try {
			parse();
		}
		catch ( Exception ex ) {	throw new ObjectFormatException(ex) ;	}
		return jb;
	}


	/**
	 * Create an Acl from its encoded form, or a blank Acl.<br>
	 */
	public Acl( String encodedAcl )		{	this.encodedAcl = encodedAcl;					}
	public Acl()						{	encodedAcl = "";								}

	/**
	 * Only the low three bits are read: 4 is Read, 2 is Write, 1 is Execute. extraOps are added
	 * only when Write is set. For example, m=6 with {"Append"} gives "Read,Write,Append", and m=5
	 * gives "Read,Execute".
	 */
	private static String mask( int m, String[]extraOps )
	{
		String s = "";
		if ( (m&0x04) != 0 ) s += OP_READ ;
		if ( (m&0x02) != 0 )
		{
			if ( s.length() > 0 ) s += "," ;
			s += OP_WRITE;

			if (extraOps != null && extraOps.length > 0)
			{
			    for ( int i = 0; i < extraOps.length; ++i )
			    {
					if ( s.length() > 0 ) s += "," ;
					s += extraOps[i];
			    }
			}
		}
		if ( (m&0x01) != 0 )
		{
			if ( s.length() > 0 ) s += "," ;
			s += OP_EXECUTE;
		}
		return s;
	}

	public static Acl makeUnixAcl( Principal p, int mode )	{ return makeUnixAcl( p, mode, null, null ,null);	}
	public static Acl makeUnixAcl( Principal p, int mode, String [] extraOps ) { return makeUnixAcl( p, mode, extraOps, null ,null);	}
	public static Acl makeUnixAcl( Principal p, int mode, String userToSet, String groupToSet) { return makeUnixAcl( p, mode, null, userToSet, groupToSet);	}
	public static Acl makeDefaultAcl( Principal p )
	{
		Acl acl;
		String group = p.getDefaultGroup ();

		// Any "@..." suffix is dropped before the group is compared and passed on as a bare name.
		final int ix = group.indexOf('@');
		if (ix > 0)
			group = group.substring (0, ix);
		// Any group other than SituateUsers gets group write (0775). SituateUsers gets 0755.
		if ( group != null && !group.equals ("SituateUsers"))
		{
			acl = makeUnixAcl( p, 0775, p.getSituateUser().getName (), group);
		}
		else
		{
			acl = makeUnixAcl( p, 0755, p.getSituateUser().getName (), group);
		}
		return acl;
	}

	/**
	 * Builds "s`owner`groups`flags``owner entry`groupowner entry`everyone entry". For mode 0754
	 * the entries get "Read,Write,Execute", "Read,Execute" and "Read".
	 */
	public static Acl makeUnixAcl( Principal p, int mode, String [] extraOps, String userToSet, String groupToSet)
	{
		//Calculate which user/group to use.
		String user = userToSet;
		if (user == null || user.isEmpty () )
			user = p.getSituateUser ().toString ();
		else
			user = user + '@' + DOMAIN_PREFIX + p.getSituateDomain()+"/u";

		String group = groupToSet;
		if (groupToSet == null || groupToSet.isEmpty ())
		{
			group = p.getDefaultGroup ();
		}
		else
		{
			group = "";
			// groupToSet may name several groups separated by "/". Each gets the domain suffix,
			// and they are joined with commas.
			for (String groupName : groupToSet.split ("/"))
			{
				if ( group.length () > 0 ) group += ",";
				group += groupName + '@' + DOMAIN_PREFIX + p.getSituateDomain()+"/g";
			}
		}

		StringBuilder encodedAcl = new StringBuilder("s");
		encodedAcl.append ("`").append (user);
		encodedAcl.append ("`");
		if (group != null)	encodedAcl.append (group);
		encodedAcl.append ("`");
		// Only the 04000 bit of mode is turned into a flag here.
		if ( (mode&04000)!=0 )	encodedAcl.append (FLAG_SUID);
		encodedAcl.append ("`");
		//Empty extension field
		encodedAcl.append ("`");
		encodedAcl.append ("A,owner@BUILTIN/u,").append (mask(mode>>6, extraOps));
		encodedAcl.append ("`");
		encodedAcl.append ("A,groupowner@BUILTIN/g,").append (mask(mode>>3, extraOps) );
		encodedAcl.append ("`");
		encodedAcl.append ("A,everyone@BUILTIN/g,").append (mask(mode, extraOps) );

		return new Acl(encodedAcl.toString());
	}

    /**
     * Does the given PN represent a valid SIT PN for use within a SIT
     * domain.
     */
	private boolean isValidPn(final PrincipalName pn, final String ds)
	{
        final String as = pn.getAuthService();
        if (as.startsWith ("XXX"))
            return false;
        if (as.toLowerCase ().startsWith ("sit-"))
            if (!as.equalsIgnoreCase (ds))
                return false;
        return true;
	}

	/**
	 * Checks to see if this ACL contains valid PNs for SIT, by the given
	 * domain.
	 */
	public boolean isValid(final String sitDomain)
	{
        final String ds = DOMAIN_PREFIX + sitDomain;
        PrincipalName[] pnl = getOwners();
        for ( int i = 0; i < pnl.length; i++)
            if (!isValidPn(pnl[i], ds)) return false;
        pnl = getGroupOwners();
        for ( int i = 0; i < pnl.length; i++)
            if (!isValidPn(pnl[i], ds)) return false;
        return true;
	};

    public PrincipalName[] getOwners()
	{  parse();  return owners;	}
	public PrincipalName[] getGroupOwners()
	{  parse();  return groupOwners;	}

	public String[] getFlags()
	{ parse(); return flags; }

	public String getFlagValue( String flag )
	{
		parse(); 
		if (flagValues == null) return null;
		return flagValues.get (flag);
	}

	public AccessEntry getEntry(int i)	{ parse();  return access.get(i);	}
	/**
	 * addEntry and removeEntry change only the parsed list. encodedAcl, toString, toJSON and clone
	 * do not see these changes.
	 */
	public void addEntry( AccessEntry accessEntry )
	{
		parse();
		if ( ! access.contains (accessEntry)  )
			access.add( accessEntry );
	}

	public void removeEntry( AccessEntry accessEntry )
	{
		parse();
		if ( access.contains( accessEntry )  )
			access.remove( accessEntry );
	}
	public List<AccessEntry> getAccess() {	parse();  return access;	}
	public int getEntrySize() { parse();  return access.size();	}

	public String getFlavor() { parse();  return flavor;  }

	private transient String flavor = null;
	private transient ArrayList<AccessEntry> access = new ArrayList<AccessEntry>();
	private transient String[] flags;
	private transient PrincipalName[] owners = null;
	private transient PrincipalName[] groupOwners = null;
	private transient HashMap<String,String> flagValues = null;
	public static final int objectID = 6;
	public String encodedAcl;

	/**
	 * Backtick-separated fields, in order: flavor, owners, group owners, flags, extension, then
	 * one "A|D,principal,op,..." field per entry. A non-null owners marks the string as parsed, so
	 * setting owners to null forces a reparse. The lock is a shared constant, so parsing is
	 * serialized across all Acl instances. A blank string is an Acl with no owners, flags or
	 * entries. A malformed string throws IllegalArgumentException, and owners stays null so the
	 * next access throws again.
	 */
	private void parse()
    {
		synchronized( FLAG_SUID )
		{
			if ( owners != null ) return;

			if ( "".equals( encodedAcl ) )
			{
				groupOwners = new PrincipalName[0];
				flags = new String[0];
				access = new ArrayList<AccessEntry>();
				owners = new PrincipalName[0];
				return;
			}
			try
			{
				String s = encodedAcl;
				int ix = s.indexOf( '`' );
				flavor = s.substring( 0, ix );

				s = s.substring( ix + 1 );
				ix = s.indexOf( '`' );
				String o = s.substring( 0, ix );

				s = s.substring( ix + 1 );
				ix = s.indexOf( '`' );
				String g = s.substring( 0, ix );

				s = s.substring( ix + 1 );
				ix = s.indexOf( '`' );
				String f = s.substring( 0, ix );

				s = s.substring( ix + 1 );
				ix = s.indexOf( '`' );
				String fx = s.substring( 0, ix );
				//not using the flavor extension for anything.

				s = s.substring( ix + 1 );

				//	Now, parse the two principal lists, and the list of flags.
				if ( o.length() > 0 )
				{
					String[] names = o.split( "," );
					owners = new PrincipalName[names.length];
					for ( int i = 0; i < names.length; ++i )
					{  owners[i] = new PrincipalName( names[i] );  }
				}
				else  owners = new PrincipalName[0];

				if ( g.length() > 0 )
				{
					String[] names = g.split( "," );
					groupOwners = new PrincipalName[names.length];
					for ( int i = 0; i < names.length; ++i )
					{  groupOwners[i] = new PrincipalName( names[i] );  }
				}
				else  groupOwners = new PrincipalName[0];

				// A flag written "NAME:value" is stored as NAME, with the value kept in
				// flagValues. A flag starting with ':' is kept whole.
				flags = f.split( "," );
				for (int i = 0; i < flags.length; i++) {
                    final String flag = flags[i];
                    int colon = flag.indexOf(":");
                    if (colon > 0) {
                        flags[i] = flag.substring(0, colon);
                        String v = flag.substring(colon+1);
                        if (flagValues == null) flagValues = new HashMap<String,String>();
                        flagValues.put(flags[i], v);
                    }
				}
				
				access = new ArrayList<AccessEntry>();
				while ( s != null && s.length() > 0 )
				{
					ix = s.indexOf( '`' );
					String p;
					if ( ix > 0 )
					{
						p = s.substring( 0, ix );
						s = s.substring( ix + 1 );
					}
					else
					{
						p = s;
						s = null;
					}

					String[] fields = p.split( "," );
					ArrayList<String> v = new ArrayList<String>();

					// Fields 0 and 1 are the type and the principal. Repeated operations are kept
					// once.
					for ( int j = 2; j < fields.length; j++ )
					{
						String op = fields[j];
						if ( !v.contains( op ) ) v.add( op );
					}
					// Only a leading 'A' allows. Any other type letter makes a deny entry.
					access.add(	new AccessEntry( new PrincipalName(fields[1]), fields[0].charAt( 0 ) == 'A', v ) );
				}
			}
			catch ( Exception e )
			{
				owners = null;
				throw new IllegalArgumentException( "Malformed ACL: " + encodedAcl, e );
			}
        }
    }


	/**
	 * BUILTIN everyone always matches. BUILTIN owner and groupowner match if the caller holds any
	 * one of the listed owners or group owners. Other BUILTIN names, and services starting "H-",
	 * never match.
	 */
	private boolean isPrincipalMatch( Principal p, PrincipalName pn )
	{
		final String as = pn.getAuthService ();
		String name = pn.getName ();

		// Handle un-resolved (and therefore un-normalized) builtin principals.
		if ( as.equalsIgnoreCase ("builtin") )
		{
		    if ( name.equalsIgnoreCase ("everyone") ) return true;
		    else if ( name.equalsIgnoreCase ("owner") )
		    {
		    	final PrincipalName[] s = getOwners();
		    	for ( int i = 0; i < s.length; i++ )
		    		if ( p.containsPrincipalName(s[i]) )
		    			return true;		//	Only one must match.
			}
		    else if ( name.equalsIgnoreCase ("groupowner") )
		    {
		        final PrincipalName[] s = getGroupOwners();
		        for ( int i = 0; i < s.length; i++ )
		            if ( p.containsPrincipalName(s[i]) )
		                return true;        //  Only one must match.
		    }
            return false;
		}
	    if (as.startsWith ("H-"))
            return false;

		return p.containsPrincipalName(pn);
	}

	public static boolean hasPermission(Principal caller, Acl acl,
			String operation, String[] godLikeRoles)
			throws PermissionDeniedException
	{
		return hasPermission(caller, acl, operation, godLikeRoles, false );
	}

	/**
	 * Determines if the given Principal is in one of the given groups.  Then
	 * checks that the given operation is allowed on this Acl. throws
	 * PermissionDeniedException if not.
	 */
	public static boolean hasPermission(Principal caller, Acl acl,
			String operation, String[] godLikeRoles, boolean omitAdmin)
			throws PermissionDeniedException
	{
		if (caller==null) throw new PermissionDeniedException( "noPrincipal", null );

		if ( !omitAdmin && caller.containsSituateGroup( "Administrators" ) )
			return true;	// return true if we're in admin group.  Admin can do everything.

		//	now check to see if we're in a godLike role
		for ( int i = 0; godLikeRoles != null && i < godLikeRoles.length; ++i )
		    if ( caller.containsSituateGroup( godLikeRoles[i] ) ) return true;

        if (acl != null)
		{
            final List<AccessEntry> entries = acl.getAccess();
			for (final AccessEntry e : entries)
			{
				// Operation names are compared ignoring case.
				if ( !e.operationExists(operation) ) continue;

				if ( acl.isPrincipalMatch( caller, e.getName() ) )
				{
					if ( e.acceptFlag ) return true;
					else throw new PermissionDeniedException();
				}
			}
		}
		throw new PermissionDeniedException();
	}

   	/**
   	 * The caller must appear in the owner list under either its login name or its Situate user
   	 * name.
   	 */
   	public static boolean hasAclPermission(Principal caller, Acl acl)
			throws PermissionDeniedException
	{
		if ( caller==null ) throw new PermissionDeniedException( "noPrincipal", null );

		if ( caller.containsSituateGroup( "Administrators" ) )
			return true;	//	return true if we're in admin group.  Admin can do everything.

		if ( acl != null )
		{
            final PrincipalName[] p = acl.getOwners();
    		final PrincipalName lu = caller.getLoginUser ();
    		final PrincipalName su = caller.getSituateUser();

            for ( int i = 0; p!=null && i < p.length; ++i )
            {
				if ( p[i].equals( lu ) ) return true;
            	if ( p[i].equals( su ) ) return true;
            }
        }
		throw new PermissionDeniedException();
	}

	/**
	 * The copy is rebuilt from encodedAcl alone, so unsaved edits to the parsed entries are not
	 * carried over.
	 */
	@Override
	public Object clone()
	{
		return new Acl( encodedAcl );
	}

	public String toString()	{	return encodedAcl;		}

	//
	//	Imported ACLs carry the placeholder XXXDOMAINXXX where the domain belongs.
	//
	public void fixImportedAcl( Principal p, String domain )
	{
		// replaceAll treats the replacement as a pattern replacement, so '$' or '\' in domain are
		// interpreted rather than copied.
		encodedAcl = encodedAcl.replaceAll( "XXXDOMAINXXX", DOMAIN_PREFIX + domain );
		owners = null;
		parse();
    }
    /**
     * Changes the domain of all situate-namespace principals.
     *
     * <p>WARNING: for security reasons, changing the domain should only be done
     * when the object is being moved from one domain to another.</p>
     */
	public void changeSituateDomain( String domain )
	{
		String s = DOMAIN_PREFIX + domain;
		// Every "sit-..." token anywhere in the encoded string is rewritten, not only the auth
		// services. Resetting owners makes the next access reparse.
		encodedAcl = encodedAcl.replaceAll( "sit-[a-zA-Z0-9_\\-]*", s);
		owners = null;
		parse();
    }


	public boolean isFlagSet( String flag )
	{
		parse();
		for ( int i = 0; flags!= null && i < flags.length; i++ )
			if ( flags[ i ].equals( flag ) )
				return true;

		return false;
	}
	
    public boolean isSuid() {
        return isFlagSet(FLAG_SUID);
    }
    
    /**
     * Get the username under which the SUID flag will run.
     */
    public PrincipalName getSuidUser() {
        if (!isSuid()) return null;
        
        //	Look for an explicit SUID flag value first.
        final String suu = getFlagValue(FLAG_SUID);
        // An explicit "SUID:name" flag value wins. Otherwise the first owner whose service starts
        // with "sit-" is used. owners is already parsed by isSuid().
        if (suu != null) return new PrincipalName(suu);
        
        // Otherwise fall back to the first situate owner
        for ( int i = 0; i < owners.length; i++)
        {
            if (owners[i].getAuthService().toLowerCase ().startsWith (DOMAIN_PREFIX))
                return owners[i];
        }
        return null;
    }
}
