package com.dallara.situate;

/**
 * This exception is thrown when an attempt is made to name a 
 * directory object with an illegal character. 
 */
public class NameFormatException extends DirectoryException {

	
		public static final String nameFormat = "nameFormat";
		/**
		 * Format exception for share.
		 */
		public static final String shareFormat = "shareFormat";
	
	    /**
	     * <p>Field serialVersionUID</p>
	     */
	    public static final long serialVersionUID = -4828198708461790402L;

	/**
	 * errorCode is not used; the message always goes out under the nameFormat key as its single
	 * attribute.
	 */
	public NameFormatException(int errorCode, String mesg) {
                super(5, nameFormat, new Attribute[] {new Attribute(mesg)});
        }
        
        public NameFormatException(String key, Attribute[] args) {
        	super(5, key, args);
        }
        

}
