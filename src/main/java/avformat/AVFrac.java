/*
 * Three 64-bit fields, laid out in declaration order for the native structure.
 */
package avformat;

import de.tormetix.jna.Structure;

public class AVFrac extends Structure<AVFrac> {

    public long val;
    public long num;
    public long den;
}
