package com.dallara.situate;

import com.dallara.situate.sel.AbstractVariableSet;
import com.dallara.situate.sel.CVariableSet;
import com.dallara.situate.sel.Parser;
import com.dallara.situate.sel.Result;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** This class contains static methods to convert Java objects to and from the JavaScript Object Notation format.
 * Also see the {@link JSONable} interface for additional methods that allow JSON encoding.
 *
 */
public class JSONUtils
{
	/** Represents the flag that generates pretty JSON output (when converting a Java object to a string) */
	public static final int FLAG_PRETTY = 0x0002;
	/** Represents the flag that boxes the outer primative or String with a JSON object and a value member. */
	public static final int FLAG_BOX_AS_VALUE = 0x0004;
	
	/** The output format for a start JSON object (i.e. the '{' character) */
	public static String OLEFT = "{ ";
	/** The output format for a start JSON object (i.e. the '{' character) we need to wrap primatives so they are valid JSON */
	public static String OLEFTVAL = "{ \"value\": ";
	/** The output format for an end JSON object (i.e. the '}' character) */
	public static String ORIGHT = "}";
	/** The output format for a return character.  Only output if the pretty flag is set */
	public static String NL = "\n";
	/** The output format for a comma */
	public static String CM = ",";
	/** The output format for a comma followed by a space, used when the pretty flag is not set */
	public static String CMS = ", ";
	/** The output format for a string tag start */
	public static String FS = "\"";
	/** The output format for a string tag end */
	public static String FE = "\": ";
	/** The output format for a space.  Only output if the pretty flag is not set */
	public static String SP = " ";
	/** The output format for a quote character */
	public static String Q = "\"";
	/** The output format for a start JSON array character */
	public static String SL = "[ ";
	/** The output format for an end JSON array character and a space */
	public static String SR = " ]";
	/** The output format for an end JSON array character. No space.  */
	public static String SRNS = "]";
	/** The value representing null */
	public static String NULL = "null";
	
	/** The boxed counterparts of the primative types. */
	private static final Set< Class< ? > > boxTypes;

	static
	{
		boxTypes = getAutoboxedTypes();
	}

	/** Indicates if the passed in class is a primative type.
	 * @param x the class to be tested
	 * @return true if this class is a primative type
	 */
	public static boolean isPrimative( Class< ? > x )
	{
		// Void.class counts as primitive here, along with the eight wrapper types.
		return x.isPrimitive() || boxTypes.contains( x );
	}
	
	private static Set< Class< ? > > getAutoboxedTypes()
	{
		Set< Class< ? > > ret = new HashSet< >();
		ret.add( Boolean.class );
		ret.add( Character.class );
		ret.add( Byte.class );
		ret.add( Short.class );
		ret.add( Integer.class );
		ret.add( Long.class );
		ret.add( Float.class );
		ret.add( Double.class );
		ret.add( Void.class );

		return ret;
	}

	/* The pattern for dates with milliseconds */
	private static final SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSSz" );
	/* This is the optional pattern where the dates don't have milliseconds */
	private static final SimpleDateFormat optionalDf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssz" );
	/* Dates are serialized in the UTC time zone */
	private static final TimeZone tz = TimeZone.getTimeZone( "UTC" );

	/** Converts a serialized date to a Java date.
	 * @param input the serialized date
	 * @return the date
	 * @throws ParseException thrown if the date format isn't valid
	 */
	public static synchronized Date parse( String input ) throws ParseException
	{
		// This rewrites the zone into the "GMT" form the z pattern letter parses. A trailing "Z"
		// becomes "GMT-00:00"; otherwise the last six characters are taken as an offset, so
		// "...:00.000+05:30" becomes "...:00.000GMT+05:30". Input shorter than six characters
		// throws StringIndexOutOfBoundsException.
		if( input.endsWith( "Z" ) )
			input = input.substring( 0, input.length() - 1) + "GMT-00:00";
		else
		{
			int inset = 6;
			String dateTime = input.substring( 0, input.length() - inset );
			String offset = input.substring( input.length() - inset, input.length() );
			input = dateTime + "GMT" + offset;
		}
		// The millisecond pattern is tried first, with the pattern without milliseconds as
		// fallback. Only the second failure's ParseException reaches the caller.
		try {
			return df.parse( input );
		} catch( ParseException ex ) {
			return optionalDf.parse( input );
		}
	}

	/** Converts a date to a serialized date
	 * @param date the date to be serialized
	 * @return the date in string format
	 */
	public static synchronized String dateToString( Date date )
	{
		if( date == null )
			return "null";
		// The zone is set before every format because parse shares df, and parsing a zone name can
		// replace the formatter's zone.
		df.setTimeZone( tz );
		String output = df.format( date );
		// The formatter prints the zone as "UTC"; replacing it yields the trailing "Z" that
		// dateFromString and parse expect.
		return output.replaceAll( "UTC", "Z" );
	}

