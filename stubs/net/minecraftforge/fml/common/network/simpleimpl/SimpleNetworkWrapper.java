// Stand-in for Forge's network channel. Server and client share one process, as in a single-player
// game: a message sent to a player is written to bytes, read back into a new instance and handed to
// the handler registered for the client.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> messages = new HashMap<>();
    private final Map<Integer, IMessageHandler> handlers = new HashMap<>();
    private final Map<Integer, Side> sides = new HashMap<>();

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        try {
            handlers.put(discriminator, handler.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        discriminators.put(message, discriminator);
        messages.put(discriminator, message);
        sides.put(discriminator, side);
    }

    @SuppressWarnings("unchecked")
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);

        int discriminator = buf.readByte();
        if (sides.get(discriminator) != Side.CLIENT) return;
        try {
            IMessage received = messages.get(discriminator).getConstructor().newInstance();
            received.fromBytes(buf);
            handlers.get(discriminator).onMessage(received, new MessageContext(Side.CLIENT));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
