package avformat;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import de.tormetix.jna.Structure;

/**
 * Mirrors a native demuxer descriptor in declaration order. Callback fields read from native
 * memory become Java proxies. Any Java callback stored here must stay referenced while native code
 * may call it.
 */
public class AVInputFormat extends Structure<AVInputFormat> {

    public interface ReadProbeCallback extends Callback {
        int invoke(Pointer data);
    }

    public interface ReadHeaderCallback extends Callback {
        int invoke(Pointer formatContext, Pointer parameters);
    }

    /**
     * Returns 0 when a packet was produced, and a negative code on error, at end of file, or when
     * no packet is ready yet.
     */
    public interface ReadPacketCallback extends Callback {
        int invoke(Pointer formatContext, Pointer packet);
    }

    public interface ReadCloseCallback extends Callback {
        int invoke(Pointer formatContext);
    }

    public interface ReadSeekCallback extends Callback {
        /**
         * Timestamps are 64-bit values in the stream's time base. A result of 0 or more means
         * success.
         */
        int invoke(Pointer formatContext, int streamIndex, long timeStamp, int flags);
    }

    public interface ReadTimestampCallback extends Callback {
        /**
         * position is passed by address rather than by value, and positionLimit bounds the search.
         */
        long invoke(Pointer formatContext, int streamIndex, Pointer position, long positionLimit);
    }

    public interface ReadPlayCallback extends Callback {
        int invoke(Pointer formatContext);
    }

    public interface ReadPauseCallback extends Callback {
        int invoke(Pointer formatContext);
    }

    public interface ReadSeek2Callback extends Callback {
        /**
         * The target timestamp is expected to lie between minTimeStamp and maxTimeStamp.
         */
        int invoke(Pointer formatContext, int streamIndex, long minTimeStamp, long timeStamp, long maxTimeStamp, int flags);
    }

    public String name;
    public String long_name;
    public int priv_data_size;

    /**
	 * Tell if a given file has a chance of being parsed as this format.
	 * The buffer provided is guaranteed to be AVPROBE_PADDING_SIZE bytes big
	 * so you can access the first byte at the end of it here.
	 * @param data the data to probe
	 * @return the score of being that format. Maximum score is AVPROBE_SCORE_MAX.
	 */
    public ReadProbeCallback read_probe;

    /**
	 * Read the format header and initialize the AVFormatContext
	 * streams and paramters. Return 0 if OK. 'ap' if non-NULL
	 * contains extra parameters. Only used in raw format right
	 * now. 'av_new_stream' should be called to create new streams.
	 */
    public ReadHeaderCallback read_header;

    /**
	 * Read one packet and put it in 'pkt'. pts and flags are also
	 * set. 'av_new_stream' can be called only if the file has
	 * never been opened. Return 0 if OK, AVERROR_xxx if error or
	 * EOF. It may return AVERROR(EAGAIN), to signal that no packet is
	 * ready yet, but some data was read that will eventually form a packet.
	 */
    public ReadPacketCallback read_packet;

    /**
	 * Close the stream. The AVFormatContext and AVStreams are not
	 * freed by this function
	 */
    public ReadCloseCallback read_close;

    /**
	 * Seek to a given timestamp relative to the frames in
	 * stream component stream_index.
	 * @return >= 0 on success.
	 */
    public ReadSeekCallback read_seek;

    /**
	 * Gets the next timestamp in stream[stream_index].time_base units.
	 * @return the timestamp or {@link Constant#AV_NOPTS_VALUE} if an error occured
	 */
    public ReadTimestampCallback read_timestamp;

    public int flags;  /**< {@link AVFMT_NOFILE} or AVFMT_NEEDNUMBER */

    /**
	 * If extensions are defined, then no probe is done. You should
	 * usually not use extension format guessing because it is not
	 * reliable enough
	 */
    public String extensions;

    public int value;

    /**
     * Start/resume playing - only meaningful if using a network-based format (RTSP).
     */
    public ReadPlayCallback read_play;

    /**
     * Pause playing - only meaningful if using a network-based format (RTSP).
     */
    public ReadPauseCallback read_pause;

    /**
     * Only the first entry is visible through getValue(). Walk the list through getPointer() until
     * the terminating zero.
     */
    public PointerByReference codec_tag; // Structure # AVCodecTag, 0-ended list

    /**
     * Seek to timestamp ts.
     * Seeking will be done so that the point from which all active streams
     * can be presented successfully will be closest to ts and within min/max_ts.
     * Active streams are all streams that have AVStream.discard < AVDISCARD_ALL.
     *
     * @return >= 0 on success.
     */
    public ReadSeek2Callback read_seek2;

    public Pointer metadata_conv;

    /**
     * Address of the next input format in the chain. It is kept raw rather than as a nested
     * structure.
     */
    public Pointer next;
}
