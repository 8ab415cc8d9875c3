/*
 * Stand-in for libavformat of the 0.6 generation, which no registry serves: it exports the entry
 * points of avformat.AVFormatLibrary and hands each on to the host's libavformat. Format and I/O
 * contexts are the host's own. Descriptors are 0.6-layout copies of the host's; a copy handed back
 * is mapped to the host's again. The host's functions of the same name are reached with
 * dlsym(RTLD_NEXT); avformat_alloc_context and av_write_trailer are the host's.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <string.h>
#define av_find_input_format host_av_find_input_format
#define av_probe_input_format host_av_probe_input_format
#define av_guess_format host_av_guess_format
#define av_read_frame host_av_read_frame
#define av_interleaved_write_frame host_av_interleaved_write_frame
#include <libavformat/avformat.h>
#undef av_find_input_format
#undef av_probe_input_format
#undef av_guess_format
#undef av_read_frame
#undef av_interleaved_write_frame
#include <libavutil/avstring.h>
#include <libavutil/pixdesc.h>
#include "packet.h"

#define HOST(name) ((__typeof__(host_##name) *) dlsym(RTLD_NEXT, #name))

/* The mirrors avformat.AVInputFormat, AVOutputFormat, AVFormatParameters and ByteIOContext. */
typedef struct InputFormat {
    const char *name, *long_name;
    int priv_data_size;
    void *read_probe, *read_header, *read_packet, *read_close, *read_seek, *read_timestamp;
    int flags;
    const char *extensions;
    int value;
    void *read_play, *read_pause;
    const struct AVCodecTag * const *codec_tag;
    void *read_seek2, *metadata_conv;
    struct InputFormat *next;
    const AVInputFormat *host;
} InputFormat;

typedef struct OutputFormat {
    const char *name, *long_name, *mime_type, *extensions;
    int priv_data_size, audio_codec, video_codec;
    void *write_header, *write_packet, *write_trailer;
    int flags;
    void *set_parameters, *interleave_packet;
    const struct AVCodecTag * const *codec_tag;
    int subtitle_codec;
    void *metadata_conv;
    struct OutputFormat *next;
    const AVOutputFormat *host;
} OutputFormat;

typedef struct FormatParameters {
    AVRational time_base;
    int sample_rate, channels, width, height, pix_fmt, channel;
    const char *standard;
    char mpeg2ts_raw, mpeg2ts_compute_pcr, initial_pause, prealloced_context;
    int video_codec_id, audio_codec_id;
} FormatParameters;

typedef struct ProbeData {
    const char *filename;
    unsigned char *buf;
    int buf_size;
} ProbeData;

typedef struct ByteIOContext {
    unsigned char *buffer;
    int buffer_size;
    unsigned char *buf_ptr, *buf_end;
    void *opaque;
    int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
    int (*write_packet)(void *opaque, uint8_t *buf, int buf_size);
    int64_t (*seek)(void *opaque, int64_t offset, int whence);
    int64_t pos;
    int must_flush, eof_reached, write_flag, is_streamed, max_packet_size;
    unsigned long checksum;
    unsigned char *checksum_ptr;
    unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, unsigned int size);
    int error;
    void *read_pause, *read_seek;
} ByteIOContext;

/* Every host descriptor of a kind gets one copy, linked by next in the host's order. */
static InputFormat *inputs;
static OutputFormat *outputs;
static int input_count, output_count;

static InputFormat *input_copy(const AVInputFormat *host)
{
    const AVInputFormat *f;
    void *it = NULL;
    if (!inputs) {
        while (av_demuxer_iterate(&it))
            input_count++;
        inputs = av_calloc(input_count, sizeof(*inputs));
        it = NULL;
        for (InputFormat *c = inputs; (f = av_demuxer_iterate(&it)); c++) {
            *c = (InputFormat) { .name = f->name, .long_name = f->long_name,
                .priv_data_size = f->priv_data_size, .flags = f->flags, .extensions = f->extensions,
                .value = f->raw_codec_id, .codec_tag = f->codec_tag, .host = f };
            if (c > inputs)
                c[-1].next = c;
        }
    }
    for (int i = 0; host && i < input_count; i++)
        if (inputs[i].host == host)
            return &inputs[i];
    return NULL;
}

