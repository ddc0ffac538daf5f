/*
 * Orders chooser entries with case-sensitive String.compareTo. Every entry must be a String, or
 * the cast throws.
 */
package com.renrator.thuglifevideos.download;

import java.util.Comparator;

class NameComparator implements Comparator {

    final DirectoryChooser chooser;

    NameComparator(DirectoryChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareNames((String)o1, (String)o2);
    }

    public int compareNames(String f1, String f2) {
        return f1.compareTo(f2);
    }
}
