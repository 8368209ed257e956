/*
 * Turns an Any into a double, int or Date by checking its type code and calling the matching
 * accessor or a parser, and reads an InputStream into a UTF-8 string. Each converter first rejects
 * a null or undefined value, then branches on getType. Every failure is reported as a
 * DataConversionException whose message key and Attribute arguments depend on whether a field name
 * was given. Keys ending in WithField carry the field name as the last argument; the other keys
 * omit it. Parse errors and TypeExceptions from the accessors are caught and rewrapped with the
 * original exception as the cause.
 */
package com.dallara.situate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Convert a Any to a native type.
 */
public class AnyConverter {
    private static final Log log = LogFactory.getLog(AnyConverter.class);

    /**
     * Convert a Any to a double.
     *
     * @param a Any
     * @return double result of conversion
     */
    public static double convertToDouble(Any a) throws DataConversionException {
        // Passing a null field name selects the message keys without the WithField suffix, so
        // errors carry only the value or type and the target type.
        return convertToDouble(a, null);
    }

    /**
     * Convert a Any to a double.
     *
     * @param a Any
     * @param fieldName name of the field, used for generating exceptions
     * @return double result of conversion
     */
    public static double convertToDouble(Any a, String fieldName) throws DataConversionException {
        try {
            // Null and undefined are rejected before any getType branch, so the branches below
            // never call methods on a null a; both report the undefinedOrNull keys with the target
            // type as first argument.
            if (a == null || a.getType() == Any.TYPE_UNDEFINED) {
                // invalid conversion
                if (fieldName != null) {
                    throw new DataConversionException("undefinedOrNullWithField", new Attribute[] {
                                new Attribute("double"), new Attribute(fieldName)
                            });

                } else {
                    throw new DataConversionException("undefinedOrNull", new Attribute[] {
                                new Attribute("double")
                            });
                }
            }
            // Only double, string, float, int32 and int64 are accepted; bool, char, big decimal,
            // arrays, maps and every other type code fall through to the noAvailConversion keys.
            if (a.getType() == Any.TYPE_DOUBLE) {
                return a.getDouble();
            } else if (a.getType() == Any.TYPE_STRING) {
                String s = a.getString();
                // Double.parseDouble tolerates surrounding whitespace and accepts forms such as
                // 1e3 or NaN; text like abc throws NumberFormatException, which the catch below
                // turns into a numberFormat error.
                return Double.parseDouble(s);
            } else if (a.getType() == Any.TYPE_FLOAT) {
                return a.getFloat();
            } else if (a.getType() == Any.TYPE_INT32) {
                return a.getInt32();
            } else if (a.getType() == Any.TYPE_INT64) {
                // Widening a long to double rounds magnitudes above 2^53, e.g. 9007199254740993
                // becomes 9007199254740992.
                return a.getInt64();
            } else {
                // invalid conversion
                if (fieldName != null) {
                    throw new DataConversionException("noAvailConversionWithField", new Attribute[] {
                                new Attribute(a.getTypeAsString()), new Attribute("double"),
                                new Attribute(fieldName)
                            });

                } else {
                    throw new DataConversionException("noAvailConversion", new Attribute[] {
                                new Attribute(a.getTypeAsString()), new Attribute("double")
                            });
                }
            }
        } catch (java.lang.NumberFormatException nfe) {
            // Reached when the string branch fails to parse; a.toString() is reported so the
            // message shows the rejected text rather than the type name.
            if (fieldName != null) {
                throw new DataConversionException("numberFormatWithField", new Attribute[] {
                            new Attribute(a.toString()), new Attribute("double"),
                            new Attribute(fieldName)
                        }, nfe);

            } else {
                throw new DataConversionException("numberFormat", new Attribute[] {
                            new Attribute(a.toString()), new Attribute("double")
                        }, nfe);
            }
        } catch (TypeException te) {
            // An accessor can still throw TypeException after its type code matched; that case is
            // reported like an unsupported type, keeping the TypeException as the cause.
            if (fieldName != null) {
                throw new DataConversionException("noAvailConversionWithField", new Attribute[] {
                            new Attribute(a.getTypeAsString()), new Attribute("double"),
                            new Attribute(fieldName)
                        }, te);

            } else {
                throw new DataConversionException("noAvailConversion", new Attribute[] {
                            new Attribute(a.getTypeAsString()), new Attribute("double")
                        }, te);
            }
        }
    }


