package com.dallara.situate;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The annotated form is "`n:hint" for each hint, then "`", then the value, with literal ticks
 * doubled. Hint 0 "Doc" with value "x`y" encodes as "`0:Doc`x``y".
 */
public class AnnotatedString implements JSONSupport, Cloneable
{
	//
	//	Some standard hints
	//
	public final static int HINT_DISPLAYNAME	= 0;


	/**
		Return true if aStr is an anotated string
		@param aStr the string
	*/
	public static boolean isAnnotatedString( String aStr )
	{ return aStr.length() > 0 && aStr.charAt( 0 ) == TICK; }

	/*
		Return true if aStr is an anotated string and has the hint 0:
		 for displayName
		@param aStr the string
	*/
	public static boolean isAnnotatedStringWithName( String aStr )
	{
		// The "`0:" check matches anywhere in the string, not only at a hint position.
		return
		aStr.length()			> 0
		&& aStr.charAt( 0 )	== TICK
		&& aStr.contains("`0:");
	}

	/**
		Set the string and parse it
	*/
	public void setString( String aStr ) throws AnnotatedStringException
	{ parse( aStr ); }

	/**
		Return the string with annotations
	*/
	public String getString()
	{
	    StringBuilder b = new StringBuilder(value.length());
	    // Hints come out in HashMap order, which can differ between runs.
	    for ( Map.Entry<Integer,String>v: hints.entrySet())
	    {
	    	b.append (TICK);
	    	b.append ( v.getKey() );
	    	b.append (COLON);
	    	for ( int i = 0; i < v.getValue().length(); i++)
	    	{
	    		char c = v.getValue().charAt(i);
	    		if ( c == TICK ) b.append ( c );
				b.append (c);
	    	}
	    }
	    // With no hints there is no leading tick, and the string is just the escaped value, unless
	    // the value itself starts with a tick and so needs the marker to parse back.
	    if ( b.length() > 0 || isAnnotatedString( value ) ) b.append (TICK);
	    for ( int i = 0; i < value.length(); i++)
	    {
    		char c = value.charAt(i);
    		if ( c == TICK ) b.append ( c );
			b.append (c);
	    }
	    return b.toString();
	}

	/**
		Set the main value without changing the hints.
	*/
	public void setValue( String aStr )
	{ value = aStr; }

	/**
		Get value without hints, hint 0 is recommended display name.
	*/
	public String getValue()
	{ return value; }


	static final char	TICK		= '`';
	static final char	COLON		= ':';

	private void parse( String aS ) throws AnnotatedStringException
	{
	    if (aS == null)
	    {
	    	value = "";
	    	hints.clear();
	    	return;
	    }

	    StringBuilder b = new StringBuilder();
	    int lastTick = 0;
	    for ( int i = 0; i < aS.length(); i++)
	    {
	    	char c = aS.charAt(i);
	    	if ( c == TICK )
	    	{
	    		// The leading tick only marks the annotated form and adds nothing to the text.
	    		if ( i == 0 )
	    		{
	    		}
	    		else if ( i < aS.length() - 1 && aS.charAt (i+1) == TICK )
	    		{
	    			b.append ( TICK );
	    			i++;
	    		}
	    		else
	    		{
	    			String part = b.toString();
	    			int ix = part.indexOf( COLON );
	    			// Text before a single tick must be "<int>:<text>". The exception reports the
	    			// offset where that segment started.
	    			if ( ix < 0 ) throw new AnnotatedStringException( AnnotatedStringException.missingColon, new Attribute []{new Attribute(aS), new Attribute(lastTick)} );
	    			int v = 1;
                    try {
                        v = Integer.parseInt (part.substring(0, ix));
                    } catch (NumberFormatException ex) {
                        throw new AnnotatedStringException( AnnotatedStringException.hintNumber, new Attribute []{new Attribute(aS), new Attribute(lastTick)} );
                    }
                    // A repeated hint number keeps the later text. Hints set before this parse are
                    // kept unless overwritten.
                    hints.put(v, part.substring (ix+1) );
                    b = new StringBuilder();
                    lastTick = i + 1;
	    		}
	    	}
	    	else
	    		b.append ( c );
	    }
	    // Whatever follows the last single tick is the value.
	    value = b.toString();
	}

	/** Set a hint to value. */
	public void setHint( int hint, String value )
	{
		if (value == null)
			hints.remove( hint );
		else
			hints.put( hint, value );
	}

	/** Get a hint.  This returns null if it is not set */
	public String getHint( int hint )
	{ return hints.get( hint ); }

	private String value	= "";
	private HashMap<Integer,String> hints = new HashMap<Integer,String>();

	@Override
	public String toString()
	{
	    return getString();
	}

	public Object clone()
	{
	    AnnotatedString s = new AnnotatedString();
	    s.value = value;
	    s.hints = new HashMap<Integer,String>();
	    for ( Map.Entry<Integer,String> e : hints.entrySet()) s.hints.put(e.getKey(), e.getValue());
	    return s;
	}

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 97 * hash + Objects.hashCode(this.value);
        hash = 97 * hash + Objects.hashCode(this.hints);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AnnotatedString other = (AnnotatedString) obj;
        if (!Objects.equals(this.value, other.value)) {
            return false;
        }
        if (!Objects.equals(this.hints, other.hints)) {
            return false;
        }
        return true;
    }

    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        b.startObject();
        return b
                .append("value", getString() )
            .endObject();
    }
    /**
     * The JSON field holds the full annotated form, which is parsed back into value and hints.
     */
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        value = jb.readString ("value");

        try {
            parse(value);
        } catch ( Exception ex ) {
            throw new ObjectFormatException(ex);
        }

        return jb;
    }
}