static OutputFormat *output_copy(const AVOutputFormat *host)
{
    const AVOutputFormat *f;
    void *it = NULL;
    if (!outputs) {
        while (av_muxer_iterate(&it))
            output_count++;
        outputs = av_calloc(output_count, sizeof(*outputs));
        it = NULL;
        for (OutputFormat *c = outputs; (f = av_muxer_iterate(&it)); c++) {
            *c = (OutputFormat) { .name = f->name, .long_name = f->long_name,
                .mime_type = f->mime_type, .extensions = f->extensions,
                .priv_data_size = f->priv_data_size, .audio_codec = f->audio_codec,
                .video_codec = f->video_codec, .flags = f->flags, .codec_tag = f->codec_tag,
                .subtitle_codec = f->subtitle_codec, .host = f };
            if (c > outputs)
                c[-1].next = c;
        }
    }
    for (int i = 0; host && i < output_count; i++)
        if (outputs[i].host == host)
            return &outputs[i];
    return NULL;
}

/* A copy gives its host descriptor; anything else is the host's already. */
static const AVInputFormat *input_host(const void *format)
{
    const InputFormat *c = format;
    return c >= inputs && c < inputs + input_count ? c->host : format;
}

static const AVOutputFormat *output_host(const void *format)
{
    const OutputFormat *c = format;
    return c >= outputs && c < outputs + output_count ? c->host : format;
}

/* The non-zero parameters, as the options of the host's demuxers. */
static AVDictionary *options(const FormatParameters *ap)
{
    AVDictionary *d = NULL;
    if (!ap)
        return NULL;
    if (ap->sample_rate)
        av_dict_set_int(&d, "sample_rate", ap->sample_rate, 0);
    if (ap->channels)
        av_dict_set_int(&d, "channels", ap->channels, 0);
    if (ap->width || ap->height)
        av_dict_set(&d, "video_size", av_asprintf("%dx%d", ap->width, ap->height), AV_DICT_DONT_STRDUP_VAL);
    if (ap->pix_fmt)
        av_dict_set(&d, "pixel_format", av_get_pix_fmt_name(ap->pix_fmt), 0);
    if (ap->time_base.num)
        av_dict_set(&d, "framerate", av_asprintf("%d/%d", ap->time_base.den, ap->time_base.num), AV_DICT_DONT_STRDUP_VAL);
    return d;
}

static int open_input(AVFormatContext **ps, const char *filename, const void *format, const FormatParameters *ap)
{
    AVDictionary *d = options(ap);
    int ret = avformat_open_input(ps, filename, input_host(format), &d);
    av_dict_free(&d);
    return ret;
}

static int io_read(void *opaque, uint8_t *buf, int buf_size)
{
    ByteIOContext *pb = opaque;
    int ret = pb->read_packet(pb->opaque, buf, buf_size);
    return ret > 0 ? ret : AVERROR_EOF;
}

static int io_write(void *opaque, uint8_t *buf, int buf_size)
{
    ByteIOContext *pb = opaque;
    return pb->write_packet(pb->opaque, buf, buf_size);
}

static int64_t io_seek(void *opaque, int64_t offset, int whence)
{
    ByteIOContext *pb = opaque;
    return pb->seek(pb->opaque, offset, whence);
}

static void free_host_packet(Packet *pkt)
{
    AVPacket *host = pkt->priv;
    av_packet_free(&host);
}

void av_register_all(void)
{
}

InputFormat *av_find_input_format(const char *short_name)
{
    return input_copy(HOST(av_find_input_format)(short_name));
}

InputFormat *av_probe_input_format(const ProbeData *pd, int is_opened)
{
    AVProbeData host = { pd->filename, av_mallocz(pd->buf_size + AVPROBE_PADDING_SIZE), pd->buf_size };
    const AVInputFormat *f = NULL;
    if (host.buf) {
        memcpy(host.buf, pd->buf, pd->buf_size);
        f = HOST(av_probe_input_format)(&host, is_opened);
        av_free(host.buf);
    }
    return input_copy(f);
}

