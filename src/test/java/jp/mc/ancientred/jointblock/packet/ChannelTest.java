/*
 * Starts one Host through Launcher with the mod and a fresh temporary config folder. It registers
 * Seen on JBModContainer.channel, so the first payload byte of each client-side custom packet
 * event is recorded as its type. Tests send through JBPacketSender or change a unit on the server.
 * They then read what Seen recorded or the state of the client world's copy. clear empties the
 * record before each test, so counts always start at zero.
 */
package jp.mc.ancientred.jointblock.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The "JointBlock" channel between the two sides: what reaches the client and how. */
public class ChannelTest {
	static Host host;
	static final Seen seen = new Seen();

	/** The packet types that reach the channel's FML event on the client's side. */
	public static class Seen {
		final List<Integer> types = new ArrayList<Integer>();

		@SubscribeEvent
		public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
			// Only byte 0 is read. It holds the type number the tests look for, such as 36 or 40.
			this.types.add((int) event.packet.payload().getByte(0));
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		host = Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
		JBModContainer.channel.register(seen);
	}

	@Before
	public void clear() {
		seen.types.clear();
	}

	@Test
	public void interceptorTakesItsTypesBeforeFml() {
		// N-int: put after FML's handler on the client's connection (priorReceiveJBPacket is on by default).
		List<String> names = host.client.func_147114_u().func_147298_b().channel().pipeline().names();
		// The interceptor must sit directly after FML's handler, one place later in the pipeline's
		// name list.
		assertEquals(names.indexOf("fml:packet_handler") + 1, names.indexOf("jb:intercept"));

		// Type 24 (settings) goes no further than the interceptor.
		JBPacketSender.sendSettingSyncPacket(host.serverPlayer);
		assertTrue(seen.types.isEmpty());

		// Other types go on to FML's event, read from their first byte.
		JBPacketSender.sendDummyExplosionToPlayers(0, 0.5D, 64.0D, 0.5D, 2.0F, true);
		// The first recorded type is 36, taken from the dummy explosion packet's first byte.
		assertEquals(36, (int) seen.types.get(0));
	}

	@Test
	public void unitStateReachesTheClientsCopy() {
		// A core with a seat, assembled: the client's copy ends its init phase when the server's
		// core sync (40) comes, takes a re-init (22) and a disassembly (18).
		host.serverWorld.func_147465_d(4, 64, 4, JBModContainer.JointCoreBlock, 3, 3);
		host.serverWorld.func_147465_d(4, 65, 4, JBModContainer.JointSeatBlock, 3, 3);
		((TileEntityJointCore) host.serverWorld.func_147438_o(4, 64, 4)).assemble(host.serverPlayer, false, 0);
		EntityJointed unit = null;
		// Keeps the last EntityJointed found in the server world's list.
		for (Object o : host.serverWorld.field_72996_f) {
			if (o instanceof EntityJointed) {
				unit = (EntityJointed) o;
			}
		}
		// The client's copy is looked up by the server entity's id.
		EntityJointed shown = (EntityJointed) host.clientWorld.func_73045_a(unit.func_145782_y());
		// 70 ticks give the core sync time to arrive and end the init phase.
		UnitSite.tick(host, 70);
		assertTrue(seen.types.contains(40));
		assertTrue(shown.hasInitEnd);

		assertTrue(unit.starReInit((byte) 1));
		// Checked with no tick between: the re-init with 1 shows at once as layer mode 1 and
		// reopens the init phase.
		assertEquals(1, shown.getInitLayerMode());
		assertFalse(shown.hasInitEnd);
		UnitSite.tick(host, 70);

		// The disassembly flag and position must match exactly, again with no tick between.
		assertTrue(unit.startDisassemble(false));
		assertTrue(shown.disassemble);
		assertEquals(unit.dissassemblePosX, shown.dissassemblePosX, 0.0D);
		assertEquals(unit.dissassemblePosY, shown.dissassemblePosY, 0.0D);
	}

	@Test
	public void aroundPointReachesOnlyPlayersInRangeAndDimension() {
		// N-range: within entityJointedTrackingRange of the point, in its dimension.
		double range = JBConfig.entityJointedTrackingRange;
		// One block inside the range is recorded once. One block outside, or dimension 1 at the
		// same point, adds nothing, so the count stays 1.
		JBPacketSender.sendDummyExplosionToPlayers(0, 0.5D + range - 1.0D, 64.0D, 0.5D, 1.0F, false);
		assertEquals(1, seen.types.size());
		JBPacketSender.sendDummyExplosionToPlayers(0, 0.5D + range + 1.0D, 64.0D, 0.5D, 1.0F, false);
		JBPacketSender.sendDummyExplosionToPlayers(1, 0.5D, 64.0D, 0.5D, 1.0F, false);
		assertEquals(1, seen.types.size());
	}

}
