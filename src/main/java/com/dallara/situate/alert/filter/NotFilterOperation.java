/*
 * Negates its one child: an alert passes when the child rejects it. The child list may hold null,
 * which clone keeps and getStringRepresentation skips. Equality and hashing go through
 * getStringRepresentation, so operations wrapping children that render the same compare equal.
 */
package com.dallara.situate.alert.filter;

import com.dallara.situate.alert.Alert;

import java.util.ArrayList;
import java.util.List;

public class NotFilterOperation implements Filter {
    
        static final long serialVersionUID = 6972413554090883359L;
	public static final String NAME = "[NOT]";

	@Override
	public boolean passes(Alert a) {
		for (Filter f : children) {
			if (f.passes(a)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int maxChildren() {
		return 1;
	}

	@Override
	public int minChildren() {
		return 1;
	}

	@Override
	public List<Filter> getChildren() {
		return children;
	}
	
	public Filter getChild() {
		// Returns null instead of failing when the list is empty or unset.
		if (children == null || children.size() == 0) {
			return null;
		}
		return children.get(0);
	}

	public void setChild(Filter child) {
		// Clearing first keeps at most one entry in the list, even when child is null.
		children.clear();
		children.add(child);
	}

	@Override
	public Object clone() {
		NotFilterOperation a = new NotFilterOperation();
		a.children = new ArrayList<Filter>();
		for (Filter f : children) {
			a.children.add(f == null ? null : (Filter)f.clone());
		}
		return a;
	}
        
        	@Override
	public String toString(){
            return NAME;
        }
                
                	@Override
		public String getStringRepresentation() {
		// Each non-null child overwrites strRep, so with a child rendering "A" the result is
		// "([NOT]A)"; an empty or missing child gives "".
		String strRep = "";
                for (Filter filter : this.getChildren()) {
                        if(filter!=null){
                            strRep = filter.getStringRepresentation();
                        }
                    }
                if(!"".equals(strRep)){
                        strRep = "(" + NAME + strRep + ")";
                }
                return strRep;
            }
                      
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final NotFilterOperation other = (NotFilterOperation) obj;
            if (!this.getStringRepresentation().equals(other.
                    getStringRepresentation())) {
                return false;
            }
            return true;
        }
                
        @Override
            public int hashCode() {
            int hash = 7;
            hash = 17 * hash + (this.getStringRepresentation() != null ? this.
                    getStringRepresentation().hashCode() : 0);
            return hash;
        }
                private ArrayList<Filter> children = new ArrayList<Filter>();

}
