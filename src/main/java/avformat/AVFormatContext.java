package avformat;

import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

/**
 * Mirrors only the leading fields of a native format context, which is allocated natively: build
 * it over the context's address and read it before setting and writing any field.
 */
public class AVFormatContext extends Structure<AVFormatContext> {

    public Pointer av_class;
    public Pointer iformat;  ///< address of the AVInputFormat when demuxing
    public Pointer oformat;  ///< address of the AVOutputFormat when muxing
    public Pointer priv_data;
    public Pointer pb;  ///< address of the ByteIOContext
}
