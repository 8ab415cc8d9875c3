/*
 * Holds only a count and a raw pointer to the entries, which callers read themselves.
 */
package avformat;

import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

public class AVMetadata extends Structure<AVMetadata> {

    public int count;
    public Pointer elems;
}
