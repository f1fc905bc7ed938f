// Stand-in for androidx.databinding's runtime (the base adapters' BR ids), which no registry serves.
package androidx.databinding.library.baseAdapters;

public class BR {
    /** The id that a change of a whole observable carries. */
    public static final int _all = 0;
}
