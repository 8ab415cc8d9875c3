package avutil;

import de.tormetix.jna.Structure;

/**
 * A fraction num/den, both native ints.
 */
public class AVRational extends Structure<AVRational> {

    public int num;
    public int den;
}
