/*
 * Combines child filters with a logical AND: an alert passes only if no child rejects it. Equality
 * and hashing both go through getStringRepresentation, so two operations whose children render the
 * same expression compare equal even when they are different objects. clone gives the copy its own
 * list filled with each child's clone.
 */
package com.dallara.situate.alert.filter;

import com.dallara.situate.alert.Alert;

import java.util.ArrayList;

public class AndFilterOperation implements Filter {

	static final long serialVersionUID = 3305577523787595983L;
	public static final String NAME = "[AND]";

	@Override
	public boolean passes(Alert a) {
		for (Filter f : children) {
			if (!f.passes(a)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int maxChildren() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int minChildren() {
		return 1;
	}

	@Override
	public ArrayList<Filter> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Filter> children) {
		this.children = children;
	}

	@Override
	public Object clone() {
		AndFilterOperation a = new AndFilterOperation();
		a.children = new ArrayList<Filter>();
		for (Filter f : children) {
			a.children.add((Filter)f.clone());
		}
		return a;
	}
	@Override
	public String toString(){
            return NAME;
        }
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final AndFilterOperation other = (AndFilterOperation) obj;
		if (!this.getStringRepresentation().equals(other.
                    getStringRepresentation())) {
			return false;
		}
		return true;
	}
       		@Override
            public int hashCode() {
            int hash = 7;
            hash = 23 * hash + (this.getStringRepresentation() != null ? this.
                    getStringRepresentation().hashCode() : 0);
            return hash;
        }
                        @Override
                public String getStringRepresentation() {
                // Children that render as empty are skipped, and the first non-empty one starts
                // the text, so children rendering "A", "" and "B" give "(A [AND] B)"; if every
                // child is empty the result is "" with no parentheses.
                String strRep = "";
                for (Filter filter : children) {
                    if("".equals(strRep)) {
                        strRep = filter.getStringRepresentation();
                    }
                    else if (!"".equals(filter.getStringRepresentation())) {
                        strRep = strRep + " " + AndFilterOperation.NAME + " " +
                                filter.getStringRepresentation();
                    }
                }
                if(!"".equals(strRep)) {
                        strRep = "(" +strRep + ")";
                    }
                return strRep;
            }
	
	private ArrayList<Filter> children = new ArrayList<Filter>();

}
