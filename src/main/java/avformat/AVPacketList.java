/*
 * Embeds the packet structure inline, while next is a raw pointer to another node.
 */
package avformat;

import avcodec.AVPacket;

import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

public class AVPacketList extends Structure<AVPacketList> {

    public AVPacket pkt;
    public Pointer next;
}
