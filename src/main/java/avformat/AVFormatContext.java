package avformat;

import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

/**
 * Mirrors only the leading fields of a native format context. The context is allocated natively,
 * so a structure built over it must never be written beyond these fields.
 */
public class AVFormatContext extends Structure<AVFormatContext> {

    public Pointer av_class;
    public Pointer iformat;  ///< address of the AVInputFormat when demuxing
    public Pointer oformat;  ///< address of the AVOutputFormat when muxing
    public Pointer priv_data;
    public Pointer pb;  ///< address of the ByteIOContext
}
