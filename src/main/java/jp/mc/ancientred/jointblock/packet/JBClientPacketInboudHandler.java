/*
 * Lets JointBlock claim its own FMLProxyPacket messages before FML handles them. Packets on
 * channel cn go to JBPacketHandlerClient.switchByPacketType with interrupted set to true, and
 * anything it does not consume is forwarded unchanged to the next handler.
 */
package jp.mc.ancientred.jointblock.packet;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.Packet;

/** クライアントの内部パイプラインでのInboundをFLMを飛び越してJointBlockにする。 */
public class JBClientPacketInboudHandler extends SimpleChannelInboundHandler<Packet> {

    /** ChannelName */
    private final String cn;

    public JBClientPacketInboudHandler(String channelName) {
        cn = channelName;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet msg) throws Exception {
        if (msg instanceof FMLProxyPacket) {
            FMLProxyPacket packet = (FMLProxyPacket) msg;
            if (cn.equals(packet.channel())) {
                // A true result ends processing here; on false the payload has already been
                // rewound, so the next handler reads it from the type byte.
                if (JBPacketHandlerClient.switchByPacketType(packet, true)) {
                    // パケットがJointBlockにとって重要だと認められ、処理された場合は以下に連鎖しない。
                    return;
                }
            }
        }

        // その他のパケットは処理がFMLに回される
        ctx.fireChannelRead(msg);

    }

}