OutputFormat *av_guess_format(const char *short_name, const char *filename, const char *mime_type)
{
    return output_copy(HOST(av_guess_format)(short_name, filename, mime_type));
}

int av_open_input_file(AVFormatContext **ps, const char *filename, const void *format, int buf_size,
                       const FormatParameters *ap)
{
    *ps = NULL;
    return open_input(ps, filename, format, ap);
}

int av_open_input_stream(AVFormatContext **ps, ByteIOContext *pb, const char *filename,
                         const void *format, const FormatParameters *ap)
{
    if (!(*ps = avformat_alloc_context()))
        return AVERROR(ENOMEM);
    (*ps)->pb = avio_alloc_context(av_malloc(pb->buffer_size), pb->buffer_size, pb->write_flag, pb,
                                   pb->read_packet ? io_read : NULL,
                                   pb->write_packet ? io_write : NULL, pb->seek ? io_seek : NULL);
    return open_input(ps, filename, format, ap);
}

int init_put_byte(ByteIOContext *pb, unsigned char *buffer, int buffer_size, int write_flag, void *opaque,
                  int (*read)(void *, uint8_t *, int), int (*write)(void *, uint8_t *, int),
                  int64_t (*seek)(void *, int64_t, int))
{
    *pb = (ByteIOContext) { .buffer = buffer, .buffer_size = buffer_size, .buf_ptr = buffer,
        .buf_end = write_flag ? buffer + buffer_size : buffer, .opaque = opaque, .read_packet = read,
        .write_packet = write, .seek = seek, .write_flag = write_flag };
    return 0;
}

int av_find_stream_info(AVFormatContext *s)
{
    return avformat_find_stream_info(s, NULL);
}

void dump_format(AVFormatContext *s, int index, const char *url, int is_output)
{
    av_dump_format(s, index, url, is_output);
}

/* The caller's packet owns the host's packet, which its destruct frees. */
int av_read_frame(AVFormatContext *s, Packet *pkt)
{
    AVPacket *host = av_packet_alloc();
    int ret = host ? HOST(av_read_frame)(s, host) : AVERROR(ENOMEM);
    if (ret < 0) {
        av_packet_free(&host);
        return ret;
    }
    *pkt = (Packet) { .pts = host->pts, .dts = host->dts, .data = host->data, .size = host->size,
        .stream_index = host->stream_index, .flags = host->flags, .duration = host->duration,
        .destruct = free_host_packet, .priv = host, .pos = host->pos };
    return 0;
}

int av_interleaved_write_frame(AVFormatContext *s, Packet *pkt)
{
    AVPacket *host = av_packet_alloc();
    int ret;
    if (!host)
        return AVERROR(ENOMEM);
    host->pts = pkt->pts;
    host->dts = pkt->dts;
    host->data = pkt->data;
    host->size = pkt->size;
    host->stream_index = pkt->stream_index;
    host->flags = pkt->flags;
    host->duration = pkt->duration;
    host->pos = pkt->pos;
    ret = HOST(av_interleaved_write_frame)(s, host);
    av_packet_free(&host);
    return ret;
}

/* URL_RDONLY, URL_WRONLY and URL_RDWR are AVIO_FLAG_READ, AVIO_FLAG_WRITE and AVIO_FLAG_READ_WRITE less one. */
int url_fopen(AVIOContext **pb, const char *url, int flags)
{
    return avio_open(pb, url, flags + 1);
}

int url_fclose(AVIOContext *pb)
{
    return avio_close(pb);
}

void put_flush_packet(AVIOContext *pb)
{
    avio_flush(pb);
}

AVStream *av_new_stream(AVFormatContext *s, int id)
{
    AVStream *st = avformat_new_stream(s, NULL);
    if (st)
        st->id = id;
    return st;
}

int av_set_parameters(AVFormatContext *s, const FormatParameters *ap)
{
    s->oformat = output_host(s->oformat);
    return 0;
}

int av_write_header(AVFormatContext *s)
{
    s->oformat = output_host(s->oformat);
    return avformat_write_header(s, NULL);
}
