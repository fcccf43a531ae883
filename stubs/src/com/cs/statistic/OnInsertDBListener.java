// Stand-in for the maker's statistics SDK (com.cs.statistic.OnInsertDBListener): the callers only
// pass it as null, so it has no members.
package com.cs.statistic;

public interface OnInsertDBListener {
}
