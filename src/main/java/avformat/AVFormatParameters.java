package avformat;

import avutil.AVRational;

import de.tormetix.jna.Structure;

/**
 * Mirrors a native parameter block in declaration order.
 */
public class AVFormatParameters extends Structure<AVFormatParameters> {

    /**
     * Embedded by value, so its fields sit inside this struct rather than behind a pointer.
     */
    public AVRational time_base;
    public int sample_rate;
    public int channels;
    public int width;
    public int height;
    public int pix_fmt;
    public int channel;  ///< used to select dv channel
    public String standard; ///< video standard name such as "pal", "ntsc" or "secam"
    public byte mpeg2ts_raw;
    public byte mpeg2ts_compute_pcr;  ///< compute exact PCR for each transport stream packet
    public byte initial_pause;  ///< do not begin to play immediately
    public byte prealloced_context;
    public int video_codec_id;
    public int audio_codec_id;
}