    /**
     * Convert a Any to an in32.
     *
     * @param a Any
     * @param fieldName name of the field, used for generating exceptions
     * @return integer result of conversion
     */
    public static int convertToInt(Any a, String fieldName) throws DataConversionException {
        // Same structure as convertToDouble but for int: only string, int32 and int64 are
        // accepted, so float and double values are rejected rather than rounded.
        try {
            if (a == null || a.getType() == Any.TYPE_UNDEFINED) {
                // invalid conversion
                if (fieldName != null) {
                    throw new DataConversionException("undefinedOrNullWithField", new Attribute[] {
                                new Attribute("int"), new Attribute(fieldName)
                            });

                } else {
                    throw new DataConversionException("undefinedOrNull", new Attribute[] {
                                new Attribute("int")
                            });
                }
            }
            if (a.getType() == Any.TYPE_STRING) {
                String s = a.getString();
                // Integer.parseInt is stricter than parseDouble: 12.5, 1e3 or text with
                // surrounding spaces all throw NumberFormatException, as do values outside
                // -2147483648..2147483647 such as 3000000000.
                return Integer.parseInt(s);
            } else if (a.getType() == Any.TYPE_INT32) {
                return a.getInt32();
            } else if (a.getType() == Any.TYPE_INT64) {
                // XXX - truncates
                return (int)a.getInt64();
            } else {
                // invalid conversion
                if (fieldName != null) {
                    throw new DataConversionException("noAvailConversionWithField", new Attribute[] {
                                new Attribute(a.getTypeAsString()), new Attribute("int"),
                                new Attribute(fieldName)
                            });

                } else {
                    throw new DataConversionException("noAvailConversion", new Attribute[] {
                                new Attribute(a.getTypeAsString()), new Attribute("int")
                            });
                }
            }
        } catch (java.lang.NumberFormatException nfe) {
            // Message arguments are the rejected value from a.toString(), then int, then the field
            // name when one was given.
            if (fieldName != null) {
                throw new DataConversionException("numberFormatWithField", new Attribute[] {
                            new Attribute(a.toString()), new Attribute("int"),
                            new Attribute(fieldName)
                        }, nfe);

            } else {
                throw new DataConversionException("numberFormat", new Attribute[] {
                            new Attribute(a.toString()), new Attribute("int")
                        }, nfe);
            }
        } catch (TypeException te) {
            if (fieldName != null) {
                throw new DataConversionException("noAvailConversionWithField", new Attribute[] {
                            new Attribute(a.getTypeAsString()), new Attribute("int"),
                            new Attribute(fieldName)
                        }, te);

            } else {
                throw new DataConversionException("noAvailConversion", new Attribute[] {
                            new Attribute(a.getTypeAsString()), new Attribute("int")
                        }, te);
            }
        }
    }


    /**
     * Convert a Any to a Date.
     *
     * @param a Any
     * @param fieldName name of the field, used for generating exceptions
     * @return Date result of conversion
     */
    public static Date convertToDate(Any a, String fieldName) throws DataConversionException {
        // Accepts a string, int32 or int64; date parsing failures arrive as JSONException rather
        // than NumberFormatException but are still reported under the numberFormat keys.
        try {
            if (a == null || a.getType() == Any.TYPE_UNDEFINED) {
                // invalid conversion
                if (fieldName != null) {
                    throw new DataConversionException("undefinedOrNullWithField", new Attribute[] {
                                new Attribute("Date"), new Attribute(fieldName)
                            });

                } else {
                    throw new DataConversionException("undefinedOrNull", new Attribute[] {
                                new Attribute("Date")
                            });
                }
            }
            if (a.getType() == Any.TYPE_STRING) {
                String s = a.getString();
                // JSONUtils.dateFromString decides which text formats are accepted; any
                // JSONException it throws is rewrapped in the catch below.
                return JSONUtils.dateFromString(s);
            } else if (a.getType() == Any.TYPE_INT32) {
                // int32 values are seconds, int64 values are milliseconds
                return new Date((long) a.getInt32() * 1000);
            } else if (a.getType() == Any.TYPE_INT64) {
                // The int32 branch above casts to long before multiplying by 1000 because, e.g.,
                // 1,700,000,000 * 1000 exceeds the int range; this int64 branch passes
                // milliseconds straight to Date.
                return new Date(a.getInt64());
            } else {
                // invalid conversion
                if (fieldName != null) {
                    throw new DataConversionException("noAvailConversionWithField", new Attribute[] {
                                new Attribute(a.getTypeAsString()), new Attribute("Date"),
                                new Attribute(fieldName)
                            });

                } else {
                    throw new DataConversionException("noAvailConversion", new Attribute[] {
                                new Attribute(a.getTypeAsString()), new Attribute("Date")
                            });
                }
            }
        } catch (JSONException je) {
            // The numberFormat keys are reused for unparseable date text, with Date as the target
            // type.
            if (fieldName != null) {
                throw new DataConversionException("numberFormatWithField", new Attribute[] {
                            new Attribute(a.toString()), new Attribute("Date"),
                            new Attribute(fieldName)
                        }, je);

            } else {
                throw new DataConversionException("numberFormat", new Attribute[] {
                            new Attribute(a.toString()), new Attribute("Date")
                        }, je);
            }
        } catch (TypeException te) {
            if (fieldName != null) {
                throw new DataConversionException("noAvailConversionWithField", new Attribute[] {
                            new Attribute(a.getTypeAsString()), new Attribute("Date"),
                            new Attribute(fieldName)
                        }, te);

            } else {
                throw new DataConversionException("noAvailConversion", new Attribute[] {
                            new Attribute(a.getTypeAsString()), new Attribute("Date")
                        }, te);
            }
        }
    }

    /**
     * Read an InputStream fully into a UTF-8 string.
     *
     * @param in the InputStream to read from
     * @return string of read data
     */
    public static String readFully(InputStream in)
            throws java.io.UnsupportedEncodingException, java.io.IOException {
        // Bytes are collected first and decoded only at the end, so a multi-byte UTF-8 character
        // split across two reads is still decoded correctly.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len = 0;
        while (len == 0) {
            // The inner loop drains the stream while reads return data; it stops on 0 or on -1 at
            // end of stream, and the outer loop then decides whether to wait and retry.
            while ((len = in.read(buf)) > 0) {
                baos.write(buf, 0, len);
            }

            // A read that returns 0 without reaching end of stream is retried after a 1.5 s pause.
            // Only -1, or an interrupt during the pause, ends the outer loop.
            if (len == 0) {
                try {
                    java.lang.Thread.sleep(1500);
                } catch (java.lang.InterruptedException ie) {
                    // Setting the interrupt flag again before throwing InterruptedIOException lets
                    // callers further up still see that the thread was interrupted; the bytes read
                    // so far are discarded.
                    java.lang.Thread.currentThread().interrupt();
                    throw new java.io.InterruptedIOException();
                }
            }
        }

        // UTF8 is a charset alias Java accepts for UTF-8; an unknown name would throw
        // UnsupportedEncodingException, which is why the method declares it.
        return baos.toString("UTF8");
    }

}
