/* The packet of the 0.6 API, laid out as the Java mirror avcodec.AVPacket. */
#include <stdint.h>

typedef struct Packet {
    int64_t pts, dts;
    uint8_t *data;
    int size, stream_index, flags, duration;
    void (*destruct)(struct Packet *);
    void *priv;
    int64_t pos, convergence_duration;
} Packet;