	/** Converts a date to a serialized date
	 * @param t the time as a long
	 * @return the date in string format
	 */
	public static synchronized String dateToString( long t )
	{
		date.setTime( t );
		return dateToString( date );
	}
	
	static Date date = new Date();
	
	private static AbstractVariableSet avs = null;
	
	/** Converts a string which is date in serialized format back to an object
	 * 
	 * @param readString the serialized string
	 * @return the date
	 * @throws JSONException if an illegal date format is entered
	 */
	public static Date dateFromString( String readString ) throws JSONException
	{
		if( readString == null )
			return null;
		
		// Fields are cut at fixed separators in order, and each must be non-empty: x < 1 rejects
		// both a missing separator and an empty field. Only a trailing "Z" is accepted as the
		// zone, and the digits after '.' are read as a plain integer.
		try {
			// parse: 0000-00-00T00:00:00.000Z
			int x = readString.indexOf( '-' );
			if( x < 1 )
				throw new JSONException( "Bad or illegal date format" );
			
			int year = Integer.parseInt( readString.substring( 0, x ) );
			readString = readString.substring( x+1 );
			x = readString.indexOf( '-' );
			if( x < 1 )
				throw new JSONException( "Bad or illegal date format" );
			
			int month = Integer.parseInt( readString.substring( 0, x ) );
			readString = readString.substring( x+1 );
			x = readString.indexOf( 'T' );
			if( x < 1 )
				throw new JSONException( "Bad or illegal date format" );

			int day = Integer.parseInt( readString.substring( 0, x ) );
			readString = readString.substring( x+1 );
			x = readString.indexOf( ':' );
			if( x < 1 )
				throw new JSONException( "Bad or illegal date format" );
			
			int hour = Integer.parseInt( readString.substring( 0, x ) );
			readString = readString.substring( x+1 );
			x = readString.indexOf( ':' );
			if( x < 1 )
				throw new JSONException( "Bad or illegal date format" );
			
			int min = Integer.parseInt( readString.substring( 0, x ) );
			readString = readString.substring( x+1 );
			x = readString.indexOf( '.' );
			int sec, msec;
			if( x < 1 )
			{
				x = readString.indexOf( 'Z' );
				if( x < 1 )
					throw new JSONException( "Bad or illegal date format" );

				sec = Integer.parseInt( readString.substring( 0, x ) );
				msec = 0; // no millisecond field
			} else {
				sec = Integer.parseInt( readString.substring( 0, x ) );
				readString = readString.substring( x+1 );
				x = readString.indexOf( 'Z' );
				if( x < 1 )
					throw new JSONException( "Bad or illegal date format" );
				msec = Integer.parseInt( readString.substring( 0, x ) );
			}
			// Every field, including MILLISECOND, is set, so nothing of the current time from
			// getInstance survives. Values are not range-checked, and the lenient Calendar rolls
			// them over; for example, month 13 becomes January of the following year.
			Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );
			cal.set( Calendar.YEAR, year );
			// Calendar months are zero-based, so "03" becomes 2.
			cal.set( Calendar.MONTH, month-1 );
			cal.set( Calendar.DAY_OF_MONTH, day );
			cal.set( Calendar.HOUR_OF_DAY, hour );
			cal.set( Calendar.MINUTE, min );
			cal.set( Calendar.SECOND, sec );
			cal.set( Calendar.MILLISECOND, msec );
			
			return cal.getTime();
		} catch( NumberFormatException ex ) {
			throw new JSONException( "Bad or illegal date format", ex );
		}
	}

	/** The JReader class is used to read JSON encoded objects. */
	public static class JReader
	{
		private Class cls;
		private AnyMap json;
		private Object obj;

		/**
		 * Readers are only created around a parsed map, either by convertFromJSON or for nested
		 * objects and elements.
		 */
		private JReader( AnyMap m )
		{
			this.json = m;
		}

		Class findClass( Class expectedClass ) throws JSONException
		{
			Any attr = json.getAttribute( "clazz" );
			
			// A missing "clazz", or one with type code 10, means the declared class is used. Every
			// reader method treats type code 10 the same as an absent member.
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				return expectedClass;

			try {
				String className = attr.getString();

				try
				{
					// The named class is loaded through the context class loader and must be
					// assignable to expectedClass, so the JSON cannot substitute an unrelated
					// type.
					Class loaded = Thread.currentThread().getContextClassLoader().loadClass( className );
					if( expectedClass.isAssignableFrom( loaded ) == false )
						throw new JSONTypeException( expectedClass, loaded );

					return loaded;
				}
				catch( ClassNotFoundException ex )
				{
					throw new JSONTypeException( className, ex );
				}
				
			} catch( TypeException ex ) {
				throw new JSONTypeException( expectedClass, "clazz", ex );
			}
		}

		@SuppressWarnings( "unchecked" )
		private <T> T decode( Class<T> expectedClass ) throws JSONException
		{
			this.cls = expectedClass;

			try
			{
				Class loaded = findClass( expectedClass );
				
				// The loaded class must have a public no-argument constructor. decodeJSON is
				// looked up on expectedClass but invoked on the loaded instance, which works
				// because that class is assignable to expectedClass.
				Constructor ctor = loaded.getConstructor();
				obj = ctor.newInstance();
				Method method = expectedClass.getMethod( "decodeJSON", JReader.class );
				method.invoke( obj, this );

				return (T)obj;
			}
			catch( InvocationTargetException ex )
			{
				// A JSONException thrown inside decodeJSON is rethrown unchanged so callers see
				// the original cause. Anything else is wrapped with the class name.
				if( ex.getTargetException() instanceof JSONException )
					throw (JSONException)ex.getTargetException();
				
				throw new JSONException( "Unexpected Exception decoding object of class " + expectedClass.getName(), ex.getTargetException() );
			}
			catch( NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException ex )
			{
				throw new JSONTypeException( expectedClass.getName(), ex );
			}
		}

		/** Reads a string representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not a string
		 */
		public String readString( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				// Type code 1 yields a null String rather than an error, while a missing member
				// still throws.
				if( attr.getType() == Any.TYPE_NULL )
					return null;
				return attr.getString();
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}

		/** Reads an integer (aka 32 bit) representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not a 32 bit integer type
		 */
		public int readInt( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				return attr.getInt32();
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}

		/** Reads a boolean type representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not a boolean type
		 */
		public boolean readBoolean( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				return attr.getBoolean();
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}

		/** Reads a long (aka 64 bit) representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not a 64 bit integer type
		 */
		public long readLong( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				// Values with type code 3 are read as 32-bit and widened, so small numbers still
				// satisfy readLong.
				if( attr.getType() == Any.TYPE_INT32 )
				{
					return attr.getInt32();
				}
				return attr.getInt64();
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}


		/** Reads a double representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not a double type
		 */
		public double readDouble( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				// Codes 5, 3 and 4 are read through getFloat, getInt32 and getInt64 and widened to
				// double. Any other code goes through getDouble.
				if( attr.getType() == Any.TYPE_FLOAT )
				{
					return attr.getFloat();
				}
				else if( attr.getType() == Any.TYPE_INT32 )
				{
					return attr.getInt32();
				}
				else if( attr.getType() == Any.TYPE_INT64 )
				{
					return attr.getInt64();
				}
				else
				{
					return attr.getDouble();
				}
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}
		
		/** Reads a subclass of JSONable representing the JSON attribute specified.
		 * @param cls the class that the JSON object must create
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute, or null if it is not found
		 * @throws JSONException if the attribute is not an object
		 */
		public <T> T readObject( Class<T> cls, String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			// Unlike the other readers, a missing member here yields null instead of
			// NoJSONMemberException.
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				return null;

			try
			{
				if( attr.isNull() )
					return null;
				// An Attribute is the value itself, not an object to decode.
				if( cls == Attribute.class )
					return cls.cast( attr.convertPersistable() );
				AnyMap map = attr.getMap();
				
				// Attributes is not built through decode; the map converts itself instead.
				if( cls == Attributes.class )
				{
					@SuppressWarnings( "unchecked" )
					T t = (T)map.convertPersistable();
					return t;
				}
				JReader reader = new JReader( map );
				return reader.decode( cls );
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}

		/** Reads an array (of JSONable) objects representing the JSON attribute specified.
		 * @param cls the class of the object inside of the JSON array
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not an array
		 */
		@SuppressWarnings( "unchecked" )
		public <T> T[] readObjectArray( Class< T > cls, String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				// A member that is present but holds JSON null yields null, while an absent member
				// throws.
				if( attr.isNull() )
					return null;
				AnyArray array = attr.getArray();
				T[] result = (T[])Array.newInstance( cls, array.size() );
				for( int i = 0; i < array.size(); i++ )
				{
					Any element = array.get( i );
					// String, Integer, Long and Boolean elements are read directly. Any other
					// element type must be a JSON object and is decoded the same way readObject
					// does.
					if( cls.equals( String.class ) )
					{
						String s = element.getString();
						result[ i ] = (T)s;
					}
					else if( cls.equals( Integer.class ) || cls == Integer.TYPE )
					{
						Integer s = element.getInt32();
						result[ i ] = (T)s;
					}
					else if( cls.equals( Long.class ) || cls == Long.TYPE )
					{
						Long s = element.getInt64();
						result[ i ] = (T)s;
					}
					else if( cls.equals( Boolean.class ) || cls == Boolean.TYPE )
					{
						Boolean s = element.getBoolean();
						result[ i ] = (T)s;
					}
					else
					{
						AnyMap map = element.getMap();
						JReader reader = new JReader( map );
						result[ i ] = reader.decode( cls );
					}
				}

				return result;
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}

		/** Reads a boolean array representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not a boolean array
		 */
		public boolean[] readBooleanArray( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				if( attr.isNull() )
					return null;
				AnyArray array = attr.getArray();
				boolean[] result = (boolean[])Array.newInstance( Boolean.TYPE, array.size() );
				
				for( int i = 0; i < array.size(); i++ )
				{
					Any element = array.get( i );
					Boolean s = element.getBoolean();
					result[ i ] = s;
				}

				return result;
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}
		
		/** Reads an integer array representing the JSON attribute specified.
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not an integer array
		 */
		public int[] readIntegerArray( String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				if( attr.isNull() )
					return null;
				AnyArray array = attr.getArray();
				int[] result = (int[])Array.newInstance( Integer.TYPE, array.size() );
				
				for( int i = 0; i < array.size(); i++ )
				{
					Any element = array.get( i );
					int s = element.getInt32();
					result[ i ] = s;
				}

				return result;
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}
		
		/** Reads an array (of boxed primates, String, or {@link JSONable} objects representing the JSON attribute specified.
		 * @param cls the class of the object inside of the JSON array
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not an array
		 */
		@SuppressWarnings( "unchecked" )
		public <T> ArrayList< T > readArrayList( Class< T > cls, String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				if( attr.isNull() )
					return null;
				AnyArray array = attr.getArray();
				ArrayList<T> result = new ArrayList<T>();
				for( int i = 0; i < array.size(); i++ )
				{
					Any element = array.get( i );
					if( cls.equals( String.class ) )
					{
						String s = element.getString();
						result.add( (T)s );
					}
					else if( cls.equals( Integer.class ) || cls == Integer.TYPE )
					{
						Integer s = element.getInt32();
						result.add( (T)s );
					}
					else if( cls.equals( Long.class ) || cls == Long.TYPE )
					{
						Long s = element.getInt64();
						result.add( (T)s );
					}
					else if( cls.equals( Boolean.class ) || cls == Boolean.TYPE )
					{
						Boolean s = element.getBoolean();
						result.add( (T)s );
					}
					else
					{
						AnyMap map = element.getMap();
						JReader reader = new JReader( map );
						result.add( reader.decode( cls ) );
					}
				}

				return result;
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}

		/** Reads an array (of boxed primates, String, or {@link JSONable} objects representing the JSON attribute specified.
		 * @param cls the class of the object inside of the JSON array
		 * @param member the name of the JSON attribute (aka the key)
		 * @return the value of the attribute
		 * @throws JSONException if the attribute is not found or is not an array
		 */
		@SuppressWarnings( "unchecked" )
		public <T> LinkedList< T > readLinkedList( Class< T > cls, String member ) throws JSONException
		{
			Any attr = json.getAttribute( member );
			
			if( attr == null || attr.getType() == Any.TYPE_UNDEFINED )
				throw new NoJSONMemberException( cls, member );

			try
			{
				if( attr.isNull() )
					return null;
				AnyArray array = attr.getArray();
				LinkedList<T> result = new LinkedList<T>();
				for( int i = 0; i < array.size(); i++ )
				{
					Any element = array.get( i );
					if( cls.equals( String.class ) )
					{
						String s = element.getString();
						result.add( (T)s );
					}
					else if( cls.equals( Integer.class ) || cls == Integer.TYPE )
					{
						Integer s = element.getInt32();
						result.add( (T)s );
					}
					else if( cls.equals( Long.class ) || cls == Long.TYPE )
					{
						Long s = element.getInt64();
						result.add( (T)s );
					}
					else if( cls.equals( Boolean.class ) || cls == Boolean.TYPE )
					{
						Boolean s = element.getBoolean();
						result.add( (T)s );
					}
					else
					{
						AnyMap map = element.getMap();
						JReader reader = new JReader( map );
						result.add( reader.decode( cls ) );
					}
				}

				return result;
			}
			catch( TypeException ex )
			{
				throw new JSONTypeException( cls, member, ex );
			}
		}
		
		/** If a field exists this will return true.
		 * 
		 * @param member the name of the JSON attribute (aka the key)
		 * @return true if the attribute exists
		 */
		public boolean hasMember( String member )
		{
			Any attr = json.getAttribute( member );
			// This uses the same test as the readers, so when hasMember returns true the read
			// methods will not throw NoJSONMemberException.
			return attr != null && attr.getType() != Any.TYPE_UNDEFINED;
		}
	}

	/** Converts a input stream to an object using JSON
	 * @param <T> the type of class that the object should represent
	 * @param expectedClass the class that the JSON contained object must represent
	 * @param encodedObject the input stream containing the JSON object
	 * @return the class data retrieved from the JSON object
	 * @throws JSONException thrown if the encodedObject is not a valid JSON representation of the object
	 */
	public static <T> T convertFromJSON( final Class<T> expectedClass, InputStream encodedObject ) throws JSONException
	{
		try
		{
			byte buf[] = new byte[ 4096 ];
			int ofs = 0;

			boolean done = false;
			do
			{
				int avail = encodedObject.available();
				// The buffer grows when the free space cannot hold what available() reports, or
				// when fewer than 128 bytes remain. available() is only an estimate, so the read
				// loop, not this check, decides where the stream ends.
				if( ( buf.length - ofs ) <= avail || ( buf.length - ofs ) < 128 )
				{
					// The size doubles until the free space exceeds avail. With ofs 0 and avail
					// 10000, 8192 still leaves too little room, so 16384 is chosen.
					int newSize = buf.length * 2;
					while( ( newSize - ofs ) <= avail )
						newSize *= 2;
	
					// we don't know how much is really left to read.  What we do know though is that there is
					// not enough room
					byte []newBuf = new byte[ newSize ];
					System.arraycopy( buf, 0, newBuf, 0, ofs );
					buf = newBuf;
				}
	
				// read may return fewer bytes than asked for. Only -1 ends the loop, so the whole
				// stream is consumed.
				int count = encodedObject.read( buf, ofs, buf.length - ofs );
				if( count >= 0 )
					ofs += count;
				else
					done = true;
			} while( !done );

			// Bytes are decoded only after the stream ends, so a multi-byte UTF-8 sequence split
			// across two reads stays intact.
			String payload = new String( buf, 0, ofs, "UTF-8" );
			return convertFromJSON( expectedClass, payload );
		}
		catch( IOException ex )
		{
			throw new JSONIOException( "Unable to read UTF-8 payload", ex );
		}
	}
	
	/** Converts a JSON string to an object
	 * @param <T> the type of class that the object should represent
	 * @param expectedClass the class that the JSON contained object must represent
	 * @param encodedObject the JSON string containing the object
	 * @return the class data retrieved from the JSON object
	 * @throws JSONException thrown if the encodedObject is not a valid JSON representation of the object
	 */
	public static <T> T convertFromJSON( final Class<T> expectedClass, String encodedObject ) throws JSONException
	{
		// One variable set is created lazily and then shared by every later parse.
		if( avs == null )
			avs = new CVariableSet();
		Parser parser = new Parser( "JSON_Refiner", encodedObject, avs );
		
		Result result = parser.parseJSON();
		if( result.isSuccessful() )
		{
			Any attr = result.getExpressionResult();
			try
			{
				// getMap gives null, or throws, when the parsed top-level value is not a JSON
				// object; decoding always starts from a map.
				AnyMap map = attr.getMap();
				if( map == null )
					throw new TypeException();
				JSONUtils.JReader reader = new JSONUtils.JReader( map );
				return reader.decode( expectedClass );
			}
			catch( TypeException ex )
			{
				com.dallara.situate.sel.Error error = new com.dallara.situate.sel.Error( com.dallara.situate.sel.Error.TYPE, 1, "Expected Object", new com.dallara.situate.sel.Location[ 0 ] );
				throw new JSONParseException( error );
			}
		}
		else
			throw new JSONParseException( result.getFirstError() );
	}
	
	final static HashSet<String> knownNoSubclass = new HashSet<>();
	static
	{
		knownNoSubclass.add( "com.dallara.situate.PrincipalName" );
		knownNoSubclass.add( "com.dallara.situate.DangerLevel" );
		knownNoSubclass.add( "com.dallara.wf.searchreplace.SearchResult" );
		knownNoSubclass.add( "com.dallara.wf.searchreplace.SearchResults" );
		knownNoSubclass.add( "com.dallara.wf.dependency.Dependency2" );
		knownNoSubclass.add( "com.dallara.web.model.Link" );
		knownNoSubclass.add( "com.dallara.situate.Attributes" );
	}
	
	private static final char[] hex =
		new char[] {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
	};

	private static final String JNL = "\\n";
	private static final String JFF = "\\f";
	private static final String JBR = "\\b";
	private static final String JCR = "\\r";
	private static final String JTA = "\\t";
	private static final String JQU = "\\\"";
	private static final String JBA = "\\\\";
	private static final String UNI = "\\u";
	
	private static final char XNL = '\n';
	private static final char XFF = '\f';
	private static final char XBR = '\b';
	private static final char XCR = '\r';
	private static final char XTA = '\t';
	private static final char XQU = '"';
	private static final char XBA = '\\';

	/** This class stores a State of the object as it's written out to JSON.
	 *
	 */
	public static class JBuilder
	{
		JBuilder( StringBuilder out, int flags, Locale l )
		{
			this.out = out;
			this.flags = flags;
			this.locale = l;
		}
		
		JBuilder( JBuilder other )
		{
			this.out = other.out;
			this.flags = other.flags;
			this.locale = other.locale;
			this.indent = other.indent;
		}
		
		/** Returns the flags set on this builder
		 * @return the flags (FLAG_PRETTY)
		 */
		public int getFlags() { return flags; }
		
		/** Returns the underlying string builder (for writing out the output)
		 * @return the underlying string builder
		 */
		public StringBuilder getStringBuilder() { return out; }
		
		/** Returns the locale used for conversion (rarely used)
		 * @return the locale
		 */
		public Locale getLocale() { return locale; }
		
		/** This returns the buffer in string form
		 * @return the string
		 */
		@Override
		public String toString()
		{
			return out.toString();
		}

		/** This function escapes special characters and writes the string out in quotes.
		 * 
		 * @param s the string to encode
		 * @return this JBuilder instance so the user can use the builder pattern to write out the object tags
		 */
		public JBuilder encodeAsString( String s )
		{
			out.append( Q );
			toJSONString( out, s );
			out.append( Q );
			return this;
		}
		
		private boolean atLeastOne = false;

		private String nextClass = null;
		
		/** Start encoding a complex object.  A '{' will be written out.
		 * 
		 * @return the JBuilder object
		 */
		public JBuilder startObject()
		{
			// Only the outermost startObject on this builder writes the brace. Nested calls just
			// count depth, so an encodeJSON that calls a superclass encodeJSON, each bracketing
			// its members with startObject/endObject, still yields one JSON object with the
			// members merged.
			++superObjects;
			if( superObjects > 1 )
				return this;
			
			atLeastOne = false;
			final boolean pretty = ( flags & FLAG_PRETTY ) != 0;
			out.append( OLEFT );
			
			// nextClass is set by writeObject on a fresh nested builder. When present, "clazz"
			// becomes the first member, and it is cleared so that only one object per builder
			// carries it.
			if( nextClass != null )
			{
				if( pretty )
				{
					out.append( NL );
					++indent;
					indent();
				}
				try
				{
					// Classes listed in knownNoSubclass never get a "clazz" member. On reading,
					// findClass then falls back to the expected class, so these types decode only
					// as exactly the declared type.
					if( !JSONUtils.knownNoSubclass.contains( nextClass ) )
						append( "clazz", nextClass );
				} catch( NoJSONMappingException ex ) {
				}
				nextClass = null;
			}
			else if( pretty )
			{
				++indent;
				if( pretty )
				{
					out.append( NL );
					indent();
				}
			}
			return this;
		}
		
		/** Stop encoding a complex object.  A '}' will be written out.
		 * 
		 * @return the JBuilder object
		 */
		public JBuilder endObject()
		{
			// This mirrors the depth count in startObject. The closing brace is written only when
			// the count returns to zero, so every startObject must be matched by exactly one
			// endObject.
			--superObjects;
			if( superObjects > 0 )
				return this;

			if( ( flags & FLAG_PRETTY ) != 0 )
			{
				out.append( NL );
				--indent;
				indent();
			}
			out.append( ORIGHT );
			return this;
		}

		/** Indents the JBuilder stream by the current indent level.
		 * 
		 */
		public void indent()
		{
			// Each level is four spaces, so indent 2 writes eight spaces.
			for( int i = 0; i < indent * 4; i++ )
				out.append( ' ' );
		}

		/** Increments the indent.
		 * @param v the increment to indent.
		 */
		public void addIndent( int v )
		{
			indent += v;
		}
		
		/** Writes out an object.  See other append signatures for details.
		 * 
		 * @param field the parameter name (aka the JSON key)
		 * @param value the object to serialize
		 * @return the JBuilder object
		 * @throws NoJSONMappingException if the object cannot be serialized
		 */
		public JBuilder append( String field, Object value ) throws NoJSONMappingException
		{
			// A separator is written before every member except the first. atLeastOne is reset
			// only by the outermost startObject.
			if( atLeastOne )
			{
				out.append( CM );
				if( ( flags & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					indent();
				}
				else
				{
					out.append( SP );
				}
			}
			else
				atLeastOne = true;
			
			out.append( FS );
			toJSONString( out, field );
			out.append( FE );
			
			if( value == null )
			{
				out.append( NULL );
				return this;
			}
			return writeObject( value );
		}
		
		/** This writes out another object that extends JSONSupport.
		 * 
		 * @param s the object to serialize
		 * @return the JBuilder reference
		 * @throws NoJSONMappingException if the object was not able to be encoded
		 */
		public JBuilder append( JSONSupport s ) throws NoJSONMappingException
		{
			s.encodeJSON( this );
			return this;
		}
		
		private int indent = 0;
		
		private JBuilder writeObject( Object value ) throws NoJSONMappingException
		{
			if( value == null )
			{
				out.append( "null" );
				return this;
			}
			Class<?> type = value.getClass();
			// Branches are tested in order and the first match wins. For example, a value that is
			// both JSONSupport and JSONable is encoded through encodeJSON.
			if( type == Integer.TYPE || type == Integer.class )
			{
				out.append( ( ( Integer )value ).toString() );
			}
			else if( type == Long.TYPE || type == Long.class )
			{
				out.append( ( ( Long )value ).toString() );
			}
			else if( type == Float.TYPE || type == Float.class )
			{
				out.append( ( ( Float )value ).toString() );
			}
			else if( type == Double.TYPE || type == Double.class )
			{
				out.append( ( ( Double )value ).toString() );
			}
			else if( type == Boolean.TYPE || type == Boolean.class )
			{
				out.append( ( ( Boolean )value ).toString() );
			}
			else if( type == Short.class || type == Byte.class )
			{
				out.append( value.toString() );
			}
			else if( type == Character.class )
			{
				encodeAsString( value.toString() );
			}
			else if( type == String.class )
			{
				out.append( Q );
				toJSONString( out, ( String )value );
				out.append( Q );
			}
			else if( value instanceof JSONSupport )
			{
				JSONSupport support = ( JSONSupport )value;
				// The fresh builder shares the output, flags, locale and current indent, but
				// starts at depth zero with no members written. The nested value therefore gets
				// its own braces and no leading comma, and indent changes inside it do not flow
				// back to this builder.
				JBuilder nested = new JBuilder( this );
				Class<?> owner = value.getClass();
				// anonymous classes are recorded under their named superclass
				while( owner.isAnonymousClass() )
					owner = owner.getSuperclass();
				nested.nextClass = owner.getName();
				support.encodeJSON( nested );
			}
			else if( value instanceof JSONable )
			{
				nextClass = value.getClass().getName();
				JSONable jsonable = ( JSONable )value;
				String s = jsonable.toJSON();
				out.append( s );
			}
			else if( value instanceof HashMap )
			{
				@SuppressWarnings("unchecked")
				HashMap< String, Object > map = (HashMap< String, Object >)value;
				out.append( OLEFT );
				
				if( ( getFlags() & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					addIndent( 1 );
					indent();
				}
				boolean first = true;
				// Members are written in HashMap iteration order, so their order in the output is
				// not stable.
				for( Map.Entry< String, Object > e : map.entrySet() )
				{
					if( !first )
					{
						if( ( getFlags() & FLAG_PRETTY ) != 0 )
						{
							out.append( CM );
							out.append( NL );
							indent();
						}
						else
						{
							out.append( CMS );
						}
					}
					out.append( "\"" );
					toJSONString( out, e.getKey() ).append( "\": " );
					writeObject(e.getValue());
					first = false;
				}
				if( ( getFlags() & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					addIndent( -1 );
					indent();
				}
				out.append( ORIGHT );
			}
			else if( value instanceof java.lang.Iterable<?> )
			{
				java.lang.Iterable<?> iterable = (java.lang.Iterable<?>)value;
				Iterator<?> x = iterable.iterator();
				out.append( SL );
				if( ( getFlags() & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					addIndent( 1 );
					indent();
				}
				boolean first = true;
				while( x.hasNext() )
				{
					if( !first )
					{
						if( ( getFlags() & FLAG_PRETTY ) != 0 )
						{
							out.append( CM );
							out.append( NL );
							indent();
						}
						else
						{
							out.append( CMS );
						}
					}
					writeObject( x.next() );
					first = false;
				}
				// In pretty mode the closing bracket goes on its own indented line; otherwise SR
				// supplies the space that balances SL.
				if( ( getFlags() & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					addIndent( -1 );
					indent();
					out.append( SRNS );
				}
				else
					out.append( SR );
			}
			else if( value.getClass().isArray() )
			{
				out.append( SL );
				if( ( getFlags() & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					addIndent( 1 );
					indent();
				}
				boolean first = true;
				int length = Array.getLength( value );
				for( int i = 0; i < length; i++ )
				{
					Object x = Array.get( value, i );
					if( !first )
					{
						if( ( getFlags() & FLAG_PRETTY ) != 0 )
						{
							out.append( CM );
							out.append( NL );
							indent();
						}
						else
						{
							out.append( CMS );
						}
					}
					writeObject( x );
					first = false;
				}
				if( ( getFlags() & FLAG_PRETTY ) != 0 )
				{
					out.append( NL );
					addIndent( -1 );
					indent();
					out.append( SRNS );
				}
				else
					out.append( SR );
			}
			else if( value instanceof Date )
			{
				// Dates become quoted strings in the UTC form produced by dateToString.
				String d = JSONUtils.dateToString( ( Date )value );
				encodeAsString( d );
			}
			else if( value instanceof BigDecimal )
			{
				BigDecimal d = ( BigDecimal )value;
				// A BigDecimal is written as a quoted plain string, so 1E+3 becomes "1000" and no
				// precision is lost to a double.
				out.append( "\"" );
				out.append( d.toPlainString() );
				out.append( "\"" );
			}
			else if( value instanceof DirectoryException )
			{
				DirectoryException e = ( DirectoryException )value;
				encodeAsString( e.getLocalizedMessage( locale ) );
			}
			else if( !( value instanceof JSONable ) )
			{
				throw new NoJSONMappingException( "Class = " + value.getClass().getName() );
			}

			return this;
		}
		
		/**
		 * This writes a single value at the builder's current position, with no member name in
		 * front of it.
		 */
		protected JBuilder convert( Object object ) throws NoJSONMappingException
		{
			writeObject( object );
			return this;
		}
		
		private final StringBuilder out;
		private final Locale locale;
		private final int flags;
		
		private int superObjects = 0;
	}

	/** Converts an object into a string using JSON
	 * @param flags the options to use when JSON generating this object (see FLAG_ options defined in this class)
	 * @param l the locale to use for any messaging that needs to be locaized (exceptions are sometimes converted into JSON)
	 * @param object the object to convert
	 * @return the string representing the object that can be written to a stream
	 * @throws NoJSONMappingException if the object isn't JSON compatable
	 */
	public static String convertToJSON( int flags, Locale l, Object object ) throws NoJSONMappingException
	{
		// With FLAG_BOX_AS_VALUE, a String or boxed primitive is wrapped as { "value": ... } so
		// that the output is a JSON object. All other values, and every value when the flag is
		// absent, go through the builder unchanged.
		if( ( ( flags & FLAG_BOX_AS_VALUE ) != 0 ) &&( object instanceof String || isPrimative( object.getClass() ) ) )
		{
			StringBuilder sb = new StringBuilder();
			JBuilder builder = new JBuilder( sb, flags, l );
			sb.append( OLEFTVAL );
			builder.writeObject( object );
			sb.append( ORIGHT );
			return sb.toString();
		}
		else
			return create( flags, l ).convert( object ).toString();
	}

	/** Creates a JSON builder
	 * @param flags the options to use when generating JSON (see FLAG_ options defined in this class)
	 * @param l the locale to use for any localized messaging
	 * @return the new builder
	 */
	public static JBuilder create( int flags, Locale l )
	{
		StringBuilder sb = new StringBuilder();
		return new JBuilder( sb, flags, l );
	}

	public static JBuilder create()
	{
		StringBuilder sb = new StringBuilder();
		return new JBuilder( sb, 0, Locale.getDefault() );
	}

	/**
	 * Produce a string with backslash sequences in all the right places.
	 * In JSON text, a string cannot contain a control character or an
	 * unescaped quote or backslash.
	 * @param s
	 *  A String
	 * @return A String correctly formatted for insertion in a JSON text.
	 *  If the object passed in is null, it returns "null"
	 */
	public static String toJSONString( final String s )
	{
		// The one-argument form renders null as "null", while the builder form appends nothing.
		if( s == null )
			return "null";
		else
		{
			final StringBuilder result = new StringBuilder();
			return toJSONString( result, s ).toString();
		}
	}
		
	/**
	 * Appends a string with backslash sequences in all the right places.
	 * In JSON text, a string cannot contain a control character or an
	 * unescaped quote or backslash.
	 * @param result
	 *  the builder to append to
	 * @param s
	 *  A String
	 * @return the builder passed in.  If the string passed in is null, nothing is appended
	 */
	public static StringBuilder toJSONString( final StringBuilder result, final String s )
	{
		if( s == null )
			return result;
		
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			if( c == XNL )
				result.append( JNL );
			else if( c == XFF )
				result.append( JFF );
			else if( c == XBR )
				result.append( JBR );
			else if( c == XCR )
				result.append( JCR );
			else if( c == XTA )
				result.append( JTA );
			else if( c == XQU )
				result.append( JQU );
			else if( c == XBA )
				result.append( JBA );
			else if( c > 0x1F && c < 0x7F )
				result.append( c );
			else
			{
				int v = c;
				result.append( UNI );
				// A char is at most 0xFFFF, so v >> 12 always lies between 0 and 15 and can index
				// hex without masking. Characters outside the BMP arrive as two surrogate chars
				// and are escaped one at a time.
				result.append( hex[ v >> 12 ] );
				result.append( hex[ ( v >> 8 ) & 0xf ] );
				result.append( hex[ ( v >> 4 ) & 0xf ] );
				result.append( hex[ ( v >> 0 ) & 0xf ] );
			}
		}
		return result;
	}
}
