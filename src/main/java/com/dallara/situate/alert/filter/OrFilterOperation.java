/*
 * Combines child filters with a logical OR: an alert passes if at least one child passes it.
 * Equality and hashing go through getStringRepresentation, so operations whose children render the
 * same expression compare equal. clone gives the copy its own list filled with each child's clone,
 * so later edits to either tree leave the other alone.
 */
package com.dallara.situate.alert.filter;

import com.dallara.situate.alert.Alert;

import java.util.ArrayList;

public class OrFilterOperation implements Filter {
    
        static final long serialVersionUID = -311474637971537955L;
	public static final String NAME = "[OR]";

	@Override
	public boolean passes(Alert a) {
		for (Filter f : children) {
			if (f.passes(a)) {
				return true;
			}
		}
		return false;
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
		OrFilterOperation a = new OrFilterOperation();
		a.children = new ArrayList<Filter>();
		for (Filter f : children) {
			a.children.add((Filter)f.clone());
		}
		return a;
	}
                @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                if (getClass() != obj.getClass()) {
                    return false;
                }
                final OrFilterOperation other = (OrFilterOperation) obj;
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
                public String toString(){
                    return NAME;
                }
		@Override
		public String getStringRepresentation() {
		// Children that render as empty are skipped, and the first non-empty one starts the text,
		// so "A", "" and "B" give "(A [OR] B)"; if every child renders empty the result is ""
		// without parentheses.
		String strRep = "";
                for (Filter filter : children) {
                    if("".equals(strRep)) {
                        strRep = filter.getStringRepresentation();
                    }
                    else if (!"".equals(filter.getStringRepresentation())) {
                        strRep = strRep + " " + OrFilterOperation.NAME + " " +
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
