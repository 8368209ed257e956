/*
 * Wraps java.math.BigDecimal so scripts can use it as an object. The first construction registers
 * the class as a prototype with Parser, and the static flag keeps later constructions from
 * registering it again. The arithmetic methods take a Principal they never read and always return
 * a new wrapper. Multiply and divide round to the scale of the right-hand operand.
 */
package com.dallara.situate.sel;

import com.dallara.situate.Principal;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A BigDecimal wrapper.
 */
public class SelBigDecimal
{
    public SelBigDecimal(double d)
    {
	if (!registered)
	    register();

	// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long expansion; the
	// String constructor keeps the digits exactly as written.
	bigDecimal = new BigDecimal(d);
    }

    public SelBigDecimal(double d, MathContext mc)
    {
	if (!registered)
	    register();

	bigDecimal = new BigDecimal(d, mc);
    }

    public SelBigDecimal(String d)
    {
	if (!registered)
	    register();

	bigDecimal = new BigDecimal(d);
    }

    public SelBigDecimal(BigDecimal d)
    {
	if (!registered)
	    register();

	bigDecimal = d;
    }

    public SelBigDecimal(int i)
    {
	if (!registered)
	    register();

	bigDecimal = new BigDecimal(i);
    }

    public BigDecimal getBigDecimal()
    {
	return bigDecimal;
    }

    @Override
    public String toString()
    {
	return bigDecimal.toPlainString();
    }

    public String toJSON(Principal p)
    {
	// Emitted as a quoted plain string, so JSON consumers get every digit and no exponent
	// notation.
	return "\"" + bigDecimal.toPlainString() + "\"";
    }

    public SelBigDecimal setScale(int n, int rounding)
    {
	return new SelBigDecimal(bigDecimal.setScale(n, rounding));
    }

    public SelBigDecimal setScale(int n, RoundingMode rounding)
    {
	return new SelBigDecimal(bigDecimal.setScale(n, rounding));
    }

    public SelBigDecimal add(Principal p, SelBigDecimal o)
    {
	return new SelBigDecimal(bigDecimal.add(o.bigDecimal));
    }

    public SelBigDecimal subtract(Principal p, SelBigDecimal o)
    {
	return new SelBigDecimal(bigDecimal.subtract(o.bigDecimal));
    }

    public SelBigDecimal multiply(Principal p, SelBigDecimal o)
    {
	// Rounding mode 4 is ROUND_HALF_UP, and the scale comes from o, not this. Example: 1.25 times
	// 2 gives 2.50, which is rescaled to scale 0 and becomes 3.
	return new SelBigDecimal(bigDecimal.multiply(o.bigDecimal).setScale(o.bigDecimal.scale(), 4));
    }

    public SelBigDecimal divide(Principal p, SelBigDecimal o)
    {
	// The quotient takes o's scale with ROUND_HALF_UP; for example, 10 divided by 3.00 gives 3.33.
	return new SelBigDecimal(bigDecimal.divide(o.bigDecimal, o.bigDecimal.scale(), 4));
    }
    
    public final BigDecimal bigDecimal;

    /**
     * Static, so registerPrototype runs on the first construction only, whichever constructor is
     * used.
     */
    private static boolean registered = false;

    private final void register()
    {
	Parser.registerPrototype(SelBigDecimal.class);
	registered = true;
    }
    
    public static final int objectID = 30000;
    public static final long serialVersionUID = 598659318112977961L;
}
