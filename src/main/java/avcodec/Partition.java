/*
 * Distinct single bits, so they combine with OR, for example I4X4 | P8X8 gives 0x0011.
 */
package avcodec;

public class Partition {

    public final static int X264_PART_I4X4 = 0x0001;
	public final static int X264_PART_I8X8 = 0x0002;
	public final static int X264_PART_P8X8 = 0x0010;
	public final static int X264_PART_P4X4 = 0x0020;
	public final static int X264_PART_B8X8 = 0x0100;
}
