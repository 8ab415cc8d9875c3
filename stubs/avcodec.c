/*
 * Stand-in for libavcodec of the 0.6 generation, which no registry serves: it exports the entry
 * points of avcodec.AVCodecLibrary and hands each on to the host's libavcodec, whose functions of
 * the same name are reached with dlsym(RTLD_NEXT). Codecs are 0.6-layout copies of the host's.
 * A codec context is a block that holds the address of a host codec context: a block of a
 * pointer's size is enough.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <string.h>
#define avcodec_find_encoder host_avcodec_find_encoder
#define avcodec_find_encoder_by_name host_avcodec_find_encoder_by_name
#define avcodec_find_decoder host_avcodec_find_decoder
#define avcodec_find_decoder_by_name host_avcodec_find_decoder_by_name
#define avcodec_close host_avcodec_close
#include <libavcodec/avcodec.h>
#undef avcodec_find_encoder
#undef avcodec_find_encoder_by_name
#undef avcodec_find_decoder
#undef avcodec_find_decoder_by_name
#undef avcodec_close
#include "packet.h"

#define HOST(name) ((__typeof__(host_##name) *) dlsym(RTLD_NEXT, #name))

/* The mirror avcodec.AVCodec. */
typedef struct Codec {
    const char *name;
    int type, id, priv_data_size;
    void *init, *encode, *close, *decode;
    int capabilities;
    struct Codec *next;
    void *flush;
    const AVRational *supported_framerates;
    const enum AVPixelFormat *pix_fmts;
    const char *long_name;
    const int *supported_samplerates;
    const enum AVSampleFormat *sample_fmts;
    const uint64_t *channel_layouts;
    const AVCodec *host;
} Codec;

/* Every host codec gets one copy, linked by next in the host's order. */
static Codec *codecs;
static int codec_count;

static Codec *codec_copy(const AVCodec *host)
{
    const AVCodec *c;
    void *it = NULL;
    if (!codecs) {
        while (av_codec_iterate(&it))
            codec_count++;
        codecs = av_calloc(codec_count, sizeof(*codecs));
        it = NULL;
        for (Codec *copy = codecs; (c = av_codec_iterate(&it)); copy++) {
            *copy = (Codec) { .name = c->name, .type = c->type, .id = c->id,
                .capabilities = c->capabilities, .supported_framerates = c->supported_framerates,
                .pix_fmts = c->pix_fmts, .long_name = c->long_name,
                .supported_samplerates = c->supported_samplerates, .sample_fmts = c->sample_fmts,
                .channel_layouts = c->channel_layouts, .host = c };
            if (copy > codecs)
                copy[-1].next = copy;
        }
    }
    for (int i = 0; host && i < codec_count; i++)
        if (codecs[i].host == host)
            return &codecs[i];
    return NULL;
}

static void free_data(Packet *pkt)
{
    av_free(pkt->data);
}

Codec *avcodec_find_encoder(int id)
{
    return codec_copy(HOST(avcodec_find_encoder)(id));
}

Codec *avcodec_find_encoder_by_name(const char *name)
{
    return codec_copy(HOST(avcodec_find_encoder_by_name)(name));
}

Codec *avcodec_find_decoder(int id)
{
    return codec_copy(HOST(avcodec_find_decoder)(id));
}

Codec *avcodec_find_decoder_by_name(const char *name)
{
    return codec_copy(HOST(avcodec_find_decoder_by_name)(name));
}

void avcodec_get_context_defaults(AVCodecContext **context)
{
    *context = avcodec_alloc_context3(NULL);
}

int avcodec_open(AVCodecContext **context, const Codec *codec)
{
    return avcodec_open2(*context, codec ? codec->host : NULL, NULL);
}

int avcodec_close(AVCodecContext **context)
{
    return HOST(avcodec_close)(*context);
}

/* A packet that does not own its data yet gets a copy of it, with the host's zeroed padding. */
int av_dup_packet(Packet *pkt)
{
    uint8_t *data;
    if (pkt->destruct || !pkt->data)
        return 0;
    if (!(data = av_malloc(pkt->size + AV_INPUT_BUFFER_PADDING_SIZE)))
        return AVERROR(ENOMEM);
    memcpy(data, pkt->data, pkt->size);
    memset(data + pkt->size, 0, AV_INPUT_BUFFER_PADDING_SIZE);
    pkt->data = data;
    pkt->destruct = free_data;
    return 0;
}

void av_free_packet(Packet *pkt)
{
    if (pkt) {
        if (pkt->destruct)
            pkt->destruct(pkt);
        pkt->data = NULL;
        pkt->size = 0;
        pkt->destruct = NULL;
    }
}
