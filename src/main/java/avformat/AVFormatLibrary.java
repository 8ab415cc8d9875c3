package avformat;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

/**
 * Each method binds by name to a native symbol. Call av_register_all before any other method here.
 * PointerByReference parameters are out-parameters: read the allocated context through getValue()
 * after a zero return. Pointer results may be null when nothing is found. When muxing, the order
 * is av_new_stream, then av_write_header, then av_interleaved_write_frame, then av_write_trailer.
 * A packet filled by av_read_frame stays valid only until the next read. Callback objects passed
 * to init_put_byte must stay strongly referenced for as long as native code can call them, because
 * a collected callback leaves native code calling freed memory. The boolean parameters travel to
 * native code as ints.
 */
public interface AVFormatLibrary extends Library {

    /**
     * Belongs to the output format's flags word. It is a different word from the codec context
     * flags, which use CODEC_FLAG_GLOBAL_HEADER.
     */
    public final static int AVFMT_GLOBALHEADER = 0x0040;
    /**
     * Access modes for the flags of url_fopen. These are enumerated values rather than independent
     * bits: read-only is 0 and read-write is 2, not RDONLY | WRONLY (which would be 1). Compare
     * them for equality.
     */
    public final static int URL_RDONLY = 0;
    public final static int URL_WRONLY = 1;
    public final static int URL_RDWR = 2;

    /**
     * Register all available formats and protocols. The function has to be called
     * at least once before any operations at {@link AVFormatLibrary}.
     */
    public void av_register_all();

    /**
     * Find {@link AVInputFormat} based on the short name of the
     * input format.
     * @param shortName the short name of the {@link AVInputFormat} to find
     * @return A pointer to an {@link AVInputFormat} structure
     */
    public Pointer av_find_input_format(String shortName);

    /**
     * Open input stream.
     * @param formatContext where to place the allocated {@link AVFormatContext}
     * @param filename filename to open the stream from
     * @param format format to use or none if it has to be auto-detected
     * @param bufferSize buffer size
     * @param parameters {@link AVFormatParameters} or null
     * @return 0 if OK, AVERROR_xxx otherwise
     */
    public int av_open_input_file(PointerByReference formatContext, String filename, Pointer format, int bufferSize, Pointer parameters);

    /**
     * Read packets of a media file to get stream information. This
     * is useful for file formats with no headers such as MPEG. This function
     * also computes the real frame rate in case of mpeg2 repeat frame mode.
     * The logical file position is not changed by this function;
     * examined packets may be buffered for later processing.
     * @param formatContext media file handle
     * @return ret 0 if OK, AVERROR_xxx on error
     */
    public int av_find_stream_info(Pointer formatContext);

    /**
     * Find AVOutputFormat based on the short name of the output format.
     * @param shortName the short name of the output format to find
     * @param filename the filename to deduce the output format from
     * @param mimeType the specified mimetype of the output format to find, or none
     * @return a pointer to an {@link AVOutputFormat} structure
     */
    public Pointer av_guess_format(String shortName, String filename, String mimeType);

    /**
     * Allocate an {@link AVFormatContext}.
     * av_free() may be used to free the allocated structure.
     * @return pointer to an allocated structure
     */
    public Pointer avformat_alloc_context();

    /**
     * Set the output parameters of a stream manually. If the output
     * format cannot handle the desired configuration, an error is raised.
     * @param formatContext output stream to modify
     * @param parameters output parameters or none.
     * @return 0 if it is ok or a negative value corresponding to an
     * AVERROR code in case an error occurs.
     */
    public int av_set_parameters(Pointer formatContext, Pointer parameters);

    /**
     * Print nicely formatted information about the format file.
     * @param formatContext the format context to use for the analysis
     * @param index index of the stream that the specified url is contained in (may be 0)
     * @param url the url to print; should be an encoded {@link String} expressing a file, device, resource or similar
     * @param isOutput flag indicating whether the file is an output or input
     */
    public void dump_format(Pointer formatContext, int index, String url, boolean isOutput);

    /**
     * Open a url for writing to/reading from.
     * @param ioContext pointer to the {@link ByteIOContext} that's later on
     * used to read or write to/from the url
     * @param url the url to open.
     * @param flags writing mode/read mode flags.
     * @return less than zero if it fails
     */
    public int url_fopen(PointerByReference ioContext, String url, int flags);

    /**
     * Close url opened with {@link #url_fopen(PointerByReference, String, int)}.
     * @param ioContext the pointer to the {@link ByteIOContext}
     * to close
     * @return -1 if it fails
     */
    public int url_fclose(Pointer ioContext);

    /**
     * Flush a packet.
     * @param ioContext the pointer to the {@link ByteIOContext}
     * to flush
     */
    public void put_flush_packet(Pointer ioContext);

    /**
     * Allocate the stream private data and write the stream
     * header to the output media file.
     * @param formatContext the pointer to the {@link AVFormatContext}
     * @return less than zero in case of failure
     */
    public int av_write_header(Pointer formatContext);

    /**
     * Return the next frame of a stream.
     * The returned packet is valid
     * until the next call of {@link #av_read_frame(Pointer, Pointer)}.
     * @param formatContext the pointer to the {@link AVFormatContext}
     * @param packet the pointer to the {@link AVPacket}
     * @return 0 if OK, &lt;0 on error or end of file
     */
    public int av_read_frame(Pointer formatContext, Pointer packet);

    /**
     * Interleave a packet per dts in an output media file.
     * @param formatContext the pointer to the {@link AVFormatContext}
     * @param packet the pointer to the {@link AVPacket}
     * @return less than zero in case of failure
     * The packet must correspond to a single stream, and must contain
     * complete frames for codecs where {@link CodecCapability#CODEC_CAP_DELAY} is defined.
     */
    public int av_interleaved_write_frame(Pointer formatContext, Pointer packet);

    /**
     * Write the stream trailer to an output media file.
     * @param formatContext the pointer to the {@link AVFormatContext}
     * @return less than zero in case of failure
     */
    public int av_write_trailer(Pointer formatContext);

    /**
     * Add a new stream to a media file.
     * When demuxing, it is called by the demuxer in read_header().
     * When muxing, it is called by the user before {@link #av_write_header}.
     * @param formatContext media file handle
     * @param id file-format-dependent stream ID
     * @return the pointer to the {@link AVStream} or none in case of failure
     */
    public Pointer av_new_stream(Pointer formatContext, int id);

    /**
     * Guess the file format.
     * @param probeData data to guess the file format from.
     * @param isOpened indicates whether the file is already opened
     * @return null in case no format was guessed. Otherwise a pointer
     * to an {@link AVInputFormat} structure.
     */
    public Pointer av_probe_input_format(Pointer probeData, boolean isOpened);

    /**
     * Open a media file as input.
     * @param formatContext where to place the allocated {@link AVFormatContext}
     * @param ioContext the pointer to the {@link ByteIOContext} to read from
     * @param filename the filename of the stream
     * @param format the pointer to the {@link AVInputFormat} to use
     * @param parameters {@link AVFormatParameters} or none.
     * @return 0 in case of success
     */
    public int av_open_input_stream(PointerByReference formatContext, Pointer ioContext, String filename, Pointer format, Pointer parameters);

    /**
     * Init a buffered I/O context.
     * @param ioContext pointer to the {@link ByteIOContext} to initialize
     * @param buffer pointer to a preallocated data buffer
     * @param bufferSize buffer size
     * @param writeFlag set to 1 if the buffer should be writable, 0 otherwise
     * @param opaque an opaque pointer to user-specific data
     * @param readCallback pointer to the callback for reading
     * @param writeCallback pointer to the callback for writing
     * @param seekCallback pointer to the callback for seeking
     * @return 0 in case of success
     */
    public int init_put_byte(Pointer ioContext, Pointer buffer, int bufferSize, int writeFlag, Pointer opaque, ByteIOContext.ReadPacketCallback readCallback, ByteIOContext.WritePacketCallback writeCallback, ByteIOContext.SeekCallback seekCallback);
}
